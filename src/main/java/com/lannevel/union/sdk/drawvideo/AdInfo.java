/*
 * A plain, mutable record of one ad's facts, filled in field by field by whoever builds the ad.
 * The wrapper reads it for its getters, and AdReporter reads it for each report's id, cpm, wfSort,
 * source and slot.
 */
package com.lannevel.union.sdk.drawvideo;

/**
 * What the union SDK knows of one ad. Every field starts non-null, with strings empty and numbers
 * zero.
 */
public final class AdInfo {

    public String id = "";

    public String title = "";

    public String cpm = "";

    /** The ad's place in its slot's waterfall. */
    public String wfSort = "";

    public String slotId = "";

    public String source = "";

    public String appName = "";

    public String iconUrl = "";

    /** The link to request when the ad's app has finished downloading. */
    public String downloadInfo = "";

    public int proType = 0;

    /** In milliseconds. */
    public long videoDuration = 0L;

    /** How long the ad stays valid, in milliseconds; 0 keeps the default. */
    public long validTime = 0L;
}
