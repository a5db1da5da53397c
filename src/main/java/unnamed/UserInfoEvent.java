package unnamed;

import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo;

/** Posted when the user's info (VIP state) was fetched anew. */
public class UserInfoEvent {
    private final DevicesUserInfo userInfo;

    public UserInfoEvent(DevicesUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public DevicesUserInfo getUserInfo() {
        return userInfo;
    }

    public DevicesUserInfo userInfo() {
        return userInfo;
    }
}
