/*
 * Binds a phone number to the user in two server steps: a captcha entered in GiftCaptchaDialog
 * unlocks an SMS code request, and the SMS code plus phone number are then sent in a bind request.
 * Both requests go through ShouyouDataManager with this activity as the DataLoadListener, and
 * onSuccess tells them apart by the HTTP_SMS and HTTP_BIND ids. A resend countdown runs on
 * CountdownHandler; while it runs, its deadline and the typed phone number are kept in the
 * com_zenlanor_binding preferences across pause and resume. A successful bind stores the account
 * through BindingManager and finishes with RESULT_OK.
 */
package com.telnovel.game.binding;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.encrypt.SecurityUtil;
import com.telnovel.game.gift.GiftCaptchaDialog;
import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.shouyounet.Response;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.shouyounet.ShouyouException;
import com.telnovel.game.shouyounet.ShouyouSecurity;
import com.telnovel.game.shouyounet.bean.Account;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.ToastUtil;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

public class BindingActivity extends Activity implements
        ShouyouDataManager.DataLoadListener, View.OnClickListener, View.OnKeyListener,
        GiftCaptchaDialog.GiftCaptchaFinishListener {

    /**
     * Request ids passed to ShouyouDataManager and read back through response.getId() in
     * onSuccess.
     */
    private static final int HTTP_SMS = 1;
    private static final int HTTP_BIND = 2;
    private static final int HTTP_LOGOUT = 3;

    /**
     * Start value of the resend countdown in seconds; OnCaptchaFinish loads it into mCountdownSec
     * before the SMS request is sent.
     */
    private static final int DEFAULT_COUNT_SEC = 120;

    private ShouyouDataManager mDataManager;
    /**
     * Holds the latest request so onDestroy can detach this activity as its listener.
     */
    private RequestTask mRequestTask;

    private EditText mPhoneEditText;
    private EditText mSmsEditText;
    private Button mGetButton;
    private TextView mMsgTextView;
    //倒计时
    private int mCountdownSec;
    /**
     * Created with the no-argument Handler constructor during activity construction, so its
     * messages run on the thread that built the activity. Message 0 is the one countdown tick.
     */
    private CountdownHandler mCountdownHandler = new CountdownHandler();
    /**
     * True while ticks are still being scheduled; onPause uses it to decide whether a deadline
     * must be saved, and onResume uses it to reset the button.
     */
    private boolean isCounting = false;

    public static final int TIMEOUT_ERROR = 101;
    public static final int RELOGIN_ERROR = 403;
    public static final int UNLOGIN_ERROR = 404;
    public static final int DISABLE_ERROR = 405;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding);

        mDataManager = ShouyouDataManager.getInstance(this);

        mSmsEditText = (EditText) findViewById(R.id.edit_binding_sms);
        mPhoneEditText = (EditText) findViewById(R.id.edit_binding_phone);

        mGetButton = (Button) findViewById(R.id.btn_binding_get);
        mGetButton.setOnClickListener(this);
        mMsgTextView = (TextView) findViewById(R.id.tv_binding_msg);
        mMsgTextView.setText(Html
                .fromHtml("验证码已发送至您的手机,<font color=#EA704B>5分钟内</font>有效"));

        findViewById(R.id.btn_binding_bind).setOnClickListener(this);
        findViewById(R.id.gift_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.gift_title)).setText("手机号绑定");

        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher.
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //手机号长度为11时焦点跳到验证码输入框
                phoneNumberChanged(s.length());

            }
        });

        // Lets the Enter key in the SMS field trigger the bind button through onKey.
        mSmsEditText.setOnKeyListener(this);

    }

    /**
     * The length is taken from the raw text before trimming, so focus moves only when exactly 11
     * characters are present.
     */
    protected void phoneNumberChanged(int length) {
        if (length == 11) {
            mSmsEditText.requestFocus();
        }
    }

    /**
     * 获取验证码倒计时
     *
     * @return
     */
    private long getSavedCountdown() {
        // Returns the absolute deadline in epoch milliseconds that saveCountdown wrote, or 0 when
        // none is stored.
        return SharedPreferenceManager.read(this, "com_zenlanor_binding",
                "pref_binding_countdown", 0L);
    }

    /**
     * 保存验证码倒计时
     */
    private void saveCountdown() {
        // Stores now plus the remaining seconds as a deadline, so the time spent paused is
        // subtracted on resume.
        SharedPreferenceManager.write(this, "com_zenlanor_binding",
                "pref_binding_countdown", System.currentTimeMillis() + mCountdownSec * 1000);
    }

    private void clearCountdown() {
        SharedPreferenceManager.clear(this, "com_zenlanor_binding",
                "pref_binding_countdown");
    }

    /**
     * 获取输入的手机号码
     *
     * @return
     */
    private String getSavedInputPhone() {
        // Returns the number typed before the last pause, or an empty string when none is stored.
        return SharedPreferenceManager.read(this, "com_zenlanor_binding",
                "pref_binding_input_phone", "");
      
    }

    /**
     * 保存输入的手机号码
     */
    private void saveInputPhone() {
        SharedPreferenceManager.write(this, "com_zenlanor_binding",
                "pref_binding_input_phone", mPhoneEditText.getText().toString());
    }

    private void clearInputPhone() {
        SharedPreferenceManager.clear(this, "com_zenlanor_binding",
                "pref_binding_input_phone");
    }

    @Override
    protected void onResume() {
        // Converts the saved deadline to whole seconds left. For example, pausing with 90 seconds
        // left and resuming 30 seconds later gives 60. With no saved deadline the stored value is
        // 0, which gives a large negative number.
        mCountdownSec = (int) ((getSavedCountdown() - System.currentTimeMillis()) / 1000);
        // The saved deadline is used once; onPause writes a fresh one if the countdown is still
        // running.
        clearCountdown();
        // Restarts ticking only for a remaining time strictly between 0 and 120 seconds; a
        // deadline that has passed or no saved deadline skips this branch.
        if (mCountdownSec > 0 && mCountdownSec < 120) {
            mCountdownHandler.sendEmptyMessage(0);
            //获取用户输入的号码
            String inputPhone = getSavedInputPhone();
            if (!TextUtils.isEmpty(inputPhone)) {
                mPhoneEditText.setText(inputPhone);
            }
        } else if (isCounting) {
            // The countdown was running at pause time but its deadline has passed, so one tick at
            // 0 restores the button and clears isCounting.
            mCountdownSec = 0;
            mCountdownHandler.sendEmptyMessage(0);
        }
        // The saved number is cleared on every resume, so it is only restored while a countdown
        // was in progress.
        clearInputPhone();
        EventReporter2.onPageStart(this, "手机号绑定", null);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // onPause removes the pending tick, so without a saved deadline the countdown could not
        // resume.
        if (isCounting) {
            saveCountdown();
        }
        //保存输入的手机号码
        saveInputPhone();
        // Stops the once-per-second ticks while paused; isCounting keeps its value so onResume can
        // tell the countdown was running.
        if (mCountdownHandler != null) {
            mCountdownHandler.removeMessages(0);
        }

        super.onPause();
    }


    @Override
    protected void onDestroy() {
        if (mRequestTask != null) {
            // Detaches this activity so a reply that arrives later is not delivered to a destroyed
            // activity.
            mRequestTask.setLoadListener(null);
        }
        super.onDestroy();
    }

    private void sendSmsRequest(String captcha) {
        // The SMS request carries the captcha from the dialog, not the SMS code.
        mRequestTask = mDataManager.requestSms(HTTP_SMS, this,
                getSmsParam(captcha));
    }

    private String getSmsParam(String captcha) {
        String phone = mPhoneEditText.getText().toString().trim();
        String deviceId = PhoneUtils.getPhoneUID(this);
        // The timestamp is in seconds, and the same value goes into the sign and into the JSON, so
        // both match.
        long time = System.currentTimeMillis() / 1000;
        String sign = "";
        try {
            // The sign is the MD5 of time, deviceId, phone and captcha joined in that order; if
            // hashing throws, sign keeps its initial value.
            sign = SecurityUtil.encryptMD5(time + deviceId + phone
                    + captcha);
        } catch (Exception e) {

        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("captcha", captcha);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("time", time);
            jsonObject.put("sign", sign);
        } catch (JSONException e) {

        }

        // The body sent is whatever translateSmsJson makes of this JSON, not the raw JSON text.
        return ShouyouSecurity.translateSmsJson(jsonObject);
    }

    private void sendBindRequest() {
        mRequestTask = mDataManager.requestBind(HTTP_BIND, this,
                getBindParam());
    }

    private String getBindParam() {
        String phone = mPhoneEditText.getText().toString().trim();
        // token is the code the user received by SMS.
        String token = mSmsEditText.getText().toString().trim();

        long time = System.currentTimeMillis() / 1000;
        String deviceId = PhoneUtils.getPhoneUID(this);
        String sign = "";
        try {
            // The bind sign joins its fields in a different order from the SMS sign: token, time,
            // phone, then deviceId.
            sign = SecurityUtil.encryptMD5(token + time + phone + deviceId);
        } catch (Exception e) {

        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("token", token);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("time", time);
            jsonObject.put("sign", sign);
        } catch (JSONException e) {

        }

        // The bind body also goes through translateSmsJson.
        return ShouyouSecurity.translateSmsJson(jsonObject);
    }

    @Override
    public void onSuccess(Response response, ShouyouBaseParser<?> parser,
                          Object obj) {

        switch (response.getId()) {
            case HTTP_SMS:
                ToastUtil.showMessageText(this, "验证码已经发送成功");
                // Starts ticking from mCountdownSec, which OnCaptchaFinish set to
                // DEFAULT_COUNT_SEC just before the request.
                mCountdownHandler.sendEmptyMessage(0);
                mMsgTextView.setVisibility(View.VISIBLE);
                break;
            case HTTP_BIND:
                // The login identity comes back as response cookies, not in the parsed body.
                String skey = response.getCookie("skey");
                String uid = response.getCookie("uid");

                // Both cookies are required; if either is missing, nothing is stored and the
                // activity stays open.
                if (!TextUtils.isEmpty(skey) && !TextUtils.isEmpty(uid)) {

                    String phone = mPhoneEditText.getText().toString().trim();

                    // 统计绑定手机号
                    StatisticalDataUtil.setV2Data(//
                            "绑定手机号", //
                            "", //
                            StatisticalDataUtil.ItemType.PHONE_BIND, //
                            StatisticalDataUtil.OperatorType.BIND, //
                            "", //
                            "", //
                            phone, //
                            "", //
                            ""//
                    );

                    Account acc = new Account();
                    acc.setUid(uid);
                    acc.setPhone(phone);
                    acc.setSkey(skey);
                    // The phone number also serves as the nickname, since the response supplies
                    // none.
                    acc.setNickName(phone);

                    // Updates BindingManager's cached account and writes it to preferences, so
                    // isLogin becomes true at once.
                    BindingManager.setActiveAccount(this, acc);

                    // BindingUtils.dispatchActivityResult shows the success dialog when it
                    // receives RESULT_OK for REQCODE_BIND.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showMessageText(this, "绑定失败，请稍后重试");
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onCacheLoaded(ShouyouBaseParser<?> parser, Object obj,
                              RequestTask mLastTask) {

    }

    @Override
    public void onFailure(Throwable error, String errmsg, RequestTask mLastTask) {
        if (error instanceof ShouyouException) {
            // Error code 109 reopens the captcha dialog so the user can enter a new captcha; other
            // ShouyouException codes show the server's message.
            if (((ShouyouException) error).getErrorCode() == 109) {
                showCaptchaDialog();
                ToastUtil.showMessageText(this, "验证错误，请重新验证");
            } else {
                ToastUtil.showMessageText(this, errmsg);
            }
        } else {
            if (error instanceof HttpResponseException) {
                HttpResponseException exception = (HttpResponseException) error;
                // Status 9999 shows the no-network string; every other HTTP status shows the
                // timeout string.
                switch (exception.getStatusCode()) {
                    case 9999:
                        ToastUtil.showMessageText(this, getString(R.string.no_net));
                        break;
                    default:
                        ToastUtil.showMessageText(this, getString(R.string.net_timeout));
                        break;
                }
            } else {
                // Any other error, from either request, shows the same fixed failure message.
                ToastUtil.showMessageText(this, "获取验证码失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_binding_get:
                //点击获取验证码之前检测手机号码
                if (checkPhoneNum()) {
                    // No SMS request is sent here; it is sent only after the dialog calls
                    // OnCaptchaFinish.
                    showCaptchaDialog();
                }
                break;
            case R.id.btn_binding_bind:
                // The phone number is not checked again before binding; only the SMS code is
                // validated.
                if (checkSmsNum()) {
                    sendBindRequest();
                }
                break;
            case R.id.gift_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void showCaptchaDialog() {
        String phone = mPhoneEditText.getText().toString().trim();
        // This activity is set as the dialog's listener, so a finished captcha comes back through
        // OnCaptchaFinish.
        GiftCaptchaDialog giftCaptchaDialog = new GiftCaptchaDialog(this, 2, phone);
        giftCaptchaDialog.setListener(this);
        giftCaptchaDialog.show();
    }

    /**
     * 检测手机号
     */
    private boolean checkPhoneNum() {
        boolean isRight = false;
        String phoneNum = mPhoneEditText.getText().toString().trim();
        // The only rule is 11 characters after trimming; the characters are not checked to be
        // digits.
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showMessageText(this, "手机号码输入有误，请重新输入");
        } else if (phoneNum.length() != 11) {
            ToastUtil.showMessageText(this, "手机号码输入有误，请重新输入");
        } else {
            isRight = true;
        }
        return isRight;
    }

    /**
     * 检测随机码
     *
     * @return
     */
    private boolean checkSmsNum() {
        boolean isRight = false;
        String num = mSmsEditText.getText().toString().trim();
        // Accepts any 6 characters after trimming.
        if (TextUtils.isEmpty(num)) {
            ToastUtil.showMessageText(this, "输入的随机码有误");
        } else if (num.length() != 6) {
            ToastUtil.showMessageText(this, "输入的随机码有误");
        } else {
            isRight = true;
        }
        return isRight;
    }

    /**
     * Each tick shows the remaining seconds, decrements them and schedules the next tick one
     * second later. Starting from 120, the labels run from 120s down to 1s, and the tick that
     * finds 0 re-enables the button.
     */
    private class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Ticks that arrive after finish() has been called change nothing and schedule nothing
            // more.
            if (!isFinishing()) {
                if (mCountdownSec > 0) {
                    mGetButton.setText(mCountdownSec + "s后重新获取");
                    mGetButton.setEnabled(false);
                    mCountdownSec--;
                    isCounting = true;
                    sendEmptyMessageDelayed(0, 1000);
                } else {
                    // Resets the button and hides the sent-code notice, so a new captcha and SMS
                    // round can start.
                    mGetButton.setText("获取验证码");
                    mGetButton.setEnabled(true);
                    mMsgTextView.setVisibility(View.INVISIBLE);
                    isCounting = false;
                }
            }

        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Starts as consumed, and only the Enter release on the SMS field keeps that value.
        boolean consumed = true;
        switch (v.getId()) {
            case R.id.edit_binding_sms:
                // Only the key release triggers binding, so one Enter press sends one bind
                // request; the key-down event is not consumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    onClick(findViewById(R.id.btn_binding_bind));
                    break;
                }
                // 其他按键不消费
            default:
                // Reached directly from other views and by fall-through from the SMS field for any
                // other key, so those events go on to normal handling.
                consumed = false;
                break;
        }
        return consumed;
    }

    @Override
    public void OnCaptchaFinish(String captcha) {
        // Hides the notice until the SMS request succeeds; onSuccess shows it again.
        mMsgTextView.setVisibility(View.INVISIBLE);
        // Set before the request so the first tick after success shows the full countdown.
        mCountdownSec = DEFAULT_COUNT_SEC;
        sendSmsRequest(captcha);
    }

}
