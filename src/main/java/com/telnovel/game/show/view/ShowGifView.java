/*
 * Plays an animated GIF with android.graphics.Movie, scaled uniformly and centred in a square
 * whose side is the screen width. A play method picks one source (raw resource id, file path,
 * asset path or URL) and clears the others, then initMovie decodes it and adjust computes the
 * scale and offset. onDraw picks the frame from the uptime elapsed since mMovieStart and keeps
 * calling invalidate, and after each full loop it asks the GifFinishLisenner whether to stop. For
 * gift type "2" it instead holds the last frame with a sender, gift and receiver caption for two
 * seconds before asking.
 */
package com.telnovel.game.show.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telnovel.game.MainApplication;
import com.telnovel.game.show.bean.GifBean;
import com.zenlanor.mobileshow.common.ShowGiftUtil;
import com.telnovel.game.util.L;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.ImageLoadView;

import java.io.InputStream;

public class ShowGifView extends ImageLoadView {
	private String gifSDPath;
	private String gifUrl;
	private int gifRid;
	private String gifAssetPath;
	private Movie mMovie;
	private int imageHeight, imageWidth;
	/**
	 * After adjust, sx is the single uniform scale used for both axes; sy is only an intermediate.
	 */
	float sx = 0;
	float sy = 0;
	/**
	 * Offsets in unscaled image units, so the movie lands centred once the canvas is scaled by sx.
	 */
	private float x;
	private float y;
	private float viewHeight, viewWidth;
	/**
	 * Zero means the next onDraw restarts the loop from the current time.
	 */
	private long mMovieStart;
	/**
	 * Completed loops, passed to the listener; stopGif resets it.
	 */
	private int mCount = 0;
	private GifFinishLisenner gifFinishLisenner = null;
	private String giftType = "0";

	// 文字显示
	private float board_x = 200, board_y = 290, board_h = 110, board_w = 324;
	// 文本按照字体宽度分割成多行，行数maxLine
	private int maxLine = 5;

	private GifBean mgifbean;

	public GifBean getMgifbean() {
		return mgifbean;
	}

	public void setMgifbean(GifBean mgifbean) {
		this.mgifbean = mgifbean;
	}

	public ShowGifView(Context context) {
		super(context);
		UIHelper.changeViewLayerType(this);
	}

