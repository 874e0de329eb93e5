/*
 * Orders strings alphabetically for the device's default locale, using a collator at primary
 * strength, which ignores case and accent differences. Canonical decomposition makes precomposed
 * and combining character forms compare alike, and null or empty strings sort ahead of all others.
 */
package com.sydato.android.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.Comparator;

public class LocalAlphabetComparator implements Comparator<String> {

    private Comparator<Object> delegate;

    public LocalAlphabetComparator() {
        // If ICU4J is available, use it.
        if (hasIcu()) {
            android.icu.text.Collator collator = android.icu.text.Collator.getInstance();
            collator.setStrength(android.icu.text.Collator.PRIMARY);
            collator.setDecomposition(android.icu.text.Collator.CANONICAL_DECOMPOSITION);
            // Both Collator classes implement Comparator<Object>, so the raw cast lets compare
            // pass the two strings straight to either one.
            this.delegate = (Comparator) collator;
        }
        // Without ICU4J, fall back to java.text.
        else {
            java.text.Collator collator = java.text.Collator.getInstance();
            collator.setStrength(java.text.Collator.PRIMARY);
            collator.setDecomposition(java.text.Collator.CANONICAL_DECOMPOSITION);
            this.delegate = (Comparator) collator;
        }
    }

    @Override
    public int compare(final String lhs, final String rhs) {
        if (TextUtils.isEmpty(lhs) && TextUtils.isEmpty(rhs))
            return 0;
        if (TextUtils.isEmpty(lhs))
            return -1;
        if (TextUtils.isEmpty(rhs))
            return 1;
        else
            return delegate.compare(lhs, rhs);
    }

    /**
     * The android.icu package exists from API 24 (N) on; older devices get the java.text collator
     * instead.
     */
    private boolean hasIcu() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

}
