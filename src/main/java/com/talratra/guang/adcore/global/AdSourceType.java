/*
 * Lists five ad formats, each carrying a lowercase string that getName returns, independent of the
 * constant's own name().
 */
package com.talratra.guang.adcore.global;

/** 广告源的广告形式。 */
public enum AdSourceType {
    SPLASH("splash"),
    FEED("feed"),
    INTERACTION("interaction"),
    FULL_VIDEO("full_video"),
    REWARD_VIDEO("reward_video");

    private final String name;

    AdSourceType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