	public ShowGifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		UIHelper.changeViewLayerType(this);
	}

	/**
	 * An empty argument keeps the previous source but still shows the view; nothing is decoded
	 * until initMovie runs, and initMovie never opens the URL.
	 */
	public void playUrlGif(String gifUrl) {
		setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(gifUrl)) {
			this.gifUrl = gifUrl;
			this.gifSDPath = "";
			this.gifRid = 0;
			this.gifAssetPath = "";
		}
	}

	public void playSDPathGif(String gifSDPath) {
		setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(gifSDPath)) {
			this.gifSDPath = gifSDPath;
			this.gifRid = 0;
			this.gifUrl = "";
			this.gifAssetPath = "";
		}
	}

	public void playAssetPathGif(String gifAssetPath) {
		setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(gifAssetPath)) {
			this.gifAssetPath = gifAssetPath;
			this.gifSDPath = "";
			this.gifRid = 0;
			this.gifUrl = "";
		}
	}

	public void playRidGif(int gifRid) {
		setVisibility(View.VISIBLE);
		if (gifRid != 0) {
			this.gifRid = gifRid;
			this.gifUrl = "";
			this.gifSDPath = "";
			this.gifAssetPath = "";
		}
	}

	/**
	 * With mMovie cleared, onDraw falls back to ImageLoadView drawing.
	 */
	public void stopGif() {
		this.gifUrl = null;
		this.gifSDPath = null;
		this.gifRid = 0;
		this.gifAssetPath = null;
		mMovie = null;
		mCount = 0;
		mMovieStart = 0;
		setVisibility(View.GONE);
	}

	@Override
	public void setVisibility(int visibility) {
		// The parent gets the same visibility, so the view must be attached to a View parent.
		super.setVisibility(visibility);
		((View) getParent()).setVisibility(visibility);
	}

	/**
	 * Returning true stops the animation because nothing calls invalidate again; returning false
	 * plays another loop.
	 */
	public interface GifFinishLisenner {
		boolean onGifFinish(int cont);
	}

	public GifFinishLisenner getGifFinishLisenner() {
		return gifFinishLisenner;
	}

	public void setGifFinishLisenner(GifFinishLisenner gifFinishLisenner) {
		this.gifFinishLisenner = gifFinishLisenner;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	@SuppressLint("NewApi")
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		L.e("setImageDrawable:gifUrl=" + gifUrl);
	}

	public void initMovie() {
		InputStream is = null;
		// Precedence is resource id, then file path, then asset path.
		if (gifRid != 0) {
			is = getResources().openRawResource(gifRid);
		} else if (!TextUtils.isEmpty(gifSDPath)) {
			is = ShowGiftUtil.getFileIS(gifSDPath);
		} else if (!TextUtils.isEmpty(gifAssetPath)) {
			is = ShowGiftUtil.getAssetsFileIS(getContext(), gifAssetPath);
		}

		if (is != null) {
			mMovie = Movie.decodeStream(is);
			if (mMovie != null) {
				this.imageHeight = mMovie.height();
				this.imageWidth = mMovie.width();
				adjust();
				invalidate();
			}
		}

		// Integer.MAX_VALUE tells the listener nothing decoded, which includes a URL-only or empty
		// source; a listener must be set before this call.
		if (mMovie == null) {
			gifFinishLisenner.onGifFinish(Integer.MAX_VALUE);
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Covers the states before initMovie and after stopGif.
		if (imageHeight == 0 || mMovie == null) {
			super.onDraw(canvas);
			return;
		}
		long now = SystemClock.uptimeMillis();

		if (mMovieStart == 0) { // first time
			mMovieStart = now;
		}

		if (mMovie == null)
			return;

		// A zero duration is treated as 1000 ms so the modulo below never divides by zero.
		int dur = mMovie.duration();
		if (dur == 0)
			dur = 1000;

		// Calculate current position and redraw
		if (now - mMovieStart - dur + 1 > 0) {
			mCount++;
			if (gifFinishLisenner != null) {
				// Type "2" freezes the last frame under the caption and does not invalidate, so
				// the frame stays for 2000 ms before the listener decides.
				if (giftType.equals("2")) {
					drawMovie(canvas, dur - 1);
					drawText(canvas);
					postDelayed(new Runnable() {

						@Override
						public void run() {
							if (!gifFinishLisenner.onGifFinish(mCount)) {
								mMovieStart = 0;
								invalidate();
							}
						}
					}, 2000);
				} else {
					if (!gifFinishLisenner.onGifFinish(mCount)) {
						// With elapsed 1030 ms and dur 1000 this draws frame 30; resetting
						// mMovieStart restarts timing on the next draw.
						int relTime = (int) ((now - mMovieStart) % dur);
						drawMovie(canvas, relTime);
						invalidate();
					}
					mMovieStart = 0;
				}

			} else {
				// With no listener, the movie loops forever.
				drawMovie(canvas, dur - 1);
				mMovieStart = 0;
				invalidate();
			}
			return;
		} else {
			// With elapsed 450 ms and dur 1000, this draws the frame at 450 ms.
			int relTime = (int) ((now - mMovieStart) % dur);
			drawMovie(canvas, relTime);
			invalidate();
		}

	}

	private void drawText(Canvas canvas) {
		canvas.save();
		if (mgifbean != null) {
			String from = "[" + mgifbean.from + "]";
			String giftname = "赠送 " + mgifbean.bean.getGiftName() + " 给";
			String to = "[" + mgifbean.to + "]";
			TextPaint p = new TextPaint();
			p.setAntiAlias(true);
			// The first line is 1.2 times the base size: with board_h 110 and sx 2 the base is 55
			// and this line is 66 px.
			p.setTextSize(board_h * sx / 4f + board_h * sx / 4f / 5);
			Paint.FontMetrics fm = p.getFontMetrics();
			// The full line height serves both as the first baseline offset and as the step
			// between lines.
			float baseline = fm.descent - fm.ascent;
			// Board coordinates are in image units, so they are offset by x, y and scaled by sx
			// like the movie.
			float xx = x * sx + board_x * sx;
			float yy = y * sx + board_y * sx + baseline;
			// Only centerX of this rectangle is used, to centre each line horizontally.
			Rect targetRect = new Rect((int) xx, (int) (y * sx + board_y * sx + baseline),
					(int) (xx + board_w * sx), (int) (y * sx + board_y * sx + board_h * sx));
			p.setTextAlign(Paint.Align.CENTER);
			p.setColor(0xffffff00);
			canvas.drawText(from, targetRect.centerX(), yy, p);

			p.setTextSize(board_h * sx / 4f);
			fm = p.getFontMetrics();
			baseline = fm.descent - fm.ascent;
			
			p.setColor(0xffffffff);
			canvas.drawText(giftname, targetRect.centerX(), yy + baseline + fm.leading, p);
			p.setColor(0xffffff00);
			canvas.drawText(to, targetRect.centerX(), yy + 2 * baseline + fm.leading * 2, p);
			canvas.restore();
		}
	}

	private void drawMovie(Canvas canvas, int relTime) {
		mMovie.setTime(relTime);

		canvas.save();
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		// x and y are in pre-scale units, so the scaled movie ends up centred.
		canvas.scale(sx, sx);
		L.i("x;" + x + ",y:" + y);
		mMovie.draw(canvas, x, y);
		canvas.restore();
	}

	private void adjust() {

		// Ratios are recomputed on every call from the current view and image sizes.
		sx = 0;
		sy = 0;
		// A zero image size leaves sx at 0 so nothing is scaled.
		if (imageWidth == 0 || imageHeight == 0) {
			return;
		}
		sx = viewWidth / imageWidth * 1.0f;
		sy = viewHeight / imageHeight * 1.0f;

		// Taking the smaller ratio makes the whole image fit. For a 1080x1080 view and a 540x270
		// image, sx = min(2, 4) = 2 and y = (1080-540)/4 = 135, giving 270 px margins top and
		// bottom.
		sx = Math.min(sx, sy);

		x = (viewWidth - imageWidth * sx) / (2 * sx);
		y = (viewHeight - imageHeight * sx) / (2 * sx);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The incoming w and h are ignored; both sides use the screen width, which matches
		// onMeasure.
		viewWidth = MainApplication.screenWidth;
		viewHeight = MainApplication.screenWidth;
		L.i("onSizeChanged", "viewWidth:" + viewWidth + "viewHeight:" + viewHeight);
		adjust();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int currentWidth = MainApplication.screenWidth;
		int currentHeight = MainApplication.screenWidth;
		L.i("ImageLoadView", "currentWidth" + currentWidth + "currentHeight" + currentHeight);
		// Always measures as a screenWidth square, whatever the measure specs say.
		setMeasuredDimension(currentWidth, currentHeight);
	}

	public String getGiftType() {
		return giftType;
	}

	public void setGiftType(String giftType) {
		this.giftType = giftType;
	}

	/**
	 * Splits content into at most maxLine lines, each fitting width minus horizontal padding, and
	 * ellipsizes the last line. Text that fits returns a one-element array; otherwise slots that
	 * are never filled stay null.
	 */
	private String[] autoSplit(String content, Paint p, float width) {
		String[] lineTexts;
		float maxTextWidth = width - getPaddingLeft() - getPaddingRight();
		float textWidth = p.measureText(content);

		if (textWidth <= maxTextWidth) {
			lineTexts = new String[] { content };
		} else {
			lineTexts = new String[maxLine];
			// 每行文本的开始
			int start = 0;
			int length = content.length();
			int lineIndex = 0;
			for (int i = 0; i < length; i++) {
				// Measures start through i inclusive; once that overflows, the line ends before
				// character i and i begins the next line.
				float measureText = p.measureText(content, start, i + 1);
				if (measureText > maxTextWidth) {
					lineTexts[lineIndex++] = (String) content.subSequence(start, i);
					start = i;
				}
				if (lineIndex >= maxLine) {
					return lineTexts;
				}
				// At the end of the text, or when only the last slot remains, the rest goes into
				// that slot, cut with an ellipsis at maxTextWidth.
				if (i + 1 == length || lineIndex >= maxLine - 1) {
					// 最后一行
					String str_last_line = (String) content.subSequence(start, length);
					lineTexts[lineIndex] = (String) TextUtils.ellipsize(str_last_line,
							(TextPaint) p, maxTextWidth, TextUtils.TruncateAt.END);
					return lineTexts;
				}
			}
		}
		return lineTexts;
	}
}
