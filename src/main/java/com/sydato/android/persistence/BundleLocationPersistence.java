/*
 * Decides where a guide bundle's files live: a guides folder under app internal storage, or one
 * under app external storage. External is used only when external storage was found mounted and
 * the save-to-external preference is on. Both choices are kept in one private SharedPreferences
 * file.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.crashlytics.android.Crashlytics;

import java.io.File;

public class BundleLocationPersistence {
    /**
     * This file name and the GUIDE_SAVE_EXTERNAL key share a string, but one names the preferences
     * file and the other a key inside it.
     */
    private static final String PREFERENCE_FILE = "SAVETOSD";
    private static final String GUIDE_SAVE_EXTERNAL = "SAVETOSD";
    private static final String HAS_SD_CARD = "HASSDCARD";

    private final File externalBundleStorage;
    private final File internalBundleStorage;
    private final SharedPreferences sharedPreferences;

    /**
     * mkdirs creates the folder on first use and does nothing if it already exists.
     */
    public static File getInternalBundleStorage(Context context) {
        File guidesDirectory = new File(context.getFilesDir(), "/guides/");
        guidesDirectory.mkdirs();
        return guidesDirectory;
    }

    /**
     * Returns null when there is no context, when getExternalFilesDir returns null, or when it
     * throws. The exception is reported to Crashlytics rather than passed on.
     */
    public static File getExternalBundleStorage(Context context) {
        File externalDirectory = null;
        if (context != null) {
            try {
                externalDirectory = context.getExternalFilesDir(null);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
        File storageDirectory = null;
        if (externalDirectory != null) {
            storageDirectory = new File(externalDirectory, "/guides/");
            storageDirectory.mkdirs();
        }
        return storageDirectory;
    }

    /**
     * Each product gets its own subfolder named by its product identifier.
     */
    public File getBundleLocation(String productIdentifier) {
        if (isExternal()) {
            return new File(externalBundleStorage, productIdentifier);
        } else {
            return new File(internalBundleStorage, productIdentifier);
        }
    }

    public void setExternal(boolean external) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(GUIDE_SAVE_EXTERNAL, external);
        editor.apply();
    }

    /**
     * Only the first call checks the storage state. Its result is stored under HASSDCARD and
     * returned on every later call, even if the card is later removed or inserted.
     */
    public boolean hasExternalStorage() {
        if (sharedPreferences.contains(HAS_SD_CARD)) {
            return sharedPreferences.getBoolean(HAS_SD_CARD, false);
        } else {
            String sdcardState = Environment.getExternalStorageState();

            SharedPreferences.Editor editor = sharedPreferences.edit();
            boolean mounted = Environment.MEDIA_MOUNTED.equals(sdcardState);
            editor.putBoolean(HAS_SD_CARD, mounted);
            editor.apply();
            return mounted;
        }
    }

    public boolean isExternal() {
        // Both conditions must hold, so turning the preference on has no effect on a device
        // recorded as having no mounted external storage.
        return hasExternalStorage() && sharedPreferences.getBoolean(GUIDE_SAVE_EXTERNAL, false) ;
    }

    public BundleLocationPersistence(Context context) {
        externalBundleStorage = getExternalBundleStorage(context);
        internalBundleStorage = getInternalBundleStorage(context);
        sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }
}
