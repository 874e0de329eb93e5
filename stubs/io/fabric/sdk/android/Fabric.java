/*
 * Stand-in for Fabric (io.fabric.sdk.android.Fabric), the kit host behind Crashlytics, which no
 * package registry serves. with() only keeps the kits it is given, so they can be looked up; it
 * starts no service and sends nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class Fabric {
    private static final Map<Class<?>, Kit> KITS = new LinkedHashMap<>();
    private static final Fabric INSTANCE = new Fabric();

    public static synchronized Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) KITS.put(kit.getClass(), kit);
        return INSTANCE;
    }

    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        // Null for kits never given to with(); real Fabric throws when uninitialized.
        return type.cast(KITS.get(type));
    }

    public abstract static class Kit {
        public abstract boolean isDisabled();
    }
}
