/*
 * Turns an ad's download-finished link into one tracking request through AdReporter.send, tagged
 * with the ad's id and slot.
 */
package com.lannevel.union.sdk.download;

import android.net.Uri;
import android.text.TextUtils;

import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.report.AdReporter;

public final class DownloadTracker {

    private DownloadTracker() {
    }

    /**
     * Requests the ad's download-finished tracking link, with the ad's id and slot added. An empty
     * link sends nothing.
     */
    public static void onDownloadFinished(String downloadInfo, AdInfo adInfo) {
        if (TextUtils.isEmpty(downloadInfo)) {
            return;
        }
        // The parameters are added after any query the link already has, so a link ending in ?a=1
        // ends in ?a=1&id=ad-1&slot=slot-1. adInfo is read without a null check. Unlike the event
        // reports, this request goes out even when no report address is set.
        AdReporter.send(Uri.parse(downloadInfo).buildUpon()
                .appendQueryParameter("id", adInfo.id)
                .appendQueryParameter("slot", adInfo.slotId)
                .build().toString());
    }
}
