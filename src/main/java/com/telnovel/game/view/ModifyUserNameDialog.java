/*
 * Lets the user type a new nickname and submit it to the server. Clicking the confirm button trims
 * the input and runs rename, which checks in turn for an empty name, no network, a name that is
 * too long, and a name that is unchanged. Only a name that passes all of these is sent through
 * RequestManager, with a progress bar shown meanwhile. The server's reply either shows a
 * duplicate-name warning inside the dialog or closes it and passes the reply content to
 * OnRenameListener. A TextWatcher hides the warning area as soon as new characters are typed.
 */
package com.telnovel.game.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.UIHelper;

/*
 *
 * 用于用户点击修改用户的昵称时弹出的可填写新昵称的Dialog
 *
 */
public class ModifyUserNameDialog extends Dialog implements View.OnClickListener {


    private Context context;

    private EditText userNameEdit;
    private LinearLayout modify_warning_layout;
    private TextView warning_text;
    private ProgressBar loading_progressBar;
    private ImageView close;
    /**
     * This is the current name given to the public constructor. It must not be null, because
     * rename calls equals on it.
     */
    private String username;


    /**
     * OnSuccess receives the raw response content from the server. OnCancelReName is called when
     * the request fails.
     */
    public interface OnRenameListener {
        public void OnSuccess(String userName);

        public void OnCancelReName();
    }

    /**
     * 限制昵称的名字不能超过16个字符
     */
    private int nameLength = 16;


    private OnRenameListener renameListener = null;


    private ModifyUserNameDialog(Context context, int theme) {
        super(context, theme);
    }

    private ModifyUserNameDialog(Context context) {
        this(context, R.style.Transparent_Dialog);
    }

    /**
     * Both private constructors fix the Transparent_Dialog style. Only this public one sets the
     * listener, context and current name that onClick and rename rely on.
     */
    public ModifyUserNameDialog(Context context, String username, OnRenameListener renameListener) {
        this(context, R.style.Transparent_Dialog);
        this.renameListener = renameListener;
        this.context = context;
        this.username = username;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_dialog);
        setWindow();

        this.findViewById(R.id.my_rename_sure_btn).setOnClickListener(this);
        this.findViewById(R.id.close).setOnClickListener(this);
        modify_warning_layout = (LinearLayout) findViewById(R.id.modify_warning_layout);
        warning_text = (TextView) findViewById(R.id.warning_text);
        loading_progressBar = (ProgressBar) findViewById(R.id.loading_progressBar);
        // The warning area and progress bar start hidden and are shown only by rename or its
        // response callbacks.
        modify_warning_layout.setVisibility(View.GONE);
        loading_progressBar.setVisibility(View.GONE);

        userNameEdit = (EditText) findViewById(R.id.userName);
        // The field is pre-filled with the current name only while PPUtil reports a logged-in
        // user. Otherwise it starts empty.
        if (PPUtil.getLoginedUser() != null) {
            userNameEdit.setText(username);
        }
        // EditText的内容发生改变的时候需要及时更新warning_text
        // 当有输入时，将警告文字清空，隐藏警告区域
        userNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // 空方法 什么也不做
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int count) {
                // The count is the number of characters inserted. Typing or pasting clears the
                // warning, but pure deletions (count 0) leave it visible.
                if (count > 0) {
                    warning_text.setText("");
                    modify_warning_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 空方法 什么也不做
            }
        });
    }

    private void setWindow() {
        WindowManager.LayoutParams params;

        params = this.getWindow().getAttributes();
        params.height = (int) (MainApplication.screenHight * 0.5);
        params.width = (int) (MainApplication.screenWidth * 0.9);
        params.alpha = 1.0f;
        this.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close: {
                dismiss();
                break;
            }
            case R.id.my_rename_sure_btn: {
                // Trimming means input of only spaces becomes empty and gets the "cannot be empty"
                // warning. For example, " Tom " is submitted as "Tom".
                String userName = userNameEdit.getText().toString().trim();
                rename(userName);
                break;
            }
            default: {
                renameListener.OnCancelReName();
            }
        }
    }

    private void rename(String mUserName) {
        TestUtils.logI("用户写的新名字：" + mUserName);
        // The empty check runs before the network check, so an empty name shows the inline warning
        // even while offline.
        if (TextUtils.isEmpty(mUserName)) {
            modify_warning_layout.setVisibility(View.VISIBLE);
            warning_text.setText("昵称不能为空");
            return;
        }
        if (!CheckNetWorkStatus.isNetworkAvailable(context)) {
            UIHelper.toast(context, "哎呀，手机好像是没连上网~");
            return;
        }
        modify_warning_layout.setVisibility(View.GONE);

        // The length is counted in chars of the trimmed name. A 17-character name gets a toast and
        // the dialog stays open for editing.
        if (mUserName.length() > nameLength) {
            //用户名长度超过16个字符，提示不能超过16个字符
            ToastUtil.showMessageText(context,"昵称的名字不能超过16个字符");
        } else if (username.equals(mUserName) || !PhoneUtils.isNetworkAvailable(MainApplication.getContext())) {
            //即使名字没做修改，也不做网络请求
            if (!PhoneUtils.isNetworkAvailable(context)) {
                // 网络不可用
                ToastUtil.showMessageText(context,"手机没连上网");
            } else {
                // Reached only when the network is up and the name is unchanged. The dialog closes
                // without a request and without calling the listener.
                dismiss();
            }
        } else {
            // The progress bar stays visible until one of the response callbacks hides it again.
            loading_progressBar.setVisibility(View.VISIBLE);
            RequestManager.Request request = RequestBuilder.getShowI_renameRequest(mUserName);
            RequestManager rm = RequestManager.getInstance(context);
            rm.requestData(request, new RequestManager.DataLoadListener() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    //成功后的返回的content是一个字符串
                    TestUtils.logI("修改昵称成功：statusCode：" + statusCode + ", content" + content);
                    loading_progressBar.setVisibility(View.GONE);
                    // A reply containing this marker is treated as a duplicate name. The dialog
                    // stays open with the warning, so the user can try another name.
                    if (content.contains("000006")) {
                        //昵称重名
                        warning_text.setText("已经重名");
                        modify_warning_layout.setVisibility(View.VISIBLE);
                    } else {
                        dismiss();
                        // The dialog is dismissed before the listener runs, and the listener gets
                        // the whole response string, not the typed name.
                        renameListener.OnSuccess(content);
                    }
                }

                @Override
                public void onFailure(Throwable error, String errMsg) {
                    loading_progressBar.setVisibility(View.GONE);
                    // On failure the dialog always closes and the caller is told the rename was
                    // cancelled. Then the error message is shown in a large toast.
                    dismiss();
                    renameListener.OnCancelReName();
                    ToastUtil.showBigToastView(context,errMsg);
                    TestUtils.logI("修改昵称错误：statusCode：" + error + ", errMsg" + errMsg);
                }

                @Override
                public void onCacheLoaded(String content) {

                }
            }, 504);
        }
    }

}
