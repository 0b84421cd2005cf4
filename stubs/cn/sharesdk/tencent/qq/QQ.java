// Stand-in: a ShareSDK platform's name (see cn.sharesdk.framework.Platform).
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
