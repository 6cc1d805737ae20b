/*
 * Stand-in for the ADX SDK, which is not rebuilt here: only the members the union SDK calls.
 * A draw video ad: its maker sets its values; render() reports success with its view and size.
 */
package com.lannevel.adx.sdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class LiquidDrawVideoAd {

    public interface InteractionListener {
        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public String id = "";
    public String title = "";
    /** In seconds. */
    public double duration;
    public float width;
    public float height;
    public InteractionListener interactionListener;
    public boolean videoStarted;
    public boolean destroyed;
    private final View view;

    public LiquidDrawVideoAd(Context context) {
        view = new FrameLayout(context);
    }

    public View getView() {
        return view;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getDuration() {
        return duration;
    }

    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    public void render() {
        interactionListener.onRenderSuccess(view, width, height);
    }

    public void startVideo() {
        videoStarted = true;
    }

    public void destroy() {
        destroyed = true;
    }
}
