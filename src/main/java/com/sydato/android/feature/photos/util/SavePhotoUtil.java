/*
 * Saves a bitmap as a JPEG in a given folder on a background task, asks the media scanner to index
 * the new file, and shows a toast with the outcome. saveToSdCard starts SavePhotoTask. Its
 * doInBackground writes the file and starts a SingleFileScanner, and its onPostExecute reports
 * success or failure on the main thread.
 */
package com.sydato.android.feature.photos.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sydato.android.R;

import java.io.File;
import java.io.FileOutputStream;

public class SavePhotoUtil{

    /**
     * Treats folder as a path and creates only its last level with mkdir, ignoring the result, so
     * the returned File may not exist when a parent directory is missing.
     */
    public static File makeDirectory(String folder) {
        File directory = new File(folder);
        if (!directory.exists()){
            directory.mkdir();
        }
        return directory;
    }


    public static void saveToSdCard(Context context, Bitmap bitmap, String folderName, String filename) {

        new SavePhotoTask(context, bitmap, folderName, filename).execute();
    }

    /**
     * Scans one file. getInstance creates the MediaScannerConnection with this object as its
     * client, and scanFile connects it. The connected callback then requests the scan, and the
     * completion callback disconnects.
     */
    public static class SingleFileScanner implements MediaScannerConnection.MediaScannerConnectionClient {

        private MediaScannerConnection connection;
        private String absoluteFilePath;

        private SingleFileScanner(String absoluteFilePath) {
            this.absoluteFilePath = absoluteFilePath;
        }

        public static SingleFileScanner getInstance(String absoluteFilePath, Context context) {
            SingleFileScanner scanner = new SingleFileScanner(absoluteFilePath);
            scanner.setScanner(new MediaScannerConnection(context, scanner));
            return scanner;
        }

        public void scanFile() {
            // Without a connection from setScanner, this does nothing; getInstance always sets one
            // first.
            if(connection != null) {
                connection.connect();
            }
        }

        public void setScanner(MediaScannerConnection connection) {
            this.connection = connection;
        }

        @Override
        public void onMediaScannerConnected() {
            connection.scanFile(absoluteFilePath, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // Disconnects only for the path this scanner asked for, and only while still
            // connected.
            if(path.equals(absoluteFilePath) && connection.isConnected()) {
                connection.disconnect();
            }
        }
    }

    private static class SavePhotoTask extends AsyncTask<Void, Void, Boolean> {

        Context context;
        Bitmap bitmap;
        String folderName;
        String fileName;

        private SavePhotoTask(Context context, Bitmap bitmap, String folderName, String fileName) {
            this.context = context;
            this.bitmap = bitmap;
            this.folderName = folderName;
            this.fileName = fileName;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            File folder = makeDirectory(folderName);

            // .jpeg is appended to fileName, so beach becomes beach.jpeg inside the folder.
            File image = new File(folder, fileName + ".jpeg");
            FileOutputStream imageOutput;
            try {
                imageOutput = new FileOutputStream(image);
                // Quality 100 is the highest JPEG quality setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageOutput);

                imageOutput.flush();
                imageOutput.close();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            // The scan starts only after the stream is closed, so the scanner sees the finished
            // file.
            SingleFileScanner.getInstance(image.getAbsolutePath(), context).scanFile();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success){
            super.onPostExecute(success);
            if (success) {
                // The completed message is formatted with the download folder name string.
                Toast.makeText(context, String.format(context.getString(R.string.DOWNLOAD_PHOTO_COMPLETED), context.getString(R.string.DOWNLOAD_PHOTO_FOLDER)), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.DOWNLOAD_PHOTO_ERROR, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
