/*
 * Reads and writes per-user cloud variables through mid-tier POST calls and keeps one in-memory
 * snapshot tagged with the Gmt value it was loaded for. fetchVariables loads every variable and
 * replaces the snapshot. getVariable and setVariable only add to a snapshot that already exists.
 * Reads come from the cache only when the credentials' Gmt equals the snapshot's Gmt, and
 * clearCache drops the snapshot so the next read goes to the server.
 */
package pch.apps.pchslots.persistence.dao.cloud_variables

import com.google.gson.Gson

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.internal.operators.completable.CompletableEmpty

import okhttp3.ResponseBody

import org.json.JSONObject

import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.cache.GmtData
import pch.apps.pchslots.persistence.dao.cloud_variables.exception.RxCloudVariableException
import pch.apps.pchslots.persistence.dao.cloud_variables.exception.RxMissingCloudVariableException
import pch.apps.pchslots.utils.cons.Constants

import retrofit2.Response

import timber.log.Timber

class CloudVariablesDaoImpl (
    val midTierTwoWSRx2: MidTierTwoWSRx2,
    val gson: Gson) : CloudVariablesDao {

    /**
     * Null until a full fetch succeeds or after clearCache; the stored Gmt decides whether it may
     * serve a request.
     */
    var cachedVariables: GmtData<HashMap<String, Any>>? = null

    override fun getAllVariables(userCredentials: UserCredentials): Single<HashMap<String, Any>> = fetchVariables(userCredentials, false)

    override fun getCachedOrAllVariables(userCredentials: UserCredentials): Single<HashMap<String, Any>> = fetchVariables(userCredentials, true)

    override fun clearCache(): Completable = Completable.fromAction {
        Timber.d("Clearing Cloud Variables from cache.")
        cachedVariables = null
    }

    override fun <T> getVariable(userCredentials: UserCredentials, key: String): Single<T> {
        Timber.d("Fetching Cloud Variable for key: $key...")
        // With no snapshot this compares the credentials' gmt to null, so the cache branch is
        // taken only when that gmt is also null, and the read then fails as missing.
        return if (userCredentials.gmt == cachedVariables?.gmt) {
            Single.fromCallable {
                @Suppress("UNCHECKED_CAST")
                cachedVariables?.data?.get(key) as? T
                    ?: throw RxMissingCloudVariableException("variable associated to $key is missing")
            }
        } else {
            getPostApiCall("${Constants.Urls.BASE_URL}user/property/get", hashMapOf("Emh" to userCredentials.email,
                "Gmt" to userCredentials.gmt,
                "Key" to key))
                .map { response ->
                    if (response.isSuccessful) {
                        response.body()!!.let {
                                // The body is parsed as a JSON object keyed by variable name, and
                                // the requested key is read back with the getter for its runtime
                                // type.
                                val json = JSONObject(String(it.bytes()))
                                if (json.has(key)) {
                                    @Suppress("UNCHECKED_CAST")
                                    return@map when (json.get(key)) {
                                        is Int -> json.getInt(key)
                                        is Long -> json.getLong(key)
                                        is Float -> json.getDouble(key).toFloat()
                                        is Double -> json.getDouble(key)
                                        is Boolean -> json.getBoolean(key)
                                        is String -> json.getString(key)
                                        else -> {
                                            throw RxMissingCloudVariableException("For the getVariable method we only support Int, Long, Float, Double, Boolean, String types.")
                                        }
                                    } as T
                                }
                            }
                    }

                    // Reached on a non-success status or when the body lacks the key.
                    Timber.d("Failed to get cloud variable $key .")
                    throw RxMissingCloudVariableException("variable associated to $key is missing")
                }.map { variable ->
                    // Keeps the fetched value in the cached map
                    if (variable != null) {
                        // With no snapshot loaded, the value is returned but not cached.
                        cachedVariables?.data?.put(key, variable)
                    }
                    variable
                }
        }
    }

    override fun setVariable(
        userCredentials: UserCredentials, key: String, value: Any, timeToLive: String?
    ): Completable {
        // The server takes the value as a string; the cache keeps the value as it was set, so a
        // later cached read returns the same type as a read from the server.
        val variable = value.toString()
        return getPostApiCall("${Constants.Urls.BASE_URL}user/property/set",
            hashMapOf(
                "Emh" to userCredentials.email,
                "Gmt" to userCredentials.gmt,
                "Key" to key,
                "Value" to variable)
                .apply {
                    // TimeToLive is sent only when given; null leaves it out of the request.
                    timeToLive?.let { put("TimeToLive", timeToLive) }
                }
        ).flatMapCompletable {
            if (it.isSuccessful) {
                // The cache changes only after the server accepts the write, and only if a
                // snapshot is loaded.
                cachedVariables?.let { cachedVariables ->
                    cachedVariables.data?.put(key, value)
                }

                CompletableEmpty.INSTANCE
            } else {
                // Throwing inside flatMapCompletable makes the returned Completable signal this
                // error.
                throw RxCloudVariableException("Failed to set cloud variable $key.")
            }
        }
    }

    fun fetchVariables(credentials: UserCredentials, override: Boolean): Single<HashMap<String, Any>>{
        Timber.d("Fetching Cloud Variables...")

        // getAllVariables passes false and always hits the server. The cache test runs when this
        // method is called, not when the Single is subscribed.
        if (override && credentials.gmt == cachedVariables?.gmt) {
            return Single.just(cachedVariables?.data)
        }

        return getPostApiCall("${Constants.Urls.BASE_URL}user/property/get", hashMapOf(
            "Emh" to credentials.email,
            "Gmt" to credentials.gmt,
            "All" to "1"
            )).map { response ->
                val body = String(response.body()!!.bytes())
                val json = JSONObject(body)
                @Suppress("UNCHECKED_CAST")
                (gson.fromJson(body, HashMap::class.java) as HashMap<String, Any>).apply {
                    // Gson reads every JSON number as Double, so those entries are replaced by the
                    // org.json value; for example 5 becomes the Int 5, while 2.5 stays a Double.
                    for (entry in entries) if (entry.value is Double) entry.setValue(json.get(entry.key))
                }
            }
            .map { variables ->
                cachedVariables = GmtData(credentials.gmt, variables)
                variables
            }
    }

    /**
     * All server traffic in this class goes through here, posting the parameter map to the given
     * endpoint.
     */
    fun getPostApiCall(endpoint: String, parameters: Map<String, String>): Single<Response<ResponseBody>> = midTierTwoWSRx2.postMidTierTwoRequest(endpoint, parameters)
}
