// Plain stand-in for ShareSDK, a sign-in service (see Platform).
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
