package com.sydato.android.model;

import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Holds one entry of an activity chooser list: the resolved activity, the text shown for it and
 * the intent that produced it. Fields are set once in the constructor and never changed.
 */
public class DisplayResolveInfo {
    /**
     * Create a container for an entry in the list of available activities
     *
     * @param ri the {@link android.content.pm.ResolveInfo} for the entry
     * @param displayLabel the label to display for this entry
     * @param extendedInfo Extended information about this entry, such as
     * another line of text shown below the label
     * @param origIntent The original intent that generated this entry
     */
    public DisplayResolveInfo(ResolveInfo ri,
                              CharSequence displayLabel,
                              CharSequence extendedInfo,
                              Intent origIntent) {
        this.ri = ri;
        this.displayLabel = displayLabel;
        this.extendedInfo = extendedInfo;
        this.origIntent = origIntent;
    }

    public ResolveInfo getResolveInfo() {
        return ri;
    }

    public CharSequence getDisplayLabel() {
        return displayLabel;
    }

    public CharSequence getExtendedInfo() {
        return extendedInfo;
    }

    /**
     * Returns the intent passed in at construction, not a copy, so changes made through it are
     * seen by every holder.
     */
    public Intent getOriginalIntent() {
        return origIntent;
    }

    private ResolveInfo ri;
    private CharSequence displayLabel;
    private CharSequence extendedInfo;
    private Intent origIntent;
}
