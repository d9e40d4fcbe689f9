/*
 * Builds a settings screen with a switch that turns Google Fit syncing on and off, plus help text
 * that links to an FAQ page and an external article. Turning the switch on shows a blocking
 * progress dialog and either starts sign-in or connects with the existing account. The outcome
 * arrives as a local broadcast, "google_fit_success" or "google_fit_failure". The receiver for it
 * is registered in loadData and removed in onDestroy. It dismisses the dialog and passes the
 * result to setGoogleFitEnabled, which keeps the switch and the stored "google_fit_switch"
 * preference in step.
 */
package com.calnoto.foreign.system.view.activity

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.BaseActivity
import com.calnoto.foreign.domain.other.data.LanguageUtils
import com.calnoto.foreign.other.widget.switchbutton.SwitchButton
import com.calnoto.foreign.other.widget.webview.ErosWebActivity
import com.dravanex.calnoto.R
import app.base.titleBar
import app.googlefit.GoogleFitHelper
import app.ui.listener.MenuClickListener
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageView
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import res.localString
import prefs.PreferenceStore
import toast.ToastUtils
import app.ui.view.horizontalLayout
import app.ui.view.setBodyStyle
import app.ui.view.setHighlightedText
import app.ui.view.setTitleStyle
import app.web.h5.H5Urls

class ErosGoogleFitActivity: BaseActivity(){
    lateinit var switchBtn: SwitchButton
    lateinit var text2: TextView
    lateinit var faqTip: TextView
    /**
     * Set to false when a connect attempt starts and to true once a success or failure result
     * arrives.
     */
    private var connecting = false

    companion object {
        /**
         * Plain explicit intent with no extras; newIntent returns the same thing.
         */
        fun createIntent(context: Context):Intent {
            return Intent(context, ErosGoogleFitActivity::class.java)
        }

        /** The settings list's name for createIntent. */
        fun newIntent(context: Context): Intent = createIntent(context)
    }

