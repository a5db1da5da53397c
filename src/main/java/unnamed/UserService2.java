package unnamed;

import com.talratra.guang.base.beans.UserInfo;

/** The account of the user: the info loaded from the server, whether signed in, the bound Alipay id. */
public interface UserService2 {
    UserInfo getUserInfo();

    void fetchUserInfo(Listeners.JsonResponseListener<UserInfo> successListener, Listeners.ErrorListener errorListener);

    boolean isLoggedIn();

    void saveUser(String aliUserId);

    /** Takes over the account data (JSON) a session answer carried. */
    void updateUserData(String data);
}
