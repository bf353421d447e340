/*
 * Sends the start, complete and score-submit game calls as POST requests through MidTierTwoWSRx2
 * and turns each raw HTTP response into a typed result with Gson. Each method fills a header map
 * from the user credentials and game id, lets the inherited putClientHeaders add to it, then maps
 * the response inside the returned Single. A 200 body is read as UTF-8 text and parsed. Other
 * codes are turned into exceptions carrying responseErrorMessage. Any exception thrown inside map
 * reaches subscribers as the Single's error signal.
 */
package pch.apps.pchslots.persistence.dao.sweep

import pch.apps.pchslots.persistence.dao.base.logError

import pch.apps.pchslots.persistence.dao.base.responseErrorMessage

import android.text.TextUtils

import com.google.gson.Gson

import io.reactivex.Single

import java.lang.reflect.Type

import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.dao.base.BaseMidTierDAO
import pch.apps.pchslots.persistence.dao.sweep.exception.RxGameCompleteFailedException
import pch.apps.pchslots.persistence.dao.sweep.exception.RxSweepStartFailedException
import pch.apps.pchslots.persistence.dao.sweep.model.GameCompleteResponse
import pch.apps.pchslots.persistence.dao.sweep.model.SweepResponse
import pch.apps.pchslots.persistence.dao.token.exception.RxGameScoreSubmitionFailedException
import pch.apps.pchslots.persistence.dao.token.model.GameScoreSubmitResponse
import pch.apps.pchslots.persistence.dao.token.model.TokenRewardResult
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.cons.Constants.Urls

import timber.log.Timber

