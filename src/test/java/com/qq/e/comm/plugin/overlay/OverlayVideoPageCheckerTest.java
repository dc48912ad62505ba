/*
 * Checks that OverlayVideoPageChecker answers from the expOverlayVideoPage entry in TextBuilder's
 * store: false when the key is missing, otherwise according to the stored value.
 */
package com.qq.e.comm.plugin.overlay;

import static org.junit.Assert.*;

import com.qq.e.comm.plugin.model.PosConfig;

import org.junit.Test;

import global.config.store.core.TextBuilder;

public class OverlayVideoPageCheckerTest {
    @Test
    public void answersFromTheStoreAndTheResolver() {
        PosConfig pos = new PosConfig();
        assertFalse("missing key", OverlayVideoPageChecker.isOverlayVideoPage(pos));
        // The values 1 and 2 enable the overlay page, while 0 and 3 do not.
        int[] values = {1, 0, 2, 3};
        boolean[] expected = {true, false, true, false};
        for (int i = 0; i < values.length; i++) {
            TextBuilder.put("expOverlayVideoPage", values[i]);
            assertEquals("value " + values[i], expected[i], OverlayVideoPageChecker.isOverlayVideoPage(pos));
        }
    }
}
