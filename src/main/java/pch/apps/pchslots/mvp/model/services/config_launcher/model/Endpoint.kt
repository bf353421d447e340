package pch.apps.pchslots.mvp.model.services.config_launcher.model

/**
 * @param id Identifier of the endpoint
 * @param name The name of the endpoint
 * @param shouldMock Whether or not to create mocked data
 */
data class Endpoint(val id: String, val name: String, var shouldMock: Boolean)
