package a3

/**
 * The short name the app's build gives Play services' ApiException (a failed call, with its status
 * code), which the sign-in task fails with.
 */
typealias b_2 = com.google.android.gms.common.api.ApiException
