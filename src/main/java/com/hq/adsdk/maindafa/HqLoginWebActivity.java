/*
 * Shows a login page from a bundled HTML asset in a WebView and lets the page's script call back
 * into Java through an object named "JSBridge". Script calls action(method, json) with "hint" to
 * show a toast, or with "go_login" to post phone, password and AllIntentUntil.APPID to
 * "api/user/login" and route by the reply's nested codes; action(method) with
 * "goHqRegisterActivity" opens registration.
 */
package com.hq.adsdk.maindafa;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import yiqicai.example.webdgo.YQCUtils;

public class HqLoginWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //不显示标题栏
    	WebView webView = new WebView(this);
    	WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Script can call only the @JavascriptInterface methods of this object, as
		// JSBridge.action(...).
		webView.addJavascriptInterface(new JavaScriptInterface(), "JSBridge");//自己定义的java类，加入到webview中 
		webView.loadUrl("file:///android_asset/HqLoginActivity.html");  
		setContentView(webView);
		YQCUtils.splashAction(this);
    }
    
	class JavaScriptInterface {
		/**
		 * 带两个参数的java方法
		 * @param method 要调用的js方法名称
		 * @param json json字符串
		 */
		@JavascriptInterface
		public void action(String method, String json) {
			Log.e("aini", "method=" + method);
			
			// Method names other than "hint" and "go_login" are ignored.
			if (method.equals("hint")) {
				Toast.makeText(HqLoginWebActivity.this, json, Toast.LENGTH_SHORT).show();
			}else if(method.equals("go_login")){
				
				try {
					// The json must hold "phone" and "password"; a missing key throws
					// JSONException, which the catch below shows as a toast.
					JSONObject object = new JSONObject(json);
					String phone = object.getString("phone");
					String password = object.getString("password");
					String apid = AllIntentUntil.APPID;
					Map<String,String> objectMap = new HashMap<String, String>();
					objectMap.put("Phone", phone.trim());
					objectMap.put("Password", password.trim());
					objectMap.put("AppID", apid);
					
				    String reply = URLConnectionTem.getHttp().postRequset("api/user/login", objectMap);
				    // ReturnCode holds a JSON string that is parsed a second time; only its Code
				    // "0" goes on to read Content, and any other code toasts its Message.
				    JSONObject replyJson = new JSONObject(reply);
				    String returnCode = replyJson.getString("ReturnCode");
				    JSONObject returnCodeJson = new JSONObject(returnCode);
				    if (returnCodeJson.getString("Code").equals("0")) {
				    	// Content is also a JSON string: Code "0" and "1" both open the main
				    	// screen, "2" opens the address in "Url", and any other code leaves this
				    	// page open with no message.
				    	String content = replyJson.getString("Content");
				    	JSONObject contentJson = new JSONObject(content);
						if (contentJson.getString("Code").equals("0")) {
							AllIntentUntil.goMainActivity(HqLoginWebActivity.this);
							finish();
						}else if(contentJson.getString("Code").equals("1")){
							AllIntentUntil.goMainActivity(HqLoginWebActivity.this);
							finish();
						}else if(contentJson.getString("Code").equals("2")){
							AllIntentUntil.goXiaoZhuHqMWeb(HqLoginWebActivity.this,contentJson.getString("Url"));
							finish();
						}
					}else{
						Toast.makeText(HqLoginWebActivity.this, returnCodeJson.getString("Message"), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(HqLoginWebActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		}
		
		/**
		 * 不带参数的java方法
		 * @param method 要调用的js方法的名称
		 */
		@JavascriptInterface
		public void action(String method) {
			Log.e("aini", "method=" + method);
			
			// Only "goHqRegisterActivity" is handled; the page stays open after registration is
			// launched.
			if (method.equals("goHqRegisterActivity")) {
				
				AllIntentUntil.goRegisterActivity(HqLoginWebActivity.this);
			}
		}
	}
	

}
