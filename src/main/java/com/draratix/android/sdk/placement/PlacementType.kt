/*
 * Kinds of placement; INVALID is a value of its own rather than a null type.
 */
package com.draratix.android.sdk.placement

enum class PlacementType {
    INTERSTITIAL,
    REWARDED,
    INVALID
}
