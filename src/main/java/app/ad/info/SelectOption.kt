package app.ad.info

/**
 * One choice of a single select field.
 */
class SelectOption(val label: String, val value: String)
