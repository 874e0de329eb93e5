/*
 * Keeps one pending web callback between openFileChooser and onResult: the first stores it and
 * starts a picker under WebFragment.FILE_SELECTED, the second answers it once. The owning fragment
 * has to pass that request's result on to onResult.
 */
package com.sydato.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.sydato.android.app.fragment.WebFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A web page's file input: lets the user pick a file of the accepted types ("image/*;video/*;")
 * and hands the picked file, or null when none was picked, to the page's callback.
 */
public class WebFragmentUploadHandler {

    private final Fragment fragment;
    private ValueCallback<Uri> callback;

    public WebFragmentUploadHandler(Fragment fragment) {
        this.fragment = fragment;
    }

    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        this.callback = callback;

        List<String> types = new ArrayList<>();
        if (acceptType != null) {
            for (String type : acceptType.split(";")) {
                if (!TextUtils.isEmpty(type.trim())) types.add(type.trim());
            }
        }

        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(types.size() == 1 ? types.get(0) : "*/*");
        if (types.size() > 1) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[types.size()]));
        }
        fragment.startActivityForResult(Intent.createChooser(pick, null), WebFragment.FILE_SELECTED);
    }

    public void onResult(int resultCode, Intent intent) {
        if (callback == null) return;
        Uri picked = resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
        callback.onReceiveValue(picked);
        // Clearing the callback makes a second result for the same request do nothing.
        callback = null;
    }
}
