/*
 * Splits one composite resource into an array of its parts of a single type.
 */
package com.sydato.android.controller.sync.local.map;

/**
 * Takes the records of one kind out of a composite synced resource.
 */
public interface Distiller<T, C> {

    C[] distill(T composite);
}
