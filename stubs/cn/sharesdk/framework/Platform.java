// Plain stand-in for a platform of ShareSDK, a sign-in service: showUser signs in its one user at once.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    private final String name;
    private PlatformActionListener listener;
    private boolean valid;

    Platform(String name) {
        this.name = name;
    }

    public void removeAccount() {
        valid = false;
    }

    public boolean isValid() {
        return valid;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is ignored here. In ShareSDK, true turns off sign-in through the installed client
     * app.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void showUser(String account) {
        valid = true;
        listener.onComplete(this, 8, new HashMap<String, Object>());
    }

    public Platform getDb() {
        return this;
    }

    public String getUserName() {
        return name + " user";
    }

    public String getUserIcon() {
        return "";
    }

    public String getUserGender() {
        return "m";
    }

    public String getUserId() {
        return name + "-openid";
    }

    public String getToken() {
        return name + "-token";
    }
}
