/*
 * Reads a sign-in response body into UserSignInResponse.Data: the jwt string, the user object and
 * an optional password-change flag. The user object is handed back to the Gson context to be
 * parsed as a User.
 */
package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.rest.model.User;

import java.lang.reflect.Type;

public class UserSignInResponseDataDeserializer implements JsonDeserializer<UserSignInResponse.Data> {
    private static final String USER = "user";
    private static final String JWT = "jwt";
    private static final String PASSWORD_CHANGE_NEEDED = "password_change_needed";

    @Override
    public UserSignInResponse.Data deserialize(JsonElement json, Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonObject userJsonObject = jsonObject.getAsJsonObject(USER);

        UserSignInResponse.Data data = new UserSignInResponse.Data();

        String jwt = jsonObject.get(JWT).getAsString();
        User user = context.deserialize(userJsonObject, User.class);
        // A response without password_change_needed is treated as not needing a change.
        boolean passwordChangeNeeded = false;
        if (jsonObject.has(PASSWORD_CHANGE_NEEDED)) {
            passwordChangeNeeded = jsonObject.get(PASSWORD_CHANGE_NEEDED).getAsBoolean();
        }

        data.setJwt(jwt);
        data.setUser(user);
        data.setPasswordChangeNeeded(passwordChangeNeeded);

        return data;
    }
}
