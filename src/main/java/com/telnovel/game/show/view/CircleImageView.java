/*
 * Draws the view's bitmap clipped to a circle. onMeasure picks a near-square side and its radius.
 * The first draw with a bitmap builds a mask once: a white disc, or a drawable resource stretched
 * over the square. Each frame then draws that mask, draws the image's centre square over it in
 * MULTIPLY mode so the picture survives only where the mask is opaque, and optionally slides a
 * shadow disc underneath with DST_OVER. The measured sizes, the cached mask and the one shared
 * Paint carry state from measuring into every draw.
 */
package com.telnovel.game.show.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.telnovel.game.R;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.ImageLoadView;

/**
 * 圆形图像，对Bitmap进行处理 
 * 
 */
public class CircleImageView extends ImageLoadView {

    private static final String TAG = "CircleImageView";
    // 用来画头像的paint 2  
    private Paint mPaint;
    
    // 绘制mBitmap的矩形区 一个和原图像有关  一个和最终要显示到的位置有关  
    private Rect mRectSrc, mRectDst;
    // 宽 高 和 半径 都是测量时得到的数据 
    private int  mWidthAndHeight, mRadius;
    // 圆形下的阴影  
    private int mShadowWidth = 0;

    // 抗锯齿  给画布设置这个 canvas.setDrawFilter(mPdf); 
    private PaintFlagsDrawFilter mPdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    // 原图像与目标图像相乘混合  
    private PorterDuffXfermode mModeMultiply = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
    
    // 在已绘制的图像下面添加一层  
    private PorterDuffXfermode mModeDSTOver =  new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);  
    
    // 圆形 resource id
    private int mCircleResourceId = -1;
    
    // 圆形背景阴影色值  
    private int mShadowColor = Color.parseColor("#60000000"); 
    
    /**
     * Mask built by makeDst2 on the first draw that has a bitmap and reused after that; it keeps
     * the side measured at that moment, and later setCircleResource calls do not rebuild it.
     */
    private Bitmap mDst;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCircleResource(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCircleResource(context, attrs);
        init();
    }
    
    private void initCircleResource(Context context, AttributeSet attrs) {
        TypedArray tArray = context.obtainStyledAttributes(attrs,
                R.styleable.circleimageview);
        // Index 0 is the mask resource; it is -1 when the attribute is absent, which makeDst2
        // takes as a request for the plain white disc.
        mCircleResourceId = tArray.getResourceId(0, -1);
        tArray.recycle();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);  
        mRectSrc = new Rect();
        mRectDst = new Rect();

        UIHelper.changeViewLayerType(this);
    }
    
    
    
    /**
     * 设置圆形下的阴影宽度  
     * 
     * @param radiusWidth
     */
    public void setCircleShadowWidth(int radiusWidth){
    	// Read when the mask is built, for the disc radius, and on every draw, for the shadow; a
    	// change after the first draw therefore moves the shadow but not the mask.
    	mShadowWidth = radiusWidth;
    }
    
    public void setCircleResource(int resId){
        mCircleResourceId = resId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int tWidth = MeasureSpec.getSize(widthMeasureSpec);
        int tHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the smaller spec size whatever the mode: specs of 200 by 150 give side 150, radius
        // 75, and a measured 150 by 149 after the decrement below.
        tWidth = tWidth > tHeight ? tHeight : tWidth;
        tHeight = tWidth;
        mRadius = tWidth / 2;
        mWidthAndHeight = tWidth;
        if (tHeight > 1) {
            tHeight--;
        }
        setMeasuredDimension(tWidth, tHeight);
    }
    
    /**
     * 绘制的时候在原图像之下绘制一层   
     * 
     * @param width
     * @param height
     * @return
     */
    private Bitmap makeDst(int width, int height) {  
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
        Canvas subCanvs = new Canvas(bm);  
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);  
        paint.setColor(Color.parseColor("#FFFFFFFF"));  
        // With side 150 and shadow width 5 the disc radius is 70, which leaves a 5-pixel ring for
        // the shadow; the centre uses width for both axes.
        subCanvs.drawCircle(width/2, width/2, width/2-mShadowWidth, paint);  
        return bm;  
    } 

    private Bitmap makeDst2(int width, int height) {  
        if(mCircleResourceId == -1)
            return makeDst(width, height);
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
        Canvas subCanvs = new Canvas(bm);  
        Paint paint = new Paint(mPaint);
        subCanvs.setDrawFilter(mPdf);
        // Decoded on each call and stretched over the whole bitmap, so the resource's own alpha
        // becomes the mask shape.
        subCanvs.drawBitmap(
                BitmapFactory.decodeResource(getResources(), mCircleResourceId), null, 
                new Rect(0, 0, width, height),
                paint);
        return bm;  
    } 
    
    
    private void makeSrc(Bitmap bitmap, Rect rect){
    	int w, h ;
        w = bitmap.getWidth();
        h = bitmap.getHeight();
        int left, top ;
        // 头像填充方式 长边图像裁剪 即 保持短边显示  
        if(w > h){
            left = (w - h) / 2;
            rect.set(left, 0, left + h, h);
        } else {
            top = (h - w) / 2;
            rect.set(0, top, w, top + w);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            super.onDraw(canvas);
            return;
        }
        
        Drawable imgDrawable = getDrawable();
        if (imgDrawable instanceof TransitionDrawable) {
            // Layer 1 is the transition's end image, so that is the one that gets clipped.
            imgDrawable = ((TransitionDrawable) imgDrawable).getDrawable(1);
        }
        if (imgDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) imgDrawable).getBitmap();
            if (bitmap == null) {
                super.onDraw(canvas);
                return;
            }
           
            if(mDst == null)
                mDst = makeDst2(mWidthAndHeight, mWidthAndHeight);  
            
            // 最终要显示到的位置  即 这个View的Rect 
            mRectDst.set(0, 0, mWidthAndHeight, mWidthAndHeight);

            canvas.save();
            canvas.setDrawFilter(mPdf);  
            mPaint.setStyle(Paint.Style.STROKE);  
            canvas.drawBitmap(mDst, 0.0f, 0.0f, mPaint);
            // MULTIPLY multiplies alpha as well as colour with the mask already on the canvas, so
            // pixels outside the disc stay transparent and, inside a white mask, the image keeps
            // its colours.
            mPaint.setXfermode(mModeMultiply);
            makeSrc(bitmap, mRectSrc);
            canvas.drawBitmap(bitmap, mRectSrc, mRectDst, mPaint);

            // 添加圆形外圈的背景色   
            if(mShadowWidth > 0){
                mPaint.setStyle(Paint.Style.FILL);  
                // DST_OVER paints only behind existing pixels, so the full-radius shadow shows
                // only in the ring that the smaller mask left uncovered.
                mPaint.setXfermode(mModeDSTOver);  
                mPaint.setColor(mShadowColor); 
                canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
            }

            // mPaint is shared across frames, so the mode must be reset here or the next frame's
            // mask would be drawn with the leftover mode. Colour is reset too; style is not.
            mPaint.setXfermode(null);
            mPaint.setColor(Color.BLACK);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

}
