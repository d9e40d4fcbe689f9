/*
 * Builds a modal Android dialog with an optional title, an optional message and up to two buttons,
 * sized to 80% of the screen width. The Builder only records texts, colors and listeners. build()
 * creates a QnDialog, whose constructor inflates the layout and hides every child view, then
 * passes the recorded values to the private setters and finally calls handle() to make the needed
 * views visible and pick button backgrounds. Any view that handle() does not switch on stays
 * hidden. Callers then call show(), and a click on a configured button runs its listener before
 * dismissing.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import resources.DrawableIds
import resources.LayoutIds
import resources.StyleIds
import resources.ViewIds

/**
 * Instances come only from Builder.build() because the constructor is private; the nested Builder
 * can still reach the private views and setters.
 */
class QnDialog
private constructor(private val context: Context) {
  private val display: Display
  private val dialog: Dialog
  
  private val backgroundLayout: LinearLayout
  private val negativeButton: Button
  private val positiveButton: Button
  private val titleView: TextView
  private val messageView: TextView
  private val lineView: ImageView
  
  init {
    val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    display = windowManager.defaultDisplay
    
    val view: View = LayoutInflater.from(context).inflate(LayoutIds.qn_dialog, null)
    backgroundLayout = view.findViewById(ViewIds.qn_dialog_bg_ll)
    titleView = view.findViewById(ViewIds.qn_dialog_title_tv)
    messageView = view.findViewById(ViewIds.qn_dialog_msg_tv)
    negativeButton = view.findViewById(ViewIds.qn_dialog_neg_btn)
    positiveButton = view.findViewById(ViewIds.qn_dialog_pos_btn)
    lineView = view.findViewById(ViewIds.qn_dialog_line_iv)
    
    // Every optional view starts hidden, so handle() only has to switch on what was configured.
    hideAllViews()
    
    dialog = Dialog(context, StyleIds.qn_dialog_style)
    dialog.setContentView(view)
    
    // Dialog width is 80% of the screen width
    backgroundLayout.layoutParams = FrameLayout.LayoutParams((display.width * 0.8).toInt(), -2)
  }
  
  private fun setCancelable(isCancelable: Boolean) {
    dialog.setCancelable(isCancelable)
  }
  
  fun dismiss() {
    dialog.dismiss()
  }
  
  private fun hideAllViews(): QnDialog {
    // 8 is View.GONE, so hidden views take no space in the layout.
    titleView.visibility = 8
    messageView.visibility = 8
    negativeButton.visibility = 8
    positiveButton.visibility = 8
    lineView.visibility = 8
    return this
  }
  
  // A null span leaves the message text unchanged, and no message color is applied on this path.
  private fun setMessageSpannable(
    spannableStringBuilder: SpannableStringBuilder?
  ) {
    if (spannableStringBuilder != null) {
      messageView.text = spannableStringBuilder
    }
  }
  
  private fun setMessage(message: String?, color: Int) {
    messageView.text = message
    // -1 means no color was given, so the view keeps its layout's default text color.
    if (color != -1) {
      messageView.setTextColor(color)
    }
  }
  
  private fun setNegativeButton(
    text: String?, color: Int, listener: View.OnClickListener?
  ) {
    if (color != -1) {
      negativeButton.setTextColor(color)
    }
    negativeButton.text = text
    // The caller's listener runs first, if there is one, and then the dialog is dismissed, so one
    // click both acts and closes.
    negativeButton.setOnClickListener { view ->
      listener?.onClick(view)
      dismiss()
    }
  }
  
  private fun setPositiveButton(
    text: String?, color: Int, listener: View.OnClickListener?
  ) {
    if (color != -1) {
      positiveButton.setTextColor(color)
    }
    positiveButton.text = text
    // Same order as the negative button: listener first, then dismiss.
    positiveButton.setOnClickListener { view ->
      listener?.onClick(view)
      dismiss()
    }
  }
  
  private fun setTitle(title: String?, color: Int) {
    titleView.text = title
    if (color != -1) {
      titleView.setTextColor(color)
    }
  }
  
  fun show() {
    dialog.show()
  }
  
  class Builder(private val context: Context) {
    private var positiveListener: View.OnClickListener? = null
    private var negativeListener: View.OnClickListener? = null
    private var titleShow = false
    private var messageShow = false
    private var positiveShow = false
    private var negativeShow = false

    private var title: String? = ""
    private var message: String? = ""
    private var cancelable: Boolean = true
    private var positiveButtonText: String? = ""
    private var negativeButtonText: String? = ""
    private var messageSpan: SpannableStringBuilder? = null

    private var positiveButtonColor = -1
    private var negativeButtonColor = -1
    private var messageColor = -1
    private var titleColor = -1
    
    /**
     * The show flags are recomputed here from the stored texts and overwrite what setTitle or
     * setMessage set. For example, setTitle("", c) still ends with titleShow false. When a span
     * exists, it is used instead of the plain message.
     */
    fun build(): QnDialog {
      val qnDialog = QnDialog(context)
      if (TextUtils.isEmpty(title)) {
        titleShow = false
      } else {
        titleShow = true
        qnDialog.setTitle(title, titleColor)
      }
      // The message is shown if the text is non-empty or a span exists; TextUtils.isEmpty treats
      // null and "" alike.
      if (TextUtils.isEmpty(message) && messageSpan == null) {
        messageShow = false
      } else {
        messageShow = true
        if (messageSpan != null) {
          qnDialog.setMessageSpannable(messageSpan!!)
        } else {
          qnDialog.setMessage(message, messageColor)
        }
      }
      qnDialog.setCancelable(cancelable)
      if (TextUtils.isEmpty(positiveButtonText)) {
        positiveShow = false
      } else {
        positiveShow = true
        qnDialog.setPositiveButton(positiveButtonText, positiveButtonColor, positiveListener)
      }
      if (TextUtils.isEmpty(negativeButtonText)) {
        negativeShow = false
      } else {
        negativeShow = true
        qnDialog.setNegativeButton(negativeButtonText, negativeButtonColor, negativeListener)
      }
      handle(qnDialog)
      return qnDialog
    }
    
    fun setMessage(msg: String, msgColor: Int): Builder {
      messageShow = true
      message = msg
      messageColor = msgColor
      return this
    }
    
    /**
     * An empty color string keeps the default button color. Any other string goes to
     * Color.parseColor, so "#FF0000" gives red, while an unrecognised format throws
     * IllegalArgumentException here rather than in build().
     */
    fun setNegativeButton(text: String,
      hexNegativeColor: String,
      listener: View.OnClickListener?): Builder {
      negativeButtonText = text
      negativeListener = listener
      if (hexNegativeColor != "") {
        negativeButtonColor = Color.parseColor(hexNegativeColor)
      }
      return this
    }
    
    fun setPositiveButton(text: String,
      hexPositiveColor: String,
      listener: View.OnClickListener?): Builder {
      positiveButtonText = text
      positiveListener = listener
      if (hexPositiveColor != "") {
        positiveButtonColor = Color.parseColor(hexPositiveColor)
      }
      return this
    }
    
    fun setTitle(titleText: String, titleColor: Int): Builder {
      titleShow = true
      title = titleText
      this.titleColor = titleColor
      return this
    }
    
    /**
     * Runs after build() has filled the views and decides the layout from the four show flags. If
     * there is neither a title nor a message, an empty title view is made visible. If there are no
     * buttons, an empty positive button with the single-button background is shown, and clicking
     * it only dismisses.
     */
    private fun handle(qnDialog: QnDialog) {
      if (!titleShow && !messageShow) {
        qnDialog.titleView.text = ""
        qnDialog.titleView.visibility = View.VISIBLE
      }
      if (titleShow) {
        qnDialog.titleView.visibility = View.VISIBLE
      }
      if (messageShow) {
        qnDialog.messageView.visibility = View.VISIBLE
      }
      if (!positiveShow && !negativeShow) {
        qnDialog.positiveButton.text = ""
        qnDialog.positiveButton.visibility = 0
        qnDialog.positiveButton.setBackgroundResource(DrawableIds.qn_dialog_single_btn_bg)
        qnDialog.positiveButton.setOnClickListener { dismissOnClick(qnDialog, it) }
      }
      // With both buttons, each gets its own side background and the divider lineView is shown.
      // With one button, that button takes the single-button background and no divider is shown.
      if (positiveShow && negativeShow) {
        qnDialog.positiveButton.visibility = View.VISIBLE
        qnDialog.positiveButton.setBackgroundResource(DrawableIds.qn_dialog_pos_btn_bg)
        qnDialog.negativeButton.visibility = View.VISIBLE
        qnDialog.negativeButton.setBackgroundResource(DrawableIds.qn_dialog_neg_btn_bg)
        qnDialog.lineView.visibility = View.VISIBLE
      }
      if (positiveShow && !negativeShow) {
        qnDialog.positiveButton.visibility = 0
        qnDialog.positiveButton.setBackgroundResource(DrawableIds.qn_dialog_single_btn_bg)
      }
      if (!positiveShow && negativeShow) {
        qnDialog.negativeButton.visibility = 0
        qnDialog.negativeButton.setBackgroundResource(DrawableIds.qn_dialog_single_btn_bg)
      }
    }
    
    /**
     * Attached only to the fallback button that handle() creates when no button text was given;
     * the clicked view is not used.
     */
    private fun dismissOnClick(qnDialog: QnDialog, view: View) {
      qnDialog.dismiss()
    }
  }

  companion object
}
