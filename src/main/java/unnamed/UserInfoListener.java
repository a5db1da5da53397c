package unnamed;

import com.talratra.guang.base.beans.UserInfo;

/** Told once the user's info is loaded, or that it could not be. */
public interface UserInfoListener {
    void onSuccess(UserInfo userInfo);

    void onFail(String message);
}
