/*
 * A small horizontal popup with resend, copy and delete buttons for one feedback message. The
 * caller calls show with the list position, and that position is kept until a button is clicked. A
 * click first dismisses the popup, then reports the choice and the stored position to the
 * listener.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 长按一条反馈消息时弹出的操作：重发（只对发送失败的消息）、复制、删除
 */
public class FeedbackMessageOperationPopupWindow extends PopupWindow implements View.OnClickListener {

    public interface FeedbackMessageOperationChoosedListener {
        public void onChoosedResend(int position);

        public void onChoosedDelete(int position);

        public void onChoosedCopy(int position);
    }

    /**
     * May be null; clicks then only dismiss the popup.
     */
    private final FeedbackMessageOperationChoosedListener mListener;

    private final Button mResendBtn;

    private final Button mCopyBtn;

    private final Button mDeleteBtn;

    /**
     * Set on every show call and read in onClick, so a callback always gets the position from the
     * latest show.
     */
    private int mPosition;

    public FeedbackMessageOperationPopupWindow(Context context, FeedbackMessageOperationChoosedListener listener) {
        super(context);
        mListener = listener;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setBackgroundColor(Color.DKGRAY);
        // Buttons are added left to right in this order, so this is also the order shown on
        // screen.
        mResendBtn = addButton(context, content, "重发");
        mCopyBtn = addButton(context, content, "复制");
        mDeleteBtn = addButton(context, content, "删除");
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable with a non-null background lets a touch outside, or the
        // back key, dismiss the popup; older platform versions ignore outside touches when no
        // background is set.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private Button addButton(Context context, LinearLayout parent, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(this);
        parent.addView(button);
        return button;
    }

    /**
     * 在 anchor 上方弹出第 position 条消息的操作；canResend 为假时不显示重发
     */
    public void show(View anchor, int position, boolean canResend) {
        mPosition = position;
        // GONE rather than INVISIBLE, so the bar shrinks to copy and delete when resend is not
        // offered.
        mResendBtn.setVisibility(canResend ? View.VISIBLE : View.GONE);
        // showAsDropDown normally places the popup below the anchor; the y offset of minus the
        // anchor height moves its top edge up to the anchor's top edge. Example: a 300 x 120
        // anchor gives offsets (100, -120).
        showAsDropDown(anchor, anchor.getWidth() / 3, -anchor.getHeight());
    }

    @Override
    public void onClick(View v) {
        // Dismiss comes first, so the popup is already closed when the listener runs, even if the
        // listener throws or shows another window.
        dismiss();
        if (mListener == null) {
            return;
        }
        if (v == mResendBtn) {
            mListener.onChoosedResend(mPosition);
        } else if (v == mCopyBtn) {
            mListener.onChoosedCopy(mPosition);
        } else if (v == mDeleteBtn) {
            mListener.onChoosedDelete(mPosition);
        }
    }
}
