/*
 * Adapts one draw-style video ad to the UnionDrawVideoAd interface. The ad is one of five kinds:
 * adx, tt self-rendered, tt express, ks or gdt. Each dispatching method picks its branch from the
 * source string and from which ad field is non-null. setInteractionListener builds or binds the
 * view and routes SDK show, click, video and download callbacks to the caller's listeners and to
 * AdReporter, and each exposure triggers a preload for the same slot. render() then starts adx
 * playback or the tt detail animation, and release() and destroy() tear down.
 */
package com.lannevel.union.sdk.drawvideo;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.download.DownloadTracker;
import com.lannevel.union.sdk.manager.UnionAdManager;
import com.lannevel.union.sdk.report.AdReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class UnionDrawVideoAdImpl implements UnionDrawVideoAd {

    /**
     * Set at most once, by setInteractionListener. Callbacks that read it through
     * UnionDrawVideoAdImpl.this, or by its bare name outside that method, see null after release()
     * and stop forwarding.
     */
    UnionDrawVideoAd.InteractionListener interactionListener;
    /**
     * May be replaced at any time, because every video callback reads this field at the moment it
     * fires and checks it for null first.
     */
    UnionDrawVideoAd.VideoListener videoListener;
    UnionDrawVideoAd.CustomItemClickListener customItemClickListener;
    /**
     * Each constructor sets exactly one of these ad fields and leaves the others null. The null
     * checks in every dispatch branch rely on that, together with source.
     */
    private LiquidDrawVideoAd adxDrawAd;
    private TTDrawFeedAd ttDrawFeedAd;
    private TTNativeExpressAd ttExpressAd;
    private KsDrawAd ksDrawAd;
    //广点通的自渲染广告
    private NativeUnifiedADData gdtNativeAd;
    /**
     * View holders for the layouts built here. drawViewHolder serves the tt default layout,
     * ttViewHolder the tt scenes 1 to 3 layout and gdtViewHolder the gdt layout. The ks countdown
     * ticks write to ksViewHolder.
     */
    DrawVideoAdViewHolder drawViewHolder;
    GDTDrawVideoAdViewHolder gdtViewHolder;
    TTDrawVideoAdViewHolder ttViewHolder;
    KSDrawVideoAdViewHolder ksViewHolder;
    /**
     * Root view inflated by setInteractionListener for tt self-rendered and gdt ads. getDrawView
     * returns it, so it is null before that call and after release().
     */
    private View drawView;
    /**
     * Detail animation started by render() for the tt default layout. It is cancelled before each
     * new render and in release(), so only the latest one runs.
     */
    private Animator detailAnimator;
    /**
     * Layout variant. The tt self-rendered constructor reads it from the slot, the ks and gdt
     * constructors take it as an argument, and the adx and express constructors leave it at 0.
     * Scene 1 adds the countdown label, and scene 3 hides the info card until exposure.
     */
    int scene;
    /**
     * Wall-clock time of the latest play start. Each pause reports now minus this value as one
     * played segment and then sets it back to 0.
     */
    long playStartTime = 0;
    /**
     * Set by every constructor. isValid() and getCacheTime() both measure the ad's age from this
     * moment.
     */
    private long createTime = 0;
    AdInfo adInfo;
    /**
     * Branch key, compared case-insensitively. The TTDrawFeedAd constructor does not assign it, so
     * that instance keeps this "tt" default.
     */
    private String source = "tt";
    UnionAdSlot adSlot;

    /**
     * Static, so one countdown is shared by every instance. Starting a countdown in any ad cancels
     * whatever another ad was running, and release() on any instance stops it too.
     */
    static CountDownTimer downTimer;
    /**
     * Remaining countdown in ms. It is seeded from adInfo.videoDuration on a scene 1 play start,
     * lowered by 1000 on each tick and used to restart the timer after a pause. Every assignment
     * sits inside a scene 1 branch, so for other scenes it stays 0.
     */
    long countdownMillis;

    /**
     * Wraps an adx ad. scene is not read from the slot here, so it stays 0.
     */
    public UnionDrawVideoAdImpl(LiquidDrawVideoAd adxDrawAd, AdInfo adInfo, UnionAdSlot unionAdSlot) {
        this.source = "adx";
        this.adxDrawAd = adxDrawAd;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        adSlot = unionAdSlot;
    }

    /**
     * Wraps a tt self-rendered ad. source keeps its "tt" default. scene comes from the slot, so
     * unionAdSlot must be non-null here because getScene() is called on it.
     */
    public UnionDrawVideoAdImpl(TTDrawFeedAd ttDrawFeedAd, AdInfo adInfo, UnionAdSlot unionAdSlot) {
        this.ttDrawFeedAd = ttDrawFeedAd;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        adSlot = unionAdSlot;
        scene = unionAdSlot.getScene();
    }

    /**
     * Wraps a tt express ad, which renders its own view. scene stays 0, so no scene-based layout
     * applies.
     */
    public UnionDrawVideoAdImpl(TTNativeExpressAd ad, AdInfo adInfo, UnionAdSlot unionNativeAdSlot) {
        this.source = "tt";
        ttExpressAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        adSlot = unionNativeAdSlot;
    }

    /**
     * Wraps a ks ad, with the scene passed in directly rather than read from the slot.
     */
    public UnionDrawVideoAdImpl(KsDrawAd ad, AdInfo adInfo, int adScene, UnionAdSlot unionNativeAdSlot) {
        this.source = "ks";
        ksDrawAd = ad;
        this.adInfo = adInfo;
        scene = adScene;
        createTime = System.currentTimeMillis();
        adSlot = unionNativeAdSlot;
    }

    /**
     * Wraps a gdt self-rendered ad. Its view is built later by createGdtView, driven by adScene.
     */
    public UnionDrawVideoAdImpl(NativeUnifiedADData ad, AdInfo adInfo, int adScene, UnionAdSlot unionAdSlot) {
        this.source = "gdt";
        this.gdtNativeAd = ad;
        this.adInfo = adInfo;
        scene = adScene;
        adSlot = unionAdSlot;
        createTime = System.currentTimeMillis();
    }

    @Override
    public final View getDrawView() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getView();
        } else if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            return drawView;
        } else if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        } else if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        } else if ("gdt".equalsIgnoreCase(source) && gdtNativeAd != null) {
            return drawView;
        }
        return null;
    }

    @Override
    public final double getVideoDuration() {
        double duration = 0;
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getDuration();
        } else if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            duration = adInfo.videoDuration / 1000.0;
        } else if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            duration = adInfo.videoDuration / 1000.0;
        } else if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            duration = adInfo.videoDuration / 1000.0;
        }
        return duration;
    }

    @Override
    public final int getProType() {
        if (adInfo == null) {
            return -1;
        }
        return adInfo.proType;
    }

    @Override
    public final String getSource() {
        return source;
    }

    @Override
    public final String getTitle() {
        String title = "";
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            title = adxDrawAd.getTitle();
        } else if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            title = adInfo.title;
        } else if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            title = adInfo.title;
        } else if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            title = adInfo.title;
        }
        return title;
    }

    @Override
    public final AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public final String getWfSort() {
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public final String getCpm() {
        if (adInfo != null) {
            return adInfo.cpm;
        }
        return "0";
    }

    @Override
    public final String getId() {
        String id = "";
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            id = adxDrawAd.getId();
        } else if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            id = adInfo.id;
        } else if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            id = adInfo.id;
        } else if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            id = adInfo.id;
        }
        return id;
    }

    @Override
    public final void setVideoListener(UnionDrawVideoAd.VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public final void setInteractionListener(final UnionDrawVideoAd.InteractionListener interactionListener) {
        // the listener can only be set once
        if (this.interactionListener != null) {
            return;
        }
        this.interactionListener = interactionListener;
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            // Only render success is forwarded for adx. The show, click and render-failure
            // callbacks are left empty.
            adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onAdClicked(View view, int type) {

                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    interactionListener.onRenderSuccess(view, width, height);
                }
            });
            // This is the adx SDK's render. This class's render() separately starts adx playback
            // on the main thread.
            adxDrawAd.render();
        } else if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null && scene != 1 && scene != 2 && scene != 3) {
            if (ttDrawFeedAd != null) {
                final Context context = AdUnionTool.getAdTool().getContext();
                ttDrawFeedAd.setCanInterruptVideoPlay(true);
                // Inflated without a parent. The caller attaches the view it gets from
                // getDrawView().
                drawView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                drawViewHolder = new DrawVideoAdViewHolder(drawView);
                drawViewHolder.video_layout.setVisibility(View.VISIBLE);
                // The SDK's own video view. It is placed into video_layout only after all the text
                // and images are filled.
                View adView = ttDrawFeedAd.getAdView();
                ttDrawFeedAd.setCanInterruptVideoPlay(true);
                // Both the avatar and the app icon use the icon URL when there is one, otherwise
                // the ad logo bitmap.
                if (ttDrawFeedAd.getIcon() != null && ttDrawFeedAd.getIcon().getImageUrl() != null) {
                    Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(drawViewHolder.iv_head_icon);
                    Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(drawViewHolder.iv_app_icon);
                } else {
                    drawViewHolder.iv_head_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                    drawViewHolder.iv_app_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                }
                if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                    Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(drawViewHolder.img_thumb);
                }
                drawViewHolder.user_nick_name.setText(ttDrawFeedAd.getTitle());
                drawViewHolder.tv_app_name.setText(ttDrawFeedAd.getTitle());
                drawViewHolder.tv_desc.setText(ttDrawFeedAd.getDescription());
                drawViewHolder.tv_app_desc.setText(ttDrawFeedAd.getDescription());
                // Appends the ad logo inline after the description. The span covers characters 1
                // to 3 of " ad", so the drawable, sized 28 x 16 dp, is drawn in place of "ad", and
                // the leading space keeps it apart from the text.
                Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                drawable.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));
                ImageSpan imageSpan = new ImageSpan(drawable);
                SpannableString spannableString = new SpannableString(" ad");
                spannableString.setSpan(imageSpan, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                drawViewHolder.tv_desc.append(spannableString);
                drawViewHolder.video_layout.removeAllViews();
                drawViewHolder.video_layout.addView(adView);
                //设置进度条
                int max = (int) (ttDrawFeedAd.getVideoDuration() * 1000);
                // Progress bar max in ms, for example a 15.2 s video gives 15200.
                drawViewHolder.pb_ad.setMax(max);
                //关闭样卡
                drawViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Slides the card 1000 px left over 300 ms. onAnimationEnd also runs when
                        // the animation is cancelled, so the position check slides ll_ad_detail
                        // back to 0 only when the card really reached -1000.
                        drawViewHolder.rl_ad_detail_card.animate().translationX(-1000f).setDuration(300).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                if (drawViewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                    drawViewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        }).start();
                    }
                });
                drawViewHolder.tv_video_ad_action.setSelected(true);
                // When the SDK button text equals the view_detail string, both action views get a
                // trailing " >". Otherwise the text is used unchanged.
                if (context.getResources().getString(R.string.view_detail).equals(ttDrawFeedAd.getButtonText())) {
                    drawViewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                    drawViewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                } else {
                    drawViewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                    drawViewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                }
                // Click views are the whole container and both action views, and the creative list
                // stays empty. Only onAdCreativeClick reports and forwards a click, because
                // onAdClicked is empty.
                List<View> clickViews = new ArrayList<>();
                clickViews.add(drawViewHolder.layout_container_ad);
                ArrayList<View> creativeViewList = new ArrayList<>();
                clickViews.add(drawViewHolder.btn_video_ad_action);
                clickViews.add(drawViewHolder.tv_video_ad_action);
                ttDrawFeedAd.registerViewForInteraction(drawViewHolder.layout_container_ad, clickViews, creativeViewList, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {

                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        AdReporter.reportClick(adInfo);
                        if (UnionDrawVideoAdImpl.this.interactionListener != null) {
                            UnionDrawVideoAdImpl.this.interactionListener.onAdClick(view, 0);
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (UnionDrawVideoAdImpl.this.interactionListener != null) {
                            UnionDrawVideoAdImpl.this.interactionListener.onAdShow(null, 0);
                        }
                        AdReporter.reportShow(adInfo);
                        AdReporter.reportImpression(adInfo);
                        UnionAdManager.getInstance().preloadDrawAdWf(adSlot);
                    }
                });
                //视频播放监听
                ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                    @Override
                    public void onVideoLoad(TTFeedAd ad) {
                        if (videoListener != null) {
                            videoListener.onVideoLoad();
                        }
                    }

                    @Override
                    public void onVideoError(int errCode, int extraCode) {
                        if (videoListener != null) {
                            videoListener.onVideoError(errCode, extraCode);
                        }
                        // 视频加载错误，errCode = 60009
                        AdReporter.reportError(adInfo.slotId, "tt", 60009, errCode + ":" + extraCode);
                    }

                    @Override
                    public void onVideoAdStartPlay(TTFeedAd ad) {
                        // Marks the start of a play segment for the next pause report.
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }
                    }

                    @Override
                    public void onVideoAdPaused(TTFeedAd ad) {
                        // 视频播放暂停，上报本段播放时长
                        AdReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                        playStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }
                    }

                    @Override
                    public void onVideoAdContinuePlay(TTFeedAd ad) {
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                    }

                    @Override
                    public void onVideoAdComplete(TTFeedAd ad) {
                        // 视频播放完成，上报播放完成
                        AdReporter.reportVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {
                        if (videoListener != null) {
                            videoListener.onProgressUpdate(current, duration);
                        }
                    }
                });

                // Download reporting is hooked only for download-type ads.
                if (ttDrawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                        // Per-listener flags, so repeated progress callbacks report download start
                        // only once and finish is reported only once.
                        private boolean downloadActive = false;
                        private boolean downloadFinished = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!downloadActive) {
                                downloadActive = true;
                                AdReporter.reportDownloadStart(adInfo);
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            if (!downloadFinished) {
                                downloadFinished = true;
                                AdReporter.reportDownloadFinish(adInfo);
                                // DownloadTracker receives adInfo.downloadInfo together with
                                // adInfo itself, so it is called only when adInfo exists.
                                if (adInfo != null) {
                                    DownloadTracker.onDownloadFinished(adInfo.downloadInfo, adInfo);
                                }
                            }
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
                // Reported synchronously through the parameter with size 0 x 0, since the view was
                // built right here.
                interactionListener.onRenderSuccess(drawView, 0, 0);
            }
        } else if (("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null && (scene == 1 || scene == 2 || scene == 3))) {
            // 场景 1、2、3 使用的样卡布局
            if (ttDrawFeedAd != null) {
                final Context context = AdUnionTool.getAdTool().getContext();
                ttDrawFeedAd.setCanInterruptVideoPlay(true);
                // Uses its own layout and ttViewHolder while drawViewHolder stays null. render()
                // checks scene, so it never touches this layout.
                drawView = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                ttViewHolder = new TTDrawVideoAdViewHolder(drawView);
                // Scene 3 starts with the info container hidden, and onAdShow reveals it later
                // through ShowCardAnimationRunnable.
                if (scene == 3) {
                    ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                } else {
                    ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                }
                ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                View adView = ttDrawFeedAd.getAdView();
                ttDrawFeedAd.setCanInterruptVideoPlay(true);
                if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                    Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
                }
                ttViewHolder.ad_title.setText(ttDrawFeedAd.getTitle());
                // Here the action label depends only on the interaction type and does not follow
                // download progress.
                if (ttDrawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ttViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                } else {
                    ttViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                }
                // Scene 1 shows the countdown label when adInfo has a positive duration and uses
                // the fixed reward description. Scenes 2 and 3 hide the label and reuse the title
                // as the description.
                if (scene == 1) {
                    if (adInfo != null && adInfo.videoDuration > 0) {
                        ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                    } else {
                        ttViewHolder.ad_video_time.setVisibility(View.GONE);
                    }
                    ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                } else {
                    ttViewHolder.ad_video_time.setVisibility(View.GONE);
                    ttViewHolder.tv_ad_desc.setText(ttDrawFeedAd.getTitle());
                }
                // Click views are the container, the title row for non-download ads, and the
                // action row. For download ads the title row opens a confirmation dialog instead.
                List<View> clickViews = new ArrayList<>();
                clickViews.add(ttViewHolder.layout_container_ad);
                ArrayList<View> creativeViewList = new ArrayList<>();
                if (ttDrawFeedAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    clickViews.add(ttViewHolder.layoutTitle);
                } else {
                    // A title tap on a download ad goes through a confirmation dialog. Confirming
                    // calls performClick() on layoutAction, a registered click view, so the SDK
                    // handles it as an ad click. Both outcomes are also passed to
                    // customItemClickListener.
                    ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onDownload() {
                                    ttViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }
                            }, UnionDrawVideoAdImpl.this.adInfo);
                            if (customItemClickListener != null) {
                                // onTitleClick receives the interaction type here, while the gdt
                                // path passes the ad pattern type.
                                customItemClickListener.onTitleClick(ttDrawFeedAd.getInteractionType());
                            }
                            // The dialog is shown only while the current activity exists and is
                            // neither destroyed nor finishing. Otherwise it is built and dropped.
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null
                                    && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed()
                                    && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                dialog.show();
                            }
                        }
                    });
                }
                clickViews.add(ttViewHolder.layoutAction);
                ttDrawFeedAd.registerViewForInteraction(ttViewHolder.layout_container_ad, clickViews, creativeViewList, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {

                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        AdReporter.reportClick(adInfo);
                        if (UnionDrawVideoAdImpl.this.interactionListener != null) {
                            UnionDrawVideoAdImpl.this.interactionListener.onAdClick(view, 0);
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (UnionDrawVideoAdImpl.this.interactionListener != null) {
                            UnionDrawVideoAdImpl.this.interactionListener.onAdShow(null, 0);
                        }
                        AdReporter.reportShow(adInfo);
                        AdReporter.reportImpression(adInfo);
                        UnionAdManager.getInstance().preloadDrawAdWf(adSlot);
                        //展示样卡动画
                        RelativeLayout layout = ttViewHolder != null ? ttViewHolder.adInfoContainer : null;
                        try {
                            // Only scene 3 animates. The runnable is posted after 3000 ms and
                            // waits another 500 ms itself, so the card appears about 3.5 s after
                            // exposure and slides up over 400 ms. Any exception from posting is
                            // swallowed.
                            if (scene == 3 && layout != null) {
                                layout.postDelayed(new ShowCardAnimationRunnable(UnionDrawVideoAdImpl.this, layout), 3000);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                //视频播放监听
                ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                    @Override
                    public void onVideoLoad(TTFeedAd ad) {
                        if (videoListener != null) {
                            videoListener.onVideoLoad();
                        }
                    }

                    @Override
                    public void onVideoError(int errCode, int extraCode) {
                        if (videoListener != null) {
                            videoListener.onVideoError(errCode, extraCode);
                        }
                        // 视频加载错误，errCode = 60009
                        AdReporter.reportError(adInfo.slotId, "tt", 60009, errCode + ":" + extraCode);
                    }

                    @Override
                    public void onVideoAdStartPlay(TTFeedAd ad) {
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }
                        //启动倒计时控件
                        if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                            // Each play start reseeds the remaining time from the full duration,
                            // for example 15000 ms, and restarts the shared timer.
                            countdownMillis = adInfo.videoDuration;
                            startTtCountdown();
                        }
                    }

                    @Override
                    public void onVideoAdPaused(TTFeedAd ad) {
                        // 视频播放暂停，上报本段播放时长
                        AdReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                        playStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }
                        // Cancels without clearing, so countdownMillis keeps the remaining time
                        // for onVideoAdContinuePlay. Because the timer is static, this stops
                        // whichever ad's countdown is current.
                        if (downTimer != null) {
                            downTimer.cancel();
                        }
                    }

                    @Override
                    public void onVideoAdContinuePlay(TTFeedAd ad) {
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                        // Restart from what is left, as the KS and GDT resume paths do.
                        if (scene == 1 && countdownMillis > 0) {
                            startTtCountdown();
                        }
                    }

                    @Override
                    public void onVideoAdComplete(TTFeedAd ad) {
                        // 视频播放完成，上报播放完成
                        AdReporter.reportVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {
                        if (videoListener != null) {
                            videoListener.onProgressUpdate(current, duration);
                        }
                    }
                });

                // Same once-only start and finish reporting as the default tt layout.
                if (ttDrawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                        private boolean downloadActive = false;
                        private boolean downloadFinished = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!downloadActive) {
                                downloadActive = true;
                                AdReporter.reportDownloadStart(adInfo);
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            if (!downloadFinished) {
                                downloadFinished = true;
                                AdReporter.reportDownloadFinish(adInfo);
                                if (adInfo != null) {
                                    DownloadTracker.onDownloadFinished(adInfo.downloadInfo, adInfo);
                                }
                            }
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
                // The SDK video view is added after every listener is registered. Success is then
                // reported at size 0 x 0.
                ttViewHolder.video_layout.removeAllViews();
                ttViewHolder.video_layout.addView(adView);
                interactionListener.onRenderSuccess(drawView, 0, 0);
            }
        } else if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            // tt express ads render their own view. render() at the end of this branch starts
            // that, and success or failure comes back through the express listener, which forwards
            // it.
            ttExpressAd.setCanInterruptVideoPlay(true);
            //监听模板广告事件
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdShow(View view, int type) {
                    if (UnionDrawVideoAdImpl.this.interactionListener != null) {
                        UnionDrawVideoAdImpl.this.interactionListener.onAdShow(view, type);
                    }
                    AdReporter.reportShow(adInfo);
                    AdReporter.reportImpression(adInfo);
                    UnionAdManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onAdClicked(View view, int type) {
                    if (UnionDrawVideoAdImpl.this.interactionListener != null) {
                        UnionDrawVideoAdImpl.this.interactionListener.onAdClick(view, type);
                    }
                    AdReporter.reportClick(adInfo);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (UnionDrawVideoAdImpl.this.interactionListener != null) {
                        UnionDrawVideoAdImpl.this.interactionListener.onRenderFail(view, msg, code);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (UnionDrawVideoAdImpl.this.interactionListener != null) {
                        UnionDrawVideoAdImpl.this.interactionListener.onRenderSuccess(view, width, height);
                    }
                }
            });
            //监听广告视频播放状态
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errCode, int extraCode) {
                    if (videoListener != null) {
                        videoListener.onVideoError(errCode, extraCode);
                    }
                    AdReporter.reportError(adInfo.slotId, "tt", 60009, errCode + ":" + extraCode);
                }

                @Override
                public void onVideoAdStartPlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    // 视频播放暂停，上报本段播放时长
                    AdReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    // 视频播放完成，上报播放完成
                    AdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onClickRetry() {

                }
            });
            //下载监听
            if (ttExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    private boolean downloadActive = false;
                    private boolean downloadFinished = false;

                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!downloadActive) {
                            downloadActive = true;
                            AdReporter.reportDownloadStart(adInfo);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!downloadFinished) {
                            downloadFinished = true;
                            AdReporter.reportDownloadFinish(adInfo);
                            if (adInfo != null) {
                                DownloadTracker.onDownloadFinished(adInfo.downloadInfo, adInfo);
                            }
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }
            //渲染模板广告
            ttExpressAd.render();
        } else if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {

            // ks needs no local layout. Render success is reported before the SDK listener is
            // attached, with the screen width in dp, the UIUtils height, and a view fetched from
            // the SDK for the current activity.
            if (interactionListener != null) {
                float screenW = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                interactionListener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), screenW, height);
            }
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdShow() {
                    if (UnionDrawVideoAdImpl.this.interactionListener != null) {
                        UnionDrawVideoAdImpl.this.interactionListener.onAdShow(null, 0);
                    }
                    AdReporter.reportShow(adInfo);
                    AdReporter.reportImpression(adInfo);
                    UnionAdManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onAdClicked() {
                    if (UnionDrawVideoAdImpl.this.interactionListener != null) {
                        UnionDrawVideoAdImpl.this.interactionListener.onAdClick(null, 0);
                    }
                    AdReporter.reportClick(adInfo);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }

                    BLogger.d("UAD_LOG", "onVideoPlayStart");
                    //启动倒计时控件
                    if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                        // Cancels whichever countdown is running before reseeding from the full
                        // duration. That may be another ad's countdown, since the timer is static.
                        if (downTimer != null) {
                            downTimer.cancel();
                            downTimer = null;
                        }
                        countdownMillis = adInfo.videoDuration;
                        // Ticks every 1000 ms from countdownMillis, with the same arithmetic as
                        // startTtCountdown. ks ticks write to ksViewHolder, and any exception from
                        // that write is swallowed after the remaining time has already been
                        // lowered.
                        downTimer = new CountDownTimer(countdownMillis, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    countdownMillis = countdownMillis - 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        downTimer.start();
                    }
                }

                @Override
                public void onVideoPlayError() {
                    if (videoListener != null) {
                        videoListener.onVideoError(403, 403);
                    }
                    AdReporter.reportError(adInfo.slotId, "ks", 60009, 403 + ":" + 403);
                }

                @Override
                public void onVideoPlayEnd() {
                    AdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    // Reports the played segment, zeroes the start time and cancels the shared
                    // timer while keeping countdownMillis.
                    BLogger.d("UAD_LOG", "onVideoPlayPause");
                    AdReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }

                    if (downTimer != null) {
                        downTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    BLogger.d("UAD_LOG", "onVideoPlayResume");
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }

                    // Resumes only in scene 1 with time left. A fresh timer starts from
                    // countdownMillis, so 9000 ms left gives about nine more ticks.
                    if (scene == 1 && adInfo != null && countdownMillis > 0) {
                        if (downTimer != null) {
                            downTimer.cancel();
                            downTimer = null;
                        }
                        downTimer = new CountDownTimer(countdownMillis, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    countdownMillis = countdownMillis - 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        downTimer.start();
                    }
                }
            });
        } else if ("gdt".equalsIgnoreCase(source) && gdtNativeAd != null) {
            // gdt builds its layout in createGdtView, then reports render success at once with
            // size 0 x 0 through the parameter.
            drawView = createGdtView(gdtNativeAd);
            interactionListener.onRenderSuccess(drawView, 0, 0);
        }
    }

    /**
     * Starts the shared countdown from countdownMillis on the TT card's label, after cancelling
     * whatever timer is running.
     */
    private void startTtCountdown() {
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
        downTimer = new CountDownTimer(countdownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // Track what is left for a later resume. The label shows
                    // whole seconds, so millisUntilFinished = 14300 displays "14s".
                    countdownMillis = countdownMillis - 1000;
                    // A negative remaining time is shown as "0s" rather than a negative count.
                    if (millisUntilFinished < 0) {
                        ttViewHolder.ad_video_time.setText("0s");
                    } else {
                        ttViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                    }
                } catch (Exception e) {
                }
                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
            }

            @Override
            public void onFinish() {

            }
        };
        downTimer.start();
    }

    private static int dpToPx(Context context, float dp) {
        // Converts dp to whole pixels, rounding half up. For example, 28 dp at density 2.625 is
        // 73.5, plus 0.5 gives 74.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    private View createGdtView(final NativeUnifiedADData nativeAdData) {
        // Builds the gdt layout by scene, binds click and creative views, adds the media view for
        // video ads and attaches the event listener. It returns null for a null ad. Any exception
        // inside the try block skips the rest of that block without failing the call, but media
        // and event binding after it still run.
        if (nativeAdData == null) {
            return null;
        }
        final Context context = AdUnionTool.getAdTool().getContext();
        View gdtView = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(gdtView);
        try {
            // Scene 3 hides the info container until exposure. Scene 1 forces it visible.
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }
            // Scene 1 shows the countdown label when adInfo has a positive duration and uses the
            // fixed reward description. Every other scene hides the label and uses the title.
            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo != null && adInfo.videoDuration > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(nativeAdData.getTitle());
            }
            List<View> clickViews = new ArrayList<>();
            List<View> creativeViews = new ArrayList<>();
            // Scene 0 uses the app detail card instead of the info container. The app name comes
            // from getAppMiitInfo(), falling back to adInfo.appName when that is empty. The icon
            // is a creative view, the action text is a click view, and the close button only hides
            // the card.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                String appName = nativeAdData.getAppMiitInfo() != null ? nativeAdData.getAppMiitInfo().getAppName() : "";
                if (TextUtils.isEmpty(appName) && adInfo != null) {
                    appName = adInfo.appName;
                }
                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(nativeAdData.getTitle());
                gdtViewHolder.tv_video_ad_action.setText(nativeAdData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                creativeViews.add(gdtViewHolder.iv_app_icon);
                clickViews.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context).load(nativeAdData.getIconUrl()).into(gdtViewHolder.iv_app_icon);
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                // Other scenes fill the title and action rows. The ad's icon URL is written into
                // adInfo, so later readers of adInfo.iconUrl see the gdt value.
                gdtViewHolder.ad_title.setText(nativeAdData.getTitle());
                gdtViewHolder.ad_action.setText(nativeAdData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                if (adInfo != null) {
                    adInfo.iconUrl = nativeAdData.getIconUrl();
                }
                // Non-app ads make the title row a creative view. App ads get the download
                // confirmation dialog, as in the tt scenes 1 to 3 layout.
                if (!nativeAdData.isAppAd()) {
                    creativeViews.add(gdtViewHolder.layoutTitle);
                } else {
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onDownload() {
                                    gdtViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }
                            }, UnionDrawVideoAdImpl.this.adInfo);
                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(nativeAdData.getAdPatternType());
                            }
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null
                                    && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed()
                                    && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                dialog.show();
                            }
                        }
                    });
                }
                // In every scene but 0, layoutAction is a click view, which the dialog's
                // performClick relies on.
                clickViews.add(gdtViewHolder.layoutAction);
            }
            // Binds the container with null layout params and the click and creative lists filled
            // above.
            nativeAdData.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickViews, creativeViews);
        } catch (Exception e) {
        }
        // Only video-pattern ads get a media view: autoplay always, sound on in the feed, muted on
        // the detail page and no SDK progress bar. Other pattern types get no video callbacks, so
        // they have no countdown and no play reports.
        if (nativeAdData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);
            nativeAdData.bindMediaView(gdtViewHolder.video_layout, builder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    //启动倒计时控件
                    if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                        // Same cancel, reseed and restart as the ks start callback, but the ticks
                        // write to gdtViewHolder.
                        if (downTimer != null) {
                            downTimer.cancel();
                            downTimer = null;
                        }
                        countdownMillis = adInfo.videoDuration;
                        BLogger.d("UAD_LOG", "onVideoStart");
                        downTimer = new CountDownTimer(countdownMillis, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    countdownMillis = countdownMillis - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        downTimer.start();
                    }
                }

                @Override
                public void onVideoPause() {
                    // Reports the played segment, zeroes the start time and cancels the shared
                    // timer, keeping countdownMillis for the resume.
                    AdReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG", "onVideoPause");
                    if (downTimer != null) {
                        downTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoResume");
                    // Unlike the tt and ks resume paths, this does not check scene.
                    // countdownMillis stays 0 outside scene 1, so only scene 1 restarts a timer.
                    if (downTimer != null) {
                        downTimer.cancel();
                        downTimer = null;
                    }
                    if (countdownMillis > 0) {
                        downTimer = new CountDownTimer(countdownMillis, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    countdownMillis = countdownMillis - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        downTimer.start();
                    }
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoCompleted() {
                    // Reports completion, notifies the listener and sets the label to "0s", since
                    // every timer's onFinish is empty.
                    AdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    if (gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    // gdt gives a single error code, which fills both listener arguments. The
                    // report carries the code and the message.
                    if (videoListener != null) {
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    AdReporter.reportError(adInfo.slotId, "gdt", 60009, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

                @Override
                public void onVideoClicked() {

                }
            });
        }
        // Exposure, click, error and status callbacks for the gdt ad. Exposure runs the same scene
        // 3 card reveal as the tt scenes 1 to 3 layout.
        nativeAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdReporter.reportShow(adInfo);
                AdReporter.reportImpression(adInfo);
                UnionAdManager.getInstance().preloadDrawAdWf(adSlot);
                //展示效果样卡动画
                RelativeLayout layout = gdtViewHolder != null ? gdtViewHolder.adInfoContainer : null;
                try {
                    if (scene == 3 && layout != null) {
                        layout.postDelayed(new ShowCardAnimationRunnable(UnionDrawVideoAdImpl.this, layout), 3000);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdReporter.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError adError) {
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, adError.getErrorMsg(), adError.getErrorCode());
                }
            }

            @Override
            public void onADStatusChanged() {
                try {
                    if (!nativeAdData.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }
                    switch (nativeAdData.getAppStatus()) {
                        case 1:
                            gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                            break;
                        case 0:
                        case 32:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        case 4:
                            gdtViewHolder.ad_action.setText("下载" + nativeAdData.getProgress() + "%");
                            gdtViewHolder.tv_video_ad_action.setText("下载" + nativeAdData.getProgress() + "%");
                            break;
                        case 16:
                            gdtViewHolder.ad_action.setText("下载失败，重新下载");
                            gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                            break;
                        case 8:
                            gdtViewHolder.ad_action.setText("安装");
                            gdtViewHolder.tv_video_ad_action.setText("安装");
                            break;
                        default:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                            break;
                    }
                } catch (Exception e) {
                }
            }
        });
        return gdtView;
    }

    @Override
    public final void render() {
        // 将播放放到主线程执行
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adxDrawAd.startVideo();
                }
            });
        } else if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null && (scene != 1 && scene != 2 && scene != 3)) {
            // The previous detail animation is cancelled before a new one is built, so only the
            // latest runs.
            if (detailAnimator != null) {
                detailAnimator.cancel();
                detailAnimator = null;
            }
            // Resets the starting state: button hidden and deselected, card hidden and parked 1000
            // px to the left, detail block back at 0. Each render() therefore replays from the
            // same layout.
            drawViewHolder.btn_video_ad_action.setVisibility(View.GONE);
            drawViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
            drawViewHolder.rl_ad_detail_card.setTranslationX(-1000f);
            drawViewHolder.rl_ad_detail_card.clearAnimation();
            drawViewHolder.ll_ad_detail.setTranslationX(0f);
            drawViewHolder.ll_ad_detail.clearAnimation();
            drawViewHolder.btn_video_ad_action.setSelected(false);
            // The animator is loaded from the draw_video_detail_anim resource and targets
            // ll_ad_detail, so its timing lives in that resource.
            detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
            detailAnimator.setTarget(drawViewHolder.ll_ad_detail);
            detailAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // new Handler() uses the calling thread's looper, so these posts run on the
                    // thread that delivers the animator callbacks. The button appears 3000 ms
                    // after the animation starts and is marked selected at 5000 ms. After release()
                    // they find no view holder and do nothing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (drawViewHolder == null) {
                                return;
                            }
                            drawViewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                        }
                    }, 3000);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (drawViewHolder == null) {
                                return;
                            }
                            drawViewHolder.btn_video_ad_action.setSelected(true);
                        }
                    }, 5000);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The card is made visible only once the detail animation has ended, then
                    // slides in over 300 ms. release() cancels it after clearing the view holder.
                    if (drawViewHolder == null) {
                        return;
                    }
                    drawViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                    //卡片动画效果
                    drawViewHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            detailAnimator.start();
        }

    }

    @Override
    public final void release() {
        if (adxDrawAd != null) {
            adxDrawAd.destroy();
            adxDrawAd = null;
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }
        // Clearing drawViewHolder makes the pending delayed posts and the detail animation's end
        // callback return early.
        drawViewHolder = null;
        gdtViewHolder = null;
        drawView = null;
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        // The timer is static, so this also stops a countdown that another instance started.
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
        // With the field cleared, callbacks that read the field stop forwarding. Callbacks that
        // captured the setInteractionListener parameter still hold that listener.
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    @Override
    public final boolean isValid() {
        long showTime = 1000 * 1200;
        if (adInfo != null && adInfo.validTime > 0) {
            showTime = adInfo.validTime;
        }
        return System.currentTimeMillis() - createTime < showTime;
    }

    @Override
    public final String getCacheTime() {
        return (System.currentTimeMillis() - createTime) / 1000 + "";
    }

    @Override
    public final void resume() {
        if (gdtNativeAd != null) {
            gdtNativeAd.resume();
        }
    }

    @Override
    public final void destroy() {
        if (gdtNativeAd != null) {
            gdtNativeAd.destroy();
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd.destroy();
        }
    }

    @Override
    public final void setCustomItemClickListener(CustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public final void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public final String source() {
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }

}
