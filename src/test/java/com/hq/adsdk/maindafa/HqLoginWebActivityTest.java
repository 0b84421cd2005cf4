/*
 * Drives HqLoginWebActivity through the object it registers as JSBridge on its WebView, calling
 * the bridge directly without running any page script. Each open() builds a new activity, checks
 * that the bundled asset page was loaded and returns the bridge. login() then gives the started
 * intent's URI if the screen finished, or null if it did not.
 */
package com.hq.adsdk.maindafa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HqLoginWebActivityTest {
    /**
     * The second account carries a URL. The server answers it with Code 2 and that Url, and the
     * screen then opens the URL.
     */
    private final StandInServer server = new StandInServer(0, "13800000000:secret", "13900000000:secret:http://m.hq.example/");
    private HqLoginWebActivity activity;

    @After
    public void stopServer() {
        server.stop();
    }

    private HqLoginWebActivity.JavaScriptInterface open() {
        activity = Robolectric.buildActivity(HqLoginWebActivity.class).setup().get();
        // The WebView is taken as the content view's first child.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/HqLoginActivity.html", shadowOf(webView).getLastLoadedUrl());
        return (HqLoginWebActivity.JavaScriptInterface) shadowOf(webView).getJavascriptInterface("JSBridge");
    }

    private String login(String phone, String password) {
        open().action("go_login", "{\"phone\":\"" + phone + "\",\"password\":\"" + password + "\"}");
        // toUri(0) gives "#Intent;component=...;end" for a screen, and the bare URL for a view
        // intent that has only data.
        return activity.isFinishing() ? shadowOf(activity).getNextStartedActivity().toUri(0) : null;
    }

    @Test
    public void logsInThroughTheBridge() {
        assertNull(login("13800000000", "wrong"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("#Intent;component=com.eltetix/.MainActivity;end", login("13800000000", "secret"));
        assertEquals("http://m.hq.example/", login("13900000000", "secret"));

        open().action("hint", "请输入手机号");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        open().action("goHqRegisterActivity");
        assertEquals("#Intent;component=com.eltetix/.business.auth.RegisterActivity;end", shadowOf(activity).getNextStartedActivity().toUri(0));
        // With the server stopped, the proxy port refuses connections, and the error message
        // reaches the screen as a toast.
        server.stop();
        login("13800000000", "secret");
        assertEquals("Connection refused", ShadowToast.getTextOfLatestToast());
    }
}
