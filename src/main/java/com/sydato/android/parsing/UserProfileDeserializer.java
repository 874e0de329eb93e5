/*
 * Builds a UserProfile from a JSON object that may use current or legacy key names. Scalar fields
 * are read through JsonUtil. The nested app profile and each account are handed back to the Gson
 * context, so any adapters registered there for AppProfile and UserAccount apply. Each name and
 * legacy id falls back to an older key when the first key gives an empty value.
 */
package com.sydato.android.parsing;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.sydato.android.rest.model.AppProfile;
import com.sydato.android.rest.model.UserAccount;
import com.sydato.android.rest.model.UserProfile;
import com.sydato.android.util.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses UserProfile data.
 */
public class UserProfileDeserializer implements JsonDeserializer<UserProfile> {
    private static final String ID = "id";
    private static final String ID_LEGACY = "guideuser_userId";
    private static final String ID_LEGACY_ALTERNATE = "user_id";
    private static final String FIRST_NAME = "first_name";
    private static final String LAST_NAME = "last_name";
    private static final String FIRST_NAME_LEGACY = "firstName";
    private static final String LAST_NAME_LEGACY = "lastName";
    private static final String AVATAR_URL = "avatar";
    private static final String COVER_URL = "cover";
    private static final String GENDER = "gender";
    private static final String IS_STAFF = "is_staff";
    private static final String EMAIL = "email";
    private static final String VERIFIED = "verified";
    private static final String APP_PROFILE = "app_profile";
    private static final String PHONE_NUMBER = "phone_number";
    private static final String ACCOUNTS = "accounts";

    @Override
    public UserProfile deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();

        UserProfile profile = new UserProfile();

        profile.id = JsonUtil.getAsInt(jsonObject, UserProfileDeserializer.ID);
        profile.idLegacy = JsonUtil.getAsString(jsonObject, UserProfileDeserializer.ID_LEGACY);

        if (TextUtils.isEmpty(profile.idLegacy)) {
            profile.idLegacy = JsonUtil.getAsString(jsonObject, UserProfileDeserializer.ID_LEGACY_ALTERNATE);
        }

        profile.firstName = JsonUtil.getAsString(jsonObject, UserProfileDeserializer.FIRST_NAME);

        if (TextUtils.isEmpty(profile.firstName)) {
            profile.firstName = JsonUtil.getAsString(jsonObject, UserProfileDeserializer.FIRST_NAME_LEGACY);
        }

        profile.lastName = JsonUtil.getAsString(jsonObject, UserProfileDeserializer.LAST_NAME);

        if (TextUtils.isEmpty(profile.lastName)) {
            profile.lastName = JsonUtil.getAsString(jsonObject, UserProfileDeserializer.LAST_NAME_LEGACY);
        }

        profile.avatar = JsonUtil.getAsString(jsonObject, UserProfileDeserializer.AVATAR_URL);
        profile.cover = JsonUtil.getAsString(jsonObject, UserProfileDeserializer.COVER_URL);
        profile.gender = JsonUtil.getAsString(jsonObject, UserProfileDeserializer.GENDER);
        profile.isStaff = JsonUtil.getAsBoolean(jsonObject, UserProfileDeserializer.IS_STAFF, false);
        profile.email = JsonUtil.getAsString(jsonObject, UserProfileDeserializer.EMAIL);
        profile.verified = JsonUtil.getAsBoolean(jsonObject, UserProfileDeserializer.VERIFIED, false);
        profile.phoneNumber = JsonUtil.getAsString(jsonObject, UserProfileDeserializer.PHONE_NUMBER);

        // A missing app_profile key and an explicit JSON null both leave appProfile null. Any
        // other value must be something the context can turn into an AppProfile.
        profile.appProfile = null;
        JsonElement appProfileElement = jsonObject.get(APP_PROFILE);
        if (appProfileElement != null && !appProfileElement.isJsonNull()) {
            profile.appProfile = context.deserialize(appProfileElement, AppProfile.class);
        }

        // A missing key or a JSON null is passed as null; parseAccounts turns that into an
        // empty list.
        JsonElement accountsElement = jsonObject.get(ACCOUNTS);
        // A non-null accounts value that is not an array makes getAsJsonArray throw, so the whole
        // profile fails rather than just the accounts.
        profile.accounts = parseAccounts(accountsElement == null || accountsElement.isJsonNull()
                ? null : accountsElement.getAsJsonArray(), context);

        return profile;
    }

    /**
     * Always returns a new mutable list, never null, so callers can iterate the accounts without a
     * null check.
     */
    private static List<UserAccount> parseAccounts(JsonArray accountsArray, JsonDeserializationContext context) {
        List<UserAccount> accounts = new ArrayList<>();
        if (accountsArray == null || accountsArray.isJsonNull()) {
            return accounts;
        }

        for (JsonElement accountElement : accountsArray) {
            // An element that fails with JsonSyntaxException is logged and skipped, so one bad
            // account drops only itself. Other JsonParseException types are not caught and abort
            // the whole profile.
            try {
                accounts.add(
                        (UserAccount) context.deserialize(accountElement, UserAccount.class)
                );
            } catch (JsonSyntaxException ignored) {
                ignored.printStackTrace();
            }
        }
        return accounts;
    }
}
