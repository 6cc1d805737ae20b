/*
 * Stand-in for the TT ad network's SDK, which is not rebuilt here: only the members the union SDK
 * calls.
 * A feed ad with a video: the player view is an empty frame.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTFeedAd extends TTNativeAd {

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    /** In seconds. */
    public double videoDuration;
    public TTImage videoCoverImage;
    public VideoAdListener videoAdListener;
    /**
     * Only kept; nothing in this stub plays video or calls videoAdListener, unlike the TT SDK's
     * player.
     */
    private final View adView;

    public TTFeedAd(Context context) {
        adView = new FrameLayout(context);
    }

    public View getAdView() {
        return adView;
    }

    public double getVideoDuration() {
        return videoDuration;
    }

    public TTImage getVideoCoverImage() {
        return videoCoverImage;
    }

    public void setVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }
}
