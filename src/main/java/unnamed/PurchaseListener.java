package unnamed;

/** Result of a payment: paid, or the pay channel's error code and message. */
public interface PurchaseListener {
    void onSuccess();

    void onFailure(int code, String message);
}
