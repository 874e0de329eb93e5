/*
 * Lets each item choose its own view type, given the position it is shown at.
 */
package com.sydato.android.model;

/**
 * An item of a MultipleResourcesAdapter: it names the view type (and so the layout) it is shown
 * with at a position.
 */
public interface ViewTypeObject {

    int getViewType(int position);
}
