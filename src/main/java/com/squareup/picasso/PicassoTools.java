/*
 * Gives code outside Picasso one static call that empties a given instance's memory cache.
 */
package com.squareup.picasso;

/**
 * Lives in Picasso's package to reach the instance's package-private memory cache, which
 * Picasso 2.5.2 offers no public way to empty.
 */
public class PicassoTools {

    public static void clearCache(Picasso picasso) {
        picasso.cache.clear();
    }
}
