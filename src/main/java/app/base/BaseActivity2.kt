package app.base

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import app.ble2.Presenter
import app.ui.ContextOwner
import com.calnoto.foreign.base.BaseApplication
import com.calnoto.foreign.domain.other.data.LanguageUtils
import com.calnoto.foreign.titlebar.TitleBar
import com.dravanex.calnoto.R
import org.jetbrains.anko.custom.ankoView

/**
 * The frame every screen stands on, for screens that need no signed-in user (BaseActivity adds
 * the user and the app lock on top).
 *
 * onCreate sets the content view from getLayoutId() (0 leaves the content to the screen), finds
 * the title bar (id titleBar) and makes its back button close the screen, then runs the hooks in
 * this order, each empty by default:
 * - view hooks: onViewReady (right after the content view, before the title bar is found),
 *   createContentView, initViews, initView, n1, findViews, bindViews, setupViews,
 *   initViewsAndState;
 * - title bar hooks: initTitleBar, setupTitleBar, initToolbar, refreshTitleBar;
 * - style hooks: applyThemeColor, applyTheme, initTheme, initStyle;
 * - data hooks: initData, y1, initContent, setupContent, loadData, onInit, initWebView,
 *   setListeners, addEvent, onPostSetup, onSetup.
 * The screens name the same hook in different ways, so each name is called once.
 *
 * Likewise the theme colour, the title bar, the context, the loading dialog and starting another
 * screen are reachable under the several names the screens use.
 */
open class BaseActivity2 : AppCompatActivity(), ContextOwner, Presenter.ViewContract {

    /**
     * The screen's title bar: the view with id titleBar in its layout, or the one a screen built
     * in code and handed over with setTitleBar. Unset (and getTitleBar() null) while the screen has
     * none.
     */
    var titleBar: TitleBar
        @JvmName("titleBarView") get() = currentTitleBar ?: throw UninitializedPropertyAccessException(
            "${javaClass.simpleName} has no title bar"
        )
        @JvmName("titleBarView") set(value) {
            currentTitleBar = value
        }

    private var currentTitleBar: TitleBar? = null

    /**
     * Created on first use; not cancelable, so back presses and outside taps do not dismiss it.
     */
    private val progressDialog: ProgressDialog by lazy {
        ProgressDialog(this).apply {
            setCancelable(false)
            setMessage("")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!prepare()) {
            return
        }

        // A layout id of 0 leaves the content to the screen, and the title bar then stays unset
        // unless the screen sets one.
        val layoutId = getLayoutId()
        if (layoutId != 0) {
            setContentView(layoutId)
            // titleBar is looked up after this call, so it is still unset inside onViewReady.
            onViewReady()
            val bar: TitleBar? = findViewById(R.id.titleBar)
            if (bar != null) {
                titleBar = bar
                bar.backBtn.setOnClickListener {
                    hideKeyboard()
                    finish()
                }
            }
        }

        createContentView()
        initViews()
        initView()
        n1()
        findViews()
        bindViews()
        setupViews()
        initViewsAndState()

        // A bar built in code with the titleBar id is found here; its back button is left alone
        // when the screen already gave it an action.
        if (getTitleBar() == null) {
            val bar: TitleBar? = findViewById(R.id.titleBar)
            if (bar != null) {
                titleBar = bar
                if (!bar.backBtnFlag) {
                    bar.backBtn.setOnClickListener {
                        hideKeyboard()
                        finish()
                    }
                }
            }
        }

        initTitleBar()
        setupTitleBar()
        initToolbar()

        applyThemeColor()
        applyTheme()
        initTheme()
        initStyle()
        updateButtonBackground()

        initData()
        // After initData: the screens' refreshTitleBar reads bars and state that initData sets.
        refreshTitleBar()
        y1()
        initContent()
        setupContent()
        loadData()
        onInit()
        initWebView()
        setListeners()
        addEvent()

        // onPostSetup always runs before onSetup.
        onPostSetup()
        onSetup()
    }

