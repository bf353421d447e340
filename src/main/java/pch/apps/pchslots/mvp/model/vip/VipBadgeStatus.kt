/*
 * Maps the server's badge ids 0, 1 and 2 to three badges.
 */
package pch.apps.pchslots.mvp.model.vip

/** The VIP badges, by the server's badge id. */
enum class VipBadgeStatus(val id: Int) {
    AVERAGE(0),
    VIP(1),
    VIP_ELITE(2);

    companion object {
        /** The badge with this id; AVERAGE for an unknown one. */
        @JvmStatic
        fun getInstance(id: Int?): VipBadgeStatus = values().firstOrNull { it.id == id } ?: AVERAGE
    }
}
