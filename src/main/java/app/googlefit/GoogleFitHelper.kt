/*
 * Writes body-weight readings to Google Fit history for the signed-in Google account and reports
 * sign-in outcomes through local broadcasts. startSignIn opens the sign-in screen with request
 * code 101. Its result must be passed to handleSignInResult, which on success calls
 * requestFitPermissions. That method either asks for weight-write access with code 102 or
 * broadcasts "google_fit_success". A 102 result goes through the same handler, so a successful one
 * re-enters requestFitPermissions and ends in the success broadcast. uploadWeight needs a
 * signed-in account, and upload results are only logged.
 */
package app.googlefit

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.ble3.Logger
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import broadcast.LocalBroadcast
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.api.ApiException

object GoogleFitHelper {

    private val TAG = "NewGoogleFit"
    /**
     * Grants write access to weight data only. Both the permission check and the permission
     * request use this same object, so any data type added here is also requested from the user.
     */
    private val fitnessOptions: FitnessOptions = FitnessOptions.builder()
        .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE)
        .build()

    /**
     * Builds one data point that covers the hour before timeStamp. For example, 10:00 gives the
     * interval 09:00 to 10:00, with the weight stored in FIELD_WEIGHT.
     */
    private fun buildDataSet(activity: Activity, weight: Float, timeStamp: Long) : DataSet {
        val mCalendar = Calendar.getInstance()
        mCalendar.time = Date(timeStamp)
        val end = mCalendar.timeInMillis
        mCalendar.add(Calendar.HOUR_OF_DAY, -1)
        val start = mCalendar.timeInMillis

        // The source is tagged with this app's package as a raw stream named "weight".
        val dataSource = DataSource.Builder().setAppPackageName(activity)
            .setDataType(DataType.TYPE_WEIGHT)
            .setStreamName("weight")
            .setType(DataSource.TYPE_RAW)
            .build()

        val dataSet = DataSet.create(dataSource)
        val dataPoint = dataSet.createDataPoint().setTimeInterval(start, end, TimeUnit.MILLISECONDS)
        dataPoint.getValue(Field.FIELD_WEIGHT).setFloat(weight)
        dataSet.add(dataPoint)

        return dataSet
    }

    /**
     * The intent carries only the action string and no extras, so receivers tell success from
     * failure by the action alone.
     */
    private fun sendFitBroadcast(context: Context, action: String) {

        val mLocalBroadcast = LocalBroadcast.getInstance(context);
        val intent = Intent(action)
        mLocalBroadcast.sendBroadcast(intent);
    }

    /**
     * Upload results go only to the log. Callers of uploadWeight get no success or failure signal.
     */
    private fun onUploadSuccess(void: Void?) {
        Logger.logBle(TAG, "数据上传成功")
    }

    private fun onUploadFailure(e: Exception) {
        Logger.logBle(TAG, "数据上传失败: $e")
    }

    /**
     * Does nothing when no account is signed in. The task returned by disableFit is not observed.
     */
    fun revokeFitAccess(activity: Activity) {
        val account = GoogleSignIn.getLastSignedInAccount(activity)
        if (account != null)
            Fitness.getConfigClient(activity, account).disableFit()
    }

    fun getSignedInAccount(context: Context): GoogleSignInAccount? {
        return GoogleSignIn.getLastSignedInAccount(context);
    }

    /**
     * Only request codes 101 (sign-in) and 102 (Fit permissions) are handled; any other code is
     * ignored. An ApiException is logged with its status code, and no broadcast is sent for it.
     */
    fun handleSignInResult(activity: Activity, requestCode: Int, data: Intent?) {
        Logger.logBle(TAG , "GoogleFit handleSignInResult: $requestCode")

        when (requestCode) {
            101,102 -> {
                try {
                    // A null data intent leaves signInResult null, which leads to the failure
                    // branch below.
                    val signInResult: GoogleSignInResult? = data?.let { Auth.GoogleSignInApi.getSignInResultFromIntent(it) }

                    when {
                        signInResult != null -> when {
                            signInResult.isSuccess -> {
                                // getResult throws ApiException when the sign-in task failed,
                                // which sends control to the catch block.
                                val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
                                Logger.logBle(TAG , "GoogleFit 登录成功结果：" + account?.email+"----"+account?.id)
                                requestFitPermissions(activity)
                            }
                            else -> {
                                sendFitBroadcast(activity, "google_fit_failure")
                                Logger.logBle(TAG , "GoogleFit 登录返回的result显示不成功：" + signInResult?.isSuccess+","+signInResult?.signInAccount+","+signInResult?.status)
                            }
                        }
                        else -> {
                            sendFitBroadcast(activity, "google_fit_failure")
                            Logger.logBle(TAG , "GoogleFit onActivityResult回调的result为null")
                        }
                    }
                } catch (e: ApiException) {
                    Logger.logBle(TAG , "GoogleFit signInResult:failed code=" + e.statusCode)
                }
            }
        }
    }

    /**
     * Returns true only when Play services report SUCCESS. A resolution dialog is shown only when
     * the error is user-resolvable and showDialog is true. Otherwise the method returns false
     * without any dialog.
     */
    fun checkPlayServices(activity: Activity, showDialog: Boolean): Boolean {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(activity)
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode) && showDialog) {
                // 2404 is the request code the dialog's result comes back with. getErrorDialog can
                // return null, so show is called through a safe call.
                apiAvailability.getErrorDialog(activity, resultCode, 2404)
                        ?.show()
            }

            return false
        }

        return true
    }

    /**
     * Requests the default sign-in plus the email address. The result arrives at
     * handleSignInResult with code 101.
     */
    fun startSignIn(activity: Activity) {
        val signInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build())

        activity.startActivityForResult(signInClient.signInIntent, 101)
    }

    /** Same as [startSignIn]: the Google sign-in screen, answered through request code 101. */
    fun signIn(activity: Activity) = startSignIn(activity)

    /** Same as [requestFitPermissions], for an account already signed in. */
    fun connect(activity: Activity) = requestFitPermissions(activity)

    /**
     * If the account already holds the weight-write permission, success is broadcast at once.
     * Otherwise the permission screen is launched with code 102.
     */
    fun requestFitPermissions(activity: Activity) {
        val account = GoogleSignIn.getAccountForExtension(activity, fitnessOptions)
        if (!GoogleSignIn.hasPermissions(account, fitnessOptions)) {
            GoogleSignIn.requestPermissions(
                activity,
                102, // Request ID
                account, fitnessOptions
            )
        } else {
            sendFitBroadcast(activity, "google_fit_success")
        }
    }

    /**
     * With no signed-in account, this only starts sign-in and drops the reading, so the caller
     * must upload again afterwards. Only sign-in is checked here, not the Fit permission.
     */
    fun uploadWeight(activity: Activity, weight: Float, timeStamp: Long) {
        val gsa = GoogleSignIn.getLastSignedInAccount(activity)
        when(gsa) {
            null -> startSignIn(activity)
            else -> {
                Fitness.getHistoryClient(activity, gsa).insertData(
                    buildDataSet(
                        activity,
                        weight,
                        timeStamp
                    )
                ).addOnSuccessListener { void ->
                    onUploadSuccess(
                        void
                    )
                }.addOnFailureListener { e ->
                    onUploadFailure(
                        e
                    )
                }
            }
        }
    }
}
