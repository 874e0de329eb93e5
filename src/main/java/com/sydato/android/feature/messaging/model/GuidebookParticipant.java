/*
 * A plain data holder that a participant provider fills and the chat views read. The Participant
 * interface needs only the id and the display name. The first and last names and the avatar
 * address are extras, and ConversationAvatar checks for this type to load the avatar. The display
 * name is stored on its own and is not built from the first and last names.
 */
package com.sydato.android.feature.messaging.model;

import android.net.Uri;

import com.layer.atlas.provider.Participant;

/**
 * A chat participant as the conversation views show one: the user's id, names and avatar.
 */
public class GuidebookParticipant implements Participant {

    private String id;
    private String firstName;
    private String lastName;
    private String name;
    private Uri avatarUrl;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(Uri avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
