/*
 * Reads a reward name, reward amount, error code and error message out of an Android Bundle by
 * fixed keys. The constructor replaces a null Bundle with an empty one, so each getter returns its
 * default when the key is absent: an empty string for text and 0 for numbers.
 */
package unnamed;

import android.os.Bundle;

/** 穿山甲激励发放回调带的 Bundle：奖励名、数量与出错时的错误码、信息（键是 SDK 文档给的）。 */
public class RewardBundle {
    private static final String KEY_REWARD_NAME = "reward_extra_key_reward_name";
    private static final String KEY_REWARD_AMOUNT = "reward_extra_key_reward_amount";
    private static final String KEY_ERROR_CODE = "reward_extra_key_error_code";
    private static final String KEY_ERROR_MSG = "reward_extra_key_error_msg";

    private final Bundle extra;

    public RewardBundle(Bundle extra) {
        this.extra = extra == null ? new Bundle() : extra;
    }

    public String getRewardName() {
        return extra.getString(KEY_REWARD_NAME, "");
    }

    public int getRewardAmount() {
        return extra.getInt(KEY_REWARD_AMOUNT, 0);
    }

    public int getErrorCode() {
        return extra.getInt(KEY_ERROR_CODE, 0);
    }

    public String getErrorMessage() {
        return extra.getString(KEY_ERROR_MSG, "");
    }

    /** 整个 Bundle 的内容（记日志用） */
    public String getExtraInfo() {
        return String.valueOf(extra);
    }
}
