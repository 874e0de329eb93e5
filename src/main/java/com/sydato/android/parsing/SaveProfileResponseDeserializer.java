/*
 * Turns a profile-save JSON reply into a SaveProfileResponse: the whole object is deserialized as
 * a UserProfile through the Gson context, converted to a User by UserFactory, and stored as the
 * current user.
 */
package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.sydato.android.factory.UserFactory;
import com.sydato.android.model.SaveProfileResponse;
import com.sydato.android.rest.model.User;
import com.sydato.android.rest.model.UserProfile;

import java.lang.reflect.Type;

public class SaveProfileResponseDeserializer implements JsonDeserializer<SaveProfileResponse> {

    @Override
    public SaveProfileResponse deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        // getAsJsonObject throws IllegalStateException when the reply is not a JSON object.
        UserProfile userProfile = context.deserialize(element.getAsJsonObject(), UserProfile.class);
        User user = UserFactory.createUser(userProfile);
        SaveProfileResponse saveProfileResponse = new SaveProfileResponse();
        saveProfileResponse.setCurrentUser(user);
        return saveProfileResponse;
    }

}
