/*
 * Keeps the running Application in a static field when it is created, so code without a Context
 * can reach the app context.
 */
package com.eltetix.app;

import android.app.Application;
import android.content.Context;

public class ElteTixAppliction extends Application {
    /**
     * Null until onCreate has run.
     */
    private static ElteTixAppliction instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static ElteTixAppliction getInstance() {
        return instance;
    }

    public Context getAppContext() {
        return getApplicationContext();
    }
}
