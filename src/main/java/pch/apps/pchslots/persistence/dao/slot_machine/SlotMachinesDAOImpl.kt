/*
 * Fetches slot machine data over HTTP through midTierTwoWSRx2 and turns each raw Retrofit response
 * into a typed value inside an RxJava Single. Each public method makes its request and then maps
 * the response through a private parser. Any status other than 200 becomes an
 * RxSlotMachineRequestFailure carrying responseErrorMessage(), which the Single then emits as an
 * error. Pay table and machine config bodies are decoded as UTF-8 JSON with Gson, and decoding
 * failures are logged through appPref before being rethrown wrapped. The asset bundle is handed
 * back as an unread byte stream.
 */
package pch.apps.pchslots.persistence.dao.slot_machine

import pch.apps.pchslots.persistence.dao.base.logError

import pch.apps.pchslots.persistence.dao.base.responseErrorMessage

import com.google.gson.Gson

import io.reactivex.Single

import java.io.InputStream

import okhttp3.ResponseBody

import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.dao.slot_machine.exception.RxSlotMachineRequestFailure
import pch.apps.pchslots.persistence.dao.slot_machine.model.frames.FramesResponse
import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.MachineResponse
import pch.apps.pchslots.persistence.dao.slot_machine.model.paytable.PayTable
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.cons.Constants.Urls

import retrofit2.Response

class SlotMachinesDAOImpl(

  private val midTierTwoWSRx2: MidTierTwoWSRx2,
  private val gson: Gson,
  private val appPref: AppPref

) : SlotMachinesDAO {

  /**
   * Class simple names used only to build the log messages in the parsers.
   */
  companion object Tags {
    val implName: String = SlotMachinesDAOImpl::class.java.simpleName
    val frameResponseName: String = FramesResponse::class.java.simpleName
    val payTableName: String = PayTable::class.java.simpleName
    val machineResponseName: String = MachineResponse::class.java.simpleName
  }

  override fun getSlotMachineBundle(assetsBundleUrl: String): Single<InputStream> {
    // The empty HashMap means no query parameters are added to the bundle URL.
    return midTierTwoWSRx2.getQueryParamRequest(assetsBundleUrl, HashMap())
      .map { parseAssetBundleResponse(it) }
  }

  override fun getPayTable(machineId: Int): Single<PayTable> {
    return midTierTwoWSRx2.getMidTierTwoRequest("${Urls.SLOT_SERVICE_BASE}slots/machine/paytabledata/$machineId")
        .map { parsePayTableResponse(it) }
  }

  override fun getSlotMachineConfig(machineId: Int): Single<MachineResponse> {
    return midTierTwoWSRx2.getMidTierTwoRequest("${Urls.SLOT_SERVICE_BASE}slots/machine/get/$machineId")
      .map { parseMachineResponse(it) }
  }

  private fun parseAssetBundleResponse(response: Response<ResponseBody>): InputStream {
    if (response.code() != 200) throw RxSlotMachineRequestFailure(response.responseErrorMessage())

    // The stream is returned unread, so the caller consumes the body after the Single emits.
    return response.body()!!.byteStream()
  }

  private fun parsePayTableResponse(response: Response<ResponseBody>): PayTable {
    if (response.code() != 200) {
      throw RxSlotMachineRequestFailure(response.responseErrorMessage())
    }

    try {
      // bytes() loads the whole body into memory, and a null body makes the !! throw, which the
      // catch below logs and wraps like a JSON error.
      val json = response.body()!!.bytes().toString(Charsets.UTF_8)
      return gson.fromJson(json, PayTable::class.java)
    }
    catch (exception: Exception) {
      appPref.logError("$implName: Error parsing ${this::parsePayTableResponse.name} response to $payTableName", exception)
      throw RxSlotMachineRequestFailure(exception)
    }
  }

  private fun parseMachineResponse(response: Response<ResponseBody>): MachineResponse {
    if (response.code() != 200) {
      throw RxSlotMachineRequestFailure(response.responseErrorMessage())
    }

    // Follows the same status check, decode, log and wrap steps as the pay table parser.
    return try {
      gson.fromJson(response.body()!!.bytes().toString(Charsets.UTF_8), MachineResponse::class.java)
    }
    catch (exception: Exception) {
      appPref.logError("$implName: Error parsing ${this::parseMachineResponse.name} response to $machineResponseName", exception)
      throw RxSlotMachineRequestFailure(exception)
    }
  }
}
