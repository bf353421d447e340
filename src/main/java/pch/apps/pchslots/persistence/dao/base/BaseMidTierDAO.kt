/*
 * Supplies mid-tier DAOs with a helper that writes Platform and ClientVersion headers into a
 * caller's request map, reading the alpha flag from AppPref on every call.
 */
package pch.apps.pchslots.persistence.dao.base

import pch.apps.pchslots.persistence.disk.app_pref.AppPref

open class BaseMidTierDAO(val mAppPref: AppPref){

    fun putClientHeaders(request: MutableMap<String, String>){
        request["Platform"] = getPlatform()
        request["ClientVersion"] = getClientVersion()
    }

    fun getPlatform(): String = "Android"

    fun getClientVersion(): String{
         val alphaVersion = isAlphaVersionEnabled

        // The alpha flag takes precedence, so the metrics check only runs when alpha is off.
        return  if(alphaVersion){
            "4.0.1a"
        }else{
            if(mAppPref.collectClientMetricsEnabled()){
                // Reads the server flag; its value is not used here
                mAppPref.serverFlag
            }
             "4.0.1"
         }
    }

    val isAlphaVersionEnabled : Boolean
        get() = mAppPref.platformAlphaEnabled
}
