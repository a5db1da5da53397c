/*
 * Adds a single user info method to Callback3.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean

interface UserInfoListener2 : Callback3 {
    /**
     * 接收用户信息变更事件
     * @param userInfo 用户信息
     */
    fun onUserInfoChanged(userInfo: UserInfoBean)
}
