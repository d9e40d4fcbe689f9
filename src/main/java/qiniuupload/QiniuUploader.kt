package qiniuupload

import app.base3.SchedulerTransformer
import app.ble2.DefaultSubscriber
import app.ble3.Logger
import app.network.ApiClient
import app.network.AppConfig
import app.network.RequestParams
import app.progress.ProgressReporter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import http.ClientFactory
import okhttp3.OkHttpClient
import okhttp3.Request
import prefs.PreferenceStore
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.schedulers.Schedulers
import util.ResourceUtils
import java.io.File
import java.util.Hashtable
import java.util.concurrent.TimeUnit

/**
 * 上传图片到七牛服务器.
 */
class QiniuUploader @JvmOverloads constructor(namespace: String = "yolanda") {
    /**
     * This must be set by uploadWithCallback before doUpload runs. Reading it earlier throws.
     */
    lateinit var lastFile: File

    /** Sets [lastFile], the file the next upload sends. */
    @JvmName("assignLastFile")
    fun setLastFile(file: File) {
        lastFile = file
    }
    private val apiClient: ApiClient = ApiClient.getInstance()
    private var progressListener: ProgressReporter? = null
    private var subscription: Subscription? = null
    private var uploadKey: String = ""
    private var uploadHost: String = ""
    private var loadResult: String = ""
    private var retryCount = 0
    val namespace: String
    private val maxRetries = 3
    /**
     * The token request observable is created once per instance and reused on every retry. It
     * ends in onError when the response has no uptoken.
     */
    private val tokenRequest: Lazy<Observable<String>> = lazy {
        Observable.create { subscriber: Subscriber<in String> ->
            requestToken(subscriber)
        }.subscribeOn(Schedulers.io())
    }

    init {
        // Restores the saved token for this namespace into the shared map. An empty stored value
        // is skipped, which makes doUpload fetch a new token.
        val defToken = PreferenceStore.getString("sp_key_upload_token_namespace_prefix_$namespace", "")
        if (defToken.isNotEmpty())
            tokensByNamespace[namespace] = defToken
        this.namespace = namespace
    }

    private fun requestToken(subscriber: Subscriber<in String>) {
        val params: RequestParams = RequestParams().apply {
            putString("upload_type", namespace)
        }
        try {
            val response: JsonObject? = apiClient.post2(getUptokenUrl(), params)
            if (response == null || !response.has("uptoken")) {
                Logger.logDebug("he", "uptoken为null")
                subscriber.onError(IllegalStateException("uptoken为null"))
                return
            }
            val token = response["uptoken"].asString
            tokensByNamespace[namespace] = token
            // The token is persisted under the same per-namespace key that init reads back.
            PreferenceStore.put("sp_key_upload_token_namespace_prefix_$namespace", token, 0L, 1)
            setCachedHost(token)
            subscriber.onNext(token)
            // Completing lets an upload retried after this token fetch complete too.
            subscriber.onCompleted()
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.logBle("tokenRequest:" + e.message)
            subscriber.onError(e)
        }
    }

    fun isUploading(): Boolean {
        return subscription != null && !subscription!!.isUnsubscribed
    }

    fun cancel() {
        loadResult = ""
        progressListener = null
        if (subscription != null) {
            val r = subscription
            subscription = null
            if (!r!!.isUnsubscribed) r.unsubscribe()
        }
    }

    fun setUploadHost(host: String) {
        uploadHost = host
    }

    fun setUploadKey(key: String) {
        uploadKey = key
    }

    /**
     * 上传文件
     */
    fun upload(file: File, listener: ProgressReporter?): Subscription {
        return uploadWithCallback(file, listener, null)
    }

    fun getApiClient(): ApiClient {
        return apiClient
    }

    fun uploadWithCallback(file: File, listener: ProgressReporter?, callback: Subscriber<String>?): Subscription {
        lastFile = file
        progressListener = listener
        val newSubscription = startUpload().subscribe(callback ?: DefaultSubscriber())
        subscription = newSubscription
        return newSubscription
    }

    fun uploadFile(file: File) {
        upload(file, null)
    }

    /**
     * Any upload already running is cancelled first, so each instance runs at most one upload at a
     * time.
     */
    fun startUpload(): Observable<String> {
        if (subscription != null) {
            val r = subscription
            subscription = null
            if (!r!!.isUnsubscribed) r.unsubscribe()
        }
        loadResult = ""
        val observable = Observable.create { subscriber: Subscriber<in String> -> doUpload(subscriber) }
        return SchedulerTransformer.applySchedulers(attachRetry(observable)).doOnNext { result: String? -> storeLoadResult(result!!) }
    }

    private fun attachRetry(observable: Observable<String>): Observable<String> {
        return observable.onErrorResumeNext { err -> retryOrFail(err, observable) }
    }

