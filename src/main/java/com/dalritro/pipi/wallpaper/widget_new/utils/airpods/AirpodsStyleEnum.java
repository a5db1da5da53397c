/*
 * Two popup styles, each carrying four final values that the constructor assigns once and the
 * getters read. The three strings of an entry all end in the same suffix, but nothing in the code
 * derives one from another, so adding a style means filling all four values by hand.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.airpods;

import com.dalritro.pipi.wallpaper.R;

/**
 * AirPods 弹窗样式：服务端小组件编码、动画资源名、上报名和列表封面
 */
public enum AirpodsStyleEnum {
    Xiao("airpods_style_xiao", "airpods_xiao", "xiao", R.mipmap.ic_airpods_style_xiao_cover),
    Taikongren("airpods_style_taikongren", "airpods_taikongren", "taikongren", R.mipmap.ic_airpods_style_taikongren_cover);

    private final String widgetCode;
    private final String resName;
    private final String recordName;
    private final int resId;

    AirpodsStyleEnum(String widgetCode, String resName, String recordName, int resId) {
        this.widgetCode = widgetCode;
        this.resName = resName;
        this.recordName = recordName;
        this.resId = resId;
    }

    public String getWidgetCode() {
        return widgetCode;
    }

    public String getResName() {
        return resName;
    }

    public String getRecordName() {
        return recordName;
    }

    public int getResId() {
        return resId;
    }
}
