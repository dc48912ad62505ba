package com.teldavel.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.shiny.base.TeldaVelBaseActivity;

import app.util.ContextUtil;

/**
 * Full-screen asset page viewer. Back is swallowed, so only the close button ends it.
 */
public class WebTipsActivity extends TeldaVelBaseActivity {

    private String tipsHtml;
    private WebView webView;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ContextUtil.getLayoutResId(this, "activity_web_tips"));
        tipsHtml = getIntent().getStringExtra("tipsHtml");

        Button closeBtn = findViewById(ContextUtil.getIdResId(this, "close_btn"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        webView = findViewById(ContextUtil.getIdResId(this, "privacyWebView"));
        String specialUri= new StringBuilder().append("file:///android_asset/").append(this.tipsHtml).toString();
        webView.loadUrl(specialUri);
        WebSettings webSettings = webView.getSettings();
        //设置适应移动屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);

        //禁用javascript
        webSettings.setJavaScriptEnabled(false);
    }
}
