/*
 * Stand-in for the GDT ad network's SDK, which is not rebuilt here: only the members the union SDK
 * calls.
 * A self-rendered ad: its maker sets its values, and fires the kept listeners as the network would.
 * A tap on a bound click or creative view is a click; a video ad's media view gets an empty player.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

public class NativeUnifiedADData {

    public String title = "";
    public String iconUrl = "";
    public boolean appAd;
    public int adPatternType;
    public int appStatus;
    public int progress;
    public NativeUnifiedADAppMiitInfo appMiitInfo;
    public NativeADEventListener eventListener;
    public NativeADMediaListener mediaListener;
    public VideoOption videoOption;
    public boolean resumed;
    public boolean destroyed;

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return appMiitInfo;
    }

    public void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews, List<View> creativeViews) {
        // Context, container and logoParams are ignored and onADExposed never fires, unlike GDT,
        // which shows its logo and reports exposure.
        for (List<View> views : List.of(clickViews, creativeViews)) {
            for (View view : views) {
                view.setOnClickListener(v -> eventListener.onADClicked());
            }
        }
    }

    public void bindMediaView(ViewGroup mediaView, VideoOption option, NativeADMediaListener listener) {
        videoOption = option;
        mediaListener = listener;
        // Only an empty view is added; no video plays and no media callback fires, unlike GDT.
        mediaView.addView(new FrameLayout(mediaView.getContext()));
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void resume() {
        resumed = true;
    }

    public void destroy() {
        destroyed = true;
    }
}
