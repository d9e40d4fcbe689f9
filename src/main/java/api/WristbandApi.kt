package api

import app.ble2.BaseResponse
import com.calnoto.foreign.wrist.bean.WristVersionBean
import app.wrist.model.WristUploadResponse
import app.wrist.model.OnWristBandListResponse
import rx.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit API for wristband records and firmware version checks.
 */
interface WristbandApi {

    /**
     * 获取手环数据列表
     *
     * @param userId 用户
     * @param from 查询开始时间
     * @param to 查询结束时间
     */
    @GET("wristbands/list_wristband")
    fun listWristbands(
        @Query("b_user_id") userId: String,
        @Query("search_begin_at") from: Long?,
        @Query("search_end_at") to: Long?
    ): Observable<BaseResponse<OnWristBandListResponse>>

    /**
     * 保存手环数据
     *
     * @param bUserId 用户
     * @param wristbandJson json
     */
    @FormUrlEncoded
    @POST("wristbands/save_wristband.json")
    fun saveWristband(
        @Field("b_user_id") bUserId: String,
        @Field("wristband_json") wristbandJson: String
    ): Observable<BaseResponse<WristUploadResponse>>

    /**
     * 查询手环版本号
     *
     * @param brandName 品牌
     * @param internalModel 型号
     * @param revision 版本
     */
    @GET("wristbands/check_wristband_version.json")
    fun checkWristbandVersion(
        @Query("brand_name") brandName: String,
        @Query("internal_model") internalModel: String,
        @Query("revision") revision: Int
    ): Observable<BaseResponse<WristVersionBean>>
}
