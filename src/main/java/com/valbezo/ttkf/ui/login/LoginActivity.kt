/*
 * Runs a login screen with two modes chosen by loginType: phone plus SMS code (TYPE_USER, the
 * default) and phone plus password (TYPE_JJR). agentLogin and userLogin switch the mode by
 * changing the same code field's hint, input type and visible links, and back press in password
 * mode returns to SMS mode. getVerCode requests a code and runs a 60-tick countdown on the shared
 * timer, with isSend blocking repeat requests. A successful login saves the returned user through
 * AccountManager, then either opens MainActivity or posts BUS_KEY_LOGIN_SUCCESS and closes, as the
 * isToMainActivity extra decides.
 */
package com.valbezo.ttkf.ui.login

import android.content.Context
import android.content.Intent
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.valbezo.ttkf.AppUtils
import com.valbezo.ttkf.MainActivity
import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.AccountManager
import com.valbezo.ttkf.bean.UserInfoBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.hideSoftInput
import com.valbezo.ttkf.io
import com.valbezo.ttkf.network.SingleSubscriber
import com.valbezo.ttkf.network.api.UserService
import com.valbezo.ttkf.sendEvent
import com.valbezo.ttkf.startActivity
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.utils.RxTimerUtil
import com.valbezo.ttkf.utils.TitleBuilder
import io.reactivex.android.schedulers.AndroidSchedulers

