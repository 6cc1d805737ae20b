/*
 * Gathers the slots queued for a draw-ad waterfall reload in a synchronized set that keeps
 * insertion order, and logs each newly added slot together with the queue's size.
 */
package com.lannevel.union.sdk.manager;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;

import java.util.LinkedHashSet;
import java.util.Set;

/** Keeps, once each and in order, the slots whose draw-ad waterfall is to be loaded again. */
public final class UnionAdManager {

    private static final UnionAdManager instance = new UnionAdManager();

    private final Set<UnionAdSlot> drawAdWfToPreload = new LinkedHashSet<>();

    private UnionAdManager() {
    }

    public static UnionAdManager getInstance() {
        return instance;
    }

    public synchronized void preloadDrawAdWf(UnionAdSlot slot) {
        // add is false for a slot already present, so repeats are neither added again nor logged.
        // Because UnionAdSlot has no equals, the same object counts once, but two slots with the
        // same scene are both kept. null is ignored.
        if (slot != null && drawAdWfToPreload.add(slot)) {
            BLogger.d("UAD_LOG", "preloadDrawAdWf scene=" + slot.getScene() + ", waiting=" + drawAdWfToPreload.size());
        }
    }
}
