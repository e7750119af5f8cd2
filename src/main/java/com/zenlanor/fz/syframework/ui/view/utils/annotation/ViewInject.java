/*
 * Read at runtime by ViewUtils' reflection; value is the view id, and a missing view leaves the
 * field unchanged.
 */
package com.zenlanor.fz.syframework.ui.view.utils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注的字段由ViewUtils.inject绑定为id为value的视图。
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int value();
}
