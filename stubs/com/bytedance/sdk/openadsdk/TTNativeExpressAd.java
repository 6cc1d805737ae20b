/*
 * Stand-in for the TT ad network's SDK, which is not rebuilt here: only the members the union SDK
 * calls.
 * An ad the network renders itself: render() reports success with its view and the size its maker
 * set, and a tap on that view is a click.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    public float width;
    public float height;
    public int interactionType = TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    public boolean canInterruptVideoPlay;
    public ExpressAdInteractionListener expressListener;
    public ExpressVideoAdListener videoAdListener;
    public TTAppDownloadListener downloadListener;
    public boolean destroyed;
    private final View expressView;

    public TTNativeExpressAd(Context context) {
        expressView = new FrameLayout(context);
        expressView.setOnClickListener(v -> expressListener.onAdClicked(v, interactionType));
    }

    public View getExpressAdView() {
        return expressView;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        canInterruptVideoPlay = canInterrupt;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        expressListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoAdListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void render() {
        // In this stub render() calls onRenderSuccess at once with the width and height its maker
        // set, while the TT SDK renders asynchronously and can answer with onRenderFail.
        expressListener.onRenderSuccess(expressView, width, height);
    }

    public void destroy() {
        // In this stub destroy() only sets the flag, unlike the TT SDK, which releases the ad.
        destroyed = true;
    }
}
