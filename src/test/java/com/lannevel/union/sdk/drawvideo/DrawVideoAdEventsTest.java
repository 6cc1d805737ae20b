/*
 * Checks that UnionDrawVideoAdImpl passes TT, KS and GDT network callbacks on to the host's
 * listeners and turns them into reports. Each test builds a wrapper with the inherited helpers,
 * fires the network ad's stored listener fields by hand, and advances the main looper's clock
 * where timing matters. It then compares the listener calls with the report events that were sent.
 * The expected facts are id ad-1, slot slot-1, cpm 12.5 and wfSort 2, and every video error is
 * reported with code 60009.
 */
package com.lannevel.union.sdk.drawvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

public class DrawVideoAdEventsTest extends DrawVideoAdTestBase {

    /**
     * Scene 0, so the TT feed ads in these tests use the detail layout, not the countdown card.
     */
    private UnionDrawVideoAdImpl feed(TTDrawFeedAd ttAd, AdInfo adInfo) {
        return shown(new UnionDrawVideoAdImpl(ttAd, adInfo, new UnionAdSlot(0)), recorder);
    }

    @Test
    public void videoEventsReachTheListenerAndTheReports() throws Exception {
        TTDrawFeedAd ttAd = new TTDrawFeedAd(activity);
        feed(ttAd, adInfo("tt"));

        ttAd.videoAdListener.onVideoLoad(ttAd);
        ttAd.videoAdListener.onVideoAdStartPlay(ttAd);
        ttAd.videoAdListener.onProgressUpdate(1000, 15000);
        // Three seconds pass between start and pause, and that span is what the pause's
        // play_duration report carries as playTime=3000.
        idleFor(3000);
        ttAd.videoAdListener.onVideoAdPaused(ttAd);
        ttAd.videoAdListener.onVideoAdContinuePlay(ttAd);
        ttAd.videoAdListener.onVideoAdComplete(ttAd);
        ttAd.videoAdListener.onVideoError(5, 7);
        // calls starts with the render result from shown(), so the comparison begins at index 1.
        assertEquals(List.of("load", "start", "progress 1000/15000", "pause", "continue", "complete", "error 5:7"),
                calls.subList(1, calls.size()));
        // Pause, complete and error each send one report. Complete sends video_complete but no
        // second play_duration. Load, start, continue and progress send none.
        assertEquals(List.of("play_duration", "video_complete", "error"), reports());
        assertTrue(reportsTaken.get(0).endsWith("&playTime=3000"));
        // The network's two codes become msg 5:7 in the report, while code is 60009.
        assertTrue(reportsTaken.get(2).endsWith("?event=error&source=tt&slot=slot-1&code=60009&msg=5:7"));
    }

    @Test
    public void ksAndGdtVideoErrorsAreReportedAs60009() throws Exception {
        KsDrawAd ksAd = new KsDrawAd();
        // A KS play error carries no codes, and the listener receives 403 for both.
        shown(new UnionDrawVideoAdImpl(ksAd, adInfo("ks"), 2, new UnionAdSlot(2)), recorder);
        ksAd.interactionListener.onVideoPlayError();
        NativeUnifiedADData gdtAd = gdtVideoAd();
        gdt(gdtAd, 2);
        gdtAd.mediaListener.onVideoError(new AdError(5, "bad"));

        // Indexes 1 and 3 skip each wrapper's render call, which sits at 0 and 2.
        assertEquals(List.of("error 403:403", "error 5:5"), List.of(calls.get(1), calls.get(3)));
        reports();
        assertTrue(reportsTaken.get(0).endsWith("source=ks&slot=slot-1&code=60009&msg=403:403"));
        // For GDT, the listener gets the AdError code twice (5:5), while the report keeps the code
        // and the message (5:bad).
        assertTrue(reportsTaken.get(1).endsWith("source=gdt&slot=slot-1&code=60009&msg=5:bad"));
    }

    @Test
    public void showAndClickAreReportedAndTheSlotPreloaded() throws Exception {
        NativeUnifiedADData gdtAd = gdtVideoAd();
        UnionDrawVideoAdImpl ad = gdt(gdtAd, 2);

        // One exposure leads to the listener's show and to two reports, show and then impression.
        gdtAd.eventListener.onADExposed();
        ad.gdtViewHolder.layoutAction.performClick();
        // An ad error after rendering reaches onRenderFail with the AdError's code and message,
        // but sends no report.
        gdtAd.eventListener.onADError(new AdError(9, "gone"));
        assertEquals(List.of("show", "click", "renderFail 9 gone"), calls.subList(1, calls.size()));
        assertEquals(List.of("show", "impression", "click"), reports());
        // Removes everything up to and including the ad id, leaving cpm and then wfSort as the
        // last parameters of the URL.
        assertEquals("cpm=12.5&wfSort=2", reportsTaken.get(0).replaceAll(".*&id=ad-1&", ""));
        // The slot has been queued for a waterfall reload; the no-AdInfo test shows that this does
        // not need an AdInfo.
        assertTrue(preloaded());
    }

