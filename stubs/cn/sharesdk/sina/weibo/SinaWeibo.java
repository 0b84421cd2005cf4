// Stand-in: a ShareSDK platform's name (see cn.sharesdk.framework.Platform).
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
