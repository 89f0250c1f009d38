package com.evvara.xo.xuhe_library.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Layout resource of an activity or fragment. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectRes {
	/**
	 * A layout resource id, passed to setContentView or inflate.
	 */
	int value();
}
