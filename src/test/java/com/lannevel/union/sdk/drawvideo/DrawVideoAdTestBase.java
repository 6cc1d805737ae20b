/*
 * Sets up a host for the draw-video ad tests under Robolectric. Before each test it starts a
 * ReportServer, calls the library's init with that server's address, and puts an activity on
 * screen; after each test it stops the server. Subclasses build a UnionDrawVideoAdImpl, pass it
 * through shown() to attach the Recorder and attach its view, then drive time with idleFor. Every
 * callback becomes one string in calls, so tests compare the exact order of callbacks. reports()
 * drains the server into event names, and preloaded() reads the captured log.
 */
package com.lannevel.union.sdk.drawvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import reportserver.ReportServer;

/** The host app's part: the report server, the library's init, an activity on screen, listeners that record. */
@RunWith(RobolectricTestRunner.class)
public abstract class DrawVideoAdTestBase {

    /**
     * A new server is made in startHost and stopped in stopServer, so adInfo and reports() only
     * work between the two.
     */
    ReportServer server;
    ActivityController<Activity> activityController;
    Activity activity;
    /**
     * One string per Recorder callback, in the order the callbacks arrived. Ads made later in the
     * same test append to the same list.
     */
    final List<String> calls = new ArrayList<>();
    /** The path and query of each report that reports() took, in order. */
    final List<String> reportsTaken = new ArrayList<>();
    /**
     * Recorder is an inner class, so it writes into this test's calls and not into a shared list.
     */
    final Recorder recorder = new Recorder();

    @Before
    public void startHost() throws Exception {
        // Frames run only as the clock is stepped, so timings can be checked.
        ShadowChoreographer.setPaused(true);
        // The server must exist before init, and before adInfo, which builds its download link
        // from the server's address.
        server = new ReportServer();
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), server.getAddress());
        // setup() takes the activity through create, start and resume. A test can then destroy it
        // through activityController.
        activityController = Robolectric.buildActivity(Activity.class).setup();
        activity = activityController.get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    AdInfo adInfo(String source) {
        AdInfo adInfo = new AdInfo();
        adInfo.id = "ad-1";
        adInfo.title = "Title";
        adInfo.source = source;
        adInfo.slotId = "slot-1";
        adInfo.cpm = "12.5";
        adInfo.wfSort = "2";
        adInfo.appName = "Game";
        adInfo.videoDuration = 15000;
        // Replacing "/report" with "/download" sends the ad's download link to the same server. A
        // hit on it appears in reports() as the path "/download". An address without "/report"
        // would be left unchanged.
        adInfo.downloadInfo = server.getAddress().replace("/report", "/download");
        return adInfo;
    }

    /** Builds the draw view as an app does, with the recorder as every listener, and puts it on screen. */
    <T extends UnionDrawVideoAd> T shown(T ad, Recorder recorder) {
        ad.setVideoListener(recorder);
        ad.setCustomItemClickListener(recorder);
        ad.setInteractionListener(recorder);
        // Attaching the view and running 100 ms of the looper lets posted render work finish.
        // Because of this, the render callback is already the first entry of calls when shown
        // returns.
        activity.setContentView(ad.getDrawView());
        idleFor(100);
        return ad;
    }

    /** A GDT video ad for an app. */
    static NativeUnifiedADData gdtVideoAd() {
        NativeUnifiedADData gdtAd = new NativeUnifiedADData();
        gdtAd.title = "Game";
        gdtAd.appAd = true;
        gdtAd.adPatternType = AdPatternType.NATIVE_VIDEO;
        return gdtAd;
    }

    UnionDrawVideoAdImpl gdt(NativeUnifiedADData gdtAd, int scene) {
        return shown(new UnionDrawVideoAdImpl(gdtAd, adInfo("gdt"), scene, new UnionAdSlot(scene)), recorder);
    }

    /** Runs the main looper for that long, in steps of less than a frame so that animations run as on a device. */
    static void idleFor(long millis) {
        // Each step is 10 ms and the last one is cut short: idleFor(25) runs 10, 10 and 5 ms. A
        // value of zero or less runs nothing.
        for (long step = 0; step < millis; step += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, millis - step)));
        }
    }

    /** Whether a show asked UnionAdManager to preload the draw-ad waterfall of a slot. */
    static boolean preloaded() {
        // Looks at every log line captured for the tag since the test started, not only those from
        // the latest ad.
        return ShadowLog.getLogsForTag("UAD_LOG").stream().anyMatch(log -> log.msg.startsWith("preloadDrawAdWf"));
    }

    /** The event of each report the server takes until none comes for half a second; the path for a link. */
    List<String> reports() throws InterruptedException {
        List<String> events = new ArrayList<>();
        // Waits up to 3 s for the first report, then up to 0.5 s for each one after it. A null
        // ends the loop, so if no report comes at all the list is empty.
        for (String report = server.nextReport(3000); report != null; report = server.nextReport(500)) {
            reportsTaken.add(report);
            // A report is a path and query only. The host prefix makes Uri.parse produce a URI
            // whose path and query parameters can be read.
            Uri uri = Uri.parse("http://127.0.0.1" + report);
            // "/report?event=click" gives "click", while "/download", which has no event
            // parameter, gives "/download".
            events.add(uri.getQueryParameter("event") != null ? uri.getQueryParameter("event") : uri.getPath());
        }
        return events;
    }

    /**
     * Sizes are appended as floats, so a width of 360 reads "360.0". renderedView keeps the view
     * from onRenderSuccess so tests can compare it by identity.
     */
    final class Recorder implements UnionDrawVideoAd.InteractionListener, UnionDrawVideoAd.VideoListener,
            UnionDrawVideoAd.CustomItemClickListener {
        View renderedView;

        @Override
        public void onAdClick(View view, int type) {
            calls.add("click");
        }

        @Override
        public void onAdShow(View view, int type) {
            calls.add("show");
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            calls.add("renderFail " + code + " " + msg);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            renderedView = view;
            calls.add("rendered " + width + "x" + height);
        }

        @Override
        public void onVideoLoad() {
            calls.add("load");
        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
            calls.add("error " + errorCode + ":" + extraCode);
        }

        @Override
        public void onVideoAdStartPlay() {
            calls.add("start");
        }

        @Override
        public void onVideoAdPaused() {
            calls.add("pause");
        }

        @Override
        public void onVideoAdContinuePlay() {
            calls.add("continue");
        }

        @Override
        public void onVideoAdComplete() {
            calls.add("complete");
        }

        @Override
        public void onProgressUpdate(long current, long duration) {
            calls.add("progress " + current + "/" + duration);
        }

        @Override
        public void onTitleClick(int type) {
            calls.add("titleClick " + type);
        }

        @Override
        public void onDownload() {
            calls.add("download");
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }
    }
}
