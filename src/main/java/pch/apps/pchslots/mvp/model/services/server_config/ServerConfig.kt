package pch.apps.pchslots.mvp.model.services.server_config

/**
 * The server settings of the app, kept in the preferences (the application graph provides it).
 */
interface ServerConfig
