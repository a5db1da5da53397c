package unnamed;

/** Answer of an Alipay payment: paid, or the pay result code and its message. */
public interface PurchaseListener {
    void onSuccess();

    void onFailure(int code, String message);
}
