/*
 * Stand-in for the TT ad network's SDK, which is not rebuilt here: only the members the union SDK
 * calls.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTDrawFeedAd extends TTFeedAd {

    public boolean canInterruptVideoPlay;

    public TTDrawFeedAd(Context context) {
        super(context);
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        canInterruptVideoPlay = canInterrupt;
    }
}
