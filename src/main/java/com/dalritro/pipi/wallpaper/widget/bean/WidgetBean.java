/*
 * Mutable Java bean with a no-argument constructor and plain accessors. @Keep stops shrinking from
 * removing or renaming these members. WidgetInfoBean.toWidgetBean fills it from server data,
 * AppQuickEntryWidget builds one from a widget id, and the remote-view classes read its images,
 * colour, name, id and custom content.
 */
package com.dalritro.pipi.wallpaper.widget.bean;

import androidx.annotation.Keep;

import com.dalritro.pipi.wallpaper.push.WidgetCustomBean;

/**
 * 旧版桌面小组件数据：所在的 appWidgetId、样式编码、尺寸、文字颜色、封面和推送下发的内容
 */
@Keep
public class WidgetBean {

    /**
     * Stays 0 under the no-argument constructor until set.
     */
    private int appWidgetId;
    /**
     * code and name start as empty strings rather than null, unlike the other string fields.
     */
    private String code = "";
    private String name = "";
    /**
     * Either image URL may be null, so readers use coverUrl first and previewUrl as the fallback.
     */
    private String previewUrl;
    private String coverUrl;
    private String textColor;
    /**
     * Cell counts stay 0 until toWidgetBean or a setter fills them.
     */
    private int colNum;
    private int rowNum;
    /**
     * When null, DynamicWallpaperRemoteViews shows only the cover image and sets no click target.
     */
    private WidgetCustomBean customBean;

    public WidgetBean() {
    }

    public WidgetBean(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    public int getAppWidgetId() { return appWidgetId; }

    public void setAppWidgetId(int appWidgetId) { this.appWidgetId = appWidgetId; }

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getPreviewUrl() { return previewUrl; }

    public void setPreviewUrl(String previewUrl) { this.previewUrl = previewUrl; }

    public String getCoverUrl() { return coverUrl; }

    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }

    public String getTextColor() { return textColor; }

    public void setTextColor(String textColor) { this.textColor = textColor; }

    public int getColNum() { return colNum; }

    public void setColNum(int colNum) { this.colNum = colNum; }

    public int getRowNum() { return rowNum; }

    public void setRowNum(int rowNum) { this.rowNum = rowNum; }

    public WidgetCustomBean getCustomBean() { return customBean; }

    public void setCustomBean(WidgetCustomBean customBean) { this.customBean = customBean; }
}
