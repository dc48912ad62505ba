// Stand-in for the vivo ad SDK's UnifiedVivoFloatIconAd: shows a small placeholder view on the activity
// (at x,y when given); a click reports a click, its close mark or destroy() removes it.
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStubView;

public class UnifiedVivoFloatIconAd {
    private static final int SIZE_DP = 56;

    private final AdParams params;
    private final UnifiedVivoFloatIconAdListener listener;
    private AdStubView view;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdStubView.answerLoad(params, listener::onAdReady, listener::onAdFailed);
    }

    public void showAd(Activity activity) {
        show(activity, new FrameLayout.LayoutParams(size(activity), size(activity), Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void showAd(Activity activity, int x, int y) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size(activity), size(activity), Gravity.TOP | Gravity.START);
        lp.leftMargin = x;
        lp.topMargin = y;
        show(activity, lp);
    }

    private static int size(Activity activity) {
        return (int) (SIZE_DP * activity.getResources().getDisplayMetrics().density);
    }

    private void show(Activity activity, FrameLayout.LayoutParams lp) {
        destroy();
        // Unlike the real SDK, no served creative is shown; a click only reports onAdClick and
        // opens nothing.
        view = new AdStubView(activity) {
            @Override
            protected void onAdViewClick() {
                listener.onAdClick();
            }

            @Override
            protected void onCloseMark() {
                UnifiedVivoFloatIconAd.this.destroy();
                listener.onAdClose();
            }
        };
        activity.addContentView(view, lp);
        AdStubView.runOnMain(listener::onAdShow);
    }

    public void destroy() {
        if (view != null) {
            view.removeSelf();
            view = null;
        }
    }
}
