/*
 * Plays an animated GIF inside an image-loading view by decoding it with android.graphics.Movie
 * and drawing one frame per onDraw, scaled uniformly into a square as wide as the screen. Callers
 * pick a source with a play method, which clears the other sources, then call initMovie to open
 * and decode the stream. onDraw derives the frame from uptime, counts finished passes and asks the
 * GifFinishLisenner whether to keep looping. For gift type "2" the last frame is held with sender,
 * gift name and receiver text for two seconds before the listener runs. stopGif resets sources and
 * playback state and hides the view and its parent.
 */
package com.zenlanor.mobileshow.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenlanor.lib.afinal.view.ImageLoadView;
import com.zenlanor.mobileshow.ShowMainApplication;
import com.zenlanor.mobileshow.bean.GifBean;
import com.zenlanor.mobileshow.common.ShowGiftUtil;
import com.zenlanor.mobileshow.util.L;
import com.telnovel.game.util.UIHelper;

import java.io.InputStream;

public class ShowGifView extends ImageLoadView {
	private Movie mMovie;

	/**
	 * Uptime in milliseconds when the current pass began; 0 makes the next onDraw start a new
	 * pass.
	 */
	private long mMovieStart;

	/**
	 * Uniform scale used for both axes once adjust has run; sy is only an intermediate there.
	 */
	float sx = 0;

	float sy = 0;

	/**
	 * Draw offsets in unscaled image coordinates, chosen so the scaled movie is centred.
	 */
	private float x, y;

	private float viewWidth, viewHeight;

	private int imageWidth, imageHeight;

	/**
	 * Number of finished passes, reported to the listener.
	 */
	private int mCount = 0;

	private GifFinishLisenner gifFinishLisenner = null;

	/**
	 * Returning true stops looping; returning false restarts playback. initMovie passes
	 * Integer.MAX_VALUE when nothing could be decoded.
	 */
	public interface GifFinishLisenner {
		public boolean onGifFinish(int count);
	}

	private String gifUrl;

	public ShowGifView(Context context) {
		super(context);
		UIHelper.changeViewLayerType(this);
	}

