/*
 * Stand-in for the Places API search filter (com.google.android.gms.location.places.AutocompleteFilter,
 * play-services-places), which no package registry serves. The callers only pass it on;
 * GeoDataApi reads no option from it.
 */
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
