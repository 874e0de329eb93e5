/*
 * Gives FragmentResolver a new AlbumFragment each time makeFragment is called.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.controller.urilauncher.FragmentResolver;
import com.sydato.android.feature.photos.album.AlbumFragment;

public class AlbumProvider extends FragmentResolver.BaseProvider {

  @Override
  protected Fragment makeFragment() {
    return new AlbumFragment();
  }
}
