/*
 * Stand-in for the TT ad network's SDK, which is not rebuilt here: only the members the union SDK
 * calls.
 */
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String imageUrl;

    public TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
