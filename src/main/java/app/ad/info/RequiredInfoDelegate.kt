/*
 * Wraps another RequiredInfo and forwards its title and name unchanged; it is used for Date
 * fields.
 */
package app.ad.info

class RequiredInfoDelegate internal constructor(
    val requiredInfo: RequiredInfo
) : RequiredInfo {
    override val title: String
        get() = requiredInfo.title

    override val name: String
        get() = requiredInfo.name
}
