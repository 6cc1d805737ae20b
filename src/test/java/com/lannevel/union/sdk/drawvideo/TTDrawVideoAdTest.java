/*
 * Tests UnionDrawVideoAdImpl with TT feed and express ads. Scene 0 uses DrawVideoAdViewHolder with
 * a timed detail animation, and scenes 1 and 3 use the TTDrawVideoAdViewHolder card with its
 * countdown and slide-in. It also checks the title-tap download dialog and which listener calls
 * and server reports each TT callback produces. feedAd makes a feed ad with fixed texts, a 15.5 s
 * video and a 4x4 logo, and feed wraps it in a slot of the given scene.
 */
package com.lannevel.union.sdk.drawvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class TTDrawVideoAdTest extends DrawVideoAdTestBase {

    /**
     * The interaction type selects the labels and the dialog: DOWNLOAD leads to "立即下载" and a
     * confirmation on title tap, while LANDING_PAGE leads to "了解更多" in scene 3.
     */
    private TTDrawFeedAd feedAd(int interactionType) {
        TTDrawFeedAd ttAd = new TTDrawFeedAd(activity);
        ttAd.title = "Game";
        ttAd.description = "Play now";
        ttAd.buttonText = "查看详情";
        ttAd.videoDuration = 15.5;
        ttAd.interactionType = interactionType;
        // The logo is compared by identity with the bitmap shown in iv_app_icon.
        ttAd.adLogo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        return ttAd;
    }

    private UnionDrawVideoAdImpl feed(TTDrawFeedAd ttAd, int scene) {
        // The feed constructor takes no scene argument, so the scene comes from the slot.
        return shown(new UnionDrawVideoAdImpl(ttAd, adInfo("tt"), new UnionAdSlot(scene)), recorder);
    }

    @Test
    public void scene0FillsTheDetailAndAnimatesIt() {
        TTDrawFeedAd ttAd = feedAd(TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
        UnionDrawVideoAdImpl ad = feed(ttAd, 0);
        DrawVideoAdViewHolder views = ad.drawViewHolder;

        assertEquals(List.of("rendered 0.0x0.0"), calls);
        assertSame(ad.getDrawView(), recorder.renderedView);
        assertEquals("Game", views.user_nick_name.getText().toString());
        // The description gets " ad" appended, and an ImageSpan covers part of "Play now ad",
        // whose 11 characters are the span range checked.
        assertEquals("Play now ad", views.tv_desc.getText().toString());
        assertEquals(1, ((Spanned) views.tv_desc.getText()).getSpans(0, 11, ImageSpan.class).length);
        assertSame(ttAd.adLogo, ((BitmapDrawable) views.iv_app_icon.getDrawable()).getBitmap());
        // The button text gets " >" appended.
        assertEquals("查看详情 >", views.btn_video_ad_action.getText().toString());
        // The bar counts milliseconds: 15.5 s times 1000 gives 15500.
        assertEquals(15500, views.pb_ad.getMax());
        // The ad's own view is placed as the first child of video_layout.
        assertSame(ttAd.getAdView(), views.video_layout.getChildAt(0));
        views.btn_video_ad_action.performClick();
        assertEquals("click", calls.get(1));

        // Timeline after render: the button is hidden at first and visible by 3.1 s but not
        // selected. By 5.1 s it is selected, while the card is still hidden. By 7.1 s ll_ad_detail
        // has moved to -1000 and the card is shown at 0.
        ad.render();
        assertEquals(View.GONE, views.btn_video_ad_action.getVisibility());
        idleFor(3100);
        assertEquals(View.VISIBLE, views.btn_video_ad_action.getVisibility());
        assertFalse(views.btn_video_ad_action.isSelected());
        idleFor(2000);
        assertTrue(views.btn_video_ad_action.isSelected());
        assertEquals(View.GONE, views.rl_ad_detail_card.getVisibility());
        idleFor(2000);
        assertEquals(-1000f, views.ll_ad_detail.getTranslationX(), 0);
        assertEquals(View.VISIBLE, views.rl_ad_detail_card.getVisibility());
        assertEquals(0f, views.rl_ad_detail_card.getTranslationX(), 0);

        // Close reverses the swap within 1 s: the card goes back to -1000 and the detail returns
        // to 0.
        views.iv_close.performClick();
        idleFor(1000);
        assertEquals(-1000f, views.rl_ad_detail_card.getTranslationX(), 0);
        assertEquals(0f, views.ll_ad_detail.getTranslationX(), 0);

        // release() soon after render(): the pending detail steps find no views and do nothing.
        ad.render();
        idleFor(1000);
        ad.release();
        idleFor(6000);
        // The button stays hidden even though more than the 3.1 s from the first run has passed
        // since render().
        assertEquals(View.GONE, views.btn_video_ad_action.getVisibility());
    }

    @Test
    public void scene1CardShowsTheCountdownAndTheReward() throws Exception {
        TTDrawFeedAd ttAd = feedAd(TTAdConstant.INTERACTION_TYPE_DOWNLOAD);
        UnionDrawVideoAdImpl ad = feed(ttAd, 1);
        TTDrawVideoAdViewHolder views = ad.ttViewHolder;

        assertEquals(List.of("rendered 0.0x0.0"), calls);
        assertEquals("Game", views.ad_title.getText().toString());
        assertEquals("立即下载", views.ad_action.getText().toString());
        // In scene 1 the card is visible at once, with the countdown and the reward text.
        assertEquals(View.VISIBLE, views.ad_video_time.getVisibility());
        assertEquals("看完视频即可领取奖励", views.tv_ad_desc.getText().toString());
        assertEquals(View.VISIBLE, views.adInfoContainer.getVisibility());
        // After start and 1 s of play the countdown reads 14s. A pause holds it through 2 s, and
        // continuing ticks it 10 ms later to 13s, without waiting a full second.
        ttAd.videoAdListener.onVideoAdStartPlay(ttAd);
        idleFor(1000);
        assertEquals("14s", views.ad_video_time.getText().toString());
        ttAd.videoAdListener.onVideoAdPaused(ttAd);
        idleFor(2000);
        assertEquals("14s", views.ad_video_time.getText().toString());
        ttAd.videoAdListener.onVideoAdContinuePlay(ttAd);
        idleFor(10);
        assertEquals("13s", views.ad_video_time.getText().toString());
        ttAd.videoAdListener.onVideoAdComplete(ttAd);
        // Each TT video callback becomes one listener call, in the same order, after the render
        // entry.
        assertEquals(List.of("start", "pause", "continue", "complete"), calls.subList(1, calls.size()));
        // Two active callbacks give one "download_start", and two finished callbacks give one
        // "download_finish" and one hit on the download link. The first two reports come from the
        // video events above.
        ttAd.downloadListener.onDownloadActive(100, 10, "game.apk", "Game");
        ttAd.downloadListener.onDownloadActive(100, 50, "game.apk", "Game");
        ttAd.downloadListener.onDownloadFinished(100, "game.apk", "Game");
        ttAd.downloadListener.onDownloadFinished(100, "game.apk", "Game");
        assertEquals(List.of("play_duration", "video_complete", "download_start", "download_finish", "/download"), reports());
    }

    @Test
    public void scene3CardSlidesInAfterTheShow() {
        TTDrawFeedAd ttAd = feedAd(TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
        UnionDrawVideoAdImpl ad = feed(ttAd, 3);
        TTDrawVideoAdViewHolder views = ad.ttViewHolder;

        // Scene 3 with a landing-page ad shows "了解更多" and the title as the description, with the
        // countdown and the card hidden.
        assertEquals("了解更多", views.ad_action.getText().toString());
        assertEquals("Game", views.tv_ad_desc.getText().toString());
        assertEquals(View.GONE, views.ad_video_time.getVisibility());
        assertEquals(View.GONE, views.adInfoContainer.getVisibility());
        // onAdShow schedules the slide-in between 3.4 and 3.6 s with a 400 ms animation, and the
        // show also asks for the preload.
        ttAd.interactionListener.onAdShow(ttAd);
        idleFor(3400);
        assertEquals(View.GONE, views.adInfoContainer.getVisibility());
        idleFor(200);
        assertEquals(View.VISIBLE, views.adInfoContainer.getVisibility());
        assertTrue(preloaded());
        assertEquals(400, views.adInfoContainer.getAnimation().getDuration());
    }

    @Test
    public void titleTapOfADownloadAdAsksBeforeDownloading() throws Exception {
        UnionDrawVideoAdImpl ad = feed(feedAd(TTAdConstant.INTERACTION_TYPE_DOWNLOAD), 1);

        ad.ttViewHolder.layoutTitle.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
        // The 4 passed to onTitleClick equals TTAdConstant.INTERACTION_TYPE_DOWNLOAD, the ad's
        // interaction type, and not the scene, which is 1.
        assertEquals(List.of("rendered 0.0x0.0", "titleClick 4", "click", "download"), calls);
        // Downloading through the dialog reports only a click.
        assertEquals(List.of("click"), reports());

        // A second tap opens a new dialog, and its negative button ends with cancel.
        ad.ttViewHolder.layoutTitle.performClick();
        idleFor(100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        assertEquals("cancel", calls.get(calls.size() - 1));
    }

    @Test
    public void titleTapShowsNoDialogOnceTheActivityIsGone() {
        UnionDrawVideoAdImpl ad = feed(feedAd(TTAdConstant.INTERACTION_TYPE_DOWNLOAD), 1);
        // Destroying the activity leaves no current activity, so the next title tap has nothing to
        // show a dialog on.
        activityController.pause().stop().destroy();
        assertNull(UnionActivityUtils.getInstance().getCurrentActivity());

        ad.ttViewHolder.layoutTitle.performClick();
        // The tap still reaches onTitleClick even though no dialog can be shown.
        assertEquals("titleClick 4", calls.get(1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void expressAdIsRenderedByTheSdkAndHandsItsEventsOn() throws Exception {
        TTNativeExpressAd expressAd = new TTNativeExpressAd(activity);
        expressAd.width = 360;
        expressAd.height = 640;
        expressAd.interactionType = TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
        // An express ad is rendered by the TT SDK itself, so the impl makes no view holder for it.
        UnionDrawVideoAdImpl ad = shown(new UnionDrawVideoAdImpl(expressAd, adInfo("tt"), new UnionAdSlot(0)), recorder);

        assertSame(expressAd.getExpressAdView(), ad.getDrawView());
        assertSame(expressAd.getExpressAdView(), recorder.renderedView);
        expressAd.expressListener.onAdShow(expressAd.getExpressAdView(), 0);
        expressAd.getExpressAdView().performClick();
        // A render failure after a success is still passed on, with its code and message.
        expressAd.expressListener.onRenderFail(null, "bad", 7);
        expressAd.videoAdListener.onVideoAdStartPlay();
        expressAd.videoAdListener.onVideoAdPaused();
        expressAd.videoAdListener.onVideoAdComplete();
        expressAd.downloadListener.onDownloadActive(100, 10, "game.apk", "Game");
        expressAd.downloadListener.onDownloadActive(100, 50, "game.apk", "Game");
        expressAd.downloadListener.onDownloadFinished(100, "game.apk", "Game");
        expressAd.downloadListener.onDownloadFinished(100, "game.apk", "Game");
        // No "continue" appears because onVideoAdContinuePlay is never fired here.
        assertEquals(List.of("rendered 360.0x640.0", "show", "click", "renderFail 7 bad", "start", "pause", "complete"),
                calls);
        // Express ads follow the same once-only download reporting as feed ads.
        assertEquals(List.of("show", "impression", "click", "play_duration", "video_complete", "download_start", "download_finish", "/download"),
                reports());
        assertTrue(preloaded());
    }

    @Test
    public void downloadsAreReportedOnceAndFinishedOnesTracked() throws Exception {
        TTDrawFeedAd ttAd = feedAd(TTAdConstant.INTERACTION_TYPE_DOWNLOAD);
        // Even in scene 0, download callbacks are reported once each, and a finished download hits
        // the download link once.
        feed(ttAd, 0);

        ttAd.downloadListener.onDownloadActive(100, 10, "game.apk", "Game");
        ttAd.downloadListener.onDownloadActive(100, 50, "game.apk", "Game");
        ttAd.downloadListener.onDownloadFinished(100, "game.apk", "Game");
        ttAd.downloadListener.onDownloadFinished(100, "game.apk", "Game");
        assertEquals(List.of("download_start", "download_finish", "/download"), reports());
    }
}
