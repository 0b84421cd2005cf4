/*
 * An empty Activity, opened from the login and web-login screens.
 */
package com.eltetix.business.auth;

import android.app.Activity;

public class RegisterActivity extends Activity {
}
