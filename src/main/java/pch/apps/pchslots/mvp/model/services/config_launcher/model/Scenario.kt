/*
 * Lists the scenarios whose endpoints can be mocked, currently APP_START only.
 */
package pch.apps.pchslots.mvp.model.services.config_launcher.model

/** A group of endpoints whose answers QA can mock together; [value] travels in screen extras. */
enum class Scenario(val value: Int) {
    APP_START(0);

    /**
     * Any value other than 0 returns null, since APP_START is the only scenario.
     */
    companion object {
        /** The scenario with this value, or null. */
        @JvmStatic
        fun fromValue(value: Int): Scenario? = values().firstOrNull { it.value == value }
    }
}
