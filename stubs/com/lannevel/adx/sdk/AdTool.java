/*
 * Stand-in for the ADX SDK, which is not rebuilt here: only the members the union SDK calls.
 * It keeps the context it is initialised with.
 */
package com.lannevel.adx.sdk;

import android.content.Context;

public final class AdTool {

    private static final AdTool adTool = new AdTool();

    private Context context;

    private AdTool() {
    }

    public static AdTool getAdTool() {
        return adTool;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
