/*
 * Exposes the wristband HTTP calls as RxJava Observables. Each method forwards its arguments to
 * the WristbandApi built from the base class's retrofit and wraps the call with toObservable.
 * Uploads serialize the whole list of records into one JSON string before sending it.
 */
package wrist

import app.ble3.Logger
import com.google.gson.Gson
import com.calnoto.foreign.wrist.bean.WristVersionBean
import api.WristbandApi
import app.wrist.model.OnWristBandListResponse
import app.wrist.model.WristUploadResponse
import rx.Observable
import com.calnoto.foreign.domain.wrist.WristDataInfo
import app.base3.ApiClient

class WristDataService : ApiClient<WristbandApi>() {

    override val serviceFactory: () -> WristbandApi = {
        retrofit.create(WristbandApi::class.java)
    }

    fun getWristVersion(brand_name: String, internal_model: String, versionCode: Int): Observable<WristVersionBean> {
        return toObservable(service.checkWristbandVersion(brand_name, internal_model, versionCode))
    }


    fun getUserData(userId: String, startTime: Long?, endTime: Long?) : Observable<OnWristBandListResponse> {
        return toObservable(service.listWristbands(userId, startTime, endTime))
    }


    fun uploadWristData(userId: String, allOfflineWristData: List<WristDataInfo>): Observable<WristUploadResponse> {


        // A new Gson per call serializes the list; an empty list becomes "[]" and is still sent.
        val jsonWrist = Gson().toJson(allOfflineWristData)
        Logger.logDebug("WristDataService---toJson", jsonWrist);
        return toObservable(service.saveWristband(userId,jsonWrist))
    }

}
