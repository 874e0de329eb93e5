package com.sydato.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.sydato.android.app.fragment.WebFragment;

/**
 * A web page's file upload: opens a picker for the accepted type and hands the chosen file back
 * to the page (nothing when the user cancels).
 */
public class WebFragmentUploadHandler {

    private final Fragment fragment;
    private ValueCallback<Uri> callback;

    public WebFragmentUploadHandler(Fragment fragment) {
        this.fragment = fragment;
    }

    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        this.callback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        fragment.startActivityForResult(Intent.createChooser(intent, null), WebFragment.FILE_SELECTED);
    }

    public void onResult(int resultCode, Intent intent) {
        if (callback == null) {
            return;
        }
        Uri result = resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
        callback.onReceiveValue(result);
        callback = null;
    }
}
