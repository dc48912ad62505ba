// Stand-in helper for the vivo ad SDK stand-ins (not an SDK class): the placeholder ad view, a coloured
// block saying "AD" with a small close mark, plus the shared load answer and price.
package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;

public class AdStubView extends FrameLayout {
    /** What every ad's getPrice() answers. */
    public static int price = 10;

    private final TextView closeMark;
    private boolean shown;

    public AdStubView(Context context) {
        super(context);
        setBackgroundColor(0xFF2E7D32);
        TextView label = new TextView(context);
        label.setText("AD");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        closeMark = new TextView(context);
        closeMark.setText("×");
        closeMark.setTextColor(Color.WHITE);
        closeMark.setContentDescription("close");
        closeMark.setOnClickListener(v -> onCloseMark());
        addView(closeMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setOnClickListener(v -> onAdViewClick());
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    runOnMain(AdStubView.this::onShown);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getCloseMark() {
        return closeMark;
    }

    /** Called once, after the view was first attached to a window. */
    protected void onShown() {
    }

    protected void onAdViewClick() {
    }

    protected void onCloseMark() {
    }

    public void removeSelf() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public static void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Answers a load on the main looper: failed for an empty position id, else ready. */
    public static void answerLoad(AdParams params, Runnable ready, Consumer<VivoAdError> failed) {
        String id = params == null ? null : params.getPositionId();
        runOnMain(() -> {
            if (id == null || id.isEmpty()) {
                failed.accept(new VivoAdError(402, "empty position id"));
            } else {
                ready.run();
            }
        });
    }
}
