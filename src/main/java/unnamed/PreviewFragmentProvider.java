/*
 * Exposes the picture-selector preview fragment to code that needs it.
 */
package unnamed;

import com.luck.picture.lib.PictureSelectorPreviewFragment;

/**
 * 提供图片预览 Fragment 的接口。
 */
public interface PreviewFragmentProvider {
    PictureSelectorPreviewFragment getPreviewFragment();
}
