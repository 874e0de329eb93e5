/*
 * Resolves image names for a guide to an ImageSource, or null when nothing matches. An Android
 * drawable with that name is tried first; otherwise a file listed in the bundle's manifest.json is
 * used. Manifests are cached per product identifier in a static lazy map shared by all instances,
 * and that map also serves as the lock. The manifest is parsed on first lookup, and
 * clearManifestCache empties it so the next lookup parses again.
 */
package com.sydato.android.persistence;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sydato.android.render.lazy.ScopedLazy;
import com.sydato.android.ui.picasso.PicassoImageSourceFactory;
import com.sydato.android.ui.view.ImageSource;
import com.sydato.android.util.Util;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;

/**
 * Interfaces with the file system directly to find images on demand.  The images in a bundle are
 * listed in a manifest bundled with the guide content.  An image is looked up in the manifest by
 * its name, with or without its extension and resolution qualifier.
 */
public class BundlePersistence {
    /**
     * The trailing "" entry matches every name, so stripEnding leaves a name without a qualifier
     * unchanged.
     */
    private static final String[] QUALIFIERS = {"@4x", "@3x", "@xxhdpi", "@2x", "@xhdpi", "@hdpi", "@mdpi", "@ldpi", ""};

    private static final String[] EXTENSIONS = {".jpeg", ".jpg", ".png", ".gif", ""};

    private static final JsonParser JSON_PARSER = new JsonParser();

    /**
     * Creates an empty Manifest per product identifier. It is filled later by parseManifest inside
     * getManifest.
     */
    private static final ScopedLazy<Manifest, String> MANIFESTS = new ScopedLazy<Manifest, String>() {
        @Override
        protected Manifest create(String productIdentifier) {
            return new Manifest();
        }
    };

    private final Resources resources;
    private final BundleLocationPersistence locationPersistence;

    public BundlePersistence(BundleLocationPersistence locationPersistence, Resources resources) {
        this.locationPersistence = locationPersistence;
        this.resources = resources;
    }

    /**
     * Wraps the SetResource callback as a resource factory and sets up Picasso to load matched
     * bundle files, then defers to the general overload.
     */
    public <T> ImageSource<T> getImage(Picasso picasso,
            SetResource<T> setResource, PicassoImageSourceFactory.Into<T> targeterAdapter, PicassoImageSourceFactory.Modifier picassoAdapter,
            String productIdentifier, String requestedImage) {
        return getImage(new ImageSource.Factory<T, Integer>() {
            @Override public ImageSource<T> build(final Integer resource) {
                return new ImageSource<T>() {
                    @Override public void set(T target) {
                        setResource.setResource(target, resource);
                    }
                };
            }
        }, new PicassoImageSourceFactory(
                picasso,
                PicassoImageSourceFactory.FILE_LOADER, targeterAdapter, picassoAdapter), productIdentifier, requestedImage);
    }

    /**
     * Returns null when requestedImage is null or neither lookup finds it. A drawable with the
     * same name takes precedence over a bundle file.
     */
    public <T> ImageSource<T> getImage(ImageSource.Factory<T, Integer> setResource,
            ImageSource.Factory<T, File> setFile, String productIdentifier, String requestedImage) {
        ImageSource<T> result = null;

        if (requestedImage != null) {

            // Check for a resource first.
            int imageId = getImageAsResource(requestedImage);

            // A result of 0 from the drawable lookup means no drawable was found.
            if (imageId != 0) {
                result = setResource.build(imageId);

            } else {
                // Try to find the image in the bundle.
                File imageFile = getImageAsFile(productIdentifier, requestedImage);

                if (imageFile != null) {
                    result = setFile.build(imageFile);
                }
            }
        }

        return result;
    }

    private int getImageAsResource(String requestedImage) {
        return Util.getDrawableId(requestedImage, resources);
    }

    /**
     * Returns null when the manifest does not list the name under any of its forms.
     */
    public File getImageAsFile(String productIdentifier, String requestedImage) {
        return getManifest(productIdentifier).imageFiles.get(requestedImage);
    }

    public BitmapFactory.Options getImageOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // With inJustDecodeBounds, decodeFile only fills in the size and type fields of options
        // and allocates no bitmap.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);

        return options;
    }

    private Manifest getManifest(String productIdentifier) {
        synchronized (MANIFESTS) {
            Manifest manifest = MANIFESTS.get(productIdentifier);
            // A manifest that is empty, or whose parse failed before adding anything, is not
            // parsed yet, so each lookup retries reading the file.
            if (!manifest.isParsed()) {
                parseManifest(productIdentifier, manifest);
            }
            return manifest;
        }
    }

    public static void clearManifestCache(String productIdentifier) {
        synchronized (MANIFESTS) {
            MANIFESTS.get(productIdentifier).clear();
        }
    }

    /**
     * Removes only the first ending in array order that the name ends with. For example, "logo@2x"
     * with QUALIFIERS becomes "logo".
     */
    public static String stripEnding(String requestedImage, String[] endings) {
        String name = requestedImage;

        for (String ending : endings) {
            if (name.endsWith(ending)) {
                name = name.substring(0, name.length() - ending.length());
                break;
            }
        }
        return name;
    }

    /**
     * Fills the given manifest in place, and getManifest ignores the return value. Read errors and
     * malformed JSON are swallowed. A failure part way through keeps the entries already added,
     * and those then count as parsed.
     */
    private Manifest parseManifest(String productIdentifier, Manifest manifest) {
        File bundleLocation = locationPersistence.getBundleLocation(productIdentifier);

        String fileText;
        Manifest ret;
        try {
            fileText = FileUtils.readFileToString(new File(bundleLocation, "manifest.json"));

            JsonElement json = JSON_PARSER.parse(fileText);

            ret = Manifest.parse(bundleLocation, json.getAsJsonObject().get("files").getAsJsonObject(), manifest);
        } catch (IOException | JsonParseException | NumberFormatException | UnsupportedOperationException | NullPointerException | IllegalStateException e) {
            ret = null;
        }

        return ret;
    }

    public interface SetResource<T> {
        void setResource(T dest, int resource);
    }

    private static class Manifest {
        private final Map<File, Long> timestamps = new HashMap<>();

        private final Map<String, File> imageFiles = new HashMap<>();

        /**
         * Each key under files is an image path relative to the bundle, and its value is read as a
         * long modified time.
         */
        public static Manifest parse(File bundleLocation, JsonObject json, Manifest manifest) {
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                String imageName = entry.getKey();
                File file = new File(bundleLocation, imageName);
                long lastModified = entry.getValue().getAsLong();

                for (String requestedImage : getImageNames(imageName)) {
                    manifest.imageFiles.put(requestedImage, file);
                }

                manifest.timestamps.put(file, lastModified);
            }

            return manifest;
        }

        private static Collection<String> getImageNames(String name) {
            Set<String> names = new HashSet<>();

            names.add(name);

            String stripped = BundlePersistence.stripEnding(name, EXTENSIONS);

            if (!names.contains(stripped)) {
                names.add(stripped);
            }

            stripped = BundlePersistence.stripEnding(stripped, QUALIFIERS);

            if (!names.contains(stripped)) {
                names.add(stripped);
            }

            return names;
        }

        public void clear() {
            timestamps.clear();
            imageFiles.clear();
        }

        public boolean isParsed() {
            return !timestamps.isEmpty();
        }
    }
}
