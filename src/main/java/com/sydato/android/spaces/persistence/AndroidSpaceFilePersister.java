/*
 * Supplies the Android app-private files directory as the root where SpaceFilePersister keeps each
 * space's data, so all other path building stays in the base class.
 */
package com.sydato.android.spaces.persistence;

import android.content.Context;

import java.io.File;

/******************************************************************************
 * Platform-specific implementation of {@link SpaceFilePersister}.
 * ****************************************************************************
 */
public class AndroidSpaceFilePersister extends SpaceFilePersister {
    private final Context context;

    //**************************************************************************
    // Constructor
    //**************************************************************************

    public AndroidSpaceFilePersister(Context context) {
        this.context = context;
    }

    @Override
    public String getSpaceStorageRoot() {
        // With files directory F the root is F/spaces; nothing here creates that directory.
        return context.getFilesDir().getAbsolutePath() + File.separator + "spaces";
    }
}
