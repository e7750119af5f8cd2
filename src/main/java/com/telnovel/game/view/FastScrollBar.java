/*
 * Draws a vertical index strip of equal-height rows, one per section label, and turns touches on
 * it into section changes. The touched row is clamped into range, highlighted, shown enlarged in a
 * popup that hides one second after the last update, and reported to the SectionListener. When the
 * strip has property rows, the first two rows stand for one section, so touched rows above them
 * are shifted down by one before reporting, and setSection(int) shifts the other way. The default
 * labels from init apply until setSection(List, boolean) replaces them.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;

import java.util.List;

public class FastScrollBar extends View {

	// 弹出关闭消息
	private static final int MSG_POPUP_DISMISS = 1;
	// 分类文本数据
	private String[] mSections;
	// 分类切换回调
	private SectionListener mSectionListener;
	// 是否有推荐分类
	private boolean mHasProperty;
	//弹出框
	private PopupWindow mPopup;
	//当前选择分块
	private int choose = 0;
	// 画笔
	private TextPaint mTextPaint;
	// 背景画笔
	private Paint mBgPaint;
	// 高亮背景画笔
	private Paint mBgSelectedPaint;
	// 用来弹出框间延时消失
	private Handler mHandler;

	public FastScrollBar(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FastScrollBar(final Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public FastScrollBar(final Context context) {
		this(context, null, -1);
	}

	private void init() {
		// Default strip of 28 rows: two property rows, then A to Z. mHasProperty still starts
		// false, so all 28 rows count as separate sections until setSection is called.
		mSections = new String[] { "\u63a8", "\u8350", "A", "B", "C", "D", "E", "F", "G",
				"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
				"U", "V", "W", "X", "Y", "Z", };

		mTextPaint = new TextPaint();
		mTextPaint.setColor(getContext().getResources().getColor(
				R.color.sub_fast_txt));
		mTextPaint.setAntiAlias(true);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				13, getResources().getDisplayMetrics());
		mTextPaint.setTextSize(textSize);

		mBgPaint = new Paint();
		mBgPaint.setColor(getResources().getColor(R.color.sub_fast_divider));

		mBgSelectedPaint = new Paint();
		mBgSelectedPaint.setColor(getResources().getColor(
				R.color.sub_fast_divider));

		// Dismiss messages are only sent from showPopup after mPopup exists, so mPopup is set when
		// one arrives.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (MSG_POPUP_DISMISS == msg.what) {
					mPopup.dismiss();
				}
			}

		};
	}

	/**
	 * 设置文本分类，hasProperty标志是否有推荐分类
	 * 
	 * @param sections
	 * @param hasProperty
	 */
	public void setSection(final List<Character> sections,
			final boolean hasProperty) {
		final int oSize = sections.size();
		if (hasProperty) {
			// The two fixed property labels take the place of the list's first element, which is
			// skipped: a list of 3 gives 4 rows, [prop, prop, list[1], list[2]].
			mSections = new String[oSize + 1];
			mSections[0] = "\u63a8";
			mSections[1] = "\u8350";
			for (int i = 1; i < oSize; i++) {
				mSections[i + 1] = String.valueOf(sections.get(i));
			}
		} else {
			mSections = new String[oSize];
			for (int i = 0; i < oSize; i++) {
				mSections[i] = String.valueOf(sections.get(i));
			}
		}

		mHasProperty = hasProperty;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int height = getHeight();
		int width = getWidth();
		// Each row gets an equal share of the height, for example 560 px over 28 rows gives 20 px
		// rows.
		float singleHeight = height / (float) mSections.length;

		float ascent = mTextPaint.ascent();
		float descent = mTextPaint.descent();
		float centerOffset = (singleHeight + ascent - descent) / 2;
		for (int i = 0; i < mSections.length; i++) {
			float xTextPos = width / 2 - mTextPaint.measureText(mSections[i])
					/ 2;
			// Baseline that centers the glyphs in the row: the row's middle minus the midpoint of
			// ascent (negative) and descent.
			float yTextPos = singleHeight * i + singleHeight / 2
					- (descent + ascent) / 2;
			float yPosStart = singleHeight * i;
			// Stops 2 px short of the next row so a gap shows between row backgrounds.
			float yPosEnd = singleHeight * (i + 1) - 2;
			if (!mHasProperty) {
				if (i == choose) {
					canvas.drawRect(0, yPosStart, width, yPosEnd,
							mBgSelectedPaint);
				} else {
					canvas.drawRect(0, yPosStart, width, yPosEnd, mBgPaint);
				}
			} else {
				// With property rows only the chosen row is filled, and rows 0 and 1 are filled
				// together because they form one section.
				if (i == choose || (choose == 0 && i == 1)
						|| (choose == 1 && i == 0)) {
					canvas.drawRect(0, yPosStart, width, yPosEnd, mBgPaint);
				}
			}
			canvas.drawText(mSections[i], xTextPos, yTextPos, mTextPaint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final SectionListener listener = mSectionListener;
		// Row under the finger; a touch above the view gives a negative row and one past the
		// bottom gives a row past the end, and both are clamped below.
		final int i = (int) (y / ((float) getHeight() / mSections.length));

		final int index;

		if (i >= mSections.length) {
			index = mSections.length - 1;
		} else if (i < 0) {
			index = 0;
		} else {
			index = i;
		}
		L.d("Silder bar touch event: " + event.getAction());
		switch (action) {
		// No break here, so a press falls through to the move handling and selects the row as well
		// as showing the popup.
		case MotionEvent.ACTION_DOWN:
			showPopup(index);
		case MotionEvent.ACTION_MOVE:
			showPopup(index);
			if (oldChoose != index) {
				choose = index;
				invalidate();
				if (null != listener) {
					int temp = 0;
					// Example: touching row 5 reports section 4, while rows 0 and 1 both report
					// section 0.
					if (mHasProperty) {
						// 推荐分类占两格，合并为第0项
						if (index <= 1)
							temp = 0;
						else
							temp = index - 1;
						listener.onSectionChanged(temp);
					} else {
						listener.onSectionChanged(index);
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:

			break;
		}
		// Returns true unconditionally so the strip receives the whole gesture; View's own touch
		// dispatch is not run.
		return true;
	}

	/* 显示弹出式 */
	public void showPopup(int index) {
		if (mHasProperty && (index == 0 || index == 1)) {
			return;
		}
		String str = mSections[index];
		L.d("Show popup window: " + str);
		if (null == mPopup) {
			TextView tv = new TextView(getContext());
			tv.setWidth(PhoneUtils.dip2px(getContext(), 80));
			tv.setHeight(PhoneUtils.dip2px(getContext(), 80));
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(getContext().getResources().getColor(
					R.color.cyou_txt_title));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);
			tv.setBackgroundResource(R.drawable.bg_azpop);
			// Built once and reused; later calls only replace the TextView's text.
			mPopup = new PopupWindow(tv);
			mPopup.setAnimationStyle(R.style.azpopup_anim);
			mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		TextView tv = (TextView) mPopup.getContentView();
		tv.setText(str);
		mPopup.showAtLocation(this, Gravity.CENTER, 0, 0);
		// Restarts the one-second dismiss timer, so during a drag the popup stays up and hides 1 s
		// after the last call.
		mHandler.removeMessages(MSG_POPUP_DISMISS);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_POPUP_DISMISS),
				1000);
	}

	public void dismissPopup() {
		if (null != mPopup) {
			mPopup.dismiss();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setSection(int sectionIndex) {
		int curIndex = sectionIndex;
		if (mHasProperty) {
			// External section indexes skip the merged property pair, so section 3 becomes row 4,
			// the inverse of the mapping in dispatchTouchEvent.
			curIndex = sectionIndex + 1;
		}
		if (choose != curIndex) {
			choose = curIndex;
			invalidate();
			showPopup(choose);
		}

	}

	public void setSectionNormal(int sectionIndex) {
		// Uses the index as a row directly, with no property shift.
		int curIndex = sectionIndex;
		if (choose != curIndex) {
			choose = curIndex;
			invalidate();
			showPopup(choose);
		}

	}

	public void setSectionListener(SectionListener sectionListener) {
		mSectionListener = sectionListener;
	}

	public interface SectionListener {
		public void onSectionChanged(final int sectionIndex);
	}
}
