/*
 * Carries an optional config and a login flag; every other member only returns one of these two
 * values.
 */
package unnamed

/**
 * 登录状态变化事件：登录成功带用户配置，退出登录时 isLogin = false
 */
class LoginEvent(val userInfo: AppConfig? = null, @get:JvmName("getLoginState") val isLogin: Boolean = false) {

    val userConfig: AppConfig? get() = userInfo
    val appConfig: AppConfig? get() = userInfo
    val config: AppConfig? get() = userInfo
    val isLoggedIn: Boolean get() = isLogin

    /**
     * The property getter is renamed getLoginState, so this function keeps the isLogin() name
     * without a clash.
     */
    fun isLogin(): Boolean = isLogin

    fun isSuccess(): Boolean = isLogin
}
