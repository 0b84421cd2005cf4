/*
 * Robolectric tests of the login screen, run against a StandInServer that knows one phone account.
 * Each tap is judged by what followed it: the short class name of the started screen, or else the
 * latest toast, then whether the login screen is finishing. The tests cover launching and closing,
 * links to other screens, logout through the "type" extra, phone-number checks and QQ login. The
 * stored user is read back through the same preferences UserManager uses.
 */
package com.eltetix.business.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetix.R;
import com.eltetix.app.UserManager;
import com.eltetix.entity.UserBeen;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final UserManager users = new UserManager(app);
    /**
     * Port 0 picks a free port. The server also sets the JVM's HTTP proxy to itself, so the app's
     * requests reach it.
     */
    private final StandInServer server = new StandInServer(0, "13800000000:secret");

    @After
    public void stopServer() {
        server.stop();
    }

    private LoginActivity launch(int type) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Type 0 adds no extra, as a launcher start does. Other values go in the "type" extra, and
        // setup() runs the activity through create, start and resume.
        return Robolectric.buildActivity(LoginActivity.class, type == 0 ? intent : intent.putExtra("type", type)).setup().get();
    }

    private String click(LoginActivity activity, int id) throws InterruptedException {
        // Cleared so that opened sees only toasts from this click.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        return opened(activity);
    }

    /** Waits, then tells what the screen did. */
    private String opened(LoginActivity activity) throws InterruptedException {
        // The reply comes back on another thread, so this polls up to 200 times, every 25 ms
        // (about 5 seconds), idling the main looper so that posted callbacks run. It stops at the
        // first toast or started activity.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == 0 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        // For example, a login that opens MainActivity and finishes gives ".MainActivity true",
        // and a refused one gives its toast text and "false".
        return (next == null ? ShadowToast.getTextOfLatestToast() : next.getComponent().getShortClassName()) + " " + activity.isFinishing();
    }

    private boolean loginBroadcast() {
        // Robolectric builds a new app for each test, so this sees only broadcasts from the
        // current test.
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.login.success".equals(i.getAction()));
    }

    @Test
    public void startsFromLauncherAndClosesOnIcon() throws InterruptedException {
        LoginActivity activity = launch(0);
        ((ViewGroup) activity.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        // A saved user with id 7 makes the next launch go straight to MainActivity and finish.
        users.saveUser(new Gson().fromJson("{'id':7}", UserBeen.class));
        assertEquals(".MainActivity true", opened(launch(0)));
    }

    @Test
    public void navigates() throws InterruptedException {
        LoginActivity activity = launch(0);
        assertEquals(".business.auth.RegisterActivity false", click(activity, R.id.login_register));
        assertEquals(".business.auth.ForgetActivity false", click(activity, R.id.login_forget_pwd));
        // The com.finish.register broadcast closes the login screen.
        app.sendBroadcast(new Intent("com.finish.register"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(".MainActivity true", click(launch(0), R.id.login_skip));
    }

    @Test
    public void logsOut() {
        users.saveUser(new Gson().fromJson("{'id':7}", UserBeen.class));
        // Type 2 logs out: the stored id drops to 0, and the login broadcast is still sent.
        launch(2);
        assertEquals(0, users.getUserId());
        assertTrue(loginBroadcast());
    }

    @Test
    public void phoneLogin() throws InterruptedException {
        LoginActivity activity = launch(0);
        String[][] cases = {{"", "", "请输入手机号"}, {"1380000000", "", "请输入11位手机号"}, {"13800000000", "", "请输入密码"},
                {"13800000000", "wrong", "账号或密码错误"}, {"13800000000", "secret", ".MainActivity"}};
        for (String[] input : cases) {
            ((TextView) activity.findViewById(R.id.login_phone_et)).setText(input[0]);
            ((TextView) activity.findViewById(R.id.login_pwd_et)).setText(input[1]);
            // The screen should be finishing exactly when a screen name, which starts with ".", is
            // expected.
            assertEquals(input[2] + " " + input[2].startsWith("."), click(activity, R.id.login_login));
            assertEquals(input[2].startsWith(".") ? 1 : 0, users.getUserId());
        }
        // The success toast also shows, even though the started MainActivity is what ended the
        // polling.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(loginBroadcast());
    }

    @Test
    public void thirdPartyLoginFirstThenAgain() throws InterruptedException {
        // The server returns first 1 for a QQ account it has not seen before, and that leads to
        // PreferenceOneActivity.
        assertEquals(".business.auth.PreferenceOneActivity true", click(launch(0), R.id.login_qq_ll));
        assertTrue(loginBroadcast());
        launch(2);
        // After logout the same QQ account is no longer new, so it goes to MainActivity and keeps
        // id 1.
        assertEquals(".MainActivity true", click(launch(0), R.id.login_qq_ll));
        assertEquals(1, users.getUserId());
    }
}
