package com.sydato.android.spaces.persistence;

import com.sydato.android.Space;
import com.sydato.android.model.Image;
import com.sydato.android.model.ImageSet;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/******************************************************************************
 * File persistence for space data.
 * ****************************************************************************
 */
public abstract class SpaceFilePersister {

    //**************************************************************************
    // Constants
    //**************************************************************************

    // Group indices for a successful matcher regexp match for a image set image file name pattern.
    private static final int GROUP_HEIGHT = 1;
    /**
     * The height group comes first because the file name puts height before width, as in
     * image_120h_80w.png.
     */
    private static final int GROUP_WIDTH  = 2;

    //**************************************************************************
    // Space directory management
    //**************************************************************************

    /**
     * A quick check to see if the files to support a given space exist.
     * @param uid - The space uid.
     */
    public boolean spaceDataExists(String uid) {
        // Only checks that the directory exists, not what it holds. reconcileData uses this to
        // decide whether the db row is kept.
        return new File(getDirectoryForSpace(uid)).exists();
    }

    /**
     * Gets the absolute path to the data directory for a given space. May or may not already exist.
     * @param space - The {@link Space}.
     * @return The absolute path to the directory.
     */
    public String getDirectoryForSpace(Space space) {
        return getDirectoryForSpace(space.getUid());
    }

    /**
     * Gets the absolute path to the data directory for a given space. May or may not already exist.
     * @param uid - The space uid.
     * @return The absolute path to the directory.
     */
    public String getDirectoryForSpace(String uid) {
        // The uid is used directly as a path segment, so a uid containing a separator would point
        // to a nested directory.
        return getSpaceStorageRoot() + File.separator + uid;
    }

    /**
     * Create the directory for storing files for a given space.
     * @param space - The {@link Space}.
     * @return Whether the directory was successfully created.
     * @see {@link SpaceFilePersister#createSpaceDirectory(String)}
     */
    public boolean createSpaceDirectory(Space space) {
        return createSpaceDirectory(space.getUid());
    }

    /**
     * Create the directory for storing files for a given space.
     * @param uid - The space uid.
     * @return Whether the directory was successfully created.
     */
    public boolean createSpaceDirectory(String uid) {
        File directory = new File(getDirectoryForSpace(uid));
        // Returns true if the directory is already there, so calling it again is harmless.
        return directory.exists() || directory.mkdirs();
    }

    /**
     * Delete the directory containing files for a given space.
     * @param space - The {@link Space}.
     * @return Whether the directory was successfully deleted.
     * @see {@link SpaceFilePersister#deleteSpaceDirectory(String)}
     */
    public boolean deleteSpaceDirectory(Space space) {
        return deleteSpaceDirectory(space.getUid());
    }

    /**
     * Delete the directory containing files for a given space.
     * @param uid - The space uid.
     * @return Whether the directory was successfully deleted.
     */
    public boolean deleteSpaceDirectory(String uid) {
        boolean result = false;
        try {
            // A missing directory does not throw here, so the result can be true even when nothing
            // was deleted.
            FileUtils.deleteDirectory(new File(getDirectoryForSpace(uid)));
            result = true;
        } catch (IOException e) {
        }

        return result;
    }

    //**************************************************************************
    // General space management
    //**************************************************************************

    public List<String> getSpaceUids() {
        File directory = new File(getSpaceStorageRoot());
        // list() gives null when the root is missing or unreadable. The root may hold any entry,
        // and each one is treated as a uid.
        return directory.list() == null ? Collections.<String>emptyList() : Arrays.asList(directory.list());
    }

    //**************************************************************************
    // Image management
    //**************************************************************************

    /**
     * Gets the image set for a given space (if set).
     * @param space - The {@link Space}.
     * @return The {@link ImageSet} of images saved for that space (if available).
     */
    public ImageSet getImageSet(Space space) {
        return getImageSet(space.getUid());
    }

