package unnamed

/**
 * VIP支付成功
 */
class PaySuccessEvent
