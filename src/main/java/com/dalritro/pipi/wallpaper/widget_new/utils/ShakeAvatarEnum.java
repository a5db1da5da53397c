/*
 * Three shake-avatar choices, each an immutable pair of a resName key and a preview mipmap id, set
 * once by the constructor and exposed only through the two getters.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils;

import com.dalritro.pipi.wallpaper.R;

/**
 * 摇晃头像小组件可选的内置头像：资源名和预览图
 */
public enum ShakeAvatarEnum {
    Type1("shake_avatar_1", R.mipmap.img_widget_shake_avatar_1),
    Type2("shake_avatar_2", R.mipmap.img_widget_shake_avatar_2),
    Type3("shake_avatar_3", R.mipmap.img_widget_shake_avatar_3);

    /**
     * Final, so an entry's key cannot change after the enum is initialised.
     */
    private final String resName;
    private final int previewResId;

    ShakeAvatarEnum(String resName, int previewResId) {
        this.resName = resName;
        this.previewResId = previewResId;
    }

    public String getResName() {
        return resName;
    }

    public int getPreviewResId() {
        return previewResId;
    }
}
