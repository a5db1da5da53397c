/*
 * A RelativeLayout where the user picks a security question and types an answer. A boolean styled
 * attribute decides whether the answer is saved or checked. Each constructor reads the attribute,
 * inflates the layout and then wires the question popup and buttons. The chosen question travels
 * as an IssuesEnum stored in the tag of the issues TextView. Results go out through
 * SecretProtectionListener, and each step also records an event through showMessage.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.annotation.TargetApi
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringDecoder

// 自定义文字密保锁屏界面
class TextLockSecretProtectionView : RelativeLayout {
    
    /** 上下文 */
    private var hostContext: Context? = null
    /** 监听 */
    private var listener: SecretProtectionListener? = null
    /** true-正式解锁 false-设置密保 */
    private var verifyMode = false
    
    /**
     * JvmOverloads generates the one-, two- and three-argument constructors, so inflation from XML
     * with (context, attrs) reaches this body.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        this.hostContext = context
        // The order matters: verifyMode must be read before setupIssuesPopup chooses which
        // listeners to bind, and the layout must be inflated before any findViewById call can find
        // its children.
        readAttributes(attrs)
        inflateLayout()
        setupIssuesPopup()
    }
    
    /**
     * This four-argument form, for API 21 and later, runs the same three setup steps in the same
     * order.
     */
    @TargetApi(21)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.hostContext = context
        readAttributes(attrs)
        inflateLayout()
        setupIssuesPopup()
    }
    
    fun setSecretProtectionListener(listener: SecretProtectionListener) {
        this.listener = listener
    }
    
    /**
     * Every visibility change is passed to the parent, and only a change to VISIBLE also records
     * an event.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            showMessage("", StringDecoder.decode(""))
        }
    }
    
    /**
     * Only the hint dialog callback in setup mode calls this, so leaving setup records an event
     * before onClose fires.
     */
    private fun closeAndNotify() {
        showMessage(StringDecoder.decode(""))
        listener?.onClose()
    }
    
    /** 初始化传参 */
    private fun readAttributes(attrs: AttributeSet?) = context.obtainStyledAttributes(
        attrs, R.styleable.SecretProtectionView
    ).run {
        // This reads index 0 of the SecretProtectionView styleable, and when the attribute is
        // absent the default false selects setup mode.
        verifyMode = getBoolean(0, false)
    }
    
    /** 初始化布局 */
    fun inflateLayout() {
        // With attachToRoot set to true, the inflated children are added directly under this
        // layout.
        LayoutInflater.from(context).inflate(
            R.layout.layout_text_lock_secret_protection, this, true
        )
    }
    
    /** 初始化问题弹窗 */
    private fun setupIssuesPopup() {
        // 回调
        findViewById<IssuesPopLayout>(R.id.issuesPopLayout).setListener(
            object : IssuesPopLayout.IssuesPopListener {
                override fun onClose() {
                    findViewById<IssuesPopLayout>(R.id.issuesPopLayout).visibility = View.GONE
                }
                
                // The enum is kept in the tag as well as the text, because onSaveAnswer and
                // onVerifyAnswer read the tag and cast it back to IssuesEnum.
                override fun onIssueSelected(issue: IssuesEnum) {
                    findViewById<TextView>(R.id.issues).text = issue.key
                    findViewById<TextView>(R.id.issues).tag = issue
                    findViewById<IssuesPopLayout>(R.id.issuesPopLayout).visibility = View.GONE
                }
            })
        // 默认问题1
        findViewById<TextView>(R.id.issues).text = IssuesEnum.issues_1.key
        // Setting a default tag means the cast in save and verify has an IssuesEnum even if the
        // user never opens the popup.
        findViewById<TextView>(R.id.issues).tag = IssuesEnum.issues_1
        findViewById<TextView>(R.id.issues).setOnClickListener {
            showIssuesPopup()
        }
        // 区分首次设置与验证
        if (verifyMode) {
            bindVerifyListeners()
        } else {
            bindSetupListeners()
        }
        // This records an event if the view is already visible at setup, and later changes are
        // handled by the setVisibility override.
        if (visibility == View.VISIBLE) {
            showMessage("", StringDecoder.decode(""))
        }
    }
    
    /** 验证模式按钮监听 */
    private fun bindVerifyListeners() {
        findViewById<TextView>(R.id.confirm).setOnClickListener { onVerifyAnswer() }
        findViewById<ImageView>(R.id.close).setOnClickListener { handleCloseClick() }
    }
    
    /** 设置模式按钮监听 */
    private fun bindSetupListeners() {
        findViewById<TextView>(R.id.confirm).setOnClickListener { onSaveAnswer() }
        findViewById<ImageView>(R.id.close).setOnClickListener { showHintDialog() }
    }
    
    /** 展示问题下拉 */
    private fun showIssuesPopup() =
        findViewById<IssuesPopLayout>(R.id.issuesPopLayout).let { it.visibility = View.VISIBLE }
    
    /** 存储文字密保问题 */
    private fun onSaveAnswer() {
        // 去掉答案中的空格
        val answer = findViewById<EditText>(R.id.answer).text.toString().replace(" ", "")
        val issue = findViewById<TextView>(R.id.issues).tag as IssuesEnum
        // The check runs after spaces are removed, so an answer of only spaces becomes empty and
        // is refused with a toast. For example, "a b" is kept as "ab".
        if (TextUtils.isEmpty(answer)) {
            showMessage(StringDecoder.decode(""), or = StringDecoder.decode(""))
            ToastUtils.showLong(StringDecoder.decode(""))
        } else {
            // The question key and the answer without spaces go to TextLockManager, and only then
            // is the listener told of success.
            TextLockManager.savePathAndTag(issue.key, answer)
            showMessage(StringDecoder.decode(""), or = StringDecoder.decode(""))
            listener?.onIssueSelected()
        }
    }
    
    /** 验证文字密保问题 */
    private fun onVerifyAnswer() {
        val issue = findViewById<TextView>(R.id.issues).tag as IssuesEnum
        // 去掉答案中的空格
        val answer = findViewById<EditText>(R.id.answer).text.toString().replace(" ", "")
        if (TextUtils.isEmpty(answer)) {
            showMessage(StringDecoder.decode(""), or = StringDecoder.decode(""))
            ToastUtils.showLong(StringDecoder.decode(""))
        } else {
            showMessage(StringDecoder.decode(""), or = StringDecoder.decode(""))
            // Both parts must match: the selected key against getWallpaperPath() and the answer
            // without spaces against getPageTag(). A correct answer under a different selected
            // question still shows the failure toast.
            if (issue.key == TextLockManager.getWallpaperPath() && answer == TextLockManager.getPageTag()) {
                listener?.onIssueSelected()
            } else {
                ToastUtils.showLong(StringDecoder.decode(""))
            }
        }
    }
    
    /** 记录 */
    private fun showMessage(args: String, page: String = StringDecoder.decode(""), or: String = "")  {
        // Despite its name, this shows nothing on screen; it only passes args, page and or to
        // EventTracker as func, page and source.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                func = args, page = page, source = or
            )
        )
    }
    
    /**
     * In verify mode, close notifies the listener at once, with no dialog and no event.
     */
    private fun handleCloseClick() {
        listener?.onClose()
    }
    
    /** 显示提示弹窗 */
    private fun showHintDialog() {
        // The soft keyboard is hidden first so that it does not stay over the dialog.
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.answer))
        // Back presses and outside touches are turned off, so the view closes only through the
        // dialog's lambda.
        DialogHelper.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(TextLockSecretProtectionHintDialog(ActivityUtils.getTopActivity()){
                closeAndNotify()
            }).show()
    }
    
    /**
     * onClose reports that the user left the view, and onIssueSelected reports a successful save
     * or a matching verification.
     */
    interface SecretProtectionListener {
        fun onClose()
        fun onIssueSelected()
    }
}