	public ShowGifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		UIHelper.changeViewLayerType(this);
	}

	public GifBean getMgifbean() {
		return mgifbean;
	}

	public void setMgifbean(GifBean mgifbean) {
		this.mgifbean = mgifbean;
	}

	/**
	 * An empty value leaves the previous source in place, but the view is still made visible.
	 */
	public void playUrlGif(String gifUrl) {
		setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(gifUrl)) {
			this.gifUrl = gifUrl;
			gifSDPath = "";
			gifRid = 0;
			gifAssetPath = "";
		}
	}

	public void playSDPathGif(String gifSDPath) {
		setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(gifSDPath)) {
			this.gifSDPath = gifSDPath;
			gifRid = 0;
			gifUrl = "";
			gifAssetPath = "";
		}
	}

	public void playAssetPathGif(String gifAssetPath) {
		setVisibility(View.VISIBLE);

		if (!TextUtils.isEmpty(gifAssetPath)) {
			this.gifAssetPath = gifAssetPath;

			gifSDPath = "";
			gifRid = 0;
			gifUrl = "";

		}
	}

	public void playRidGif(int gifRid) {
		setVisibility(View.VISIBLE);

		if (gifRid != 0) {
			this.gifRid = gifRid;

			gifUrl = "";
			gifSDPath = "";
			gifAssetPath = "";

		}
	}

	public void stopGif() {
		gifUrl = null;
		gifSDPath = null;
		gifRid = 0;
		gifAssetPath = null;

		// With mMovie null, onDraw falls back to plain image drawing.
		mMovie = null;
		mCount = 0;
		mMovieStart = 0;
		setVisibility(View.GONE);
	}

	@Override
	public void setVisibility(int visibility) {
		// The parent is shown or hidden together with this view, so the parent must be a View.
		super.setVisibility(visibility);

		((View) getParent()).setVisibility(visibility);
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

	@SuppressLint("NewApi")
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		L.e("setImageDrawable:gifUrl=" + gifUrl);
	}

	/**
	 * Sources are tried in order: raw resource id, then SD path, then asset path. The decoded size
	 * feeds adjust so scale and offsets match this GIF.
	 */
	public void initMovie() {
		InputStream is = null;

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
				imageHeight = mMovie.height();
				imageWidth = mMovie.width();

				adjust();

				invalidate();
			}
		}

		if (mMovie == null && gifFinishLisenner != null) {
			gifFinishLisenner.onGifFinish(Integer.MAX_VALUE);
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Before initMovie succeeds or after stopGif, the view draws like an ordinary image view.
		if (imageHeight == 0 || mMovie == null) {
			super.onDraw(canvas);
			return;
		}
		long now = SystemClock.uptimeMillis();

		if (mMovieStart == 0) {
			mMovieStart = now;
		}

		if (mMovie != null) {

			int dur = mMovie.duration();

			// A still image reports duration 0; 1000 keeps the modulo below from dividing by zero.
			if (dur == 0) {
				dur = 1000;
			}

			int relTime = 0;

			// A pass ends once elapsed time reaches dur: with dur 1000 and start 5000, now 5999
			// gives 0 and keeps playing, while now 6000 gives 1 and counts a pass.
			if ((now - mMovieStart - dur + 1) > 0) {
				mCount++;
				if (gifFinishLisenner != null) {
					// Type "2" holds the last frame with the gift text for two seconds before finishing
					if (giftType.equals("2")) {
						drawMovie(canvas, dur - 1);

						drawText(canvas);
						// The message tag keeps redraws during the hold from queuing a second
						// delayed callback.
						int msgwhat = 1111;
						if (getHandler().hasMessages(msgwhat)) {
							L.i("ShowGifView", "has wait msgwhat" + msgwhat);
						} else {

							Message msg = Message.obtain(getHandler(),
									new Runnable() {
										@Override
										public void run() {
											if (!gifFinishLisenner
													.onGifFinish(mCount)) {
												mMovieStart = 0;
												invalidate();
											}
										}
									});
							msg.what = msgwhat;
							getHandler().sendMessageDelayed(msg, 2000);

						}
					} else {
						// false keeps animating, and resetting mMovieStart starts the next draw on
						// a fresh pass. true draws nothing and stops invalidating, so playback
						// halts.
						if (!gifFinishLisenner.onGifFinish(mCount)) {
							relTime = (int) ((now - mMovieStart) % dur);
							drawMovie(canvas, relTime);
							invalidate();
						}
						mMovieStart = 0;
					}
				} else {
					// Without a listener the last frame is shown and the GIF loops forever.
					drawMovie(canvas, dur - 1);
					mMovieStart = 0;
					invalidate();
				}
			} else {
				// Here elapsed is below dur, so the modulo returns elapsed itself; 400 ms in shows
				// the frame at 400.
				relTime = (int) ((now - mMovieStart) % dur);
				drawMovie(canvas, relTime);
				invalidate();

			}

		}

	}

	/**
	 * Draws three centred lines (sender, gift name, receiver) inside the board rectangle, whose
	 * image-space coordinates are scaled by sx. The first line is 20% larger: with sx 1 it is
	 * 110/4 + 5.5 = 33.
	 */
	private void drawText(Canvas canvas) {
		canvas.save();
		if (
		mgifbean != null) {

			String from = "[" + mgifbean.from + "]";
			String giftname = "赠送 " + mgifbean.bean.getGiftName() + " 给";
			String to = "[" + mgifbean.to + "]";

			TextPaint p = new TextPaint();
			p.setAntiAlias(true);
			p.setTextSize(board_h * sx / 4 + board_h * sx / 4 / 5);
			FontMetrics fm = p.getFontMetrics();
			// Despite its name this is the full line height, used to step each following line
			// down, plus leading.
			float baseline = fm.descent - fm.ascent;
			float xx = x * sx + board_x * sx;
			float yy = y * sx + board_y * sx + baseline;

			// Only the rectangle's horizontal centre is used, as the x position for all three
			// lines.
			Rect targetRect = new Rect((int) xx,
					(int) (y * sx + board_y * sx + baseline),
					(int) (board_w * sx + xx), (int) (y * sx + board_y * sx
							+ board_h * sx));

			p.setTextAlign(Align.CENTER);
			p.setColor(Color.YELLOW);
			canvas.drawText(from, targetRect.centerX(), yy, p);

			p.setTextSize(board_h * sx / 4);
			fm = p.getFontMetrics();
			baseline = fm.descent - fm.ascent;
			p.setColor(Color.WHITE);
			canvas.drawText(giftname, targetRect.centerX(), yy + baseline
					+ fm.leading, p);

			p.setColor(Color.YELLOW);
			canvas.drawText(to, targetRect.centerX(), yy + baseline * 2
					+ fm.leading * 2, p);

			canvas.restore();
		}
	}

	private void drawMovie(Canvas canvas, int relTime) {
		mMovie.setTime(relTime);

		// Save and restore keep the scale and filter from affecting later drawing on the canvas.
		canvas.save();
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.scale(sx, sx);
		L.i("x;" + x + ",y:" + y);
		mMovie.draw(canvas, x, y);
		canvas.restore();
	}

	// Uniform fit scale; x and y are offsets in the scaled coordinate space
	private void adjust() {
		sx = 0;
		sy = 0;
		if (imageWidth == 0 || imageHeight == 0) {
			return;
		}
		// Example: view 1080x1080, image 540x360 gives sx 2 and sy 3, so sx becomes 2. Then x = 0
		// and y = (1080-720)/4 = 90, which is 180 px after scaling, half of the 360 px spare
		// height.
		sx = viewWidth / imageWidth;
		sy = viewHeight / imageHeight;
		sx = Math.min(sx, sy);

		x = (viewWidth - sx * imageWidth) / (sx * 2);
		y = (viewHeight - sx * imageHeight) / (sx * 2);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Both dimensions come from the screen width, so the fitting area is square.
		viewWidth = ShowMainApplication.screenWidth;
		viewHeight = ShowMainApplication.screenWidth;

		L.i("onSizeChanged", "viewWidth:" + viewWidth + "viewHeight:"
				+ viewHeight);
		adjust();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int currentWidth = ShowMainApplication.screenWidth;
		int currentHeight = ShowMainApplication.screenWidth;
		L.i("ImageLoadView", "currentWidth" + currentWidth + "currentHeight"
				+ currentHeight);
		// The measured size ignores the parent's measure specs.
		this.setMeasuredDimension(currentWidth, currentHeight);
	}

	private int gifRid;

	private String gifSDPath;

	private String gifAssetPath;
	private String giftType = "0";
	/**
	 * Text board position and size, in GIF pixel coordinates, converted to view pixels by sx.
	 */
	private float board_x = 200;
	private float board_y = 290;
	private float board_h = 110;
	private float board_w = 324;

	private GifBean mgifbean;

	public String getGiftType() {
		return giftType;
	}

	public void setGiftType(String giftType) {
		this.giftType = giftType;
	}

	private int maxLine = 5;

	/**
	 * Splits text into at most maxLine lines that fit the width minus padding. The last line holds
	 * the remaining text, ellipsized, and unused slots stay null. p must be a TextPaint for the
	 * ellipsize cast.
	 */
	private String[] autoSplit(String content, Paint p, float width) {
		float maxTextWidth = width - getPaddingLeft() - getPaddingRight();
		float textWidth = p.measureText(content);
		if (textWidth <= maxTextWidth) {
			return new String[] { content };
		}
		else {

			String[] lineTexts = new String[maxLine];
			int length = content.length();

			int start = 0, end = 1, i = 0;
			while (start < length) {

				// The window grows one character at a time. When it overflows, everything before
				// the last character becomes a line, and the next line starts at that character.
				if (p.measureText(content, start, end) > maxTextWidth) {
					lineTexts[i++] = (String) content.subSequence(start, end - 1);
					start = end - 1;
				}

				if (i >= maxLine) {
					return lineTexts;
				}

				if (end == length || i >= maxLine - 1) {

					String str_last_line = (String) content.subSequence(start,
							length);
					lineTexts[i] = (String) TextUtils.ellipsize(str_last_line,
							(TextPaint) p, maxTextWidth,
							TextUtils.TruncateAt.END);
					break;
				}
				end += 1;

			}
			return lineTexts;

		}

	}
}
