package com.teldavel.activity;

import android.view.View;

/**
 * Cancel button in the consent dialog. The outcome depends on configLoaded.
 */
class CancelClickListener implements View.OnClickListener {

    final PrivacyActivity activity;
    CancelClickListener(PrivacyActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        PrivacyActivity.exitOrProceed(this.activity);
    }
}
