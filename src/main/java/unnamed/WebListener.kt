/*
 * Two argument-free callbacks that page buttons invoke on their host.
 */
package unnamed

/**
 * 网页里的按钮：开通VIP、意见反馈
 */
interface WebListener {
    fun onAction()

    fun onNavigate()
}
