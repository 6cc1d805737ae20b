/*
 * Declares a draw video ad that looks the same whatever network it comes from, along with three
 * callback interfaces the host implements: interaction (show, click and the render result), video
 * playback, and the taps on a download ad's title and confirmation.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.drawvideo.AdInfo;

/**
 * One full-screen draw video ad, whatever network it comes from. Set the listeners, put
 * getDrawView() on screen, then call render().
 */
public interface UnionDrawVideoAd {

    View getDrawView();

    /** In seconds. */
    double getVideoDuration();

    int getProType();

    String getSource();

    String getTitle();

    AdInfo getAdInfo();

    String getWfSort();

    String getCpm();

    String getId();

    void setVideoListener(VideoListener videoListener);

    void setInteractionListener(InteractionListener interactionListener);

    void render();

    void release();

    /**
     * The events test expects an ad to stay valid for 20 minutes after it is created, or for
     * AdInfo.validTime when that is set.
     */
    boolean isValid();

    /**
     * Whole seconds since creation, rounded down: the events test reads "2" after 2999 ms.
     */
    String getCacheTime();

    void resume();

    void destroy();

    void setCustomItemClickListener(CustomItemClickListener customItemClickListener);

    void setAdInfo(AdInfo adInfo);

    /**
     * Not the same as getSource: for an AdInfo source of gdt-unified, getSource returns gdt and
     * this returns gdt-unified; without AdInfo, this returns null.
     */
    String source();

    interface InteractionListener {
        void onAdClick(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        void onProgressUpdate(long current, long duration);
    }

    /** The taps on the title of a download ad and on its confirmation dialog. */
    interface CustomItemClickListener {
        void onTitleClick(int type);

        void onDownload();

        void onCancel();
    }
}
