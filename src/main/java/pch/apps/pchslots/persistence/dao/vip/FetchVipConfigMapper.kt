/*
 * Maps a raw VIP status response to a VipConfig inside an RxJava chain, using the DAO's Gson and
 * preferences. Every failure surfaces as RXInvalidVipStatusException, which errors the stream.
 */
package pch.apps.pchslots.persistence.dao.vip

import pch.apps.pchslots.persistence.dao.base.logError

import pch.apps.pchslots.persistence.dao.base.responseErrorMessage

import io.reactivex.functions.Function
import okhttp3.ResponseBody
import pch.apps.pchslots.persistence.dao.vip.exception.RXInvalidVipStatusException
import pch.apps.pchslots.persistence.dao.vip.model.VipConfig
import retrofit2.Response

class FetchVipConfigMapper(private val impl: VipDAOImpl) : Function<Response<ResponseBody>, VipConfig> {
    @Throws(Exception::class)
    override fun apply(response: Response<ResponseBody>): VipConfig {
        // Any non-200 code fails before the body is read, including other 2xx codes.
        if (response.code() != 200) {
            throw RXInvalidVipStatusException(response.responseErrorMessage())
        }

        try {
            // A null body throws here inside the try, so it is logged and wrapped like a parse
            // error.
            val json = String(response.body()!!.bytes())
            return impl.gson.fromJson(json, VipConfig::class.java)
        } catch (e: Exception) {
            impl.preferences.logError(VipDAOImpl.Tags.vipDaoTag + ": Error parsing getVipStatus response to " + VipDAOImpl.Tags.vipConfigTag, e)
            throw RXInvalidVipStatusException(e)
        }
    }
}