    /**
     * The view with this id in the content, or null when there is none, as the platform's. The
     * platform declares it @Nullable; here the type asked for decides, so that the screens can
     * assign it to their non-null (lateinit) view fields as they do, and ask for a nullable type
     * where the view may be missing.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : View?> findViewById(id: Int): T = super.findViewById<View>(id) as T

    /**
     * Runs before anything is set up; returning false leaves the screen empty (BaseActivity returns
     * false when no user is signed in).
     */
    protected open fun prepare(): Boolean = true

    // ---- layout ----

    protected open fun getLayoutId(): Int = getLayoutResId()

    protected open fun getLayoutResId(): Int = u1()

    /**
     * The layout id under its obfuscated name; 0 by default.
     */
    protected open fun u1(): Int = 0

    // ---- view hooks ----

    open fun onViewReady() {
    }

    protected open fun createContentView() {
    }

    protected open fun initViews() {
    }

    protected open fun initView() {
    }

    /**
     * initViews under its obfuscated name.
     */
    protected open fun n1() {
    }

    protected open fun findViews() {
    }

    protected open fun bindViews() {
    }

    protected open fun setupViews() {
    }

    protected open fun initViewsAndState() {
    }

    // ---- title bar hooks ----

    protected open fun initTitleBar() {
    }

    protected open fun setupTitleBar() {
    }

    protected open fun initToolbar() {
    }

    protected open fun refreshTitleBar() {
    }

    // ---- style hooks ----

    protected open fun applyThemeColor() {
    }

    protected open fun applyTheme() {
    }

    protected open fun initTheme() {
    }

    protected open fun initStyle() {
    }

    /** Tints the screen's main button with the theme colour, after the other style hooks. */
    protected open fun updateButtonBackground() {
    }

    // ---- data hooks ----

    protected open fun initData() {
    }

    /**
     * initData under its obfuscated name.
     */
    protected open fun y1() {
    }

    protected open fun initContent() {
    }

    protected open fun setupContent() {
    }

    protected open fun loadData() {
    }

    protected open fun onInit() {
    }

    protected open fun initWebView() {
    }

    protected open fun setListeners() {
    }

    protected open fun addEvent() {
    }

    protected open fun onPostSetup() {
    }

    protected open fun onSetup() {
    }

    // ---- title bar ----

    /**
     * The title bar, or null while the screen has none.
     */
    fun getTitleBar(): TitleBar? = currentTitleBar

    /**
     * Takes a bar the screen built in code as its title bar; null leaves the current one.
     */
    fun setTitleBar(bar: TitleBar?) {
        if (bar != null) {
            titleBar = bar
        }
    }

    fun attachTitleBar(bar: TitleBar?) {
        setTitleBar(bar)
    }

    fun initToolBar(bar: TitleBar?) {
        setTitleBar(bar)
    }

    fun titleBar(): TitleBar? = getTitleBar()

    /**
     * Runs [init] on the title bar, when there is one.
     */
    fun titleBar(init: TitleBar.() -> Unit): TitleBar? = getTitleBar()?.apply(init)

    /**
     * Adds a new title bar, the bar height tall, to the layout being built, runs [init] on it,
     * gives it the theme colour and (unless [init] gave the back button an action) a back button
     * that closes the screen as themedTitleBar does, and makes it this screen's title bar.
     */
    fun ViewGroup.titleBar(init: TitleBar.() -> Unit): TitleBar {
        val bar = ankoView(BaseActivity.titleBarFactory, 0, init)
        bar.layoutParams.height = bar.TITLE_BAR_HEIGHT
        if (!bar.backBtnFlag) {
            bar.backBtn.setOnClickListener {
                hideKeyboard()
                finish()
            }
        }
        bar.applyOriginThemeColor(themeColor)
        setTitleBar(bar)
        return bar
    }

