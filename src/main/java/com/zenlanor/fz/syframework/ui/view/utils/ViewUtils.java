/*
 * Walks the handler's class and its superclasses, and for each annotated field or method looks up
 * a view by id through a ViewFinder that reads from an Activity's content or from a given View.
 * Found views are stored into @ViewInject fields, and each @OnClick method becomes the click
 * listener of every found view among its ids. Ids with no matching view are skipped and leave the
 * field or listener as it was, so injection should run after the layout is set.
 */
package com.zenlanor.fz.syframework.ui.view.utils;

import android.app.Activity;
import android.view.View;

import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.event.OnClick;
import com.zenlanor.fz.syframework.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 按注解绑定视图：@ViewInject字段取对应id的视图，@OnClick方法设为对应视图的点击处理。
 */
public class ViewUtils {

	private static final String LOG_TAG = ViewUtils.class.getName();

	/**
	 * Hides whether ids are resolved against an Activity or a View, so injectObject has a single
	 * code path for both.
	 */
	private interface ViewFinder {
		View findViewById(int id);
	}

	/**
	 * 绑定视图自身的字段
	 */
	public static void inject(final View view) {
		inject(view, view);
	}

	/**
	 * 绑定Activity的字段，视图取自Activity的内容
	 */
	public static void inject(final Activity activity) {
		injectObject(activity, new ViewFinder() {
			@Override
			public View findViewById(int id) {
				return activity.findViewById(id);
			}
		});
	}

	/**
	 * 绑定handler的字段，视图取自Activity的内容
	 */
	public static void inject(Object handler, final Activity activity) {
		injectObject(handler, new ViewFinder() {
			@Override
			public View findViewById(int id) {
				return activity.findViewById(id);
			}
		});
	}

	/**
	 * 绑定handler的字段，视图取自view
	 */
	public static void inject(Object handler, final View view) {
		injectObject(handler, new ViewFinder() {
			@Override
			public View findViewById(int id) {
				return view.findViewById(id);
			}
		});
	}

	private static void injectObject(final Object handler, ViewFinder finder) {
		// Stops at the first class whose name starts with android. or java., so members of
		// framework superclasses are never scanned. Subclasses are handled before superclasses, so
		// if both bind a click on the same id, the superclass's listener is set last and wins.
		for (Class<?> cls = handler.getClass(); cls != null && !isFrameworkClass(cls); cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View v = finder.findViewById(inject.value());
				if (v == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(handler, v);
				} catch (Exception e) {
					Logger.e(LOG_TAG, field.getName() + ": " + e);
				}
			}
			for (final Method method : cls.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick == null) {
					continue;
				}
				method.setAccessible(true);
				for (int id : onClick.value()) {
					View v = finder.findViewById(id);
					if (v == null) {
						continue;
					}
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View clicked) {
							try {
								// The method must take exactly one View parameter; otherwise
								// invoke fails at click time and the error is rethrown unchecked.
								method.invoke(handler, clicked);
							} catch (Exception e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			}
		}
	}

	private static boolean isFrameworkClass(Class<?> cls) {
		String name = cls.getName();
		return name.startsWith("android.") || name.startsWith("java.");
	}
}
