/*
 * Interface giving the ring margin in pixels and the stroke width that a badge uses to fit inside
 * the ring.
 */
package pch.apps.pchslots.ui.drop_down.vip.progress_view

/**
 * The ring measures a badge needs to sit inside the customer progress ring.
 */
interface CustomerProgressListener {
    val ringMarginPx: Int
    val ringStrokeWidth: Float
}
