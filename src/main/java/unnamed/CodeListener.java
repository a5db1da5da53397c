package unnamed;

/** Result of a payment through {@link CodeService}: paid, or the pay channel's error code and message. */
public interface CodeListener {
    void onSuccess();

    void onFailure(int code, String message);
}
