/*
 * Receives user info and the login result; onResp defaults to doing nothing.
 */
package unnamed;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.talratra.guang.base.beans.UserInfo;

public interface LoginCallback {
    void onUserInfo(UserInfo info);

    void onLoginResult(AppConfig config);

    default void onResp(BaseResp resp) {

    }
}
