/*
 * Compares two instances of one model field by field through reflection. getFields collects every
 * non-static, non-primitive, non-synthetic field up the class chain and opens it for access; diff
 * copies into a fresh instance the values that DiffPolicy marks for sending, and isEmpty checks
 * whether any of those fields ended up set.
 */
package com.sydato.android.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds partial updates: a copy of a model that holds only the fields to send (as DiffPolicy
 * says), the others left null, so Gson leaves them out of the request.
 */
public class DiffUtil {

    /**
     * The fields of updated that differ from original. Without an original every field of updated
     * counts as changed; without an updated there is nothing to send and the result is null.
     */
    public static <T> T diff(Class<T> clazz, T original, T updated) {
        if (updated == null) return null;
        try {
            // Needs a public no-argument constructor; any field that constructor sets keeps its
            // value in the result unless overwritten below.
            T result = clazz.newInstance();
            for (Field field : getFields(clazz)) {
                DiffPolicy annotation = field.getAnnotation(DiffPolicy.class);
                int policy = annotation == null ? DiffPolicy.CHANGED : annotation.policy();
                if (policy == DiffPolicy.NEVER) continue;

                Object newValue = field.get(updated);
                Object oldValue = original == null ? null : field.get(original);
                // Compared with equals: "a" against "a" is unchanged and left null, "a" against
                // "b" is copied, and two nulls count as unchanged.
                boolean changed = newValue == null ? oldValue != null : !newValue.equals(oldValue);
                // ALWAYS copies the value even when it equals the original.
                if (policy == DiffPolicy.ALWAYS || changed) {
                    field.set(result, newValue);
                }
            }
            return result;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a public no-argument constructor", e);
        }
    }

    /** True for null and for a diff whose fields are all unset. */
    public static boolean isEmpty(Object diff) {
        if (diff == null) return true;
        try {
            for (Field field : getFields(diff.getClass())) {
                // Any set field makes the diff non-empty, including ALWAYS fields copied without a
                // change.
                if (field.get(diff) != null) return false;
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** The instance fields that can hold null, of the class and its superclasses. */
    private static List<Field> getFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Primitives are skipped since they cannot be null and so cannot be left out;
                // static and synthetic fields are not part of the model's data.
                if (Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive() || field.isSynthetic()) {
                    continue;
                }
                // Opens private fields so get and set work on them.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
