/*
 * Sends token requests as string maps to the mid-tier POST call and turns each Retrofit response
 * into a model inside map. Every request map starts with Emh and Gmt from the credentials and then
 * goes through putClientHeaders from BaseMidTierDAO. Non-200 replies and parse problems are thrown
 * inside map, so subscribers receive them as stream errors. Parse problems are first reported
 * through appPref.logError.
 */
package pch.apps.pchslots.persistence.dao.token

import com.google.gson.Gson
import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.dao.base.BaseMidTierDAO
import pch.apps.pchslots.persistence.dao.base.exception.RxParseException
import pch.apps.pchslots.persistence.dao.base.exception.RxRequestFailedException
import pch.apps.pchslots.persistence.dao.base.logError
import pch.apps.pchslots.persistence.dao.base.responseErrorMessage
import pch.apps.pchslots.persistence.dao.token.exception.RxGameScoreSubmitionFailedException
import pch.apps.pchslots.persistence.dao.token.model.GameScoreSubmitResponse
import pch.apps.pchslots.persistence.dao.token.model.TokenBalance
import pch.apps.pchslots.persistence.dao.token.model.TokenRewardResult
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.cons.Constants.Urls
import timber.log.Timber

/**
 * appPref goes both to BaseMidTierDAO and to the error logging below.
 */
internal class TokenDAOImpl(
    private val appPref: AppPref,
    private val midTierTwoWSRx2: MidTierTwoWSRx2,
    private val gson: Gson
) : BaseMidTierDAO(appPref), TokenDAO {

    /**
     * A 200 reply is parsed into the balance; any other reply fails with its error text.
     */
    override fun getTokenBalance(userCredentials: UserCredentials): Single<TokenBalance> {
        // A new map is built for each call, so fields from one request never reach another.
        val request = HashMap<String, String>().apply {
            put("Emh", userCredentials.email)
            put("Gmt", userCredentials.gmt)
        }.also { putClientHeaders(it) }

        return midTierTwoWSRx2
            .postMidTierTwoRequest(Urls.BASE_URL + "token/balance", request)
            .map {
                // Checked before the try, so a refusal fails with RxRequestFailedException
                // carrying the server's error text rather than with a parse error.
                if (it.code() != 200) throw RxRequestFailedException(it.responseErrorMessage())
                try {
                    // A 200 reply with no body throws at !!, and the catch turns that into
                    // RxParseException, just like bad JSON.
                    val jsonString = String(it.body()!!.bytes(), Charsets.UTF_8)
                    Timber.d("Token Balance Response: $jsonString")
                    gson.fromJson(jsonString, TokenBalance::class.java)
                } catch (ex: Exception) {
                    // Reports the failure with the class and target type names before rethrowing,
                    // whatever the subscriber later does with the error.
                    appPref.logError("${TokenDAOImpl::class.java.simpleName}: Error parsing getTokenBalance response to ${TokenBalance::class.java.simpleName}", ex)
                    // Keeps the original exception as the cause, so subscribers see one parse
                    // error type for missing bodies and bad JSON alike.
                    throw RxParseException(ex)
                }
            }
    }

    /**
     * A 200 reply gives its payout; a refusal naming error 2006 or 2008 gives 0 tokens with
     * EXCEED_DAILY_LIMIT; any other refusal fails the stream.
     */
    override fun submitScoreForTokens(userCredentials: UserCredentials, gameId: String, score: String): Single<TokenRewardResult> {
        // GameId and Score are sent exactly as the strings given; no number check is made here.
        val request = HashMap<String, String>().apply {
            put("Emh", userCredentials.email)
            put("Gmt", userCredentials.gmt)
            put("GameId", gameId)
            put("Score", score)
        }.also { putClientHeaders(it) }

        return midTierTwoWSRx2
            .postMidTierTwoRequest(Urls.BASE_URL + "token/scoresubmit", request)
            .map {
                if (it.code() == 200) {
                    try {
                        val jsonString = String(it.body()!!.bytes(), Charsets.UTF_8)
                        val response = gson.fromJson(jsonString, GameScoreSubmitResponse::class.java)
                        // The getters give "0" for missing fields, and the reply's Balance becomes
                        // allTimeTokens; e.g. {"TokenPayout":"25"} gives TokenRewardResult("25",
                        // OK, "0").
                        TokenRewardResult(response.getTokenPayout(), TokenRewardResult.Status.OK, response.getBalance())
                    } catch (ex: Exception) {
                        appPref.logError("${TokenDAOImpl::class.java.simpleName}: Error parsing submitScoreForTokens response to ${GameScoreSubmitResponse::class.java.simpleName}", ex)
                        throw RxParseException(ex)
                    }
                } else {
                    val error = it.responseErrorMessage()
                    // A substring test on the error text; e.g. any message containing "2008"
                    // selects the limit result.
                    if (error.contains("2006") || error.contains("2008")) {
                        // The refusal becomes a success value with 0 tokens and allTimeTokens left
                        // at its "0" default, so the stream completes normally.
                        TokenRewardResult("0", TokenRewardResult.Status.EXCEED_DAILY_LIMIT)
                    } else {
                        // Every other refusal errors the stream, with the server's text as the
                        // message.
                        throw RxGameScoreSubmitionFailedException(error)
                    }
                }
            }
    }
}
