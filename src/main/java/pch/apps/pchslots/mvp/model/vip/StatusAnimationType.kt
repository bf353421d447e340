/*
 * Six moves between the three badges plus NONE, where each name gives the badge left first and the
 * badge reached second.
 */
package pch.apps.pchslots.mvp.model.vip

/**
 * How the VIP status pop-up moves from the previous badge to the current one: upgrades accelerate,
 * downgrades decelerate, NONE shows no move.
 */
enum class StatusAnimationType {
    AVERAGE_TO_VIP,
    VIP_TO_VIP_ELITE,
    VIP_ELITE_TO_VIP,
    VIP_TO_AVERAGE,
    VIP_ELITE_TO_AVERAGE,
    AVERAGE_TO_VIP_ELITE,
    NONE
}
