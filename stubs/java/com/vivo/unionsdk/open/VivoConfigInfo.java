// Stand-in for the vivo union SDK's VivoConfigInfo: init options.
package com.vivo.unionsdk.open;

public class VivoConfigInfo {
    /**
     * Stored only: initSdk in this stub never reads it, unlike the real SDK.
     */
    private boolean passPrivacy;

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }
}
