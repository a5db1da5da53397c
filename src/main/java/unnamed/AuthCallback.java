package unnamed;

/** Answer of an Alipay sign-in: the signed-in account, or the reason it failed. */
public interface AuthCallback {
    void onSuccess(AuthResult result);

    void onError(String message);
}
