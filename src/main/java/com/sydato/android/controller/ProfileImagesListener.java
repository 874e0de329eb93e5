/*
 * One callback; implementers start the avatar change when it fires.
 */
package com.sydato.android.controller;

/**
 * What a profile screen tells its images editor: the user tapped the avatar to change it.
 */
public interface ProfileImagesListener {
    void onAvatarClicked();
}
