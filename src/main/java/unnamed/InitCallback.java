/*
 * Reports one ad source's start-up result as a success flag plus a feedback text.
 */
package unnamed;

/** 广告源初始化结果。 */
public interface InitCallback {
    void onResult(boolean success, String feedback);
}
