// Stand-in for the vivo union SDK's VivoExitCallback: the player's answer in the exit dialog.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
