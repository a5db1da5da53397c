package unnamed;

/** What a finished Alipay sign-in hands back: the Alipay user id. */
public class AuthResult {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
