/*
 * Describes a "guidebook" sign-in option by its fixed name, title, button ID and icon.
 * getCredentials does nothing and never calls the listener, and the description is empty.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.widget.ImageView;

import com.sydato.android.R;
import com.sydato.android.ui.view.Provider;

public class GuidebookProvider implements Provider {

    @Override
    public String getProvider() {
        return "guidebook";
    }

    @Override
    public String getTitle() {
        return "Guidebook";
    }

    @Override
    public int getButtonId() {
        return R.id.guidebook;
    }

    @Override
    public void setIcon(ImageView view) {
        view.setImageResource(R.mipmap.icon);
    }

    @Override
    public void getCredentials(ProviderListener listener) {}

    @Override
    public String getDescriptionString(Context context) {
        return "";
    }
}