    fun getToolbar(): TitleBar? = getTitleBar()

    /**
     * The title bar under its obfuscated name.
     */
    fun w1(): TitleBar? = getTitleBar()

    val tabBar: TitleBar?
        get() = getTitleBar()

    val titleBarOrCreate: TitleBar?
        @JvmName("titleBarOrCreateView") get() = getTitleBar()

    fun getTitleBarOrCreate(): TitleBar? = getTitleBar()

    /**
     * The factory the base activities build title bars with.
     */
    fun createTitleBarFactory(): (Context) -> TitleBar = BaseActivity.titleBarFactory

    /**
     * Adds a title bar in this screen's theme colour to the layout being built, as
     * app.base.themedTitleBar does, and returns it.
     */
    fun ViewGroup.themedTitleBar(): TitleBar = themedTitleBar(this@BaseActivity2) {}

    // ---- theme colour ----

    /**
     * The theme colour the user chose, as the application holds it.
     */
    val themeColor: Int
        @JvmName("themeColorValue") get() = (application as BaseApplication).themeColor

    fun getThemeColor(): Int = themeColor

    fun themeColor(): Int = themeColor

    fun getPrimaryColor(): Int = themeColor

    fun getScreenSkinColor(): Int = themeColor

    fun computeSystemAccentColor(): Int = themeColor

    fun mediumColor(): Int = themeColor

    /**
     * The theme colour under its obfuscated name.
     */
    fun v1(): Int = themeColor

    val appValue: Int
        @JvmName("appValueOf") get() = themeColor

    fun getAppValue(): Int = themeColor

    val colorPrimary: Int
        get() = themeColor

    val pickerColor: Int
        get() = themeColor

    fun primaryThemeColor(): Int = themeColor

    /**
     * The theme colour (the name is the screens' own).
     */
    fun themeContext(): Int = themeColor

    val screenThemeColor: Int
        get() = themeColor

    // ---- context ----

    override fun getContext(): Context = this

    fun getPageContext(): Context = this

    fun currentContext(): Context = this

    fun currentActivity(): BaseActivity2 = this

    override fun requireHostActivity(): Context = this

    open fun getViewContext(): Context = this

    open fun provideContext(): Context = this

    // ---- loading dialog ----

    val loadingDialog: ProgressDialog
        @JvmName("loadingDialogView") get() = progressDialog

    fun getLoadingDialog(): ProgressDialog = progressDialog

    fun loadingDialog(): ProgressDialog = progressDialog

    /**
     * The loading dialog under its obfuscated name.
     */
    fun t1(): ProgressDialog = progressDialog

    // ---- starting other screens ----

    /**
     * Starts the intent and closes this screen, which leaves the back stack.
     */
    override fun handleIntent(intent: Intent) {
        startActivity(intent)
        finish()
    }

    open fun startIntent(intent: Intent) {
        startActivity(intent)
    }

    // The screens start another screen under each of these names; all start it and keep this one.

    override fun startActivity2(intent: Intent) {
        startActivity(intent)
    }

    fun launchActivity(intent: Intent) {
        startActivity(intent)
    }

    fun openActivity(intent: Intent) {
        startActivity(intent)
    }

    fun navigateTo(intent: Intent) {
        startActivity(intent)
    }

    fun openPage(intent: Intent) {
        startActivity(intent)
    }

    fun launch(intent: Intent) {
        startActivity(intent)
    }

    fun launchIntent(intent: Intent) {
        startActivity(intent)
    }

    fun openIntent(intent: Intent) {
        startActivity(intent)
    }

    fun startPage(intent: Intent) {
        startActivity(intent)
    }

    fun hideKeyboard() {
        // Does nothing when no view has focus.
        currentFocus?.let {
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                it.windowToken, 0
            )
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // attachBaseContext runs before onCreate, so resources already use the wrapped locale.
        super.attachBaseContext(LanguageUtils.wrapContextWithLocale(newBase))
    }
}

