/*
 * Every report is a GET on the configured address with event, source and slot query parameters. Ad
 * events also carry id, cpm and wfSort, and some carry playTime or code and msg. The builders
 * return null when there is no address or no AdInfo, and the private send drops null, so in those
 * cases each public method does nothing. Requests run one at a time on a single daemon thread, and
 * failures are only logged.
 */
package com.lannevel.union.sdk.report;

import android.net.Uri;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.drawvideo.AdInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each ad event to the report server given to AdUnionTool's init, as one GET request off the
 * main thread. Nothing is sent without an address, or without the ad's AdInfo.
 */
public final class AdReporter {

    private static final String TAG = "UAD_REPORT";

    /**
     * With a single thread, reports go out in the order they were submitted. A slow server holds
     * up each later report by up to the two 5-second timeouts. Being a daemon, the thread does not
     * keep the JVM running.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "union-ad-reporter");
        thread.setDaemon(true);
        return thread;
    });

    private AdReporter() {
    }

    public static void reportShow(AdInfo adInfo) {
        send(event("show", adInfo));
    }

    public static void reportImpression(AdInfo adInfo) {
        send(event("impression", adInfo));
    }

    public static void reportClick(AdInfo adInfo) {
        send(event("click", adInfo));
    }

    public static void reportPlayDuration(AdInfo adInfo, long playTime) {
        Uri.Builder report = event("play_duration", adInfo);
        if (report != null) {
            send(report.appendQueryParameter("playTime", String.valueOf(playTime)));
        }
    }

    public static void reportVideoComplete(AdInfo adInfo) {
        send(event("video_complete", adInfo));
    }

    public static void reportDownloadStart(AdInfo adInfo) {
        send(event("download_start", adInfo));
    }

    public static void reportDownloadFinish(AdInfo adInfo) {
        send(event("download_finish", adInfo));
    }

    /**
     * Needs only the address, not an AdInfo. code and msg follow the three base parameters, so a
     * video error report ends with ...&slot=slot-1&code=60009&msg=5:7, as the tests expect.
     */
    public static void reportError(String slotId, String source, int code, String msg) {
        Uri.Builder report = event("error", source, slotId);
        if (report != null) {
            send(report.appendQueryParameter("code", String.valueOf(code)).appendQueryParameter("msg", msg));
        }
    }

    /** The report of one event of the ad, or null when it is not to be sent. */
    private static Uri.Builder event(String event, AdInfo adInfo) {
        // A null adInfo returns null before any of its fields is read. Otherwise, with an address
        // ending in /r, a show event builds
        // /r?event=show&source=tt&slot=slot-1&id=ad-1&cpm=12.5&wfSort=2.
        Uri.Builder report = adInfo != null ? event(event, adInfo.source, adInfo.slotId) : null;
        if (report == null) {
            return null;
        }
        return report.appendQueryParameter("id", adInfo.id)
                .appendQueryParameter("cpm", adInfo.cpm)
                .appendQueryParameter("wfSort", adInfo.wfSort);
    }

    private static Uri.Builder event(String event, String source, String slotId) {
        // The address is read on every call, so a later init, even one with null, applies from the
        // next report on.
        String reportUrl = AdUnionTool.getAdTool().getReportUrl();
        if (reportUrl == null) {
            return null;
        }
        // appendQueryParameter encodes each value and adds it after any query the address already
        // has.
        return Uri.parse(reportUrl).buildUpon()
                .appendQueryParameter("event", event)
                .appendQueryParameter("source", source)
                .appendQueryParameter("slot", slotId);
    }

    private static void send(Uri.Builder report) {
        if (report != null) {
            send(report.build().toString());
        }
    }

    /** Requests the URL on the reporter's own thread. */
    public static void send(final String url) {
        sender.execute(() -> {
            HttpURLConnection connection = null;
            try {
                // openConnection does no network I/O; getResponseCode below is what sends the
                // request and waits for the status.
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                // The response body is never read; only the status code is logged, together with
                // the URL.
                BLogger.d(TAG, connection.getResponseCode() + " " + url);
            } catch (Exception e) {
                BLogger.d(TAG, "failed " + url + ": " + e);
            } finally {
                // disconnect runs even after a failure, which releases the connection.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }
}
