/*
 * Holds one grouping-configuration record as a serializable bean with plain getters and setters
 * for its id, code, description, product id, device letter, status and raw JSON text. getAbValue
 * parses that JSON text on each call and extracts one string entry from it.
 */
package com.dalritro.pipi.wallpaper.base.ab.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import unnamed.StringDecoder;

public class ListGroupingConfigInfo implements Serializable {

    private long id;
    private int code;
    private String desc;
    private String prdId;
    private String deviceLastLetter;
    private int status;
    /**
     * Raw JSON text; getAbValue parses it again on every call instead of caching the parsed
     * object.
     */
    private String configData;

    /**
     * Returns an empty string when parsing yields no object or the entry is missing, so in those
     * cases callers get a non-null value; malformed JSON is not caught here and the parser's
     * exception reaches the caller.
     */
    public String getAbValue() {
        JSONObject config = JSON.parseObject(configData);
        if (config == null) return "";

        String aBvalue = config.getString(StringDecoder.decode(""));
        if (aBvalue == null) return "";

        return aBvalue;
    }

    public int getCode() {
        return code;
    }

    public String getConfigData() {
        return configData;
    }

    public String getDesc() {
        return desc;
    }

    public String getDeviceLastLetter() {
        return deviceLastLetter;
    }

    public long getId() {
        return id;
    }

    public String getPrdId() {
        return prdId;
    }

    public int getStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setConfigData(String configData) {
        this.configData = configData;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDeviceLastLetter(String deviceLastLetter) {
        this.deviceLastLetter = deviceLastLetter;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPrdId(String prdId) {
        this.prdId = prdId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
