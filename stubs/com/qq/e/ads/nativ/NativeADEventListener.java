/*
 * Stand-in for the GDT ad network's SDK, which is not rebuilt here: only the members the union SDK
 * calls.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
