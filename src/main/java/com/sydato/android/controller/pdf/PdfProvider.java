/*
 * Content provider that serves bundle PDFs read-only under the authority formed by the package
 * name plus .pdf. constructUri encodes a file's absolute path with every dot replaced by a marker.
 * openFile reverses this, takes the last two path segments as product identifier and file name,
 * and resolves them against that product's bundle location. query returns a one-row cursor
 * carrying a title, getType always reports the PDF MIME type, and insert, delete and update throw.
 */
package com.sydato.android.controller.pdf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.URLUtil;

import com.sydato.android.persistence.BundleLocationPersistence;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PdfProvider extends ContentProvider {
    private static final String DOT_REPLACEMENT = "___GBDOT___";

    static String constructUri(File file, Context context){
        return PdfProvider.makeUrlPrefix(context) + file.getAbsolutePath().replace(".", DOT_REPLACEMENT);
    }

    private static String makeUrlPrefix(Context context) {
        return "content://" + context.getPackageName() + ".pdf";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Uri decodedUri = Uri.parse(Uri.decode(uri.toString()));

        // Segments are counted on the decoded URI. For /c/d/f.pdf there are three, giving product
        // d and file f.pdf; fewer than two segments cannot name both.
        int pathSegmentsCount = decodedUri.getPathSegments().size();

        if (pathSegmentsCount < 2) {
            throw new FileNotFoundException();
        }

        String filename = substituteDot(uri.getLastPathSegment());

        String productIdentifier = substituteDot(decodedUri.getPathSegments().get(pathSegmentsCount - 2));
        // Only the product identifier and file name are used; earlier segments of the encoded path
        // are ignored.
        File bundleRoot = new BundleLocationPersistence(getContext()).getBundleLocation(productIdentifier);

        File targetFile = new File(bundleRoot, filename);
        // A missing file fails here, before the containment check below runs.
        if (!targetFile.exists()) {
            throw new FileNotFoundException();
        }

        try {
            // the file must lie inside the bundle directory, not in a sibling with the same prefix
            if (!targetFile.getCanonicalPath().startsWith(bundleRoot.getCanonicalPath() + File.separator)) {
                throw new IllegalArgumentException();
            }

        } catch (IOException e) {
            throw new IllegalArgumentException();
        }

        // The file is opened read-only whatever mode the caller requested.
        return ParcelFileDescriptor.open(targetFile, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return PdfCreator.MIME_TYPE;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Dots are restored first so the guessed name keeps its extension, for example f.pdf
        // rather than f___GBDOT___pdf.
        String title = URLUtil.guessFileName(getPath(uri), null, PdfCreator.MIME_TYPE);
        return new MockCursor(title);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    private static String getPath(Uri uri) {
        return uri.getPath().replace(DOT_REPLACEMENT, ".");
    }

    private static String substituteDot(String string) {
        return string.replace(DOT_REPLACEMENT, ".");
    }

    /**
     * Single-row cursor in which every column, title and name alike, returns the same string.
     * Numeric getters return 0, and no column reports null.
     */
    public static class MockCursor extends AbstractCursor {
        private final String title;

        public MockCursor(String title) {
            this.title = title;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public String[] getColumnNames() {
            return new String[] { "title", "name" };
        }

        @Override
        public String getString(int column) {
            return title;
        }

        @Override
        public short getShort(int column) {
            return 0;
        }

        @Override
        public int getInt(int column) {
            return 0;
        }

        @Override
        public long getLong(int column) {
            return 0;
        }

        @Override
        public float getFloat(int column) {
            return 0;
        }

        @Override
        public double getDouble(int column) {
            return 0;
        }

        @Override
        public boolean isNull(int column) {
            return false;
        }
    }
}
