/*
 * Extends the TT card holder so that the GDT layout, which repeats the card's ids, is read by the
 * same super constructor; it then adds the six views of the detail card.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of layout listitem_gdt_ad_draw_video: the card of scenes 1 to 3, as in the TT layout,
 * and the scene-0 detail card.
 */
public final class GDTDrawVideoAdViewHolder extends TTDrawVideoAdViewHolder {
    public final RelativeLayout rl_ad_detail_card;
    public final ImageView iv_app_icon;
    public final TextView tv_app_name;
    public final TextView tv_app_desc;
    public final ImageView iv_close;
    public final TextView tv_video_ad_action;

    public GDTDrawVideoAdViewHolder(View itemView) {
        // super runs first and fills the card fields from the same itemView. Each id below must
        // also exist in the GDT layout, or its field stays null.
        super(itemView);
        rl_ad_detail_card = itemView.findViewById(R.id.rl_ad_detail_card);
        iv_app_icon = itemView.findViewById(R.id.iv_app_icon);
        tv_app_name = itemView.findViewById(R.id.tv_app_name);
        tv_app_desc = itemView.findViewById(R.id.tv_app_desc);
        iv_close = itemView.findViewById(R.id.iv_close);
        tv_video_ad_action = itemView.findViewById(R.id.tv_video_ad_action);
    }
}
