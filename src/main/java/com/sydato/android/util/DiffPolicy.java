/*
 * Runtime-retained field annotation that DiffUtil reads by reflection to choose one of three
 * integer policies.
 */
package com.sydato.android.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How DiffUtil treats a field of a model sent to the server as a partial update. Fields without
 * the annotation take the default, CHANGED.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DiffPolicy {

    /** The new value is sent when it differs from the old one. */
    int CHANGED = 1;
    /** The new value is always sent. */
    int ALWAYS = 2;
    /** Never sent: the server manages the field. */
    int NEVER = 3;

    /**
     * DiffUtil tests only for NEVER and ALWAYS, so any other value behaves like CHANGED.
     */
    int policy() default CHANGED;
}
