/*
 * Drives one scene-1 TT draw ad from start to finish under Robolectric. It starts a local
 * ReportServer and initialises AdUnionTool with that server's address. It then wraps a
 * TTDrawFeedAd and its AdInfo in UnionDrawVideoAdImpl, attaches listeners that only print, puts
 * the draw view on screen and calls render(). The ad network's show, playback and click events are
 * fired by hand, and the main looper's clock is advanced so the countdown label can tick. Last, it
 * drains the server's reports and stops the server.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.UnionDrawVideoAdImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import reportserver.ReportServer;

/**
 * The host app's part, run under Robolectric: it shows a scene-1 TT feed ad and plays the ad
 * network's part through the stand-in, printing what the library does. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawVideoExample {

    @Test
    public void showOneAd() throws Exception {
        ReportServer server = new ReportServer();
        // init must come before any report is built, because AdReporter reads the address from
        // AdUnionTool on every event and sends nothing when it is null.
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), server.getAddress());
        // setup() takes the activity through create, start and resume, so UnionActivityUtils,
        // which init has just registered, records it as the current activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        TTDrawFeedAd ttAd = new TTDrawFeedAd(activity);
        ttAd.title = "Example game";
        ttAd.description = "A short example ad";
        ttAd.videoDuration = 15;
        AdInfo adInfo = new AdInfo();
        adInfo.id = "ad-1";
        adInfo.title = ttAd.title;
        adInfo.source = "tt";
        adInfo.slotId = "slot-1";
        adInfo.cpm = "12.5";
        adInfo.wfSort = "1";
        // AdInfo keeps milliseconds, so 15000 is 15 s; getVideoDuration turns it into seconds, as
        // the events test shows with 15500 becoming 15.5.
        adInfo.videoDuration = 15000;
        // Scene 1 picks the countdown card, whose ad_video_time label and layoutAction area are
        // used below.
        UnionDrawVideoAd ad = new UnionDrawVideoAdImpl(ttAd, adInfo, new UnionAdSlot(1));

        // These listeners only print; onRenderSuccess prints the class name of the view it
        // receives.
        ad.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
            @Override
            public void onAdClick(View view, int type) {
                System.out.println("listener: onAdClick");
            }

            @Override
            public void onAdShow(View view, int type) {
                System.out.println("listener: onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                System.out.println("listener: onRenderFail " + code + " " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                System.out.println("listener: onRenderSuccess " + view.getClass().getSimpleName());
            }
        });
        ad.setVideoListener(new UnionDrawVideoAd.VideoListener() {
            @Override
            public void onVideoLoad() {
                System.out.println("video: load");
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                System.out.println("video: error " + errorCode + ":" + extraCode);
            }

            @Override
            public void onVideoAdStartPlay() {
                System.out.println("video: start");
            }

            @Override
            public void onVideoAdPaused() {
                System.out.println("video: pause");
            }

            @Override
            public void onVideoAdContinuePlay() {
                System.out.println("video: continue");
            }

            @Override
            public void onVideoAdComplete() {
                System.out.println("video: complete");
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                System.out.println("video: progress " + current + "/" + duration);
            }
        });
        View drawView = ad.getDrawView();
        activity.setContentView(drawView);
        ad.render();

        // The label's id is part of the scene-1 card layout, so it is found by searching the draw
        // view's tree.
        TextView countdown = drawView.findViewById(R.id.ad_video_time);
        // Calling the listeners that the wrapper left on the TT ad plays the network's part: first
        // the show, then the start of playback.
        ttAd.interactionListener.onAdShow(ttAd);
        ttAd.videoAdListener.onVideoAdStartPlay(ttAd);
        // idle() runs only what is already due, so the first label is printed before any time has
        // passed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("countdown label: " + countdown.getText());
        // Each pass moves the looper's clock forward one second so the due countdown ticks run. In
        // the scene-1 tests each tick writes the remaining seconds and then takes 1000 ms off, so
        // the label drops one second per pass.
        for (int second = 0; second < 3; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("countdown label: " + countdown.getText());
        }
        // After a pause and an immediate resume, the scene-1 tests show the countdown restarting
        // at once from what was left, with no lost or repeated second.
        ttAd.videoAdListener.onVideoAdPaused(ttAd);
        ttAd.videoAdListener.onVideoAdContinuePlay(ttAd);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("countdown label: " + countdown.getText());
        // In the scene-1 test, completion sets the label straight to 0s.
        ttAd.videoAdListener.onVideoAdComplete(ttAd);
        // A click on the action area leads to onAdClick and a click report, as the events test
        // expects for the same view.
        drawView.findViewById(R.id.layoutAction).performClick();

        // The server prints each report as it takes it: wait until no more come.
        while (server.nextReport(2000) != null) {
        }
        // The server is stopped only after two seconds pass with no report, so reports still
        // queued on the reporter's thread can arrive.
        server.stop();
    }
}
