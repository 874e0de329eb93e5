/*
 * Supplies a new NotesFragment for each notes link; FragmentResolver.BaseProvider places it.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.NotesFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * Shows the user's notes inside the guide container.
 */
public class NotesProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new NotesFragment();
    }
}
