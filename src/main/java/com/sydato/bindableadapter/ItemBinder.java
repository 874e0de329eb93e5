/*
 * Implemented by views that display one item of type T when handed it.
 */
package com.sydato.bindableadapter;

public interface ItemBinder<T> {
    void bindObject(T object);
}
