/*
 * Finds the files of a downloaded guide on disk and loads its images at the resolution that suits
 * the screen. Each product identifier has its own root directory inside a "guides/" folder under
 * the app's external or internal files directory. Which of the two is used is read from
 * GuideStorageOptions on every path call. Instances are cached per identifier and only add that
 * identifier and a Context to the static path helpers. To find an image, makeScaledBitmapPath
 * picks a suffix order from the screen density, and getScaledBitmapPath tries four extensions over
 * that order; when nothing matches, the result is the FILE_NOT_FOUND sentinel rather than null.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.sydato.android.model.Image;
import com.sydato.android.model.ImageSet;
import com.sydato.android.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class GuideBundle {

    private static final String EXT_9_PNG = ".9.png";
    private static final String EXT_PNG = ".png";
    private static final String EXT_JPEG = ".jpeg";
    private static final String EXT_JPG = ".jpg";

    public static final String GUIDE_ICON_FILENAME = "logo.png";

    public static final String FILE_NOT_FOUND = "^#@!/file_not_found";

    /**
     * The order matters: ".9.png" comes before ".png", so stripImageExtension turns "map.9.png"
     * into "map" and not "map.9".
     */
    private static final String EXTENSIONS[] = {
        EXT_9_PNG, EXT_PNG, EXT_JPEG, EXT_JPG
    };

    /**
     * Holds one instance per product identifier; the Context given on the first get call for an
     * identifier stays with that instance.
     */
    private static final Map<String, GuideBundle> GUIDE_BUNDLES = new HashMap<String, GuideBundle>();

    // File name suffixes of the image resolutions inside a guide bundle.
    static final String POST_LDPI   = "@ldpi";
    static final String POST_MDPI   = "@mdpi";
    static final String POST_X1_5   = "@1.5x";
    static final String POST_HDPI   = "@hdpi";
    static final String POST_X2     = "@2x";
    static final String POST_XHDPI  = "@xhdpi";
    static final String POST_X3     = "@3x";
    static final String POST_X4     = "@4x";
    static final String POST_DEFAULT = "";

    // First entry is for default
    static final String[] DENSITIES = {POST_DEFAULT, POST_X1_5, POST_X2, POST_X3, POST_X4};

    private final Context context;
    private final String productIdentifier;

    protected GuideBundle(String productIdentifier, Context context) {
        this.productIdentifier = productIdentifier;
        this.context = context;
    }

    /**
     * Does not check that the directory exists; GuideBundleFactory.get adds that check on top of
     * this cache.
     */
    static GuideBundle get(String productIdentifier, Context context) {
        GuideBundle guideBundle;
        if (GUIDE_BUNDLES.containsKey(productIdentifier)) {
            guideBundle = GUIDE_BUNDLES.get(productIdentifier);
        } else {
            guideBundle = new GuideBundle(productIdentifier, context);
            GUIDE_BUNDLES.put(productIdentifier, guideBundle);
        }
        return guideBundle;
    }

    /**
     * Checks if the guide bundle directory exists.
     * @param productIdentifier Product identifier.
     * @param context Application context.
     * @return true if guide exists.
     */
    public static boolean guideExists(String productIdentifier, Context context) {
        // Uses the bundle that GuideBundleFactory.get returns, and that method has already swapped
        // in an InvalidGuideBundle when the root directory is missing.
        return GuideBundleFactory.get(productIdentifier, context).exists();
    }

    /**
     * Deletes all files of product identifier if exists.
     * @param productIdentifier Product identifier.
     * @param context Application context.
     * @return true if all files deleted.
     */
    public static boolean deleteGuide(final String productIdentifier, final Context context) {
        boolean isSuccess;
        try {
            // Any IOException from the recursive delete is turned into false, so a partly deleted
            // guide also reports false.
            FileUtils.deleteDirectory(GuideBundle.getGuideBundleRootDirectory(productIdentifier, context));
            isSuccess = true;
        } catch (IOException e) {
            isSuccess = false;
        }
        return isSuccess;
    }

    public static boolean isGuidesSavedToSDCard(Context context) {
        // The setting is read again on every call, so switching storage changes where every later
        // path points.
        return new GuideStorageOptions(context).isGuidesSavedToSDCard();
    }

    public static File getTemporaryGuideBundleDirectory(String productIdentifier, Context context) {
        // The temporary directory sits inside the bundle root, for example "<guides>/abc/abc_temp"
        // for identifier "abc".
        return new File(getGuideBundlesPath(context) + productIdentifier + File.separator + productIdentifier + "_temp");
    }

    public static File getGuideBundleRootDirectory(String productIdentifier, Context context) {
        return new File(getGuideBundleRootPath(productIdentifier, context));
    }

    public static String getGuideBundleRootPath(String productIdentifier, Context context) {
        // The trailing separator lets makeFullPath append a file name directly, for example
        // "<files>/guides/abc/" + "logo.png".
        return getGuideBundlesPath(context) + productIdentifier + File.separator;
    }

    static File getExternalGuideBundlesDirectory(Context context) {
        return new File(getExternalGuideBundlesPath(context));
    }

    static File getInternalGuideBundlesDirectory(Context context) {
        return new File(getInternalGuideBundlesPath(context));
    }

    static String getExternalGuideBundlesPath(Context context) {
        // getExternalFilesDir(null) can return null when external storage is unavailable, and the
        // path is then null.
        return getGuideBundlesPath(context.getExternalFilesDir(null), context);
    }

    static String getInternalGuideBundlesPath(Context context) {
        return getGuideBundlesPath(context.getFilesDir(), context);
    }

    static boolean isValidDirectory(String path) {
        File file = new File(path);
        // An existing plain file at this path gives false; only a directory counts.
        return file != null && file.exists() && file.isDirectory();
    }

    private static String getGuideBundlesPath(Context context) {
        return isGuidesSavedToSDCard(context) ? getExternalGuideBundlesPath(context) : getInternalGuideBundlesPath(context);
    }

    /**
     * Returns the cotainer directory where all downloaded guides exists.
     * @param context Application context.
     * @return File guide parent directory of all the guides, null if app cannot access its own files.
     */
    private static File getGuideBundlesDirectory(final Context context) {
        final String path = getGuideBundlesPath(context);
        // Returns null when the chosen files directory was unavailable and the path helper
        // returned null.
        return !TextUtils.isEmpty(path) ? new File(path) : null;
    }

    /**
     * Returns the directories of stored guides.
     * @param context Application context.
     * @return array of files of saved guides.
     */
    public static File[] getGuideBundleDirectories(Context context) {
        File[] guideDirs;

        File guiidesDirectory = getGuideBundlesDirectory(context);
        if (guiidesDirectory == null) {
            guideDirs = new File[0];
        } else {
            // listFiles returns null on an I/O error or when the path is not a directory; an empty
            // array is used instead so callers can always iterate.
            guideDirs = guiidesDirectory.listFiles();
            if (guideDirs == null) {
                guideDirs = new File[0];
            }
        }
        return guideDirs;
    }

    private static String getGuideBundlesPath(File externalFilesDir, Context context) {
        // For example, a files directory "/x/files" gives "/x/files/guides/".
        return externalFilesDir != null ? externalFilesDir.getAbsolutePath() + File.separator + "guides/" : null;
    }

    /**
     * Removes at most one extension: it stops at the first one that shortened the name. "logo.png"
     * becomes "logo", "bg.9.png" becomes "bg", and "icon.gif" is left as it is.
     */
    private static String stripImageExtension(String path) {
        String result = path;
        for (String extension : GuideBundle.EXTENSIONS) {
            result = stripExtension(result, extension);
            if (result.length() < path.length()) {
                break;
            }
        }
        return result;
    }

    private static String stripExtension(String path, String extension) {
        // Because endsWith has already held, lastIndexOf cuts off exactly the trailing extension.
        return path.endsWith(extension) ? path.substring(0, path.lastIndexOf(extension)) : path;
    }

    public InputStream getInputStream(String fileName) throws IOException {
        // Opens the exact name with no density lookup; it throws if the file is missing, and the
        // caller must close the stream.
        return new FileInputStream(getFile(fileName));
    }

    public Uri getFileUri(String fileName) {
        String fullName = makeFullPath(fileName);
        return Uri.fromFile(new File(fullName));
    }

    public String getFilePath(String fileName) {
        return makeFullPath(fileName);
    }

    public File getFile(String fileName) {
        String fullName = makeFullPath(fileName);
        return new File(fullName);
    }

    public Bitmap getBitmap(String fileName) {
        Bitmap bitmap;
        try {
            // Catching OutOfMemoryError turns a very large image into a null result; null also
            // comes back when no variant exists or decoding fails.
            bitmap = getResolutionScaledBitmap(fileName);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Returns a bitmap with the proper resolution for the device.
     */
    public Bitmap getResolutionScaledBitmap(String fileName) {
        // Picks the best variant for the current screen density; when none is found this is the
        // FILE_NOT_FOUND sentinel.
        final String fullFileName = makeScaledBitmapPath(fileName);
        if (!fileExists(fullFileName)) {
            return null;
        }

        return getBitmapWithCache(fullFileName);
    }

    /**
     * Returns an ImageSet containing all available resolutions of the image file, empty if no image file.
     */
    public ImageSet getImageSet(String fileName) {
        ImageSet imageSet = new ImageSet();
        // A null or empty name gives an empty set.
        if (fileName != null && !fileName.equals("")) {
            for (String density : DENSITIES) {
                String fullFileName = getScaledBitmapPath(fileName, density);
                if (!fullFileName.equals(GuideBundle.FILE_NOT_FOUND)) {
                    Pair<Integer, Integer> size = getImageSize(fullFileName);
                    if (size != null) { // Null for corrupt or unsupported formats.
                        imageSet.add(new Image(size.first, size.second, "file://" + fullFileName));
                    }
                }
            }
        }
        return imageSet;
    }

    public File[] getFiles() {
        // Returns null when the root directory is missing or cannot be listed.
        return getRootDirectory().listFiles();
    }

    public File getRootDirectory() {
        return getGuideBundleRootDirectory(productIdentifier, context);
    }

    public String getRootPath() {
        return getGuideBundleRootPath(productIdentifier, context);
    }

    public boolean exists() {
        final String guideBundleRootPath = getRootPath();
        return isValidDirectory(guideBundleRootPath);
    }

    public String makeFullPath(String fileName) {
        // Plain concatenation: fileName is relative to the root and should not start with a
        // separator.
        return getRootPath() + fileName;
    }

    private Bitmap getBitmapWithCache(final String url) {
        // decodeFile returns null for a missing or undecodable file, and that null is passed on to
        // the caller.
        Bitmap bitmap = BitmapFactory.decodeFile(url);
        return  bitmap != null ? bitmap : null;
    }

    public Drawable getScaledBitmapDrawable(String fileName, Resources resources) {
        final Drawable backgroundDrawable;
        // A drawable resource in the app with a matching name wins over bundle files; an id of 0
        // is treated as no such resource.
        final int drawableId = Util.getDrawableId(fileName, context);
        if (drawableId != 0) {
            backgroundDrawable = resources.getDrawable(drawableId);
        } else {
            final File backgroundFile = makeScaledBitmapFile(fileName);
            // Gives null when the chosen scaled file does not exist.
            backgroundDrawable = backgroundFile.exists() ? decodeBitmap(resources, backgroundFile.getAbsolutePath()) : null;
        }
        return backgroundDrawable;
    }

    public File makeScaledBitmapFile(String fileName) {
        return new File(makeScaledBitmapPath(fileName));
    }

    public String makeScaledBitmapPath(String name) {
        String scaledPath;

        // Only the exact bucket constants have their own case; an in-between value such as 420 or
        // 560 dpi falls to the default and uses the medium order.
        final int densityDpi =  getScreenDensity();

        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                scaledPath = getScaledBitmapPath_LOW(name);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                scaledPath = getScaledBitmapPath_MEDIUM(name);
                break;
            case DisplayMetrics.DENSITY_HIGH:
                scaledPath = getScaledBitmapPath_HIGH(name);
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                scaledPath = getScaledBitmapPath_XHIGH(name);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                scaledPath = getScaledBitmapPath_XXHIGH(name);
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                scaledPath = getScaledBitmapPath_XXXHIGH(name);
                break;
            default:
                scaledPath = getScaledBitmapPath_MEDIUM(name);
                break;
        }
        return scaledPath;
    }

    private Pair<Integer, Integer> getImageSize(String fileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image header, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        options.outWidth = -1;
        options.outHeight = -1;
        BitmapFactory.decodeFile(fileName, options);
        // If the file cannot be decoded, both outWidth and outHeight stay -1.
        return options.outWidth > -1 || options.outHeight > -1 ? new Pair<Integer, Integer>(options.outWidth, options.outHeight) : null;
    }

    private Drawable decodeBitmap(Resources res, String filename) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inScaled off, the bitmap keeps the pixel size of the file, because the right
        // density variant has already been chosen.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filename, options);
        return new BitmapDrawable(res, bitmap);
    }

    private int getScreenDensity() {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    private String getScaledBitmapPath_XXXHIGH(String name) {
        // Each list starts with the variant for its density and goes down from there; the first
        // file that exists wins. This list and the XXHIGH list never try @mdpi or @ldpi, so a
        // bundle that has only those gives FILE_NOT_FOUND.
        return getScaledBitmapPath(name, POST_X4, POST_X3, POST_X2, POST_XHDPI, POST_X1_5, POST_HDPI, POST_DEFAULT);
    }

    private String getScaledBitmapPath_XXHIGH(String name) {
        return getScaledBitmapPath(name, POST_X3, POST_X2, POST_XHDPI, POST_X1_5, POST_HDPI, POST_DEFAULT);
    }

    private String getScaledBitmapPath_XHIGH(String name) {
        // The named @xhdpi suffix is tried before @2x, and smaller variants follow down to @ldpi.
        return getScaledBitmapPath(name, POST_XHDPI, POST_X2, POST_X1_5, POST_HDPI, POST_DEFAULT, POST_MDPI, POST_LDPI);
    }

    private String getScaledBitmapPath_HIGH(String name) {
        // After @1.5x and @hdpi, the smaller images (@mdpi, then the unsuffixed file) are tried
        // before the larger @2x and @xhdpi.
        return getScaledBitmapPath(name, POST_X1_5, POST_HDPI, POST_MDPI, POST_DEFAULT, POST_X2, POST_XHDPI, POST_LDPI);
    }

    private String getScaledBitmapPath_MEDIUM(String name) {
        // @2x is tried before the unsuffixed file, so a medium screen picks a double-size image
        // over the plain one.
        return getScaledBitmapPath(name, POST_MDPI, POST_X2, POST_DEFAULT, POST_HDPI, POST_X1_5, POST_XHDPI, POST_LDPI);
    }

    private String getScaledBitmapPath_LOW(String name) {
        // @2x, @3x and @4x are never tried here.
        return getScaledBitmapPath(name, POST_LDPI, POST_DEFAULT, POST_MDPI, POST_HDPI, POST_X1_5, POST_XHDPI);
    }

    private String getScaledBitmapPath(String fileName, String... fileNameSuffixes) {
        String scaledBitmapPath = getScaledBitmapPathWithExtension(fileName, EXT_PNG, fileNameSuffixes);
        if (scaledBitmapPath.equals(GuideBundle.FILE_NOT_FOUND)) {
            scaledBitmapPath = getScaledBitmapPathWithExtension(fileName, EXT_9_PNG, fileNameSuffixes);
            if (scaledBitmapPath.equals(GuideBundle.FILE_NOT_FOUND)) {
                scaledBitmapPath = getScaledBitmapPathWithExtension(fileName, EXT_JPG, fileNameSuffixes);
                if (scaledBitmapPath.equals(GuideBundle.FILE_NOT_FOUND)) {
                    scaledBitmapPath = getScaledBitmapPathWithExtension(fileName, EXT_JPEG, fileNameSuffixes);
                }
            }
        }
        return scaledBitmapPath;
    }

    private String getScaledBitmapPathWithExtension(String originalFileName, String extension, String... fileNameSuffixes) {
        // Any image extension is stripped first, so "bg.jpg" and "bg" resolve the same way and
        // every extension is still tried.
        originalFileName = stripImageExtension(originalFileName);

        String fileName;
        for (String suffix : fileNameSuffixes) {
            fileName = makeFullPath(originalFileName + suffix + extension);
            if (fileExists(fileName)) {
                return fileName;
            }
        }
        // Returns a sentinel instead of null; callers compare it with equals.
        return GuideBundle.FILE_NOT_FOUND;
    }

    private boolean fileExists(String fileName) {
        return new File(fileName).exists();
    }
}
