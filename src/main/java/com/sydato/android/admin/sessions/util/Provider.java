/*
 * Lets form code pull a typed value out of a field without knowing what kind of field it is.
 */
package com.sydato.android.admin.sessions.util;

/**
 * A form field that supplies its value.
 */
public interface Provider<T> {

    T getData();
}
