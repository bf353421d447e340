/*
 * Converts the raw Retrofit response of the segmentation request into a Segmentation, as a map
 * step of UserDetailsDAOImpl.getUserSegmentation, using that DAO's Gson and preferences; every
 * failure surfaces as RxInvalidUserSegments.
 */
package pch.apps.pchslots.persistence.dao.user_details

import pch.apps.pchslots.persistence.dao.base.logError

import io.reactivex.functions.Function

import kotlin.text.Charsets

import okhttp3.ResponseBody

import pch.apps.pchslots.persistence.dao.base.responseErrorMessage
import pch.apps.pchslots.persistence.dao.user_details.exception.RxInvalidUserSegments
import pch.apps.pchslots.persistence.dao.user_details.model.segmentation.Segmentation

import retrofit2.Response

class UserSegmentationMapper(private val impl: UserDetailsDAOImpl) : Function<Response<*>,
        Segmentation> {
    override fun apply(response: Response<*>): Segmentation =
            response.run {
                // A non-200 status fails before the body is read.
                if (this.code() != 200) {
                    throw RxInvalidUserSegments(response.responseErrorMessage())
                }
                try {
                    // The body is read once, in full, as UTF-8. A null body, a body that is not a
                    // ResponseBody, or a null Gson result such as from empty input all throw, and
                    // each is logged before being rethrown.
                    return@run impl.gson.fromJson((this.body()!! as ResponseBody).bytes().toString(Charsets.UTF_8),
                            Segmentation::class.java)!!
                } catch (e: Exception) {
                    impl.preferences.logError("${UserDetailsDAOImpl.Tags.className}: Error parsing parseUserLevel response to ${UserDetailsDAOImpl.Tags.segmentationClassName}", e)
                    throw RxInvalidUserSegments(e)
                }


            }
}
