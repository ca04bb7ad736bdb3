/*
 * Method annotation carrying one short value, kept at runtime so reflection can read it.
 */
package com.zenmeto.net;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ServerResponse {

	short value();
}
