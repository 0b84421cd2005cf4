/*
 * Signs a user in either with a phone number and password or with a QQ, Weibo or WeChat account
 * obtained through ShareSDK, then saves the returned user through userManager and broadcasts
 * "com.login.success". The "type" extra read in onCreate selects the flow: 0 jumps straight to
 * MainActivity when a user id is already stored, 2 clears the stored id first, and only type 0
 * opens MainActivity after a successful login. For third-party sign-in, authenticate hands results
 * to PlatformAuthListener, which posts codes to messageHandler, and case 4 there calls
 * loginWithThirdParty. A registered receiver closes the screen when "com.finish.register" is
 * broadcast.
 */
package com.eltetix.business.auth;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.eltetix.MainActivity;
import com.eltetix.R;
import com.eltetix.app.ElteTixAppliction;
import com.eltetix.callback.JsonCallback;
import com.eltetix.base.BaseAppCompatActivity;
import com.eltetix.entity.BaseResponse;
import com.eltetix.entity.UserBeen;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import yiqicai.example.webdgo.YQCUtils;

public class LoginActivity extends BaseAppCompatActivity {
    private EditText phoneEdit;
    private EditText pwdEdit;
    private TextView loginButton;
    private TextView registerButton;
    private LinearLayout wechatLayout;
    private LinearLayout weiboLayout;
    private LinearLayout qqLayout;
    private TextView forgetPwdView;
    private RelativeLayout skipLayout;
    private Platform platform;
    /**
     * Sent as "source" to the third-party endpoint: onClick sets 1 for QQ, 2 for Weibo and 3 for
     * WeChat before authenticate, so the value always matches the platform field.
     */
    private int loginSource = 1;
    /**
     * The "type" extra, 0 when the intent carries none; it is read again in both success callbacks
     * to decide whether MainActivity is opened.
     */
    private int loginType;
    /**
     * Dispatches on message.what: 2 and 3 only toast, 4 continues to loginWithThirdParty, and 0
     * and -1 broadcast "auth_login_status_fail" before toasting, with -1 taking its text from
     * message.obj, which must be a String.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    Intent intent = new Intent();
                    intent.setAction("auth_login_status_fail");
                    sendBroadcast(intent);
                    showToast("连接服务器失败，请检查网络后重试");
                    break;
                case 2:
                    showToast("授权取消");
                    break;
                case 3:
                    showToast("授权失败");
                    break;
                case 4:
                    loginWithThirdParty();
                    break;
                case -1:
                    Intent intent2 = new Intent();
                    intent2.setAction("auth_login_status_fail");
                    sendBroadcast(intent2);
                    String s = (String) message.obj;
                    Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
                    break;
                default:
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        YQCUtils.splashAction(this);
        loginType = getIntent().getIntExtra("type", 0);
        if (loginType == 0) {
            // A nonzero stored id counts as already signed in, so a type-0 launch goes to
            // MainActivity and finishes; the view setup and receiver registration below still run
            // on the finishing activity.
            if (userManager.getUserId() != 0) {
                startActivity(new Intent(appContext, MainActivity.class));
                finish();
            }
        }
        // Type 2 signs out by zeroing only the id and saving the rest of the user back, then
        // broadcasts "com.login.success" through the application context.
        if (loginType == 2) {
            UserBeen user = userManager.getUser();
            user.id = 0;
            userManager.saveUser(user);
            Intent intent = new Intent("com.login.success");
            ElteTixAppliction.getInstance().getAppContext().sendBroadcast(intent);
        }
        bindViews();
        setListeners();
        registerFinishReceiver();
    }

    @Override
    public void initToolbar(Toolbar toolbar, android.support.v7.app.ActionBar actionBar) {
        toolbar.setTitle("");
        navToolbar.setNavigationIcon(R.drawable.icon_cha_hei);
        setNavigationBack();
    }

    private void bindViews() {
        phoneEdit = (EditText) findView(R.id.login_phone_et);
        pwdEdit = (EditText) findView(R.id.login_pwd_et);
        loginButton = (TextView) findView(R.id.login_login);
        registerButton = (TextView) findView(R.id.login_register);
        wechatLayout = (LinearLayout) findView(R.id.login_wechat_ll);
        weiboLayout = (LinearLayout) findView(R.id.login_weibo_ll);
        qqLayout = (LinearLayout) findView(R.id.login_qq_ll);
        forgetPwdView = (TextView) findView(R.id.login_forget_pwd);
        skipLayout = (RelativeLayout) findView(R.id.login_skip);
    }

    private void setListeners() {
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
        skipLayout.setOnClickListener(this);
    }

    /**
     * The social cases must assign loginSource and platform before authenticate, because
     * loginWithThirdParty later reads both fields.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_login:
                doLogin();
                break;
            case R.id.login_register:
                startActivity(new Intent(appContext, RegisterActivity.class));
                break;
            case R.id.login_forget_pwd:
                startActivity(new Intent(appContext, ForgetActivity.class));
                break;
            case R.id.login_skip:
                startActivity(new Intent(appContext, MainActivity.class));
                finish();
                break;
            case R.id.login_wechat_ll:
                loginSource = 3;
                platform = ShareSDK.getPlatform(Wechat.NAME);
                authenticate();
                break;
            case R.id.login_weibo_ll:
                loginSource = 2;
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                authenticate();
                break;
            case R.id.login_qq_ll:
                loginSource = 1;
                platform = ShareSDK.getPlatform(QQ.NAME);
                authenticate();
                break;
            default:
        }
    }

    /**
     * 点击普通的登录
     */
    private void doLogin() {
        // Both values are trimmed at the ends only, so "138 0000 0000" keeps its inner spaces, has
        // length 13, and fails the 11-character check below; that check tests length, not digits.
        String phone = phoneEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (phone.length() != 11) {
            showToast("请输入11位手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
            return;
        }
        // Every validation failure returns before this point, so a spinner is only shown when a
        // request is sent, and both callbacks hide it again.
        showProgress();
        // The ANDROID_ID setting is sent as the "device" value in both login requests.
        String devices = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        HttpParams params = new HttpParams();
        params.put("account", phone);
        params.put("pass", pwd);
        // "plat" and "type" are fixed values sent with every password login.
        params.put("plat", 1);
        params.put("type", 2);
        params.put("device", devices);
        params.put("push_token", userManager.getString("push_token"));
        OkGo.post("http://www.carapp.example/api/login/implement.x").params(params).execute(new JsonCallback<BaseResponse<UserBeen>>() {
            @Override
            public void onSuccess(BaseResponse<UserBeen> response, Call call, Response response1) {
                hideProgress();
                // The server's user replaces the stored one before the broadcast, so receivers of
                // "com.login.success" read the new user; callers with a nonzero type simply get
                // control back on finish.
                userManager.saveUser(response.info);
                showToast("登录成功");
                if (loginType == 0) {
                    Intent intent = new Intent(appContext, MainActivity.class);
                    startActivity(intent);
                }
               Intent intent2 = new Intent("com.login.success");
                sendBroadcast(intent2);
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                hideProgress();
                // The exception message is shown as is.
                showToast(e.getMessage());
            }
        });
    }

    private void authenticate() {
        // Clears any stored account before isValid is checked; when it reports false, the listener
        // is attached and showUser starts authorization, whose result arrives in
        // PlatformAuthListener.
        platform.removeAccount();
        if (platform.isValid()) {
            loginWithThirdParty();
        } else {
            platform.setPlatformActionListener(new PlatformAuthListener());
            platform.SSOSetting(false);
            // A successful showUser fills platform.getDb(), which loginWithThirdParty reads for
            // the nickname, avatar, gender, user id and token.
            platform.showUser(null);

        }
    }

    private void loginWithThirdParty() {
        showProgress();
        String devices = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        HttpParams params = new HttpParams();
        params.put("nick", platform.getDb().getUserName());
        params.put("head", platform.getDb().getUserIcon());
        params.put("plat", 1);
        // Only the gender string "m" maps to 1; any other value, including none, is sent as 0.
        params.put("sex", "m".equals(platform.getDb().getUserGender()) ? 1 : 0);
        params.put("source", loginSource);
        params.put("open_id", platform.getDb().getUserId());
        params.put("access_token", platform.getDb().getToken());
        params.put("device", devices);
        params.put("push_token", userManager.getString("push_token"));
        // Third-party logins always send area 0.
        params.put("area_id", 0);
        OkGo.post("http://www.carapp.example/api/login/thirdParty.x").params(params).execute(new JsonCallback<BaseResponse<UserBeen>>() {
            @Override
            public void onSuccess(BaseResponse<UserBeen> response, Call call,Response r) {
                hideProgress();
                userManager.saveUser(response.info);
                showToast("登录成功");
                // The broadcast is sent before branching, so it goes out even when the preference
                // screen is opened next.
                Intent intent2 = new Intent("com.login.success");
                sendBroadcast(intent2);
                // When first is 1, PreferenceOneActivity opens whatever the launch type; otherwise
                // the flow matches password login and MainActivity opens only for type 0.
                if(response.info.first==1){
                    Intent intent = new Intent(appContext, PreferenceOneActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    if (loginType == 0) {
                        Intent intent = new Intent(appContext, MainActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                hideProgress();
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Each callback acts only when the action code i equals 8 and ignores every other code; rather
     * than acting itself, it posts a code to messageHandler.
     */
    private class PlatformAuthListener implements PlatformActionListener {

        @Override
        public void onCancel(Platform platform, int i) {
            if (i == 8) {
                messageHandler.sendEmptyMessage(2);
            }
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            if (i == 8) {
                // Keeps the platform instance delivered with the result, so the getDb() values
                // read in loginWithThirdParty come from this authorization.
                LoginActivity.this.platform = platform;

                messageHandler.sendEmptyMessage(4);
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            if (i == 8) {
                messageHandler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * Lets another screen close this one by broadcasting "com.finish.register"; registered in
     * onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.finish.register".equals(intent.getAction())) {
                finish();
            }
        }
    };

    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.finish.register");
        registerReceiver(finishReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // The field is assigned at construction and never cleared, so this check always passes and
        // the receiver registered in onCreate is always unregistered.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        super.onDestroy();
    }
}
