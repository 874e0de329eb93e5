package com.sydato.android.spaces.persistence;

import com.google.gson.stream.JsonWriter;
import com.sydato.android.Space;
import com.sydato.android.home.event.HomeRefreshEvent;
import com.sydato.android.model.Image;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.spaces.SessionStateHelper;
import com.sydato.android.spaces.SpaceChangedEvent;
import com.sydato.android.spaces.SpaceRemovedEvent;
import com.sydato.android.spaces.SpacesUpdatedEvent;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/******************************************************************************
 * Manages the high-level details of Space persistence, including all Space properties, files (such
 * as images), and the application's currently set space.
 * ****************************************************************************
 */
public class SpacesManager {

    //**************************************************************************
    // Static variables
    //**************************************************************************

    private static SpacesManager instance = null;

    //**************************************************************************
    // Member variables
    //**************************************************************************

    private final SpaceFilePersister filePersister;
    private final SpaceDbPersister dbPersister;
    private final CurrentSpacePersister currentSpacePersister;
    private final DefaultThemeProvider defaultThemeProvider;
    private final SessionStateHelper sessionStateHelper;

    private Space currentSpace = null;

    //**************************************************************************
    // Constructor
    //**************************************************************************

    private SpacesManager(    SpaceFilePersister filePersister
                            , SpaceDbPersister dbPersister
                            , CurrentSpacePersister currentSpacePersister
                            , DefaultThemeProvider defaultThemeProvider
                            , SessionStateHelper sessionStateHelper) {
        this.filePersister = filePersister;
        this.dbPersister = dbPersister;
        this.currentSpacePersister = currentSpacePersister;
        this.defaultThemeProvider = defaultThemeProvider;
        this.sessionStateHelper = sessionStateHelper;

        // Reconcile data
        reconcileData();
    }

    //**************************************************************************
    // Static methods
    //**************************************************************************

    /**
     * Get the singleton instance of the {@link SpacesManager}.
     * @return the singleton.
     */
    public static SpacesManager get() {
        // Null until init has been called.
        return instance;
    }

    public static void init( SpaceFilePersister filePersister
                           , SpaceDbPersister dbPersister
                           , CurrentSpacePersister currentSpacePersister
                           , DefaultThemeProvider defaultThemeProvider
                           , SessionStateHelper sessionStateHelper) {
        // Calling init again replaces the instance and runs reconciliation again.
        instance = new SpacesManager(
                filePersister
                , dbPersister
                , currentSpacePersister
                , defaultThemeProvider
                , sessionStateHelper);
    }

    //**************************************************************************
    // Public methods
    //**************************************************************************

