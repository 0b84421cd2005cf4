// Plain stand-in for an outside SDK that isn't served here: its splash action does nothing.
package yiqicai.example.webdgo;

import android.app.Activity;

public class YQCUtils {
    public static void splashAction(Activity activity) {
    }
}
