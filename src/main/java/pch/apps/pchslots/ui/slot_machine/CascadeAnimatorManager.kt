/*
 * Interface for starting the coin cascade after a delay given in milliseconds.
 */
package pch.apps.pchslots.ui.slot_machine

/**
 * Starts the coin cascade that follows the pay-line boxes.
 */
interface CascadeAnimatorManager {
    fun startSlowedUpCascade(delay: Long)
}
