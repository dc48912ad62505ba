// Stand-in for the vivo ad SDK's VCustomController: the app's answers to what the SDK may read or use.
package com.vivo.mobilead.model;

public abstract class VCustomController {
    public String getImei() {
        return null;
    }

    public VLocation getLocation() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseWifiState() {
        return false;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }

    public boolean isCanPersonalRecommend() {
        return false;
    }

    public boolean isCanUseLocation() {
        return false;
    }
}
