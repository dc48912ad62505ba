// Stand-in for the vivo ad SDK's VivoNativeExpressView: the placeholder native ad view; shown once
// attached, a click reports a click, its close mark a close.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.util.Log;

import com.vivo.mobilead.unified.base.AdStubView;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class VivoNativeExpressView extends AdStubView {
    private final UnifiedVivoNativeExpressAdListener listener;
    private MediaListener mediaListener;

    public VivoNativeExpressView(Context context, UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onShown() {
        listener.onAdShow(this);
    }

    @Override
    protected void onAdViewClick() {
        listener.onAdClick(this);
    }

    @Override
    protected void onCloseMark() {
        listener.onAdClose(this);
    }

    /**
     * Kept but never called: the placeholder plays no video.
     */
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Only logged here, while the real SDK reports the result to its ad server.
     */
    public void sendWinNotification(int price) {
        Log.d("vivoad", "native win " + price);
    }

    public void sendLossNotification(int price, int reason) {
        Log.d("vivoad", "native loss " + price + " " + reason);
    }

    public void destroy() {
        removeSelf();
    }
}