    /**
     * Add a Space to the app's local persistence store.
     * @param space - The {@link Space} to add.
     */
    public void add(Space space) {
        // Create the space directory
        filePersister.createSpaceDirectory(space);

        // Add the space to the database
        dbPersister.addSpace(space);

        // Write out the theme data
        AppTheme theme;
        // A space without a theme gets the default written to disk, so getSpace always finds a
        // theme file.
        if (space.getTheme() == null) {
            theme = getDefaultTheme();
        } else {
            theme = space.getTheme();
        }

        try {
            File themeFile = new File(filePersister.getDirectoryForSpace(space) + File.separator + "theme.json");
            if(!themeFile.exists()) {
                themeFile.createNewFile();
            }
            // On an exception the writer is not closed. The exception is logged and the event is
            // still posted.
            FileWriter fw = new FileWriter(themeFile);
            RetrofitProvider.getGson().toJson(theme, AppTheme.class, new JsonWriter(fw));
            fw.flush();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Post an updated event
        new SpacesUpdatedEvent().post();
    }

    /**
     * Update the space's data. If the space is the current space, it is set as current again.
     * @param space - The {@link Space} with updated information.
     */
    public void update(Space space) {
        // Update the database
        dbPersister.addSpace(space);

        // Write out the theme file
        AppTheme theme;
        if (space.getTheme() == null) {
            theme = getDefaultTheme();
        } else {
            theme = space.getTheme();
        }

        try {
            File themeFile = new File(filePersister.getDirectoryForSpace(space) + File.separator + "theme.json");
            if(!themeFile.exists()) {
                themeFile.createNewFile();
            }
            FileWriter fw = new FileWriter(themeFile);
            RetrofitProvider.getGson().toJson(theme, AppTheme.class, new JsonWriter(fw));
            fw.flush();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Moves in images downloaded into the update directory, if there are any, before the space
        // is made current again.
        migrateUpdateImages(space);

        // Skipped if getCurrentSpace has never run, because currentSpace is filled in lazily.
        if (currentSpace != null && currentSpace.getUid().equals(space.getUid())) {
            // Reloads the space from storage so the cached current space picks up the new theme
            // and images.
            setCurrentSpace(space);
        }

        new HomeRefreshEvent(true).post();

    }

    public void clearUpdateData(Space space) {
        File updateData = new File(filePersister.getImageSetUpdatePath(space.getUid()));
        if (updateData.exists()) {
            try {
                FileUtils.deleteDirectory(updateData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes a Space from the app's local persistence store.
     * @param space - The {@link Space} to remove.
     */
    public void remove(Space space) {
        remove(space.getUid());
    }

    public void remove(String uid) {

        // The default space can never be removed, which keeps it available as the fallback below.
        if (uid.equals(currentSpacePersister.getDefaultSpaceUid())) {
            // don't remove default space
            return;
        }

        boolean wasCurrent = uid.equals(getCurrentSpace().getUid());

        // Delete files
        filePersister.deleteSpaceDirectory(uid);

        // Delete db
        dbPersister.deleteSpace(uid);

        // Post event
        new SpaceRemovedEvent(uid).post();
        new SpacesUpdatedEvent().post();

        // If the space was the current space, reset to default space
        if(wasCurrent){
            setCurrentSpace(currentSpacePersister.getDefaultSpaceUid());
        }
    }

    /**
     * Gets a list of the local {@link Space}s persisted by this app.
     * @return A list of Spaces.
     */
    public List<Space> getSpaces() {

        List<Space> spaces = new ArrayList<>();
        for (Space space : dbPersister.getSpaces()) {
            // Reloads each space through getSpace so the theme and icon set are attached.
            spaces.add(getSpace(space.getUid()));
        }
        return spaces;
    }

    /**
     * Gets a previously saved {@link Space}, with its theme and icon image set loaded.
     * @param uid - The uid of the {@link Space}.
     * @return The Space.
     */
    public Space getSpace(String uid) {
        // For an unknown uid the dao returns null, and the next line then throws.
        Space space = dbPersister.getSpace(uid);
        File themeFile = new File(filePersister.getDirectoryForSpace(space) + File.separator + "theme.json");
        try (FileReader fr = new FileReader(themeFile)) {
            AppTheme theme = RetrofitProvider.getGson().fromJson(fr, AppTheme.class);
            space.setTheme(theme);
        } catch (IOException e) {
            e.printStackTrace();
        }

        space.setIconImage(filePersister.getImageSet(space.getUid()));

        return space;
    }

    /**
     * Checks to see if the passed Space already exists in local persistence.
     * @param uid - The uid of the {@link Space}.
     * @return Whether the Space exists.
     */
    public boolean spaceExists(String uid) {
        return dbPersister.spaceExists(uid);
    }

    /**
     * Gets the absolute path to a file contained in the given Space's storage directory.
     * @param uid - The uid of the {@link Space}.
     * @param fileName - The name of the file (as it would appear on the local file system).
     * @return The absolute path to a particular file.
     */
    public String getPathToFile(String uid, String fileName) {
        return filePersister.getDirectoryForSpace(uid) + File.separator + fileName;
    }

    /**
     * Gets the absolute path to a file contained in the given Space's storage directory.
     * @param space - The {@link Space}.
     * @param fileName - The name of the file (as it would appear on the local file system).
     * @return The absolute path to a particular file.
     */
    public String getPathToFile(Space space, String fileName) {
        return getPathToFile(space.getUid(), fileName);
    }

    /**
     * Gets the Space the user is currently interacting with (selected by the user). Falls back to
     * the default space if none has been set.
     * @return The currently-set Space.
     */
    public Space getCurrentSpace() {
        if (currentSpace == null) {
            String currentUid = currentSpacePersister.getCurrentSpaceUid();
            if (currentUid == null) {
                currentUid = currentSpacePersister.getDefaultSpaceUid();
            }

            // The result is cached. Later changes only take effect through setCurrentSpace.
            currentSpace = getSpace(currentUid);
        }
        return currentSpace;
    }

    /**
     * Sets the current space to the space with the given uid. Will throw if no such Space exists.
     * @param uid - The uid of the {@link Space} to set as current space.
     */
    public void setCurrentSpace(String uid) {
        // Checks the db only, so a space with no files can still become current.
        if (!spaceExists(uid)) {
            throw new SpaceNotFoundException(uid);
        }

        currentSpace = getSpace(uid);
        currentSpacePersister.setCurrentSpace(currentSpace);

        new SpaceChangedEvent().post();
    }

    /**
     * Sets the current space.
     * @param space - The {@link Space} to set as current space.
     */
    public void setCurrentSpace(Space space) {
        setCurrentSpace(space.getUid());
    }

    /**
     * Gets the File object representing a particular Image.
     * @param uid - The uid of the space.
     * @param image - The Image.
     * @return the File.
     */
    public File getFileForImage(String uid, Image image) {
        return new File(filePersister.getImageSetPath(uid) + File.separator + filePersister.getFileNameForImage(image));
    }

    public File getFileForImage(Space space, Image image) {
        return getFileForImage(space.getUid(), image);
    }

    /**
     * Gets the File object representing a particular Image in the space's image set update directory.
     * @param uid - The uid of the space.
     * @param image - The Image.
     * @return the File.
     */
    public File getUpdateFileForImage(String uid, Image image) {
        return new File(filePersister.getImageSetUpdatePath(uid) + File.separator + filePersister.getFileNameForImage(image));
    }

    public File getUpdateFileForImage(Space space, Image image) {
        return getUpdateFileForImage(space.getUid(), image);
    }

    public boolean migrateUpdateImages(String uid) {
        return filePersister.replaceImagesWithUpdate(uid);
    }

    public boolean migrateUpdateImages(Space space) {
        return migrateUpdateImages(space.getUid());
    }

    //**************************************************************************
    // Private methods
    //**************************************************************************

    private void reconcileData() {
        // spaces on disk
        for (String uid : filePersister.getSpaceUids()) {
            // A directory with no db row is deleted, and any stray entry under the root is treated
            // the same way.
            if (!dbPersister.spaceExists(uid)) {
                filePersister.deleteSpaceDirectory(uid);
            }
        }

        // spaces in db
        for (Space space : dbPersister.getSpaces()) {
            // Runs after the disk pass, so db rows whose directory was missing from the start are
            // removed as well.
            if (!filePersister.spaceDataExists(space.getUid())) {
                dbPersister.deleteSpace(space.getUid());
            }
        }

    }

    private AppTheme getDefaultTheme() {
        return defaultThemeProvider.getDefaultTheme();
    }

    public String getDefaultSpaceUid() {
        return currentSpacePersister.getDefaultSpaceUid();
    }

    /**
     * Logout is needed only when the user is signed in and leaves SSO, or moves to a different SSO
     * url.
     */
    public boolean isSsoLogoutNeeded(Space from, Space to) {

        boolean ssoToNonSsoSpace = from.isSsoSpace() && !to.isSsoSpace();
        boolean toNewEndpoint = from.isSsoSpace() && to.isSsoSpace()
                && !StringUtil.equals(from.getSsoUrl(), to.getSsoUrl());

        return sessionStateHelper.isUserLoggedIn() && (
                   ssoToNonSsoSpace
                || toNewEndpoint
        );

    }

    /**
     * Login is needed when entering an SSO space from a non-SSO space or from a different SSO url.
     * The current login state is not checked.
     */
    public boolean isSsoLoginNeeded(Space currentSpace, Space toSpace) {

        return toSpace.isSsoSpace()
                && (
                    !currentSpace.isSsoSpace()
                    || !StringUtil.equals(currentSpace.getSsoUrl(), toSpace.getSsoUrl())
                );
    }
}