class LoginActivity : BaseToolbarActivity() {
    /**
     * Set when a code request starts and cleared only by the countdown's doFinish or by
     * stopCountdown.
     */
    var isSend: Boolean = false
    /**
     * Refilled from the phone field by each login and code request, so it holds the last number
     * submitted.
     */
    lateinit var phone: String
    /**
     * A missing extra reads as true, so a plain launch goes on to MainActivity after login.
     */
    private val isToMainActivity by lazy { intent.getBooleanExtra("isToMainActivity", true) }
    private var loginType: Int = TYPE_USER
    /**
     * One lazily made timer serves every countdown, and stopCountdown cancels it.
     */
    private val timer: RxTimerUtil by lazy {
        RxTimerUtil.alloc()
    }

    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder
                .setTitleBgRes(R.color.white)
                .setLeftOnClickListener { onBackPressedSupport() }
    }

    override fun initViews() {

        setProtocol()
        findViewById<TextView>(R.id.tv_angent_login).setOnClickListener { agentLogin() }
    }

    /**
     * In password mode, back switches to SMS mode instead of leaving the screen, so two presses
     * are needed to exit from there.
     */
    override fun onBackPressedSupport() {
        if (loginType != TYPE_JJR) {
            super.onBackPressedSupport()
        } else {
            userLogin()

        }
    }

    /**
     * Clears both fields so a typed SMS code is never sent as a password, and hides the code
     * button and protocol text, which only SMS mode uses.
     */
    private fun agentLogin() {
        findViewById<TextView>(R.id.tv_code_status).toGone()
        findViewById<TextView>(R.id.tvAgreeProtocol).toGone()
        findViewById<EditText>(R.id.ed_code).setHint("请输入密码")
        findViewById<EditText>(R.id.ed_code).setText("")
        findViewById<EditText>(R.id.ed_code).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        findViewById<EditText>(R.id.ed_phone).setText("")
        findViewById<TextView>(R.id.tv_login_tips).setText("密码登录")
        findViewById<TextView>(R.id.tv_angent_login).toGone()
        // loginType picks the login call in handleLogin, so it must change together with the field
        // hints and the input type.
        loginType = TYPE_JJR
    }

    /**
     * Reverses agentLogin, showing the hidden views again and clearing both fields.
     */
    private fun userLogin() {
        findViewById<TextView>(R.id.tv_code_status).toVisibility()
        findViewById<TextView>(R.id.tv_angent_login).toVisibility()
        findViewById<TextView>(R.id.tvAgreeProtocol).toVisibility()
        findViewById<EditText>(R.id.ed_code).setHint("请输入验证码")
        findViewById<EditText>(R.id.ed_code).setText("")
        findViewById<EditText>(R.id.ed_code).inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        findViewById<EditText>(R.id.ed_phone).setText("")
        findViewById<TextView>(R.id.tv_login_tips).setText("手机快捷登录")
        loginType = TYPE_USER
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<View>(R.id.ed_code).hideSoftInput()
        findViewById<View>(R.id.ed_phone).hideSoftInput()
    }

    /**
     * A request is sent only for an input of exactly 11 characters; the content is not checked to
     * be digits.
     */
    private fun getVerCode() {

        phone = findViewById<EditText>(R.id.ed_phone).text.toString()
        if (phone.isNotEmpty() && phone.length == 11) {
            // isSend stays true until the 60-tick countdown finishes, so repeat taps send nothing
            // during that time; a failed or refused request ends it at once.
            if (isSend) return
            isSend = true
            getData(UserService::class.java).getVerifyCode("0", phone)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleSubscriber<BaseModel<Any>>() {
                        override fun onError(t: Throwable) {
                            stopCountdown()
                            toastError()
                        }

                        override fun onSuccess(t: BaseModel<Any>) {
                            if (t.isSuccess()) {
                                toast("发送成功!")
                            } else {
                                stopCountdown()
                                toast(t.msg)
                            }
                        }
                    })
            // The countdown starts right after subscribing, without waiting for the server's
            // answer, so the button is locked at once.
            timer.interval(1000, 60, object : RxTimerUtil.IRxNext {
                override fun doFinish() {
                    isSend = false
                    findViewById<TextView>(R.id.tv_code_status).text = "发送验证码"
                }

                override fun doNext(number: Long) {
                    // With number 0 the label reads "59s后重新获取", and with number 59 it reads
                    // "0s后重新获取".
                    findViewById<TextView>(R.id.tv_code_status).text = String.format("%ds后重新获取", 59 - number)
                }
            })
        } else {
            toast("请输入正确的手机号码")
        }
    }

    /**
     * Cancelling the timer first means doFinish is not relied on, so this resets isSend and the
     * label directly.
     */
    private fun stopCountdown() {
        timer.cancel()
        isSend = false
        findViewById<TextView>(R.id.tv_code_status).text = "发送验证码"
    }

    /**
     * Password login; it shares doLogin's 11-character phone rule and empty-field check but goes
     * through execute with true as its last argument instead of subscribing itself.
     */
    private fun doAgentLogin() {
        phone = findViewById<EditText>(R.id.ed_phone).text.toString()
        if (phone.isNotEmpty() && phone.length == 11) {
            val code = findViewById<EditText>(R.id.ed_code).text.toString()

            if (code.isEmpty()) {
                toast("请输入密码")
            } else {

                execute(
                        { getData(UserService::class.java).agentLogin(code, phone).io() },
                        {
                            if (it.isSuccess()) {
                                // The user is saved before navigating, so the next screen or the
                                // event listener can already read it.
                                AccountManager.alloc().saveUserInfo(it.getData())

                                if (isToMainActivity) {
                                    toMainActivity()
                                } else {
                                    "BUS_KEY_LOGIN_SUCCESS".sendEvent("")
                                    finish()
                                }
                            } else {
                                toast(it.getMsg())
                            }
                        }, true)
            }
        } else {
            toast("请输入正确的手机号码")
        }
    }

    /**
     * SMS-code login; it sends the code, the phone and the value from AppUtils.getSystemIMEI, and
     * ends in the same success paths as doAgentLogin.
     */
    private fun doLogin() {
        phone = findViewById<EditText>(R.id.ed_phone).text.toString()
        if (phone.isNotEmpty() && phone.length == 11) {
            val code = findViewById<EditText>(R.id.ed_code).text.toString()

            if (code.isEmpty()) {
                toast("请输入验证码")
            } else {

                getData(UserService::class.java)
                        .doLogin(code, phone, AppUtils.getSystemIMEI(this)!!
                        )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SingleSubscriber<BaseModel<UserInfoBean>>() {
                            // A failed request only shows an error and leaves both fields as they
                            // were, so the user can retry.
                            override fun onError(t: Throwable) {
                                toastError()
                            }

                            override fun onSuccess(t: BaseModel<UserInfoBean>) {
                                if (t.isSuccess()) {
                                    AccountManager.alloc().saveUserInfo(t.data)
                                    if (isToMainActivity) {
                                        toMainActivity()
                                    } else {
                                        "BUS_KEY_LOGIN_SUCCESS".sendEvent("")
                                        finish()
                                    }
                                } else {
                                    toast(t.msg)
                                }
                            }
                        })
            }
        } else {
            toast("请输入正确的手机号码")
        }
    }

    /**
     * Compares the view with the login and code-status views; any other view does nothing.
     */
    fun onClick(v: View) {
        if (v == findViewById<TextView>(R.id.tv_login)) {
            handleLogin()
        } else if (v == findViewById<TextView>(R.id.tv_code_status)) {
            getVerCode()
        }
    }

    /**
     * Routes the login button to the call that matches the current mode. Any other loginType value does
     * nothing.
     */
    private fun handleLogin() {
        when (loginType) {
            TYPE_USER -> doLogin()
            TYPE_JJR -> doAgentLogin()
        }
    }

    /**
     * finish is called after the start so that back from MainActivity does not return here.
     */
    private fun toMainActivity() {
        startActivity(MainActivity::class.java)
        finish()
    }

    /**
     * The span offsets are fixed numbers tied to this exact text: the string has 29 characters,
     * 《用户协议》 runs from index 16 to 22 and 《隐私政策》 from 23 to the end, so changing any wording means
     * recounting them.
     */
    private fun setProtocol() {
        var text = "点击“登录”按钮即视为阅读并同意" + "《用户协议》" + "及" + "《隐私政策》"

        val spannableStringBuilder = SpannableStringBuilder(text);
        spannableStringBuilder.setSpan(ForegroundColorSpan(resources.getColor(R.color.colorPrimary)), 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second color span ends at text.length, so it keeps covering the last title if the
        // text grows at the end.
        spannableStringBuilder.setSpan(ForegroundColorSpan(resources.getColor(R.color.colorPrimary)), 23, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The user-agreement link opens ProtocolOrPrivateActivity with 2, and the privacy
                // link below opens it with 1.
                ProtocolOrPrivateActivity.start(this@LoginActivity, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Sets the link color again here because a ClickableSpan's draw state would
                // otherwise replace the color span's color.
                ds.color = resources.getColor(R.color.colorPrimary)
                ds.setUnderlineText(false);    //去除超链接的下划线

            }

        }, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ProtocolOrPrivateActivity.start(this@LoginActivity, 1)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.colorPrimary)
                ds.setUnderlineText(false);    //去除超链接的下划线

            }

        }, 23, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        findViewById<TextView>(R.id.tvAgreeProtocol).movementMethod = LinkMovementMethod();
        findViewById<TextView>(R.id.tvAgreeProtocol).setText(spannableStringBuilder);
        // A highlight color of 0 is fully transparent, so a tapped link shows no background flash.
        findViewById<TextView>(R.id.tvAgreeProtocol).highlightColor = 0;

    }

    override fun loadData() {
    }

    override fun getLayout(): Int {
        return R.layout.ac_login
    }

    override fun isKeyboardEnable(): Boolean {
        return true
    }

    companion object {
        const val TYPE_JJR = 1
        const val TYPE_USER = 2
        /**
         * Every launch goes through this so that the isToMainActivity extra is set; the default
         * true leads to MainActivity after login.
         */
        fun start(context: Context, isToMainActivity: Boolean? = true) {

            var intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("isToMainActivity", isToMainActivity)
            context.startActivity(intent)
        }
    }
}
