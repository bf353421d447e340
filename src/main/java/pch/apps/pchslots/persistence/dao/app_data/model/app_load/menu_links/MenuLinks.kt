package pch.apps.pchslots.persistence.dao.app_data.model.app_load.menu_links

import com.google.gson.JsonArray

/**
 * The menu links of the app load, as the server sent them (a list of link objects).
 */
class MenuLinks(val links: JsonArray)
