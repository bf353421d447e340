/*
 * Holds one ready-made controller per known action type, all given at construction. It returns the
 * same instance on every request for a name, so the controllers are shared across actions, and any
 * state a controller keeps carries over from one action to the next.
 */
package pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.factories

import pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.ActionController

/**
 * Picks the controller of an action by the action's controller name (the part of the action name
 * before the first '-', e.g. "WebController" of "WebController-Internal").
 */
class ActionControllerFactory(
        private val openUrlController: ActionController,
        private val adServeController: ActionController,
        private val sweepController: ActionController,
        private val subscreenController: ActionController,
        private val animationController: ActionController,
        private val slotsController: ActionController,
        private val resetContentPathController: ActionController,
        private val userRegLevelController: ActionController,
        private val popUpController: ActionController,
        private val storeLauncherController: ActionController) {

    /**
     * @throws IllegalArgumentException for a name no controller answers to
     */
    fun setupController(controllerName: String?): ActionController = when (controllerName) {
        // Matching is exact and case-sensitive, so "webcontroller" or an uncut
        // "WebController-Internal" falls through to the exception. The caller must cut the name
        // before the first '-' beforehand, and a null name also ends in the exception.
        WEB_CONTROLLER -> openUrlController
        AD_CONTROLLER -> adServeController
        SWEEPS_CONTROLLER -> sweepController
        SUBSCREEN_CONTROLLER -> subscreenController
        ANIMATION_CONTROLLER -> animationController
        SLOTS_CONTROLLER -> slotsController
        RESET_CONTENT_PATH -> resetContentPathController
        USER_REG_LEVEL_CONTROLLER -> userRegLevelController
        POPUP_CONTROLLER -> popUpController
        STORE_LAUNCHER_CONTROLLER -> storeLauncherController
        else -> throw IllegalArgumentException("No controller for $controllerName")
    }

    /**
     * These strings must equal the controller names as they appear in action names; changing one
     * breaks the routing of every action that uses it.
     */
    companion object {
        const val WEB_CONTROLLER = "WebController"
        const val AD_CONTROLLER = "AdController"
        const val SWEEPS_CONTROLLER = "SweepsController"
        const val SUBSCREEN_CONTROLLER = "SubscreenController"
        const val ANIMATION_CONTROLLER = "AnimationController"
        const val SLOTS_CONTROLLER = "SlotsController"
        const val RESET_CONTENT_PATH = "ResetContentPath"
        const val USER_REG_LEVEL_CONTROLLER = "UserRegLevelController"
        const val POPUP_CONTROLLER = "PopupController"
        const val STORE_LAUNCHER_CONTROLLER = "StoreLauncherController"
    }
}
