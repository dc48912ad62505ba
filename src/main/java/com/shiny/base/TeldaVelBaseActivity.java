package com.shiny.base;

import android.app.Activity;

/**
 * Common parent of the SDK's own screens.
 */
public class TeldaVelBaseActivity extends Activity {
}
