/*
 * Buffers log lines from onLog with a timestamp, writes the buffer to a file in the app's files
 * directory when it passes 2000 characters, and on onFlush uploads that file and reports its URL
 * to the server. Appends and file writes take the object's lock, so they do not interleave even
 * though each log line is handled on an io thread. onFlush needs a cached user, and once the URL
 * post emits a result the local file is deleted, so later logging starts a fresh file.
 */
package app.ble2

import app.base3.ApiResult
import app.cache.UserCache
import app.file.FileUtils
import app.json.JsonConverter
import app.log.LogListener
import app.ble3.Logger
import app.network.ApiClient as ApiReqManager
import app.network.AppConfig
import app.network.RequestParams
import com.google.gson.Gson
import com.calnoto.foreign.base.BaseApplication
import com.calnoto.foreign.domain.other.data.DateUtils
import qiniuupload.QiniuUploader
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

object FitbitDebugLogger : LogListener {

    val fitbitErrorsFileUrl = AppConfig.apiBaseV2 + "commons/save_errors.json"
    private val apiReqManager by lazy { ApiReqManager.getInstance() }
    /**
     * Pending log text not yet written to the file; only appendStringBuilder and flushToFile touch
     * it, both under the object's lock.
     */
    private val sb = StringBuilder(2100)
    private const val fileName = "fitbit_debug_catalog.txt"
    private const val qiniuUrl = "http://upload.qiniu.com/"
    private val qiniuUploader by lazy { QiniuUploader("app-log") }
    private val userCache by lazy { UserCache() }

    fun getLogFilePath() = FileUtils.getFilesDirPath(BaseApplication.getApp()) + fileName

    private fun prependDate(string: String?): String {
        // A 21-character stamp, then a space and a tab, the text and a newline: "abc" yields 27
        // characters, and a null log is written as the text null.
        return DateUtils.formatWithPattern(Date(), "yy-MM-dd_HH:mm:ss_SSS") + " \t" + string + "\n"
    }

    @Synchronized
    private fun appendStringBuilder(string: String) {
        // Writes out only when the length after appending exceeds 2000: 1990 buffered plus a
        // 30-character line gives 2020 and flushes, while reaching exactly 2000 does not.
        if (sb.append(string).length > 2000) {
            flushToFile()
        }
    }


    private fun logError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onLog(log: String) {
        // Errors from stamping or appending are printed by doOnError and then end in the empty
        // error handler, so that line is dropped without reaching the caller.
        Observable.just(log)
                .subscribeOn(Schedulers.io())
                .map { string -> prependDate(string) }
                .doOnNext { string -> appendStringBuilder(string) }
                .observeOn(Schedulers.io())
                .doOnError { throwable -> logError(throwable) }
                .subscribe({ }, { })
    }

    override fun onFlush() {
        // Without a cached user nothing is written or uploaded, and buffered text stays in memory.
        val user = userCache.user ?: return

        val userId = user.id
        val email = user.email
        val dateStr = DateUtils.formatWithPattern(Date(), DateUtils.dateTimePattern)

        // Writes pending text first, so the size check and the upload cover everything logged so
        // far.
        flushToFile()
        qiniuUploader.setUploadHost(qiniuUrl)
        qiniuUploader.setUploadKey(dateStr)
        qiniuUploader.setLastFile(File(getLogFilePath()))
        //不上传空文件，仅限小于50字节的文件
        if (qiniuUploader.lastFile.length() < 50) return

        qiniuUploader.startUpload()
                .subscribeOn(Schedulers.io())
                .flatMap { fileUrl -> requestSaveErrorFile(userId, email, dateStr, fileUrl) }
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext { onUploadSucceeded(it) }
                .subscribe({ logUploadSucceeded(it) }, { onUploadFailed(it) })
    }

    private fun requestSaveErrorFile(userId: Long?, email: String?, dateStr: String,
                                     fileUrl: String?): Observable<ApiResult> {
        val errorFileItem = HashMap<String, String?>()
        errorFileItem["user_Id"] = userId.toString()
        errorFileItem["email"] = email
        errorFileItem["error_appear_at"] = dateStr
        errorFileItem["file_url"] = fileUrl

        val errorFileList = ArrayList<HashMap<String, String?>>()
        errorFileList.add(errorFileItem)

        // Serialized as a JSON array holding one object, then sent as the errors_json form field.
        val errorsJson = Gson().toJson(errorFileList)

        return Observable.create(Observable.OnSubscribe<ApiResult> { subscriber ->
            val params = RequestParams()
            params.putString("errors_json", errorsJson)
            val jsonObject = apiReqManager.post2(fitbitErrorsFileUrl, params)
            val apiResult = JsonConverter.parseJSON(jsonObject, ApiResult::class.java)
            subscriber?.onNext(apiResult)
            subscriber?.onCompleted()
        })
    }

    private fun onUploadSucceeded(apiResult: ApiResult) {
        Logger.logDebug("he", "上传fitbit调试成功")
        File(getLogFilePath()).delete()
    }


    private fun logUploadSucceeded(apiResult: ApiResult) {
        Logger.logDebug("he", "上传fitbit调试成功")
    }

    private fun onUploadFailed(throwable: Throwable) {
        Logger.logDebug("he", "上传fitbit调试出错")
    }


    @Synchronized
    fun flushToFile() {
        val file = File(getLogFilePath())
        // Creates the file on first use, so appendToFile has an existing file to append to.
        if (!file.exists()) file.createNewFile()
        FileUtils.appendToFile(getLogFilePath(), sb.toString())
        try {
            sb.delete(0, sb.length)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
