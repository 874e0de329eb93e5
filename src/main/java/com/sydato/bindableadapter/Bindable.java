package com.sydato.bindableadapter;

/** The name some views use for ItemBinder: a view that can display one data object. */
public interface Bindable<T> extends ItemBinder<T> {
}
