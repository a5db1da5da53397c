// Stand-in for Pangle/CSJ's TTAdConstant (the show scenes the app names).
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
