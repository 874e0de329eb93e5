/*
 * A source-only method annotation that names a ThemeColor, with an optional ColorMode modifier,
 * factor and style.
 */
package com.sydato.android.theme;

import com.sydato.theme.ColorMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Repeatable(ApplyAppThemes.class) // so multiple annotations can exist on one method
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)

public @interface ApplyAppTheme {
    ThemeColor color();
    ColorMode modifier() default ColorMode.NONE;

    double factor() default 0.0;
    int style() default 0;
}
