package unnamed;

/** A successful Alipay sign-in: the Alipay user id bound to this device. */
public class AuthResult {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
