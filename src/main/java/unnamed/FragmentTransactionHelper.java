package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.luck.picture.lib.R;

// Fragment 添加事务工具类
public class FragmentTransactionHelper {

    /**
     * 在检查通过时，以给定的 tag 将 Fragment 添加到 fragment_container 容器中。
     * @param activity    宿主 Activity
     * @param tag         用于查找与唯一标识 Fragment 的 tag
     * @param fragment    待添加的 Fragment 实例
     */
    public static void addFragmentIfAbsent(FragmentActivity activity,
                                           String tag,
                                           Fragment fragment) {
        if (FragmentStateChecker.canAdd(activity, tag)) {
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, tag)
                    .addToBackStack(tag)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 通过 FragmentManager 直接将 Fragment 添加到 android.R.id.content。
     * @param manager 已具备的 FragmentManager（Activity 或 Fragment 所持有）
     * @param tag     用于查找的 tag
     * @param fragment 待添加的 Fragment 实例
     */
    public static void addFragmentToManager(FragmentManager manager,
                                            String tag,
                                            Fragment fragment) {
        manager.beginTransaction()
                .add(android.R.id.content, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }
}
