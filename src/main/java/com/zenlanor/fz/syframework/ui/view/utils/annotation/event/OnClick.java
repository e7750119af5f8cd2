/*
 * Read at runtime by ViewUtils; every id in value gets the same method as its listener, and ids
 * without a view are skipped.
 */
package com.zenlanor.fz.syframework.ui.view.utils.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注的方法（参数为View）由ViewUtils.inject设为id为value的视图的点击处理。
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	int[] value();
}
