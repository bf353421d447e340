/*
 * Holds a required-info title and name as plain values, which the other required-info types wrap.
 */
package app.ad.info

class PlainRequiredInfo internal constructor(
    override val title: String,
    override val name: String
) : RequiredInfo
