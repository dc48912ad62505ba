package com.teldavel.activity;

import android.view.View;

/**
 * Agree button in the consent dialog. It records consent and continues.
 */
class AgreeClickListener implements View.OnClickListener {

    final PrivacyActivity activity;
    AgreeClickListener(PrivacyActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrivacyActivity.acceptPrivacy(this.activity);
    }
}