    override fun createContentView() {
        verticalLayout {
            backgroundColor = 0xF4F3F4
            //标题栏
            titleBar(mediumColor()) {
                setTitleText(context.resources.getString(R.string.google_fit))
            }.apply {
                id = R.id.titleBar
                applyOriginThemeColor(mediumColor())
                layoutParams.height = TITLE_BAR_HEIGHT
                // finish is attached only when backBtnFlag is false; otherwise the back button
                // keeps whatever listener it already has.
                if (!backBtnFlag) {
                    backBtn.setOnClickListener { finish() }
                }
                setTitleBar(this)
            }

            imageView {
                setImageResource(R.drawable.google_fit_image)
                scaleType = ImageView.ScaleType.CENTER
            }.lparams(wrapContent, wrapContent){
                margin = dip(30)
                gravity = Gravity.CENTER_HORIZONTAL
            }

            horizontalLayout {
                gravity = Gravity.CENTER_VERTICAL
                backgroundColor = Color.WHITE
                textView {
                    setTitleStyle()
                    text = context.resources.getString(R.string.google_fit)
                }.lparams(wrapContent, wrapContent){
                    marginStart = dip(20)
                }
                space().lparams(wrapContent, wrapContent) {
                    weight = 1f
                }
                switchBtn =  SwitchButton(context, null).apply {
                    // The switch starts from the stored preference, which defaults to off when
                    // nothing has been saved yet.
                    val isChecked = PreferenceStore.getBoolean("google_fit_switch", false)
                    setThemeColor(mediumColor())
                    setChecked(isChecked)
                    setChangeListener (object : SwitchButton.SwitchListener {
                        override fun onCheckChanged(isChecked: Boolean) {
                            if (isChecked) {
                                // The dialog cannot be cancelled, so it stays up until
                                // resultReceiver or resultHandler dismisses it.
                                progressDialog.show()
                                setConnecting(false)
                                // With no signed-in account, signIn starts a flow whose result
                                // comes back through onActivityResult. Otherwise connect is called
                                // directly. In both cases the final answer arrives as a broadcast.
                                if (GoogleFitHelper.getSignedInAccount(context) == null) {
                                    GoogleFitHelper.signIn(this@ErosGoogleFitActivity)
                                } else {
                                    GoogleFitHelper.connect(this@ErosGoogleFitActivity)
                                }
                            } else {
                                // Switching off only clears the switch and the preference; access
                                // is revoked only on a failed connect.
                                setGoogleFitEnabled(false)
                            }
                        }

                        // Targeted check changes are ignored; only onCheckChanged drives the
                        // connection.
                        override fun onTargetCheckChanged(target: Int, isChecked: Boolean) {
                        }
                    })
                    layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        gravity  = Gravity.END or Gravity.CENTER_VERTICAL
                        marginEnd = dip(20)
                    }

                }
                addView(switchBtn)
            }.lparams(matchParent, dip(50))

            textView {
                setBodyStyle()
                text = context.resources.getString(R.string.google_fit_line)
            }.lparams(wrapContent, wrapContent){
                topMargin = dip(15)
                horizontalMargin = dip(20)
            }

            textView {
                setBodyStyle()
                text = context.resources.getString(R.string.google_fit_description)
            }.lparams(wrapContent, wrapContent){
                topMargin = dip(25)
                horizontalMargin = dip(20)
            }

            faqTip = textView {
                setBodyStyle()
                setOnClickListener(MenuClickListener {
                    // The language defaults to "zh" and "zh_CN" is folded into "zh" before it is
                    // used to build a URL.
                    var lang = PreferenceStore.getString("sp_key_language", "zh")
                    if (lang == "zh_CN") {
                        lang = "zh"
                    }
                    val experienceUrl = ""
                    // If the experience URL is non-empty, its "{language}" placeholder is replaced
                    // with the form from LanguageUtils. Otherwise the FAQ URL is used with a code
                    // parameter that selects the Google Fit connection entry.
                    val url = if (experienceUrl.isNotEmpty()){
                         val language = LanguageUtils.initLanguageUrl(lang)
                         val tmp = experienceUrl.replace("{language}", language)
                         tmp
                    }else{
                        //Show Faq
                        H5Urls.buildFaqUrl(true)+"&code=how_to_connect_google_fit"
                    }
                    startActivity(ErosWebActivity.createIntent(currentActivity(), url, false))
                })
            }.lparams(wrapContent, wrapContent) {
                topMargin = dip(25)
                horizontalMargin = dip(20)
            }
            text2 = textView {
                setBodyStyle()
                val learnMore = getString(R.string.learn_more)
                // The shown text is the update tips, a blank line, then the learn-more label. Only
                // that label becomes clickable.
                val tips = localString(R.string.health_connect_update_tips) + "\n\n" + learnMore
                val spannable = SpannableString(tips)
                val learnMoreSpan = object : ClickableSpan() {
                    override fun onClick(v: View) {
                        // A transparent highlight stops the tapped link from keeping a coloured
                        // background after the click.
                        text2.highlightColor = Color.TRANSPARENT
                        // Opens the article in whatever app handles ACTION_VIEW for the URI.
                        // startActivity throws ActivityNotFoundException if no app can handle it.
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse("https://android-developers.googleblog.com/2024/05/evolving-health-on-android-migrating-from-google-fit-apis-to-android-health.html")
                        startActivity(intent)
                    }

                    // Draws the link in the app's blue without an underline, in place of the
                    // default link style.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = context.resources.getColor(R.color.color_2E8AE6)
                        ds.isUnderlineText = false
                    }
                }
                val learnMoreText = getString(R.string.learn_more)
                // indexOf returns the first occurrence of the label. For tips "Abc\n\nLearn more",
                // the span covers 5 to 15.
                spannable.setSpan(
                    learnMoreSpan,
                    tips.indexOf(learnMoreText),
                    tips.indexOf(learnMore) + learnMore.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                text = spannable
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpan.
                movementMethod = LinkMovementMethod.getInstance()
            }.lparams(wrapContent, wrapContent) {
                topMargin = dip(25)
                horizontalMargin = dip(20)
            }
        }

    }

    override fun loadData() {
        val faqText = getString(R.string.fitbit_checkQuestion)
        // If the text starts with "FAQ" in any letter case, that word is drawn in the theme colour
        // over dark grey text; otherwise the text is set plainly.
        if (faqText.startsWith("FAQ", true)) faqTip.setHighlightedText(faqText, resources.getColor(R.color.color_gray_333333), mediumColor(), "FAQ") else faqTip.text = faqText

        // When checkPlayServices reports false, the switch stops responding to touch, so no
        // connection can be started.
        if (!GoogleFitHelper.checkPlayServices(this, true)) {
            switchBtn.setTouchDisable(true)
        }

        // These two action strings must match the ones the broadcasts are sent with;
        // resultReceiver switches on the same strings.
        val filter = IntentFilter()
        filter.addAction("google_fit_success")
        filter.addAction("google_fit_failure")
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, filter)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards every result to GoogleFitHelper before the base class sees it, whatever the
        // request code.
        GoogleFitHelper.handleSignInResult(this, requestCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading progressDialog here creates it if it was never used. Only a dialog that is still
        // showing is dismissed, so no dialog window outlives the activity.
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        // Pairs with the registration in loadData so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver)
    }

    /**
     * Created on first use from currentActivity(). It cannot be cancelled, has a transparent
     * window background and hides its message text, so only the spinner layout shows.
     */
    val progressDialog by lazy {
        val dialog = Dialog(currentActivity(), R.style.progress_dialog)
        dialog.setContentView(R.layout.progress_dialog)
        dialog.setCancelable(false)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        (dialog.findViewById<View>(R.id.id_tv_loadingmsg) as TextView).visibility = View.GONE
        dialog
    }
    /**
     * Every broadcast dismisses the dialog first. Success enables the switch and preference.
     * Failure shows a toast, turns both off and revokes Fit access. Any other action only
     * dismisses the dialog.
     */
    private val resultReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            progressDialog.dismiss()
            when (intent.action) {
                "google_fit_success" -> {
                    setConnecting(true)
                    setGoogleFitEnabled(true)
                }
                "google_fit_failure" -> {
                    setConnecting(true)
                    ToastUtils.show(currentActivity(), resources.getString(R.string.googlefit_connect_fail))
                    setGoogleFitEnabled(false)
                    GoogleFitHelper.revokeFitAccess(this@ErosGoogleFitActivity)
                }
            }
        }
    }

    /**
     * Handles messages with what equal to 1 (success) or -1 (failure) the same way as the
     * broadcasts, except that failure does not revoke access; other values only dismiss the
     * dialog.
     */
    private val resultHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            progressDialog.dismiss()
            when (msg.what) {
                1 -> {
                    setConnecting(true)
                    setGoogleFitEnabled(true)
                }
                -1 -> {
                    setConnecting(true)
                    ToastUtils.show(currentActivity(), resources.getString(R.string.googlefit_connect_fail))
                    setGoogleFitEnabled(false)
                }
            }
        }
    }

    /**
     * The single place that writes the switch state and the "google_fit_switch" preference
     * together, so both always show the same value.
     */
    fun setGoogleFitEnabled(enabled: Boolean) {
        switchBtn.setChecked(enabled)
        PreferenceStore.putBoolean("google_fit_switch", enabled)
    }

    fun setConnecting(isConnecting: Boolean) {
        // Only stores the flag; nothing else happens when it changes.
        this.connecting = isConnecting
    }

}
