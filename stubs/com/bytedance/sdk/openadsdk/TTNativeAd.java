/*
 * Stand-in for the TT ad network's SDK, which is not rebuilt here: only the members the union SDK
 * calls.
 * A native ad: its maker sets its values, and fires the kept listeners as the network would.
 */
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TTNativeAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    public String title = "";
    public String description = "";
    public String buttonText = "";
    public int interactionType = TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    public TTImage icon;
    public Bitmap adLogo;
    public AdInteractionListener interactionListener;
    public TTAppDownloadListener downloadListener;
    public boolean destroyed;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public TTImage getIcon() {
        return icon;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    /** A tap on any registered view is a click on the ad's action. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        interactionListener = listener;
        for (List<View> views : List.of(clickViews, creativeViews)) {
            for (View view : views) {
                // In this stub every registered view, click or creative, goes to
                // onAdCreativeClick, unlike the TT SDK, which reports taps on clickViews through
                // onAdClicked.
                view.setOnClickListener(v -> interactionListener.onAdCreativeClick(v, this));
            }
        }
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void destroy() {
        destroyed = true;
    }
}
