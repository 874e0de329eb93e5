/*
 * A single lookup, keyed by the guide's product identifier.
 */
package com.sydato.android.persistence.migration;

import com.sydato.android.util.Guide;

/**
 * The downloaded guides, looked up by product identifier.
 */
public interface GuideSetProvider {

    Guide get(String productIdentifier);
}
