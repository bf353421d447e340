/*
 * Holds a welcome-token outcome; -1 tokens, an empty color and levelUp false mean nothing was
 * granted.
 */
package pch.apps.pchslots.mvp.model.services.rewards

data class WelcomeTokensResult(val tokens :Int
                               , val color :String
                               , val levelUp :Boolean){
    var timeOut :Long? = null
}
