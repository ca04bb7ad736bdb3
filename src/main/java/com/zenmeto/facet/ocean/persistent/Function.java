/*
 * A field annotation with one required string value, kept at runtime so reflection can read it.
 */
package com.zenmeto.facet.ocean.persistent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Function {
	String value();
}