    /**
     * The counter is shared across uploads and resets only once the limit is passed. An auth error
     * on retries 1 to 3 fetches a new token and runs [upload] again with it. Other errors fail at
     * once but still use up a retry.
     */
    private fun retryOrFail(err: Throwable, upload: Observable<String>): Observable<String> {
        return if (++retryCount <= maxRetries) {
            if (err is UploadAuthException) tokenRequest.value.concatMap { attachRetry(upload) } else Observable.error(err)
        } else {
            retryCount = 0
            Observable.error(err)
        }
    }

    private fun storeLoadResult(result: String) {
        loadResult = result
    }

    private fun doUpload(subscriber: Subscriber<in String>) {
        val token = tokensByNamespace[namespace]
        if (token == null || token.isEmpty()) {
            // This throws instead of calling onError, and the throw is what starts the token
            // refresh through retryOrFail.
            throw UploadAuthException()
        }
        val params: RequestParams = RequestParams().apply {
            putString("token", token)
            putFile("file", lastFile)
        }

        var request =  Request.Builder();
        // An explicit host takes priority over the namespace-based default.
        if(ResourceUtils.isNotEmpty(uploadHost)){
            request = request.url(uploadHost)
        }else{
            if (namespace.equals("yolanda-oversea-user-avatar")) {
                request = request.url(AppConfig.avatarUploadUrl)
            }else{
                request = request.url(AppConfig.uploadUrl)
            }
        }

        if (progressListener != null) {
            request = request.post(ClientFactory.wrap(params.toRequestBody(), progressListener))
        } else {
            request = request.post(params.toRequestBody())
        }

        try {
            var okBuilder = OkHttpClient.Builder();
            // 上传大文件需要较长的timeout
            okBuilder = okBuilder.writeTimeout(300, TimeUnit.SECONDS);
            val rs = okBuilder.build().newCall(request.build()).execute()

            // An HTTP 401 is passed to onError as UploadAuthException, so the retry path requests
            // a new token.
            if (rs.code == 401) {
                throw UploadAuthException()
            }
            val body = rs.body?.string()
            // The result is the "key" field of the JSON response body. A missing body or key ends
            // in onError.
            subscriber.onNext(JsonParser().parse(body).asJsonObject.get("key").asString)
            subscriber.onCompleted()
        } catch (err: Exception) {
            subscriber.onError(err)
        }
        subscription = null
    }

    class UploadAuthException : RuntimeException()

    companion object {
        private val uptokenUrl = "${AppConfig.apiRoot}/api/api/get_qiniu_uptoken.json"
        /** Where uploaded files are served, by key: the upload host that calnoto.uploadUrl names, when set. */
        private var cdnHost = System.getProperty(AppConfig.UPLOAD_URL_PROPERTY, "http://cdn.example/")
        /**
         * Shared across all instances, so a token fetched by one uploader is reused by others with
         * the same namespace.
         */
        private val tokensByNamespace: Hashtable<String, String> = Hashtable()
        private var cachedHost: String? = null

        fun getUptokenUrl(): String {
            return uptokenUrl
        }

        /** The address an upload's key is served at; an empty value or an address stays as it is. */
        @JvmStatic
        fun urlOf(key: String): String = if (key.isEmpty() || key.contains("://")) key else cdnHost + key

        fun setCachedHost(cachedHost: String?) {
            Companion.cachedHost = cachedHost
        }

        /** The uploader of the Bluetooth detection log, under the app-log namespace. */
        private val logUploader by lazy { QiniuUploader("app-log") }

        /**
         * Uploads the file the Bluetooth detection wrote its log to (Logger's log path) and tells
         * [handler] the stored key and how the upload went; the response is null when there is
         * no log file to send.
         */
        @JvmStatic
        fun upload(handler: (key: String?, respInfo: ResponseInfo?, response: JsonObject?) -> Unit) {
            val file = File(Logger.getLogPath())
            if (!file.isFile) {
                handler(null, null, null)
                return
            }
            logUploader.uploadWithCallback(file, null, object : Subscriber<String>() {
                override fun onNext(key: String) {
                    handler(key, ResponseInfo(200, null), null)
                }

                override fun onError(e: Throwable) {
                    handler(null, ResponseInfo(-1, e.message), null)
                }

                override fun onCompleted() {}
            })
        }

        /** Deletes the detection log file once it has been reported. */
        @JvmStatic
        fun deleteLocalFile(): Boolean {
            val file = File(Logger.getLogPath())
            return file.isFile && file.delete()
        }
    }

    /** How an upload ended: [statusCode] 200 with no [error] is a success. */
    class ResponseInfo(val statusCode: Int, val error: String?) {
        val isOK: Boolean
            get() = statusCode == 200 && error == null
    }
}
