package unnamed;

import android.text.TextUtils;

import java.util.Map;

/** Reads the answer of Alipay's sign-in (AuthTask.authV2): its status, memo, raw result and the fields of the result. */
public class AuthResultParser {
    private String resultStatus;
    private String memo;
    private String rawResult;
    private String authCode;
    private String userId;

    public AuthResultParser(Map<String, String> answer, boolean removeBrackets) {
        if (answer == null) return;
        resultStatus = answer.get("resultStatus");
        memo = answer.get("memo");
        rawResult = answer.get("result");
        if (TextUtils.isEmpty(rawResult)) return;
        for (String field : rawResult.split("&")) {
            int eq = field.indexOf('=');
            if (eq < 0) continue;
            String value = field.substring(eq + 1);
            if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                value = value.substring(1, value.length() - 1);
            }
            String name = field.substring(0, eq);
            if (name.equals("auth_code")) {
                authCode = value;
            } else if (name.equals("user_id")) {
                userId = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getRawResult() {
        return rawResult;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getUserId() {
        return userId;
    }
}
