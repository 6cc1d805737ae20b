/*
 * Holds one mutable field, set from outside rather than looked up.
 */
package com.lannevel.union.sdk.ui;

import android.widget.TextView;

/** The KS ad's countdown label. The KS view itself is the SDK's. */
public final class KSDrawVideoAdViewHolder {
    public TextView ad_video_time;
}
