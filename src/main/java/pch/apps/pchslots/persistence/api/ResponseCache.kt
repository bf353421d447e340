/*
 * Contract that saves an OkHttp response under a file name and hands back a Response, or null.
 */
package pch.apps.pchslots.persistence.api

import okhttp3.Response

/**
 * Keeps server responses on disk (QA "save server responses").
 */
interface ResponseCache {
    fun saveResponse(filename: String, response: Response): Response?
}
