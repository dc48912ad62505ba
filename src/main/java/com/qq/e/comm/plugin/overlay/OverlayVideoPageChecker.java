package com.qq.e.comm.plugin.overlay;

import com.qq.e.comm.plugin.model.PosConfig;
import global.config.store.core.TextBuilder;

public class OverlayVideoPageChecker {
    // 1 always enables, 0 disables, any other value is resolved per position and enabled when it yields 2
    public static boolean isOverlayVideoPage(PosConfig posConfig) {
        // A missing key falls back to 0, so the page stays off.
        int value = TextBuilder.getInt("expOverlayVideoPage", 0);
        // The resolver is consulted only for values other than 1 and 0.
        return (value == 1 || (value != 0 && ExpValueResolver.getInstance().resolve(posConfig, String.valueOf(value), 0) == 2));
    }
}
