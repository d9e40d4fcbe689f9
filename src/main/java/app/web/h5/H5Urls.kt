/*
 * Builds help-center FAQ web addresses on the overseas base. It picks the home or detail page and
 * appends locale, app id, timestamp and measureType query parameters.
 */
package app.web.h5

import prefs.PreferenceStore
import connection.ConnectionChecker
import java.util.Locale

object H5Urls {

    private const val testBaseUrl  = "http://h5-test.example/"
    private const val overseaBaseUrl = "https://h5.example/"

    private const val faqHomePath   = "h5/help-center/faq-home.html?"
    private const val faqDetailPath = "h5/help-center/faq-detail.html?"

    private val connectionChecker by lazy { ConnectionChecker() }

    fun buildFaqUrl(isDetail: Boolean): String {
        return buildString {
            append(overseaBaseUrl)
            append(if (isDetail) faqDetailPath else faqHomePath)
            append("locale=").append(PreferenceStore.getString("sp_key_language", ""))
            // Spaces in the app id text become underscores, then the text is lowercased with the
            // default locale.
            append("&appid=").append("YOUR_APP_ID".replace(" ", "_").lowercase(Locale.getDefault()))
            // The current time in milliseconds makes each built address differ from the previous
            // one.
            append("&timeStamp=").append(System.currentTimeMillis())
            append("&measureType=8")
        }
    }


}
