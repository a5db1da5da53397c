// Stand-in for the pay SDK's WeChat pay channel (CodeService): every payment comes back not paid (-2, cancelled by the user).
package unnamed;

import android.content.Context;

public class UnpaidCodeService implements CodeService {
    @Override
    public void verifyCode(Context context, String payParams, CodeListener listener) {
        listener.onFailure(-2, "user cancelled");
    }
}
