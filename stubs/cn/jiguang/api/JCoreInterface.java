// Stand-in for JCore's JCoreInterface: the setting is accepted.
package cn.jiguang.api;

import android.content.Context;

public final class JCoreInterface {
    private JCoreInterface() {
    }

    public static void setImLBSEnable(Context context, boolean enable) {
    }
}
