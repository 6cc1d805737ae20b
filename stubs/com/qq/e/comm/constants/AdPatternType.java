/*
 * Stand-in for the GDT ad network's SDK, which is not rebuilt here: only the members the union SDK
 * calls.
 */
package com.qq.e.comm.constants;

public final class AdPatternType {
    public static final int NATIVE_VIDEO = 2;

    private AdPatternType() {
    }
}
