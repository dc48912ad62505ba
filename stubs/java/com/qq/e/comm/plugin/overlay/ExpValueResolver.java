// Stand-in for the ad SDK's ExpValueResolver: resolves an experiment value for a position; the value
// as an int when it parses, the default otherwise.
package com.qq.e.comm.plugin.overlay;

import com.qq.e.comm.plugin.model.PosConfig;

public class ExpValueResolver {
    private static final ExpValueResolver INSTANCE = new ExpValueResolver();

    public static ExpValueResolver getInstance() {
        return INSTANCE;
    }

    public int resolve(PosConfig posConfig, String value, int def) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
