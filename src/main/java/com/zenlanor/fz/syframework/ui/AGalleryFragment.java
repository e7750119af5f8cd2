/*
 * Base fragment whose content is a Gallery built by the subclass; the gallery is given zero
 * spacing and full-size layout params before it is returned.
 */
package com.zenlanor.fz.syframework.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * 以Gallery显示数据的Fragment基类
 */
@SuppressLint("ValidFragment")
public abstract class AGalleryFragment extends AAdapterFragment {

    public AGalleryFragment(Context context){
        super(context);
    }

    @Override
    protected AdapterView createContentView(Context context) {
        Gallery gallery = createGalleryView(context);

        // The check fails only for null, which is reported as a NullPointerException.
        if (gallery instanceof Gallery) {
            setGalleryParameter(gallery);

            return gallery;
        }

        throw new NullPointerException("gallery is null, you must create a Gallery.");
    }

    /**
     * 用于子类建立Gallery视图
     * 
     * @param context
     * @return
     */
    protected abstract Gallery createGalleryView(Context context);

    /**
     * 设置Gallery的参数变化
     * 
     * @param gallery
     */
    protected void setGalleryParameter(Gallery gallery) {
        gallery.setSpacing(0);
        
        // Match-parent params make the gallery fill its parent in both directions, and they
        // replace any params the subclass had set.
        Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT);
        gallery.setLayoutParams(layoutParams);
    }
}
