/*
 * An empty Activity, opened after a first third-party login.
 */
package com.eltetix.business.auth;

import android.app.Activity;

public class PreferenceOneActivity extends Activity {
}
