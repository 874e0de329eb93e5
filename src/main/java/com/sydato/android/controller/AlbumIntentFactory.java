/*
 * Builds intents that open AlbumActivity from a guide URI. It turns the album id and guide id into
 * an Album and writes it into the intent's extras.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.controller.urilauncher.GuideUri;
import com.sydato.android.controller.urilauncher.NewIntentFactory;
import com.sydato.android.feature.photos.album.Album;
import com.sydato.android.feature.photos.album.AlbumActivity;

public class AlbumIntentFactory extends NewIntentFactory {

  private static final String KEY_ALBUM_ID = "album";

  /**
   * Hook read by NewIntentFactory: "album" is the id key used for this intent type.
   */
  @Override
  protected String getIdString() {
    return KEY_ALBUM_ID;
  }

  /**
   * Hook read by NewIntentFactory; returning true means the id is handled as a string, which is
   * how fromUri reads it.
   */
  @Override
  protected boolean castIdToString() {
    return true;
  }

  public AlbumIntentFactory() {
    super(AlbumActivity.class);
  }

  @Override
  public Intent createBaseIntent(GuideUri uri, Context context) {
    Intent intent = super.createBaseIntent(uri, context);
    // Runs after the base intent is built, so fromUri can fall back to an album extra that intent
    // already holds.
    Album album = fromUri(uri, intent);
    album.toExtras(intent);
    return intent;
  }

  private static Album fromUri(GuideUri uri, Intent intent) {
    String id;
    // A URI parameter takes priority over an existing intent extra.
    if (uri.parameters.hasKey(KEY_ALBUM_ID)) {
      id = uri.parameters.get(KEY_ALBUM_ID);
    } else {
      id = intent.getStringExtra(KEY_ALBUM_ID);
    }
    int guideId = uri.guideId;
    // The id must be decimal digits; a missing or non-numeric id makes Long.parseLong throw
    // NumberFormatException, which aborts intent creation.
    return new Album(Long.parseLong(id), guideId, -1L);
  }
}
