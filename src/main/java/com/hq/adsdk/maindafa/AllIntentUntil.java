/*
 * Static helpers that start the main or register screen, or hand a URL to any app that can view
 * it.
 */
package com.hq.adsdk.maindafa;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.eltetix.MainActivity;
import com.eltetix.business.auth.RegisterActivity;

public class AllIntentUntil {
    public static final String APPID = "eltetix";

    public static void goMainActivity(Context context) {
        // The Intent has no FLAG_ACTIVITY_NEW_TASK, which Android requires outside an Activity, so
        // context should be an Activity.
        context.startActivity(new Intent(context, MainActivity.class));
    }

    public static void goRegisterActivity(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    public static void goXiaoZhuHqMWeb(Context context, String url) {
        // If no installed app can view the URL, startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
