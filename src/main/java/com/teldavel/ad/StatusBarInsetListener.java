/*
 * Shifts a view down by the larger of the status bar height and the display cutout's top safe
 * inset, the first time the view attaches to a window. onViewAttachedToWindow works out the inset
 * and adds it to the top margin of FrameLayout, RelativeLayout or LinearLayout params. The
 * listener then removes itself from that view, so the margin grows only once per registration.
 */
package com.teldavel.ad;

import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

/**
 * Pushes the attached view below the status bar or display cutout by adding to its top margin once,
 * when it first attaches.
 */
class StatusBarInsetListener implements View.OnAttachStateChangeListener {

    /**
     * Used only to reach application resources for the platform status_bar_height dimension.
     */
    final Context context;

    StatusBarInsetListener(CountdownView view, Context context) {
        this.context = context;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // Starts at 0, so below Android P, or with no insets or no cutout, only the status bar
        // height counts.
        int statusBarHeightAndDisplayCutout = 0;
            // 对挖孔屏幕进行兼容处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 获得 WindowInsets
            WindowInsets insets = view.getRootWindowInsets();
            if (insets != null) {
                // 获得 DisplayCutout
                DisplayCutout displayCutout = insets.getDisplayCutout();
                if (displayCutout != null) {
                    // 获取安全距离顶部
                    statusBarHeightAndDisplayCutout = displayCutout.getSafeInsetTop();
                }
            }
        }
        // 原生方式获取状态栏高度
        int resId = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 如果系统中有，就通过系统获取，取状态栏高度与安全距离中较大者
        if (resId > 0) {
            // For example, a 72 px status bar and a 96 px cutout inset give 96; if the resource is
            // missing, the cutout value stands.
            statusBarHeightAndDisplayCutout = Math.max(context.getApplicationContext().getResources().getDimensionPixelSize(resId), statusBarHeightAndDisplayCutout);
        }
        // 将状态栏高度偏移
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // These three params types are sibling classes, so at most one branch applies; any other
        // parent's params keep their margin.
        if (params instanceof android.widget.FrameLayout.LayoutParams) {
            android.widget.FrameLayout.LayoutParams layoutParams = ((android.widget.FrameLayout.LayoutParams) params);
            layoutParams.topMargin += statusBarHeightAndDisplayCutout;
        }
        if (params instanceof android.widget.RelativeLayout.LayoutParams) {
            android.widget.RelativeLayout.LayoutParams layoutParams = ((android.widget.RelativeLayout.LayoutParams) params);
            layoutParams.topMargin += statusBarHeightAndDisplayCutout;
        }
        if (params instanceof android.widget.LinearLayout.LayoutParams) {
            android.widget.LinearLayout.LayoutParams layoutParams = ((android.widget.LinearLayout.LayoutParams) params);
            layoutParams.topMargin += statusBarHeightAndDisplayCutout;
        }
        view.setLayoutParams(params);
        // Removed after one pass because the margin is added with +=, so a second attach would
        // push the view down again.
        view.removeOnAttachStateChangeListener(this);
    }
    @Override
    public void onViewDetachedFromWindow(View view) {

    }
}
