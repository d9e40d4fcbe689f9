/*
 * Buffers timestamped log lines and uploads them as FitbitDebugLogger does, but runs the logging
 * work on one dedicated looper thread instead of io threads. First use of the object starts that
 * thread, which publishes a scheduler for its looper. Until that happens, onLog and onFlush return
 * at once, so earlier lines are lost. Lines are stamped and appended one at a time on that thread
 * and flushed to a file past 2000 characters. onFlush uploads the file, posts its URL with the
 * user's id and email, and then deletes the file.
 */
package app.ble2

import android.os.Handler
import android.os.Looper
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
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

object GoogleFitDebugLogger : LogListener {

    val googleFitErrorsFileUrl = AppConfig.apiBaseV2 + "commons/save_errors.json"
    private val apiReqManager by lazy { ApiReqManager.getInstance() }
    /**
     * A StringBuffer, whose single calls are synchronized; it holds pending text not yet written
     * to the log file.
     */
    private val sb = StringBuffer(2100)
    private const val fileName = "googlefit_debug_catalog.txt"
    private const val qiniuUrl = "http://upload.qiniu.com/"
    private val qiniuUploader by lazy { QiniuUploader("app-log") }
    private val userCache by lazy { UserCache() }

    fun getLogFilePath() = FileUtils.getFilesDirPath(BaseApplication.getApp()) + fileName

    private fun prependDate(string: String?): String {
        return DateUtils.formatWithPattern(Date(), "yy-MM-dd_HH:mm:ss_SSS") + " \t" + string + "\n"
    }

    private fun appendStringBuilder(string: String) {
        // Flushes once the length after appending exceeds 2000: 1995 buffered plus a 10-character
        // line gives 2005 and writes out.
        if (sb.append(string).length > 2000) {
            flushToFile()
        }
    }


    private fun logError(e: Throwable) {
        e.printStackTrace()
    }


    // Set from the logger thread once its looper is running; null until then
    private var backScheduler: Scheduler? = null

    init {
        // The thread exists to host a looper, and Rx work scheduled for this logger runs on it in
        // the order it was posted.
        object : Thread("ble-logger") {
            override fun run() {
                Looper.prepare() //关键代码是Looper.prepare()和Looper.loop()两行代码，这两行代是关键。

                // Non-null here because Looper.prepare ran on this same thread just above.
                val looper = Looper.myLooper()!!
                // Set before loop(), because loop() blocks until the looper quits, and code after
                // it would not run while the thread serves work.
                backScheduler = AndroidSchedulers.from(looper)

                Looper.loop()
            }
        }.start()
    }

    override fun onLog(log: String) {

        // Returns before the looper thread has published its scheduler, dropping this line.
        var scheduler = backScheduler ?: return

        // Both subscribeOn and observeOn use the logger thread, so stamping and appending happen
        // there in order.
        Observable.just(log)
                .subscribeOn(scheduler)
                .map { string -> prependDate(string) }
                .doOnNext { string -> appendStringBuilder(string) }
                .observeOn(scheduler)
                .doOnError { throwable -> logError(throwable) }
                .subscribe()
    }

    override fun onFlush() {
        var scheduler = backScheduler ?: return

        // No cached user means no write or upload, and the buffer keeps its text.
        val user = userCache.user ?: return

        val userId = user.id
        val email = user.email
        val dateStr = DateUtils.formatWithPattern(Date(), DateUtils.dateTimePattern)

        // Writes pending text on the caller's thread before the size check, so the upload includes
        // it.
        flushToFile()
        qiniuUploader.setUploadHost(qiniuUrl)
        qiniuUploader.setUploadKey(dateStr)
        qiniuUploader.setLastFile(File(getLogFilePath()))
        //不上传空文件，仅限小于50字节的文件
        if (qiniuUploader.lastFile.length() < 50) return


        qiniuUploader.startUpload()
                .subscribeOn(scheduler)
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

        val errorsJson = Gson().toJson(errorFileList)

        return Observable.create(Observable.OnSubscribe<ApiResult> { subscriber ->
            val params = RequestParams()
            params.putString("errors_json", errorsJson)
            val jsonObject = apiReqManager.post2(googleFitErrorsFileUrl, params)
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
        Logger.logDebug("he", "上传GoogleFit调试成功")
    }

    private fun onUploadFailed(throwable: Throwable) {
        Logger.logDebug("he", "上传GoogleFit调试失败")
    }


    /**
     * Creates the file if it is missing, appends the whole buffer, then empties it so each piece
     * of text is written once.
     */
    fun flushToFile() {
        val file = File(getLogFilePath())
        if (!file.exists()) file.createNewFile()
        FileUtils.appendToFile(getLogFilePath(), sb.toString())
        sb.delete(0, sb.length)
    }
}
