package unnamed

/** The VIP page closed after an order. */
class VipCloseEvent