    @Test
    public void scene1CountdownPausesAndResumesFromWhatIsLeft() throws Exception {
        NativeUnifiedADData gdtAd = gdtVideoAd();
        UnionDrawVideoAdImpl ad = gdt(gdtAd, 1);

        gdtAd.mediaListener.onVideoStart();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15s", ad.gdtViewHolder.ad_video_time.getText().toString());
        idleFor(2400);
        assertEquals("13s", ad.gdtViewHolder.ad_video_time.getText().toString());
        // Each tick writes the remaining seconds and then takes 1000 ms off. Ticks at 0, 1000 and
        // 2000 ms show 15s, 14s and 13s and leave 12000.
        assertEquals(12000, ad.countdownMillis);
        gdtAd.mediaListener.onVideoPause();
        idleFor(3000);
        // While paused, three more seconds change nothing.
        assertEquals("13s", ad.gdtViewHolder.ad_video_time.getText().toString());
        gdtAd.mediaListener.onVideoResume();
        shadowOf(Looper.getMainLooper()).idle();
        // Resuming ticks at once from what was left: 12000 shows 12s and leaves 11000, so the next
        // second shows 11s.
        assertEquals("12s", ad.gdtViewHolder.ad_video_time.getText().toString());
        idleFor(1000);
        assertEquals("11s", ad.gdtViewHolder.ad_video_time.getText().toString());
        gdtAd.mediaListener.onVideoCompleted();
        // Completion sets the label straight to 0s without waiting for the ticks.
        assertEquals("0s", ad.gdtViewHolder.ad_video_time.getText().toString());
        // Here the whole list is compared, so the render result at index 0 is included.
        assertEquals(List.of("rendered 0.0x0.0", "start", "pause", "continue", "complete"), calls);

        KsDrawAd ksAd = new KsDrawAd();
        UnionDrawVideoAdImpl ks = shown(new UnionDrawVideoAdImpl(ksAd, adInfo("ks"), 1, new UnionAdSlot(1)), recorder);
        ksAd.interactionListener.onVideoPlayStart();
        idleFor(2500);
        // KS counts the same way: 2500 ms gives ticks at 0, 1000 and 2000 and leaves 12000. After
        // the pause, the immediate tick on resume leaves 11000.
        assertEquals(12000, ks.countdownMillis);
        ksAd.interactionListener.onVideoPlayPause();
        idleFor(3000);
        ksAd.interactionListener.onVideoPlayResume();
        idleFor(10);
        assertEquals(11000, ks.countdownMillis);
        // These are the reports of both ads: GDT's pause and completion, then KS's pause. Starts
        // and resumes send none.
        assertEquals(List.of("play_duration", "video_complete", "play_duration"), reports());
    }

    @Test
    public void adFactsComeFromAdInfo() {
        AdInfo adInfo = adInfo("gdt-unified");
        adInfo.videoDuration = 15500;
        adInfo.proType = 3;
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(new NativeUnifiedADData(), adInfo, 2, new UnionAdSlot(2));

        // getSource turns gdt-unified into gdt, while source() returns AdInfo's string unchanged.
        // id, cpm and wfSort come from AdInfo.
        assertEquals(List.of("Title", "ad-1", "12.5", "2", "gdt", "gdt-unified"),
                List.of(ad.getTitle(), ad.getId(), ad.getCpm(), ad.getWfSort(), ad.getSource(), ad.source()));
        // 15500 ms is read as 15.5 seconds.
        assertEquals(15.5, ad.getVideoDuration(), 0);
        assertEquals(3, ad.getProType());
        assertSame(adInfo, ad.getAdInfo());
        AdInfo other = adInfo("gdt");
        other.cpm = "30";
        // setAdInfo replaces the object the getters read, so the new cpm shows at once.
        ad.setAdInfo(other);
        assertEquals("30", ad.getCpm());
    }

