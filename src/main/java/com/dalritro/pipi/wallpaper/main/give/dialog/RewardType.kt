package com.dalritro.pipi.wallpaper.main.give.dialog

/** Rewards of the new-user gift; detail is reported with the reward dialog's events. */
enum class RewardType(val detail: String) {
    firstReward("first_reward"),
    freeSetup("free_setup"),
    freeDoubleSetup("free_double_setup"),
    weekVip("week_vip")
}
