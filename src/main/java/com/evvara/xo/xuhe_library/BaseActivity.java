package com.evvara.xo.xuhe_library;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evvara.xo.xuhe_library.annotation.Click;
import com.evvara.xo.xuhe_library.annotation.InjectRes;
import com.evvara.xo.xuhe_library.annotation.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Activity whose layout comes from @InjectRes and whose view fields are bound by name. */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	public FragmentActivity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Every subclass needs @InjectRes. Without it getAnnotation returns null and this line
		// throws.
		setContentView(getClass().getAnnotation(InjectRes.class).value());
		// Views are bound before onCreateFinish, so subclasses can use their fields there.
		injectViews(this, BaseActivity.class, getWindow().getDecorView(), this);
		onCreateFinish();
	}

	public abstract void onCreateFinish();

	/**
	 * Sets every non-static, non-@Transient View field declared below {@code top} to the view of
	 * {@code root} whose id has the field's name and the field's type; @Click fields also get {@code listener}.
	 */
	public static void injectViews(Object target, Class<?> top, View root, View.OnClickListener listener) {
		String pkg = root.getContext().getPackageName();
		// Walks from the runtime class up to, but not including, top, so fields of top and its
		// superclasses are never bound.
		for (Class<?> c = target.getClass(); c != top; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || f.isAnnotationPresent(Transient.class)
						|| !View.class.isAssignableFrom(f.getType())) {
					continue;
				}
				// getIdentifier gives 0 when no id has the field's name, and such a field keeps
				// its value.
				int id = root.getResources().getIdentifier(f.getName(), "id", pkg);
				View view = id == 0 ? null : root.findViewById(id);
				// Also skips a null view and a view of another type, so the field keeps its value.
				if (!f.getType().isInstance(view)) {
					continue;
				}
				try {
					f.setAccessible(true);
					f.set(target, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				if (f.isAnnotationPresent(Click.class)) {
					view.setOnClickListener(listener);
				}
			}
		}
	}
}
