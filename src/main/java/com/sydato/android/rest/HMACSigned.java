/*
 * Marks a service method whose request GBInterceptor signs when a billing key is stored.
 */
package com.sydato.android.rest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface HMACSigned {
}
