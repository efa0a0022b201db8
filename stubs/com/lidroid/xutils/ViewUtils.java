// Small replacement of xUtils' ViewUtils (not served by Maven Central): binds @ViewInject fields to the
// views of the activity's content view (or of a fragment's view) and wires @OnClick methods (taking a
// View) to their views' clicks.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {

	public static void inject(final Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	/** The same for a fragment (or any handler): binds to the views under root. */
	public static void inject(final Object handler, View root) {
		for (Class<?> c = handler.getClass(); c != Activity.class && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject != null) {
					try {
						field.setAccessible(true);
						field.set(handler, root.findViewById(inject.value()));
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
			for (final Method method : c.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick == null) {
					continue;
				}
				method.setAccessible(true);
				for (int id : onClick.value()) {
					View view = root.findViewById(id);
					if (view != null) {
						view.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								try {
									method.invoke(handler, v);
								} catch (Exception e) {
									throw new RuntimeException(e);
								}
							}
						});
					}
				}
			}
		}
	}
}
