/*
 * Stand-in for the KS ad network's SDK, which is not rebuilt here: only the members the union SDK
 * calls. Its maker fires the kept listener as the network would; a tap on the ad's view is a click.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class KsDrawAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    public AdInteractionListener interactionListener;
    private View drawView;

    /** The ad's view, made once with the first context given. */
    public View getDrawView(Context context) {
        if (drawView == null) {
            drawView = new FrameLayout(context);
            drawView.setOnClickListener(v -> interactionListener.onAdClicked());
        }
        return drawView;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
    }
}
