/*
 * Runs the avatar image flow: a pick through PhotoPicker, then a crop through PhotoCropper, then
 * the result handed to the registered Listener. Both steps write into temporary image files whose
 * paths are saved in and restored from the instance-state Bundle, so onActivityResult can rebuild
 * the picker or cropper when the activity was recreated while another app was in front. The
 * hosting activity should route onCreate, onSaveInstanceState and onActivityResult here so the
 * stored paths survive.
 */
package com.sydato.android.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.provider.DocumentFile;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.util.BitmapUtil;
import com.sydato.android.util.FileUtils;
import com.sydato.android.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class ProfileImagesEditor implements ProfileImagesListener {

    /**
     * Bundle keys under which the two temporary file paths are kept across recreation.
     */
    private static final String KEY_CROPPER_OUT_FILE = "cropperOutFile";
    private static final String KEY_PICKER_OUT_FILE = "pickerOutFile";

    private final Activity activity;
    private File cropperOutFile;
    private File pickerOutFile;
    private PhotoPicker picker;
    private PhotoCropper cropper;
    private Listener listener;

    @Override
    public void onAvatarClicked() {
        pickPhoto(new AvatarListener());
    }

    /**
     * Returns whether the picker or cropper handled the result, and false for any other request
     * code. A null field, as after recreation, is replaced by a new instance wired to the avatar
     * listeners and the restored output file, so the result still moves on to the crop step.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean result = false;

        if (requestCode == PhotoPicker.REQUEST_CODE) {
            if (picker == null) {
                picker = new PhotoPicker();
                picker.setListener(new AvatarListener());
                picker.setContext(activity);
                picker.setOutFile(pickerOutFile);
            }

            result = picker.handleActivityResult(requestCode, resultCode, data);
        } else if (requestCode == PhotoCropper.REQUEST_CODE) {
            if (cropper == null) {
                cropper = new PhotoCropper();
                cropper.setListener(new AvatarCropListener());
                cropper.setOutFile(cropperOutFile);
            }
            result = cropper.handleActivityResult(requestCode, resultCode, data);
        }

        return result;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public ProfileImagesEditor(Activity activity) {
        this.activity = activity;
    }

    /**
     * Restores each path only when its key is present with a non-null value, so a missing or null
     * entry leaves the field as it was.
     */
    public void onCreate(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey(KEY_CROPPER_OUT_FILE) &&
                    bundle.getSerializable(KEY_CROPPER_OUT_FILE) != null) {
                cropperOutFile = (File) bundle.getSerializable(KEY_CROPPER_OUT_FILE);
            }

            if (bundle.containsKey(KEY_PICKER_OUT_FILE) &&
                    bundle.getSerializable(KEY_PICKER_OUT_FILE) != null) {
                pickerOutFile = (File) bundle.getSerializable(KEY_PICKER_OUT_FILE);
            }
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        bundle.putSerializable(KEY_CROPPER_OUT_FILE, cropperOutFile);
        bundle.putSerializable(KEY_PICKER_OUT_FILE, pickerOutFile);
    }

    /**
     * Each pick gets a fresh temporary output file; if creating it throws, the trace is printed
     * and the picker receives whatever pickerOutFile held before.
     */
    private void pickPhoto(PickPhotoListener listener) {
        if (this.listener != null) {
            this.listener.onPickStarted();
        }

        picker = new PhotoPicker();
        picker.setListener(listener);
        try {
            pickerOutFile = FileUtils.createTempImage(activity);
        } catch (IOException e) {
            e.printStackTrace();
        }

        picker.pickPhoto(activity, pickerOutFile);
    }

    /**
     * Only prepares a new cropper and signals onCropStarted; the caller chooses the output file
     * and starts the crop.
     */
    private void preparePhotoCrop(CropPhotoListener listener) {
        if (this.listener != null) {
            this.listener.onCropStarted();
        }

        cropper = new PhotoCropper();
        cropper.setListener(listener);
    }

    /**
     * Crop output goes to its own new temporary image, separate from the picked source file.
     */
    private void cropAvatar(CropPhotoListener listener, File file) {
        preparePhotoCrop(listener);

        try {
            cropperOutFile = FileUtils.createTempImage(activity);
        } catch (IOException e) {
            e.printStackTrace();
        }

        cropper.cropAvatar(activity, file, cropperOutFile);
    }

    private void setAvatar(File file) {
        if (listener != null) listener.onAvatarSet(file);
    }

    private File getFile(Uri uri) {
        return FileUtils.getFile(activity, uri);
    }

    /**
     * Resolves the picked Uri to a File and passes it to the abstract onPhotoPicked(File) that
     * subclasses define.
     */
    private abstract class PickPhotoListener implements PhotoPicker.Listener {

        @Override
        public abstract void onPhotoPicked(File file);

        @Override
        public void onPhotoPicked(Uri uri) {
            // First tries a direct file path through FileUtils; a resolved file that is not an
            // image only shows a toast.
            File file = getFile(uri);

            if (file != null) {
                if (!Util.isImage(file)) {
                    Toast.makeText(activity, R.string.INVALID_IMAGE, Toast.LENGTH_LONG).show();
                } else {
                    onPhotoPicked(file);
                }
            } else if (DocumentFile.isDocumentUri(activity, uri)) {
                if (DocumentFile.fromSingleUri(activity, uri)
                        .getType()
                        .toLowerCase()
                        .contains("image")) {

                    try {
                        InputStream is = activity.getContentResolver().openInputStream(uri);
                        File temp = FileUtils.createTempFile(activity);
                        FileOutputStream fos = new FileOutputStream(temp);
                        IOUtils.copy(is, fos);
                        is.close();
                        fos.close();
                        onPhotoPicked(temp);
                    }  catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // Otherwise the Uri path is read as a file path and used only if that file exists.
                file = new File(uri.getPath());

                if (file.exists()) {
                    onPhotoPicked(file);
                } else {
                    Toast.makeText(activity, R.string.INVALID_IMAGE, Toast.LENGTH_LONG).show();
                }
            }

            // onPickDone fires on every branch, including rejected images, so the host can end its
            // pick state.
            onDone();
        }

        @Override
        public void onFailed() {
            onDone();
        }

        private void onDone() {
            if (listener != null) listener.onPickDone();
        }
    }

    private abstract class CropPhotoListener implements PhotoCropper.Listener {

        @Override
        public abstract void onPhotoCropped(File file);

        @Override
        public abstract void onPhotoCropFail(File file);

        protected void onDone() {
            if (listener != null) listener.onCropDone();
        }
    }

    /**
     * A successful pick leads straight into an avatar crop of the picked file.
     */
    private class AvatarListener extends ProfileImagesEditor.PickPhotoListener {

        @Override
        public void onPhotoPicked(File file) {
            cropAvatar(new AvatarCropListener(), file);
        }
    }

    private class AvatarCropListener extends CropPhotoListener {

        @Override
        public void onPhotoCropped(File file) {
            setAvatar(file);
            onDone();
        }

        /**
         * When cropping fails but a source file is given, a copy from
         * BitmapUtil.scaleDownImageFile with 200 and 200 becomes the avatar; a null file only ends
         * the crop step.
         */
        @Override
        public void onPhotoCropFail(File file) {
            if (file != null) {
                file = BitmapUtil.scaleDownImageFile(
                        activity,
                        file,
                        200,
                        200,
                        null);

                setAvatar(file);
            }

            onDone();
        }
    }

    /**
     * On a successful pick onCropStarted fires before onPickDone, because the crop is prepared
     * inside the pick callback; onAvatarSet comes before onCropDone.
     */
    public interface Listener {
        void onPickStarted();
        void onPickDone();
        void onCropStarted();
        void onCropDone();
        void onAvatarSet(File file);
    }
}
