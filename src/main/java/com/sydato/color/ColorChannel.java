/*
 * ALPHA is the only channel that can be named.
 */
package com.sydato.color;

/**
 * The channel of an ARGB color that ColorUtils.withChannel replaces.
 */
public enum ColorChannel {
    ALPHA
}
