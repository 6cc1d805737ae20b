/*
 * Slides a hidden ad info card into view. run() waits a further 500 ms on the container's own
 * message queue, then makes the container visible and starts the translation. A null container
 * does nothing.
 */
package com.lannevel.union.sdk.drawvideo;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

final class ShowCardAnimationRunnable implements Runnable {
    final UnionDrawVideoAdImpl drawVideoAd;
    final RelativeLayout container;

    ShowCardAnimationRunnable(UnionDrawVideoAdImpl unionDrawVideoAdImpl, RelativeLayout relativeLayout) {
        this.drawVideoAd = unionDrawVideoAdImpl;
        this.container = relativeLayout;
    }

    @Override
    public final void run() {
        if (this.container != null) {
            // The card starts one own height below its place and ends there, over 400 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            translateAnimation.setDuration(400);
            // Posted on the container, so it runs on that view's UI thread. The 500 ms wait comes
            // on top of any delay the caller already used before posting this runnable.
            this.container.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    container.setVisibility(View.VISIBLE);
                    container.startAnimation(translateAnimation);
                }
            }, 500);
        }
    }
}
