/*
 * Tests UnionDrawVideoAdImpl with ads from the ADX, KS and GDT sources. For each source it checks
 * the render callback and the draw view. For GDT it also checks how the scene number picks the
 * layout and texts of GDTDrawVideoAdViewHolder. It then checks how network events turn into
 * listener calls and server reports, and when delayed steps happen as idleFor moves the clock.
 * Every ad goes through shown(), so calls always starts with the render result.
 */
package com.lannevel.union.sdk.drawvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;

import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class OtherSourcesDrawVideoAdTest extends DrawVideoAdTestBase {

    @Test
    public void adxAdRendersThroughItsSdkAndStartsOnTheMainLooper() {
        LiquidDrawVideoAd adxAd = new LiquidDrawVideoAd(activity);
        adxAd.id = "adx-1";
        adxAd.title = "ADX game";
        adxAd.duration = 15.5;
        adxAd.width = 360;
        adxAd.height = 640;
        // The ADX constructor takes no scene argument. The scene comes only from the slot, here 0.
        UnionDrawVideoAdImpl ad = shown(new UnionDrawVideoAdImpl(adxAd, adInfo("adx"), new UnionAdSlot(0)), recorder);

        // The ADX path reports its own width and height to onRenderSuccess, here 360 and 640.
        assertEquals(List.of("rendered 360.0x640.0"), calls);
        assertSame(adxAd.getView(), recorder.renderedView);
        assertSame(adxAd.getView(), ad.getDrawView());
        assertEquals("ADX game", ad.getTitle());
        assertEquals("adx-1", ad.getId());
        assertEquals(15.5, ad.getVideoDuration(), 0);
        // render() posts the video start rather than starting it at once, so it is false right
        // after the call and true once the looper has run.
        ad.render();
        assertFalse(adxAd.videoStarted);
        idleFor(100);
        assertTrue(adxAd.videoStarted);
        // release() hands destruction on to the ADX ad.
        ad.release();
        assertTrue(adxAd.destroyed);
    }

    @Test
    public void ksAdRendersItsSdkViewAtScreenSizeAndHandsEventsOn() throws Exception {
        KsDrawAd ksAd = new KsDrawAd();
        UnionDrawVideoAdImpl ad = shown(new UnionDrawVideoAdImpl(ksAd, adInfo("ks"), 2, new UnionAdSlot(2)), recorder);
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();

        // The KS view is reported at screen size in dp, that is pixels divided by density, and not
        // at a size taken from the ad.
        assertEquals(List.of("rendered " + screen.widthPixels / screen.density + "x" + screen.heightPixels / screen.density), calls);
        assertSame(ksAd.getDrawView(activity), recorder.renderedView);
        assertSame(recorder.renderedView, ad.getDrawView());
        // These events are fired by hand on the listener the impl registered. performClick reaches
        // onAdClicked through the view's click listener.
        ksAd.interactionListener.onAdShow();
        ad.getDrawView().performClick();
        ksAd.interactionListener.onVideoPlayStart();
        ksAd.interactionListener.onVideoPlayPause();
        ksAd.interactionListener.onVideoPlayResume();
        ksAd.interactionListener.onVideoPlayEnd();
        // subList(1, ...) skips the render entry that shown() left first.
        assertEquals(List.of("show", "click", "start", "pause", "continue", "complete"), calls.subList(1, calls.size()));
        // Six events produce these five reports in this order. A show gives both "show" and
        // "impression", and playback gives only "play_duration" and "video_complete".
        assertEquals(List.of("show", "impression", "click", "play_duration", "video_complete"), reports());
        assertTrue(preloaded());
    }

    @Test
    public void gdtScene0ShowsTheDetailCardWithAMediaView() {
        NativeUnifiedADData gdtAd = gdtVideoAd();
        gdtAd.appMiitInfo = new NativeUnifiedADAppMiitInfo("Miit game");
        // With scene 0, the GDT ad uses the detail-card layout and not the info card.
        UnionDrawVideoAdImpl ad = gdt(gdtAd, 0);
        GDTDrawVideoAdViewHolder views = ad.gdtViewHolder;

        // The GDT path draws its own views and reports a size of 0x0.
        assertEquals(List.of("rendered 0.0x0.0"), calls);
        assertSame(ad.getDrawView(), recorder.renderedView);
        assertEquals(View.GONE, views.adInfoContainer.getVisibility());
        assertEquals(View.VISIBLE, views.rl_ad_detail_card.getVisibility());
        // The MIIT info's app name wins over adInfo.appName, which is also "Game".
        assertEquals("Miit game", views.tv_app_name.getText().toString());
        assertEquals("Game", views.tv_app_desc.getText().toString());
        assertEquals("立即下载", views.tv_video_ad_action.getText().toString());
        // The single child is the media view the impl adds for the video.
        assertEquals(1, views.video_layout.getChildCount());
        VideoOption option = gdtAd.videoOption;
        // Checks the options the impl gave the GDT ad: always autoplay, sound on in the feed,
        // muted on the detail page, and no progress bar.
        assertTrue(option.autoPlayPolicy == VideoOption.AutoPlayPolicy.ALWAYS && !option.autoPlayMuted
                && option.detailPageMuted && !option.needProgressBar);
        views.tv_video_ad_action.performClick();
        // Index 1 is the first entry after the render result.
        assertEquals("click", calls.get(1));
        // Close hides the card, and the view stays attached.
        views.iv_close.performClick();
        assertEquals(View.GONE, views.rl_ad_detail_card.getVisibility());
    }

    @Test
    public void gdtScene0TakesTheAppNameFromAdInfoWithoutMiitInfo() {
        assertEquals("Game", gdt(gdtVideoAd(), 0).gdtViewHolder.tv_app_name.getText().toString());
    }

    @Test
    public void gdtCardScenesShowTitleActionAndCountdown() {
        // Scene 2 shows the ad's title as the description and hides the countdown.
        GDTDrawVideoAdViewHolder scene2 = gdt(gdtVideoAd(), 2).gdtViewHolder;
        assertEquals("Game", scene2.ad_title.getText().toString());
        assertEquals("Game", scene2.tv_ad_desc.getText().toString());
        assertEquals("立即下载", scene2.ad_action.getText().toString());
        assertEquals(View.GONE, scene2.ad_video_time.getVisibility());

        // Scene 1 shows the countdown and replaces the description with the fixed reward text.
        GDTDrawVideoAdViewHolder scene1 = gdt(gdtVideoAd(), 1).gdtViewHolder;
        assertEquals(View.VISIBLE, scene1.ad_video_time.getVisibility());
        assertEquals("看完视频即可领取奖励", scene1.tv_ad_desc.getText().toString());
    }

    @Test
    public void gdtScene3CardSlidesInOnExposure() {
        NativeUnifiedADData gdtAd = gdtVideoAd();
        GDTDrawVideoAdViewHolder views = gdt(gdtAd, 3).gdtViewHolder;

        assertEquals(View.GONE, views.adInfoContainer.getVisibility());
        // Exposure schedules the slide-in. The card is still hidden at 3400 ms and visible by 3600
        // ms, so the delay falls between the two.
        gdtAd.eventListener.onADExposed();
        idleFor(3400);
        assertEquals(View.GONE, views.adInfoContainer.getVisibility());
        idleFor(200);
        assertEquals(View.VISIBLE, views.adInfoContainer.getVisibility());
    }

    @Test
    public void gdtTitleTapOfAnAppAdAsksBeforeDownloading() {
        NativeUnifiedADData gdtAd = gdtVideoAd();
        GDTDrawVideoAdViewHolder views = gdt(gdtAd, 2).gdtViewHolder;

        // A title tap on an app ad first records titleClick with 2 and opens a dialog. Only its
        // positive button adds click and then download.
        views.layoutTitle.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals(List.of("rendered 0.0x0.0", "titleClick 2", "click", "download"), calls);
    }

    @Test
    public void gdtStatusChangesSetTheActionLabels() {
        NativeUnifiedADData gdtAd = gdtVideoAd();
        GDTDrawVideoAdViewHolder views = gdt(gdtAd, 2).gdtViewHolder;
        // Each status is paired with the label at the same index. Status 4 is the only one that
        // shows progress, so 42 becomes "下载42%". Statuses 0 and 32 share one label.
        int[] statuses = {1, 0, 32, 4, 16, 8, 64};
        String[] labels = {"立即打开", "立即下载", "立即下载", "下载42%", "下载失败，重新下载", "安装", "了解更多"};
        gdtAd.progress = 42;
        for (int i = 0; i < statuses.length; i++) {
            gdtAd.appStatus = statuses[i];
            gdtAd.eventListener.onADStatusChanged();
            assertEquals(labels[i], views.ad_action.getText().toString());
            assertEquals(labels[i], views.tv_video_ad_action.getText().toString());
        }
        // For an ad that is not an app ad, the label is the last one whatever the status.
        gdtAd.appAd = false;
        gdtAd.appStatus = 1;
        gdtAd.eventListener.onADStatusChanged();
        assertEquals("了解更多", views.ad_action.getText().toString());
    }
}
