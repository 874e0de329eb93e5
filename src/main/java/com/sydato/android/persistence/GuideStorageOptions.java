/*
 * Moves guide bundle directories between internal and external storage on an AsyncTask. The chosen
 * location is stored in BundleLocationPersistence only after a move that recorded no IOException
 * message. setGuidesSavedToSDCard compares the request with the stored flag to pick no move, a
 * move to external storage, or a move to internal storage. The outcome reaches the caller's
 * MoveGuidesListener through onPostExecute on the UI thread, with a no-op listener when none is
 * given.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileExistsException;
import org.apache.commons.io.FileUtils;

public class GuideStorageOptions {

    private final Context context;
    private final BundleLocationPersistence persistence;

    /**
     * Stands in when a caller passes null, so onPostExecute never needs a null check.
     */
    private final MoveGuidesListener DEFAULT_LISTENER = new MoveGuidesListener() {
        @Override
        public void onMoveSuccessful() {
            // nothing
        }

        @Override
        public void onMoveFailed(String message) {
            // nothing
        }
    };

    public interface MoveGuidesListener {
        void onMoveSuccessful();
        void onMoveFailed(String message);
    }

    public GuideStorageOptions(Context context) {
        this.context = context;
        this.persistence = new BundleLocationPersistence(context);
    }

    /**
     * Without external storage no listener is ever called. Asking for the SD card then does
     * nothing, and asking for internal storage only clears the stored flag without moving files.
     */
    public void setGuidesSavedToSDCard(final boolean saveToSDCard, final MoveGuidesListener listener) {
        if (persistence.hasExternalStorage()) {
            getMoveGuidesTask(saveToSDCard, listener).execute();
        } else {
            if (!saveToSDCard) {
                persistence.setExternal(false);
            }
        }
    }

    public boolean isGuidesSavedToSDCard() {
        return persistence.isExternal();
    }

    private MoveGuidesTask getMoveGuidesTask(final boolean saveToSDCard, MoveGuidesListener listener) {
        // When the request equals the current state, the task moves nothing and still reports
        // success to the listener.
        if (saveToSDCard == isGuidesSavedToSDCard()) {
            return new DoNotMoveGuides(listener);
        } else if (saveToSDCard) {
            return new MoveGuidesToSDCardTask(listener);
        } else {
            return new MoveGuidesToInternalStorage(listener);
        }
    }

    private abstract class MoveGuidesTask extends AsyncTask<Void, Void, Void> {
        private MoveGuidesListener listener = DEFAULT_LISTENER;
        private String errorMessage;

        public MoveGuidesTask(MoveGuidesListener listener) {
            if (listener != null) {
                this.listener = listener;
            }
        }

        /**
         * Subclasses store the new location before calling this, so the listener already sees the
         * updated state.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            if (hasError()) {
                listener.onMoveFailed(errorMessage);
            } else {
                listener.onMoveSuccessful();
            }
        }

        protected boolean hasError() {
            return errorMessage != null;
        }

        /**
         * Written in doInBackground on the worker thread and read in onPostExecute on the UI
         * thread. AsyncTask runs the two in that order.
         */
        protected void setError(String message) {
            errorMessage = message;
        }
    }

    private class DoNotMoveGuides extends MoveGuidesTask {

        public DoNotMoveGuides(MoveGuidesListener listener) {
            super(listener);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }

    private class MoveGuidesToSDCardTask extends MoveGuidesTask {

        public MoveGuidesToSDCardTask(MoveGuidesListener listener) {
            super(listener);
        }

        protected Void doInBackground(Void... none) {
            try {
                File internalBundleStorage = BundleLocationPersistence.getInternalBundleStorage(context);
                File externalBundleStorage = BundleLocationPersistence.getExternalBundleStorage(context);
                moveGuideBundles(internalBundleStorage, externalBundleStorage);
            } catch (IOException e) {
                e.printStackTrace();
                setError(e.getMessage());
            } catch (Throwable t) {
                // any other failure is ignored
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The external flag is saved before the listener runs, and only when no error message
            // was set.
            if (!hasError()) {
                persistence.setExternal(true);
            }
            super.onPostExecute(result);
        }
    }

    private class MoveGuidesToInternalStorage extends MoveGuidesTask {

        public MoveGuidesToInternalStorage(MoveGuidesListener listener) {
            super(listener);
        }

        protected Void doInBackground(Void... none) {
            try {
                File internalBundleStorage = GuideBundle.getInternalGuideBundlesDirectory(context);
                File externalBundleStorage = GuideBundle.getExternalGuideBundlesDirectory(context);
                moveGuideBundles(externalBundleStorage, internalBundleStorage);
            } catch (IOException e) {
                e.printStackTrace();
                setError(e.getMessage());
            } catch (Throwable t) {
                // any other failure is ignored
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            if (!hasError()) {
                persistence.setExternal(false);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Moves each entry of the source into the target, creating the target directory if needed. If
     * the target already holds an entry with that name, the source copy is deleted instead, so the
     * target's copy is kept. An IOException stops the loop and leaves the remaining entries in
     * place.
     */
    private void moveGuideBundles(File sourceDirectory, File targetDirectory) throws IOException {
        File[] bundles = sourceDirectory.listFiles();
        for (File bundle : bundles) {
            try {
                FileUtils.moveToDirectory(bundle, targetDirectory, true);
            } catch (FileExistsException e) {
                FileUtils.deleteDirectory(bundle);
            }
        }
    }
}
