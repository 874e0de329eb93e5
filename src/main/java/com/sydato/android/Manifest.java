/*
 * Holds one permission name as a string constant for code that checks it.
 */
package com.sydato.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.sydato.apps.speakeasy3.android.permission.C2D_MESSAGE";
    }
}
