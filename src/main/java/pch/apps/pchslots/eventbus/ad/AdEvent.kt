/*
 * Carries the outcome of one ad operation as a value: its action type, ad type, provider, message,
 * unit, action name, failover and reward flags, and optional tokens and extra info. Builder
 * gathers these step by step through chained setters or direct property writes. build() then
 * passes everything to the constructor, and it throws if any required field was never set.
 */
package pch.apps.pchslots.eventbus.ad

import pch.apps.pchslots.mvp.model.services.action_helper.controllers.AdServeController

/**
 * What happened to an ad; built by the helpers through Builder, or directly by the ad actions.
 */
class AdEvent(
        success: Boolean,
        val actionType: AdActionType,
        val adType: AdServeController.AdType,
        val provider: String,
        val message: String,
        val adUnit: String,
        val action: String,
        contentPath: String,
        val isFailOverToInterstitial: Boolean,
        val tokens: String?,
        val extraInfo: String?,
        val isRewarded: Boolean
) {

    class Builder {

        /**
         * Null until assigned; build() unwraps success, actionType, adType, provider, adUnit,
         * action and contentPath with !!, so any of these still null makes build() throw a
         * NullPointerException.
         */
        var success: Boolean? = null
        var actionType: AdActionType? = null
        var adType: AdServeController.AdType? = null
        var provider: String? = null
        /**
         * Defaults to empty text, so build() succeeds even when setMessage is never called.
         */
        var message: String = ""
        var adUnit: String? = null
        var action: String? = null
        var contentPath: String? = null
        /**
         * failOverToInterstitial, extraInfo and rewarded have no setter method; callers assign
         * these properties directly or keep the defaults false, null and false.
         */
        var failOverToInterstitial: Boolean = false
        var tokens: String? = null
        var extraInfo: String? = null
        var rewarded: Boolean = false

        /**
         * Fills six of the seven required fields in one call, so setActionType must still run
         * before build().
         */
        fun setAdDetails(success: Boolean,
                         adType: AdServeController.AdType,
                         provider: String,
                         adUnit: String,
                         action: String,
                         contentPath: String): Builder {
            this.success = success
            this.adType = adType
            this.provider = provider
            this.adUnit = adUnit
            this.action = action
            this.contentPath = contentPath
            return this
        }

        fun setMessage(message: String):Builder {
            this.message = message
            return this
        }

        fun setTokens(tokens: String): Builder {
            this.tokens = tokens
            return this
        }

        fun setActionType(actionType: AdEvent.AdActionType): Builder {
            this.actionType = actionType
            return this
        }

        /**
         * Required fields are unwrapped here, while message, failOverToInterstitial, tokens,
         * extraInfo and rewarded pass through as they are.
         */
        fun build(): AdEvent {
            return AdEvent(
                    success!!,
                    actionType!!,
                    adType!!,
                    provider!!,
                    message,
                    adUnit!!,
                    action!!,
                    contentPath!!,
                    failOverToInterstitial,
                    tokens,
                    extraInfo,
                    rewarded
            )
        }

    }

    enum class AdActionType {
        AD_LOAD_FAILED,
        AD_SHOWN,
        AD_DISMISSED,
        AD_REJECTED_BY_USER,
        AD_REWARD_LIMIT_EXCEEDED,
        AD_REWARD_FAILED
    }

    /**
     * Prints action type, ad type, provider, message, unit, action, failover flag and tokens;
     * extraInfo and isRewarded are not included.
     */
    override fun toString(): String {
        return "AdEvent{ mAdActionType = "+ actionType + ", mAdType = "+adType+ ", mProvider = "+provider+", mMessage= "+message+", mAddUnit = "+adUnit+", mAction= "+action+", mFailOverToInterstitial = "+isFailOverToInterstitial+", mTokens = "+tokens+" }"
    }
}
