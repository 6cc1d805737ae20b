/*
 * Looks up every view of the scene-0 detail layout once, in its constructor, and keeps them in
 * public final fields so callers don't repeat findViewById. A field whose id is missing from the
 * inflated view stays null, and nothing here checks for that.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/** The views of layout listitem_ad_draw_video, the TT feed ad's scene-0 detail. */
public final class DrawVideoAdViewHolder {
    public final FrameLayout layout_container_ad;
    public final FrameLayout video_layout;
    public final ImageView img_thumb;
    public final LinearLayout ll_ad_detail;
    public final ImageView iv_head_icon;
    public final TextView user_nick_name;
    public final TextView tv_desc;
    public final TextView btn_video_ad_action;
    public final ProgressBar pb_ad;
    public final RelativeLayout rl_ad_detail_card;
    public final ImageView iv_app_icon;
    public final TextView tv_app_name;
    public final TextView tv_app_desc;
    public final ImageView iv_close;
    public final TextView tv_video_ad_action;

    /**
     * itemView should be the root inflated from this layout. findViewById searches its whole
     * subtree, so an id can sit at any depth.
     */
    public DrawVideoAdViewHolder(View itemView) {
        layout_container_ad = itemView.findViewById(R.id.layout_container_ad);
        video_layout = itemView.findViewById(R.id.video_layout);
        img_thumb = itemView.findViewById(R.id.img_thumb);
        ll_ad_detail = itemView.findViewById(R.id.ll_ad_detail);
        iv_head_icon = itemView.findViewById(R.id.iv_head_icon);
        user_nick_name = itemView.findViewById(R.id.user_nick_name);
        tv_desc = itemView.findViewById(R.id.tv_desc);
        // The layout has two action labels, btn_video_ad_action and tv_video_ad_action, and each
        // is looked up on its own.
        btn_video_ad_action = itemView.findViewById(R.id.btn_video_ad_action);
        pb_ad = itemView.findViewById(R.id.pb_ad);
        rl_ad_detail_card = itemView.findViewById(R.id.rl_ad_detail_card);
        iv_app_icon = itemView.findViewById(R.id.iv_app_icon);
        tv_app_name = itemView.findViewById(R.id.tv_app_name);
        tv_app_desc = itemView.findViewById(R.id.tv_app_desc);
        iv_close = itemView.findViewById(R.id.iv_close);
        tv_video_ad_action = itemView.findViewById(R.id.tv_video_ad_action);
    }
}
