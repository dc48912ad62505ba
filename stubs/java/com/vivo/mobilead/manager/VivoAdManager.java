// Stand-in for the vivo ad SDK's VivoAdManager: init answers on the main looper, failed for an empty media id.
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.AdStubView;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        String mediaId = config == null ? null : config.getMediaId();
        AdStubView.runOnMain(() -> {
            if (mediaId == null || mediaId.isEmpty()) {
                callback.failed(new VivoAdError(401, "empty media id"));
            } else {
                callback.suceess();
            }
        });
    }
}
