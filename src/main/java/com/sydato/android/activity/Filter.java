/*
 * Declares a check on a view by its name, context and XML attributes. Returning true lets the view
 * through.
 */
package com.sydato.android.activity;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Decides which views of a layout LayoutInterceptor lets through.
 */
public interface Filter {

    boolean allow(String name, Context context, AttributeSet attrs);
}
