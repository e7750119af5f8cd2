/*
 * A status view for a list that shows one state at a time: a spinner and text, text only, or
 * hidden text. setEmptyType picks the state and sets the matching text. The resource setters
 * replace the stored text and update the screen only when the current state uses that text.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表的加载中、出错和无内容提示。
 * 类型：1 加载中，2 网络出错（点击重试），3 无内容，4 空白，5 服务器出错（点击重试）
 */
public class NormalEmptyView extends LinearLayout {

    public static final int TYPE_LOADING = 1;
    public static final int TYPE_NET_ERROR = 2;
    public static final int TYPE_EMPTY = 3;
    public static final int TYPE_BLANK = 4;
    public static final int TYPE_SERVER_ERROR = 5;

    private final ProgressBar mProgressBar;

    private final TextView mTextView;

    /**
     * Starts as TYPE_LOADING, because the constructor ends by calling setEmptyType with it.
     */
    private int mEmptyType;

    private CharSequence mEmptyText = "暂无内容";

    private CharSequence mLoadingText = "正在加载...";

    private CharSequence mErrorText = "网络不给力，点击重试";

    public NormalEmptyView(Context context) {
        this(context, null);
    }

    public NormalEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // 24 dp padding on every side; on a 2.0-density screen that is 48 px.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        addView(mTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setEmptyType(TYPE_LOADING);
    }

    public void setEmptyType(int type) {
        mEmptyType = type;
        mProgressBar.setVisibility(type == TYPE_LOADING ? View.VISIBLE : View.GONE);
        // Blank uses INVISIBLE rather than GONE, so the text keeps its space and the view height
        // does not jump between states.
        mTextView.setVisibility(type == TYPE_BLANK ? View.INVISIBLE : View.VISIBLE);
        switch (type) {
            case TYPE_LOADING:
                mTextView.setText(mLoadingText);
                break;
            case TYPE_NET_ERROR:
                mTextView.setText(mErrorText);
                break;
            case TYPE_SERVER_ERROR:
                // The server-error text is fixed; no setter changes it.
                mTextView.setText("服务器开小差了，点击重试");
                break;
            // Covers TYPE_EMPTY, TYPE_BLANK and any unknown number. Blank still sets the empty
            // text, but it stays invisible.
            default:
                mTextView.setText(mEmptyText);
                break;
        }
    }

    public int getEmptyType() {
        return mEmptyType;
    }

    /**
     * 无内容时显示的文字
     */
    public void setEmptyRes(int resId) {
        mEmptyText = getContext().getText(resId);
        // Only TYPE_EMPTY refreshes the shown text. In any other state the text is stored and used
        // at the next setEmptyType.
        if (mEmptyType == TYPE_EMPTY) {
            mTextView.setText(mEmptyText);
        }
    }

    /**
     * 加载中显示的文字
     */
    public void setLoadingRes(int resId) {
        mLoadingText = getContext().getText(resId);
        if (mEmptyType == TYPE_LOADING) {
            mTextView.setText(mLoadingText);
        }
    }

    /**
     * 出错时显示的文字
     */
    public void setErrorRes(int resId) {
        mErrorText = getContext().getText(resId);
        // Only network errors use mErrorText. The server-error state keeps its fixed text.
        if (mEmptyType == TYPE_NET_ERROR) {
            mTextView.setText(mErrorText);
        }
    }
}
