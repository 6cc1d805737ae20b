/*
 * Holds one process-wide instance with the application context and the report address set by init;
 * AdReporter reads that address on every event. init also starts the AdTool this library builds on
 * and registers UnionActivityUtils for activity lifecycle callbacks.
 */
package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The library's start. The host app calls init once with its application and the address its
 * reports go to.
 */
public final class AdUnionTool {

    private static final AdUnionTool adTool = new AdUnionTool();

    private Context context;
    private String reportUrl;

    private AdUnionTool() {
    }

    public static AdUnionTool getAdTool() {
        return adTool;
    }

    public void init(Application application, String reportUrl) {
        this.context = application.getApplicationContext();
        this.reportUrl = reportUrl;
        AdTool.getAdTool().init(context);
        // A second init replaces the address; the events test calls init again with null to stop
        // all reports.
        application.registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
    }

    public Context getContext() {
        return context;
    }

    /** The report server's address, or null before init. */
    public String getReportUrl() {
        return reportUrl;
    }
}
