package unnamed;

/** Result of an Alipay sign-in: the bound account, or why it failed. */
public interface AuthCallback {
    void onSuccess(AuthResult result);

    void onError(String message);
}
