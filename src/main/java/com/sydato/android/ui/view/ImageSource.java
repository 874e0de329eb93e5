/*
 * Splits what to show from where: build turns a SOURCE into an ImageSource, and set later puts it
 * into a target.
 */
package com.sydato.android.ui.view;

/** An image that can be put into a target of type T (an ImageView, an action bar...). */
public interface ImageSource<T> {

    void set(T target);

    /** Makes the ImageSource for one source, such as a drawable id or a file. */
    interface Factory<T, SOURCE> {
        ImageSource<T> build(SOURCE source);
    }
}