    @Test
    public void adFactsWithoutAdInfo() {
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(new KsDrawAd(), null, 2, new UnionAdSlot(2));

        // With no AdInfo the getters fall back to a cpm of "0" and an empty wfSort and title,
        // while getSource still names the network from the ad's type.
        assertEquals(List.of("0", "", "", "ks"), List.of(ad.getCpm(), ad.getWfSort(), ad.getTitle(), ad.getSource()));
        assertEquals(-1, ad.getProType());
        // source() has no fallback and returns null, and below, proType is -1 and the duration is
        // 0.
        assertNull(ad.source());
        assertEquals(0, ad.getVideoDuration(), 0);
    }

    @Test
    public void lifecycleResumesReleasesAndDestroys() {
        NativeUnifiedADData gdtAd = gdtVideoAd();
        UnionDrawVideoAdImpl gdtWrapper = gdt(gdtAd, 1);
        gdtAd.mediaListener.onVideoStart();
        idleFor(2899); // with the 100 ms of shown(), 2999 ms since creation
        // The cache time is in whole seconds, rounded down, so 2999 ms reads as "2".
        assertEquals("2", gdtWrapper.getCacheTime());
        gdtWrapper.resume();
        assertTrue(gdtAd.resumed);
        gdtWrapper.release();
        // release drops the draw view and clears the countdown timer, which is static and so
        // shared by every wrapper.
        assertNull(gdtWrapper.getDrawView());
        assertNull(UnionDrawVideoAdImpl.downTimer);
        // destroy still reaches the GDT ad after release.
        gdtWrapper.destroy();
        assertTrue(gdtAd.destroyed);

        TTDrawFeedAd ttAd = new TTDrawFeedAd(activity);
        // A TT feed wrapper that was never shown still destroys its ad.
        UnionDrawVideoAdImpl ttWrapper = new UnionDrawVideoAdImpl(ttAd, adInfo("tt"), new UnionAdSlot(0));
        ttWrapper.destroy();
        assertTrue(ttAd.destroyed);
        TTNativeExpressAd expressAd = new TTNativeExpressAd(activity);
        // For a TT express ad, release alone destroys the network ad.
        new UnionDrawVideoAdImpl(expressAd, adInfo("tt"), new UnionAdSlot(0)).release();
        assertTrue(expressAd.destroyed);
    }

    @Test
    public void interactionListenerIsKeptOnlyOnce() {
        TTDrawFeedAd ttAd = new TTDrawFeedAd(activity);
        UnionDrawVideoAdImpl ad = feed(ttAd, adInfo("tt"));
        Recorder second = new Recorder();

        // The second listener is ignored: the first keeps receiving events, and the second never
        // gets a render call.
        ad.setInteractionListener(second);
        assertSame(recorder.renderedView, ad.getDrawView());
        assertNull(second.renderedView);
        ttAd.interactionListener.onAdShow(ttAd);
        assertEquals(List.of("rendered 0.0x0.0", "show"), calls);
    }

    @Test
    public void adsStayValidFor20MinutesOrTheirValidTime() {
        AdInfo shortLived = adInfo("ks");
        // 60 000 ms replaces the default of 1 200 000 ms, which is 20 minutes.
        shortLived.validTime = 60_000;
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(new KsDrawAd(), null, 2, new UnionAdSlot(2));
        UnionDrawVideoAdImpl shortAd = new UnionDrawVideoAdImpl(new KsDrawAd(), shortLived, 2, new UnionAdSlot(2));

        // Validity ends once the full time has passed: still valid at 59 999 ms, invalid at 60
        // 000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(59_999));
        assertTrue(shortAd.isValid());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(shortAd.isValid());
        // The ad with no AdInfo takes the default, so it turns invalid once 1 200 000 ms in all
        // have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_200_000 - 60_001));
        assertTrue(ad.isValid());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(ad.isValid());
    }

    @Test
    public void nothingIsSentWithoutAdInfoOrAddress() throws Exception {
        TTDrawFeedAd ttAd = new TTDrawFeedAd(activity);
        // Without AdInfo, the listener still gets show and the slot is still queued, but no report
        // is built.
        feed(ttAd, null);
        ttAd.interactionListener.onAdShow(ttAd);
        assertEquals(List.of("rendered 0.0x0.0", "show"), calls);
        assertTrue(preloaded());
        assertEquals(List.of(), reports());

        // Initialising again with a null address turns reports off for every ad, even one with a
        // full AdInfo. This includes error reports, which need no AdInfo.
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), null);
        TTDrawFeedAd unreported = new TTDrawFeedAd(activity);
        feed(unreported, adInfo("tt"));
        unreported.interactionListener.onAdShow(unreported);
        unreported.videoAdListener.onVideoError(1, 2);
        assertEquals(List.of(), reports());
    }
}
