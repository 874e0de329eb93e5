/*
 * A container that holds repeated ApplyAppTheme annotations on one method; like them, it exists
 * only in source.
 */
package com.sydato.android.theme;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)

public @interface ApplyAppThemes {
    ApplyAppTheme[] value();
}
