/*
 * Plain getter and setter holder. Both fields start as empty strings, so a new instance already
 * has the empty code.
 */
package com.dalritro.pipi.wallpaper.theme.bean;

/**
 * 主题分类tab：code 为空时取全部主题
 */
public class ThemeTabBean {
    private String code = "";
    private String name = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
