package pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed

import pch.apps.libraries.ui.utils.StringUtils
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26.LifeFeedConfig
import java.util.regex.Pattern

/**
 * Hands out life feed items in a loop and builds their icon URLs and amount text from the
 * per-event config map.
 */
class LifeFeedManager {

    companion object {
        const val DEFAULT_ICON = "DEFAULT"
    }

    /**
     * Starts at -1 so the first getNextItem call returns index 0.
     */
    private var mLastItemDeliveredIndex: Int = -1
    private var mLifeFeedConfigMap: Map<String, LifeFeedConfig>? = null
    private var mBaseUrl: String? = null

    var lifeFeed: List<LifeFeedItem>? = null

    /**
     * @return icon url for the type of the event
     */
    fun getIconUrl(eventName: String?): String {
        // Returns an empty string until init has supplied a config map.
        return mLifeFeedConfigMap?.let { configMap ->
            if (!eventName.isNullOrEmpty() && configMap.isNotEmpty()) {
                val lifeFeedConfig = configMap[eventName]
                var icon: String
                if (lifeFeedConfig != null) {
                    icon = lifeFeedConfig.icon
                    if (icon.isEmpty()) {
                        // An empty icon falls back to the DEFAULT entry, which comes back already
                        // prefixed with the base URL.
                        icon = if (eventName != DEFAULT_ICON) defaultIcon else ""
                    }
                } else {
                    icon = if (eventName != DEFAULT_ICON) defaultIcon else ""
                }
                // The prefix is added only when missing, so a default icon that already carries it
                // is not doubled.
                if (!icon.startsWith(mBaseUrl!!)) {
                    icon = "$mBaseUrl$icon"
                }
                return icon
            }
            return ""
        } ?: ""
    }

    /**
     * @return formatted amount of the event
     */
    fun getFormattedAmount(item: LifeFeedItem?): String {
        return mLifeFeedConfigMap?.let { configMap ->
            if (item != null && configMap.isNotEmpty()) {
                val eventName: String?  = item.eventName
                var amount: String  = StringUtils.formatNumber(item.amount.toLong())

                val exists = configMap[eventName] != null
                if (exists) {
                    // A missing format gives an empty template, so no placeholder is found and the
                    // amount ends up unchanged.
                    val template: String = configMap[eventName]?.format?.let { it } ?: ""

                    // check if template contains numbers to be included
                    val regex = "%number%"
                    val pattern = Pattern.compile(regex)
                    val matcher = pattern.matcher(template)

                    // split the template around the number placeholder
                    val parts: List<String> =
                            if (!matcher.find()) {
                                listOf(template)
                            } else {
                                // Cuts the template at each "%number%", e.g. "Won %number% coins"
                                // gives "Won " and " coins".
                                val result = ArrayList<String>(10)
                                var index = 0
                                var i: Int = 0 - 1
                                do {
                                    result.add(template.subSequence(index, matcher.start()).toString())
                                    index = matcher.end()
                                } while ((i < 0 || result.size != i) && matcher.find())
                                result.add(template.subSequence(index, template.length).toString())
                                result
                            }

                    // extract prefix and suffix from template, dropping trailing empty parts
                    val result1: List<String> = run {
                        if (parts.isNotEmpty()) {
                            val it: ListIterator<String> = parts.listIterator(parts.size)
                            while (it.hasPrevious()) {
                                if (it.previous().isNotEmpty()) {
                                    // Keeps every part up to the last non-empty one, so "%number%
                                    // pts" keeps both "" and " pts".
                                    return@run parts.take(it.nextIndex() + 1)
                                }
                            }
                        }
                        emptyList()
                    }
                    val prefixAndSuffix = result1.toTypedArray()

                    // insert the amount into the template
                    amount =
                            if (prefixAndSuffix.size == 1) {
                                val singlechar = prefixAndSuffix[0]
                                // With one part left, the placeholder position decides the side:
                                // after the text gives a prefix, at the start gives a suffix.
                                if (template.indexOf("%number%") > 0) {
                                    "$singlechar$amount"
                                } else {
                                    "$amount$singlechar"
                                }
                            } else if (prefixAndSuffix.size == 2) {
                                "${prefixAndSuffix[0]}$amount${prefixAndSuffix[1]}"
                            } else {
                                // Templates with several placeholders leave the amount bare.
                                amount
                            }
                }
                return amount

            }
            return ""
        } ?: ""
    }

    /**
     * Get the next item out of the life feed cycling to begin when the end is reached
     *
     * @return next life feed item, or null if all items are null
     */
    fun getNextItem(): LifeFeedItem? {

        var item: LifeFeedItem? = null

        // A null or empty feed returns null and leaves the index as it is.
        if (lifeFeed != null && lifeFeed!!.isNotEmpty()) {
            var nullCount: Int = 0
            var lifeFeed: List<LifeFeedItem> = this.lifeFeed!!

            do {
                if (mLastItemDeliveredIndex + 1 < lifeFeed.size) {
                    // After the last index it wraps to 0.
                    item = lifeFeed[++mLastItemDeliveredIndex]
                } else {
                    mLastItemDeliveredIndex = 0
                    item = lifeFeed[mLastItemDeliveredIndex]
                }

                // if item from life feed is null try to get next item
                if (item == null) {
                    // Counting null slots stops the loop once it has seen as many nulls as the
                    // list has items.
                    nullCount++
                }
                // if all items in life feed are null then break out
                if (nullCount == lifeFeed.size) {
                    break
                }
            } while (item == null)
        }

        return item
    }

    /**
     * Initialize the life feed with the configuration and base url
     */
    fun init(lifeFeed: List<LifeFeedItem>, lifeFeedConfigMap: Map<String, LifeFeedConfig>, baseUrl: String) {
        this.lifeFeed = lifeFeed
        // Each new feed restarts from its first item.
        this.mLastItemDeliveredIndex = -1
        this.mLifeFeedConfigMap = lifeFeedConfigMap
        this.mBaseUrl = baseUrl
    }

    /**
     * This calls getIconUrl with the DEFAULT key; a missing or empty DEFAULT config does not fall
     * back any further.
     */
    private val defaultIcon: String
        get() = getIconUrl(DEFAULT_ICON)
}
