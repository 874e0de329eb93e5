/*
 * Compares the file maps of two manifests and returns which files to download and which to delete.
 * A file is updated when it is new or its version went up. It is deleted when only the current
 * manifest lists it.
 */
package com.sydato.android.updater;

import java.util.HashMap;
import java.util.Map;

public class ManifestDiffHelper {

    public static Diff getFileChanges(GuideManifest currentManifest, GuideManifest newManifest) {
        // With no current manifest, every file in the new one is new and nothing is deleted.
        // newManifest and its files map must not be null.
        Map<String, Double> currentManifestFiles = currentManifest == null ? new HashMap<String, Double>() : currentManifest.getFiles();
        Map<String, Double> newManifestFiles = newManifest.getFiles();

        HashMap<String, Double> filesToDelete = new HashMap<>();
        filesToDelete.putAll(currentManifestFiles);

        HashMap<String, Double> filesToUpdate = new HashMap<>();

        // For example, current {a:1, b:2} and new {a:2, c:1} give updates {a:2, c:1} and deletions
        // {b:2}. A file with an equal or lower version is neither updated nor deleted.
        for (String key : newManifestFiles.keySet()) {
            filesToDelete.remove(key);
            if (!currentManifestFiles.containsKey(key)
                    || newManifestFiles.get(key) > currentManifestFiles.get(key)) {
                filesToUpdate.put(key, newManifestFiles.get(key));
            }
        }

        // remove manifest.json from update set, even if it is being updated.
        filesToUpdate.remove("manifest.json");

        // The returned maps are fresh HashMaps, so callers may change them without affecting
        // either manifest.
        return new Diff(filesToUpdate, filesToDelete);
    }

    public static class Diff {
        private Map<String, Double> filesToUpdate;
        private Map<String, Double> filesToDelete;

        /**
         * @param filesToUpdate map of file names and versions
         * @param filesToDelete map of file names and versions
         */
        public Diff(Map<String, Double> filesToUpdate, Map<String, Double> filesToDelete) {
            this.filesToUpdate = filesToUpdate;
            this.filesToDelete = filesToDelete;
        }

        public Map<String, Double> getFilesToUpdate() {
            return filesToUpdate;
        }

        public Map<String, Double> getFilesToDelete() {
            return filesToDelete;
        }
    }

}