    /**
     * Gets the image set for a given space (if set).
     * @param uid - The space uid.
     * @return The {@link ImageSet} of images saved for that space, or null if the image set directory
     *         does not exist.
     */
    public ImageSet getImageSet(String uid) {
        String spaceDirectory = getDirectoryForSpace(uid);
        final String prefix = "image";

        // Does the directory exist?
        File directory = new File(getImageSetPath(uid));
        // Null means no image set at all. An empty ImageSet means the directory exists but has no
        // matching files.
        if (!directory.exists()) {
            return null;
        }

        // Get a list of all image files
        String fileNames[] = directory.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // The dot before the extension is unescaped, so it matches any character, and
                // matches() requires the whole name to fit.
                return filename.matches(makeImageSetRegexForFilename(prefix));
            }
        });

        // Create the image set
        ImageSet result = new ImageSet();
        for (String name : fileNames) {
            // The filter already guarantees a match, so the null check only guards against the two
            // regexes drifting apart.
            Image image = fromFileName(getImageSetPath(uid), prefix, name);
            if (image != null) {
                result.add(image);
            }
        }

        return result;
    }

    /**
     * Gets the file name for an image to be persisted.
     * @param image - The image to be persisted.
     * @return The file name.
     */
    public String getFileNameForImage(Image image) {
        // Always writes png, while the reader accepts any alphanumeric extension. For 120x80 this
        // gives image_120h_80w.png.
        return String.format("%s_%dh_%dw.%s", "image", image.getHeight(), image.getWidth(), "png");
    }

    /**
     * Gets the absolute path to a given space's image set directory.
     * @param uid - The space uid.
     * @return The absolute path to the directory containing the image set for a given space.
     */
    public String getImageSetPath(String uid) {
        return getDirectoryForSpace(uid) + File.separator + "image";
    }

    /**
     * Gets the absolute path to a given space's image set update directory. This may not exist if
     * there is no update.
     * @param uid - The space uid.
     * @return The absolute path to the directory (potentially) containing the image set update for a
     *         given space.
     */
    public String getImageSetUpdatePath(String uid) {
        return getDirectoryForSpace(uid) + File.separator + "image_update";
    }

    /**
     * Replace existing images with updated ones. This also deletes the update directory.
     * @param uid - The space uid.
     * @return Whether or not this operation has successfully completed.
     */
    public boolean replaceImagesWithUpdate(String uid) {
        boolean success = false;
        boolean deleted = false;
        File fromDirectory = new File(getImageSetUpdatePath(uid));

        // If there is no update directory, return.
        if (!fromDirectory.exists()) {
            // False with no update directory, so callers cannot tell "nothing to do" from a
            // failure.
            return success;
        }

        // Delete the old image set
        File toDirectory = new File(getImageSetPath(uid));
        try {
            FileUtils.deleteDirectory(toDirectory);
            deleted = true;
        } catch (IOException e) {
        }

        if (deleted) {
            // The old set is removed first because renameTo will not replace a non-empty
            // directory. If the rename fails, the space is left with no image set.
            success = fromDirectory.renameTo(toDirectory);
        }

        return success;
    }


    /* Defines a file naming convention for persisted files.
     *
     * The file path will follow the following convention:
     *
     *     <SPACE_FILES_ROOT>/<SPACE_UID>/image/<PREFIX>_<HEIGHT>h_<WIDTH>w.<EXTENSION>
     */
    private String makeImageSetRegexForFilename(String prefix) {
        return prefix + "_([0-9]+)h_([0-9]+)w." + "(?:[a-zA-Z0-9]+)";
    }

    private Image fromFileName(String spacePath, String prefix, String name) {

        Pattern p = Pattern.compile(makeImageSetRegexForFilename(prefix));
        Matcher m = p.matcher(name);

        // must perform matching successfully before using MatchResult
        if (!m.matches()) {
            return null;
        }

        MatchResult r = m.toMatchResult();

        // build and return an image with the correct height and width
        int height = Integer.parseInt(r.group(GROUP_HEIGHT));
        int width = Integer.parseInt(r.group(GROUP_WIDTH));
        // The constructor takes width before height, the reverse of the file-name order.
        return new Image(width, height, "file://" + spacePath + File.separator + name);
    }

    //**************************************************************************
    // Abstract methods
    //**************************************************************************

    /**
     * Gets the absolute path to the directory that will store all space data.
     * @return The absolute path to the directory.
     */
    public abstract String getSpaceStorageRoot();

}
