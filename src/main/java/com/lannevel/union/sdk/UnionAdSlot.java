/*
 * Carries only the scene number given to its constructor. It defines no equals, so two slots with
 * the same scene are still different objects.
 */
package com.lannevel.union.sdk;

/**
 * The slot an ad was requested for. Its scene picks the draw ad's layout: 0 detail, 1 countdown,
 * 2 card, 3 card shown late.
 */
public final class UnionAdSlot {

    private final int scene;

    public UnionAdSlot(int scene) {
        this.scene = scene;
    }

    public int getScene() {
        return scene;
    }
}
