/*
 * Stand-in for the GDT ad network's SDK, which is not rebuilt here: only the members the union SDK
 * calls.
 * The facts about an app ad's app.
 */
package com.qq.e.ads.nativ;

public class NativeUnifiedADAppMiitInfo {
    private final String appName;

    public NativeUnifiedADAppMiitInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
