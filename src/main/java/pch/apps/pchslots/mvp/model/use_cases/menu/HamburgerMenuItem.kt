package pch.apps.pchslots.mvp.model.use_cases.menu

import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action

/** A hamburger menu entry of the app data: its label and the action it runs. */
data class HamburgerMenuItem(val title: String, val action: Action)
