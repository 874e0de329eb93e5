/*
 * Lets a decoration ask, for each adapter position, whether that row gets decorated.
 */
package com.sydato.bindableadapter;

public interface DecorationProvider {
    boolean shouldDecorate(int position);
}
