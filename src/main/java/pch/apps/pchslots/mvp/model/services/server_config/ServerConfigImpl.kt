/*
 * Implements the ServerConfig interface, which declares no members, and holds the AppPref it is
 * built with.
 */
package pch.apps.pchslots.mvp.model.services.server_config

import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class ServerConfigImpl(private val appPref: AppPref) : ServerConfig
