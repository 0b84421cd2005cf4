/*
 * An empty Activity that the login screens open as the main screen.
 */
package com.eltetix;

import android.app.Activity;

public class MainActivity extends Activity {
}
