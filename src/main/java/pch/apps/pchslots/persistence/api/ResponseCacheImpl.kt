/*
 * Writes an HTTP response body to a file in the app's files directory and hands back a copy of the
 * response carrying a rebuilt body. The body is read once as a string, re-wrapped with its
 * original content type, written as UTF-8 over any existing file of that name, and attached to the
 * copy.
 */
package pch.apps.pchslots.persistence.api

import android.app.Application

import java.io.File
import java.io.FileOutputStream

import okhttp3.Response
import okhttp3.ResponseBody

import timber.log.Timber

class ResponseCacheImpl(val mApplication: Application) : ResponseCache {

    override fun saveResponse(filename: String, response: Response): Response? {
        try {
            val responseBody = response.body!!
            val bodyString: String? = responseBody.string()
            // string() consumes the original body, so a fresh one is built from its content
            val newBody = if (bodyString != null) {
                ResponseBody.create(responseBody.contentType(), bodyString)
            } else {
                ResponseBody.create(responseBody.contentType(), "")
            }

            val file = File(mApplication.filesDir, filename)
            if (file.exists()) {
                file.delete()
            }

            val writer = FileOutputStream(file)

            writer.write(bodyString!!.toByteArray(Charsets.UTF_8))

            Timber.d("OFFLINE >> Saved response for $filename")

            writer.close()

            return response.newBuilder().body(newBody).build()
        } catch (e: Exception) {
            Timber.e("OFFLINE >> Error saving response $filename. Error: $e")
            return null
        }
    }
}