internal class SweepDAOImpl(
    private val midTierTwoGameWSRx2: MidTierTwoWSRx2,
    private val appPref: AppPref,
    private val gson: Gson
) : BaseMidTierDAO(appPref), SweepDAO {

    /**
     * Returns an array because the start response is parsed as a JSON array of SweepResponse
     * objects.
     */
    override fun startSweeps(userCredentials: UserCredentials, gameId: Int): Single<Array<SweepResponse>> {
        val headers = HashMap<String, String>().apply {
            put("Emh", userCredentials.email)
            put("Gmt", userCredentials.gmt)
            // The Int id is sent as its decimal text, e.g. 42 becomes "42".
            put("GameId", gameId.toString())
        }.also {
            // Runs after the fixed keys are put, so any key it writes with the same name replaces
            // them.
            putClientHeaders(it)
        }


        return midTierTwoGameWSRx2
            .postMidTierTwoRequest(Urls.BASE_URL + "game/start", headers)
            .map {
                return@map when (it.code()) {
                    200 -> {
                        try {
                            // The body!! sits inside the try, so a 200 with no body throws there
                            // and is logged and wrapped like a parse failure.
                            val jsonString = String(it.body()!!.bytes(), Charsets.UTF_8)
                            Timber.d("Start Sweeps Response: $jsonString")
                            gson.fromJson(jsonString, Array<SweepResponse>::class.java)
                        } catch (ex: Exception) {
                            appPref.logError(
                                "${Tags.daoTag}: Error parsing startSweeps response " +
                                        "to ${Tags.sweepResponseTag}",
                                ex
                            )
                            // The original exception is kept as the cause so the log and the error
                            // signal share one root.
                            throw RxSweepStartFailedException(ex)
                        }
                    }
                    else -> {
                        // Every non-200 code, such as 404 or 500, is treated as failure with the
                        // server's message.
                        val message = it.responseErrorMessage()
                        throw RxSweepStartFailedException(message)
                    }
                }
            }
    }

    /**
     * Unlike startSweeps, the game id arrives as a String and is sent unchanged.
     */
    override fun completeSweep(userCredentials: UserCredentials, gameID: String): Single<GameCompleteResponse> {
        val url = Urls.BASE_URL + "game/complete"
        val headers = HashMap<String, String>().apply {
            put("Emh", userCredentials.email)
            put("Gmt", userCredentials.gmt)
            put("GameId", gameID)
        }.also {
            putClientHeaders(it)
        }

        return midTierTwoGameWSRx2
            .postMidTierTwoRequest(url, headers)
            .map {
                return@map when (it.code()) {
                    200 -> {
                        try {
                            val jsonString = String(it.body()!!.bytes(), Charsets.UTF_8)
                            Timber.d("Game Complete Response: $jsonString")
                            // Returns straight out of the map lambda with the parsed object.
                            return@map gson.fromJson(jsonString, GameCompleteResponse::class.java)
                        } catch (ex: Exception) {
                            appPref.logError(
                                "${Tags.daoTag}: Error parsing Game Complete response " +
                                        "to ${Tags.gameCompleteResponseTag}",
                                ex
                            )
                            throw RxGameCompleteFailedException(ex)
                        }
                    }
                    else -> {
                        val message = it.responseErrorMessage()
                        throw RxGameCompleteFailedException(message)
                    }
                }
            }
    }


    /**
     * Unlike the other two calls, this one can resolve successfully on certain error responses
     * instead of failing.
     */
    override fun submitScoreForTokens(
        userCredentials: UserCredentials,
        gameID: String,
        score: String
    ): Single<TokenRewardResult> {
        val url = Urls.BASE_URL + "game/scoresubmit"
        val headers = HashMap<String, String>().apply {
            put("Emh", userCredentials.email)
            put("Gmt", userCredentials.gmt)
            put("GameId", gameID)
            put("Score", score)
        }.also {
            putClientHeaders(it)
        }

        // Set after putClientHeaders, so this value wins over any DeviceType it wrote.
        headers["DeviceType"] = "Mobile"
        val token: String? = null
        if (!TextUtils.isEmpty(token))
            headers["SecurityToken"] = token!!

        return midTierTwoGameWSRx2
            .postMidTierTwoRequest(url, headers)
            .map {

                // Default used when nothing replaces it, including when parsing a 200 body fails.
                var result = TokenRewardResult("0", TokenRewardResult.Status.OK)
                if (it.code() == 200) {
                    try {
                        val jsonString = String(it.body()!!.bytes(), Charsets.UTF_8)
                        // Parsed through the Type overload as Any, so the cast below is what
                        // enforces the response type.
                        val gameScoreResponse = gson.fromJson<Any>(jsonString,
                            GameScoreSubmitResponse::class.java as Type)
                        result = TokenRewardResult(
                            (gameScoreResponse as GameScoreSubmitResponse).getTokenPayout(),
                            TokenRewardResult.Status.OK
                        )
                        Timber.d("submitGameScore response %s ", jsonString)
                    } catch (e: Exception) {
                        // The exception is only logged, not rethrown, so the Single still succeeds
                        // with the "0"/OK default.
                        appPref.logError(
                            "${SweepDAOImpl::class.java.name}: Error  " +
                                    "extractSubmitScoreTokenPayout to ${GameScoreSubmitResponse::class.java.name}",
                            e
                        )
                    }
                } else {
                    val strError = it.responseErrorMessage()
                    // An error message containing "2006" or "2008" anywhere resolves to payout "0"
                    // with EXCEED_DAILY_LIMIT instead of an error.
                    if (strError.contains("2006") || strError.contains(
                            "2008"
                        )
                    ) {

                        result =
                            TokenRewardResult("0", TokenRewardResult.Status.EXCEED_DAILY_LIMIT)
                    } else {
                        // Every other non-200 response fails the Single with the server message.
                        throw RxGameScoreSubmitionFailedException(strError)
                    }

                }
                return@map result
            }
    }


    /**
     * Holds simple class names used as log prefixes; a Kotlin object initialises these once, on
     * first access.
     */
    private object Tags {
        val daoTag = SweepDAOImpl::class.java.simpleName
        val sweepResponseTag = SweepResponse::class.java.simpleName
        val gameCompleteResponseTag = GameCompleteResponse::class.java.simpleName
    }
}
