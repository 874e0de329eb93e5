/*
 * Static helpers around the signed-in user. They keep GlobalsUtil.CURRENT_USER and its on-disk
 * cache in step, turn image paths into absolute URLs, and load avatars and covers through Picasso.
 * They also suggest emails from device accounts and validate profile form fields; each validator
 * has a matching error method that returns "" when the field passes. On the session side, a
 * not-authorized error signs the user out unless a token exchange is started. A rejected exchange
 * also signs out and later opens the login screen that fits the current space.
 */
package com.sydato.android.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.SSOLoginActivity;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.cache.CurrentUserCache;
import com.sydato.android.controller.sync.MyScheduleItemVersionManager;
import com.sydato.android.controller.sync.TodoVersionManager;
import com.sydato.android.feature.schedule.util.AdHocScheduleUtil;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.AccountApi;
import com.sydato.android.rest.model.User;
import com.sydato.android.rest.model.UserAccount;
import com.sydato.android.rest.response.GetJwtResponse;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.sync.LikeSync;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountUtil {

    /**
     * Milliseconds to wait after a rejected JWT exchange before opening the login screen.
     */
    private static final int LOGIN_ACTIVITY_LAUNCH_DELAY = 3000;

    /**
     * Returns the first non-null account whose provider equals the given one. A null or empty
     * list, or no match, gives null.
     */
    public static UserAccount findProviderAccount(String provider, List<UserAccount> userAccountList) {
        if(userAccountList==null||userAccountList.isEmpty()){
            return null;
        }

        for(UserAccount account: userAccountList){
            if(account!=null&&account.getProvider().equals(provider)){
                return account;
            }
        }
        return null;
    }

    /**
     * Reads the cached user into GlobalsUtil.CURRENT_USER without writing the cache.
     */
    public static void loadCurrentUserFromCache(Context context) {
        setCurrentUser(context, null, true);
    }

    public static void setCurrentUser(Context context, User user) {
        setCurrentUser(context, user, false);
    }

    /**
     * With initFromCache, the cached user replaces the argument. Otherwise the cache is cleared
     * and then rewritten, so a null user leaves the cache empty and the global null. A null
     * context changes nothing at all.
     */
    private static void setCurrentUser(Context context, User user, boolean initFromCache) {

        if(context!=null){

            CurrentUserCache currentUserCache = new CurrentUserCache(context);

            if(currentUserCache!=null){

                if(initFromCache){
                    user = currentUserCache.getCurrentUser();
                } else {
                    currentUserCache.deleteAll();
                    if (user != null) {
                        currentUserCache.write(user);
                    }
                }

                GlobalsUtil.CURRENT_USER = user;
            }
        }
    }

    /**
     * Any id other than an exact, case-sensitive "male" or "female", null included, maps to the
     * not-specified label.
     */
    public static String getGenderString(Context context, String genderId) {
        return "male".equals(genderId) ? context.getString(R.string.MALE) :
                "female".equals(genderId) ? context.getString(R.string.FEMALE) :
                context.getString(R.string.GENDER_NOT_SPECIFIED);
    }

    // Update gender to server's new format
    public static String convertGenderToNewAPI(String gender) {
        // Only "not_specified" is renamed; every other value, null included, passes through
        // unchanged. convertGenderToOldAPI is its inverse.
        gender = "not_specified".equals(gender) ? "unspecified" : gender;

        return gender;
    }

    // Update gender to server's old format
    public static String convertGenderToOldAPI(String gender) {
        gender = "unspecified".equals(gender) ? "not_specified" : gender;

        return gender;
    }

    public static String addHttpToUrl(String url, Context context) {
        if(!url.startsWith("http") || url.contains("//localhost")) {
            // Tried first so that a protocol-relative URL already naming the local IP gets plain
            // http instead of the https default.
            if(url.startsWith("//" + DeviceUtil.getLocalhostIp(context))){
                url = "http:" + url;
            } else if(url.startsWith("/media/upload/users/")) {
                url = "http://" + DeviceUtil.getLocalhostIp(context) + ":8000" + url;
            } else if(url.startsWith("//localhost")) {
                url = url.replace("//localhost", "http://" + DeviceUtil.getLocalhostIp(context));
            } else if(url.startsWith("http://localhost")) {
                // Replaces every "localhost" occurrence, keeping the scheme and any port.
                url = url.replace("localhost", DeviceUtil.getLocalhostIp(context));
            } else {
                url = "https:" + url;
            }
        }

        return url;
    }

    public static void setAvatarThumbnail(
            final Context context,
            final ImageView imageView,
            final String url,
            final String userNameForAvatar,
            final boolean cropSquare) {

        // With cropSquare set, "-60" is inserted before the last dot, so "a/b.jpg" becomes
        // "a/b-60.jpg"; a URL without a dot is left alone. The flag is not passed on: the
        // placeholder below is drawn with cropSquare false.
        String thumbnailUrl = url;
        if (!TextUtils.isEmpty(thumbnailUrl) && cropSquare) {
            final int extIndex = thumbnailUrl.lastIndexOf(".");
            if (extIndex != -1) {
                thumbnailUrl = thumbnailUrl.substring(0, extIndex) + "-60" + thumbnailUrl.substring(extIndex, thumbnailUrl.length());
            }
        }

        setAvatar(context, imageView, thumbnailUrl, userNameForAvatar, false);
    }

    public static void setAvatar(final Context context, final ImageView imageView, final String url, final String userNameForAvatar) {
        setAvatar(context, imageView, url, userNameForAvatar, true);
    }

    public static void setAvatar(
            final Context context,
            final ImageView imageView,
            final String url,
            final String userNameForAvatar,
            final boolean cropSquare) {

        //cancel previous picasso request
        Picasso.with(context)
                .cancelRequest(imageView);

        // Cancelling first and then setting the placeholder stops an earlier pending load from
        // replacing this user's image. With an empty url the placeholder is the final image.
        Drawable avatarDrawable = AvatarPlaceholderDrawer.createAvatar(context, userNameForAvatar, cropSquare);
        imageView.setImageDrawable(avatarDrawable);

        if (!TextUtils.isEmpty(url)) {
            // The loaded image is circle-cropped and fitted, so the request is sized only once the
            // view has been measured.
            Picasso.with(context)
                    .load(addHttpToUrl(url, context))
                    .transform(new CircleTransformation())
                    .placeholder(avatarDrawable)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        }
    }

    /**
     * The colour derived from the user name stays visible when url is empty, or until the blurred
     * cover arrives.
     */
    public static void setCover(Context context, ImageView imageView, String url, String userNameForAvatar) {
        imageView.setBackgroundColor(AvatarPlaceholderDrawer.getBackgroundColor(userNameForAvatar));

        if (!TextUtils.isEmpty(url)) {
            getCoverRequestCreator(context, url)
                    .fit()
                    .into(imageView);
        }
    }

    /**
     * Returns an unfinished, blurred, centre-cropped request so that callers choose the target.
     * centerCrop needs a size, which setCover supplies with fit().
     */
    public static RequestCreator getCoverRequestCreator(Context context, String url) {
        return Picasso.with(context)
                .load(addHttpToUrl(url, context))
                .transform(new BlurTransformation(context))
                .centerCrop();
    }

    /**
     * Loads the placeholder resource itself when url is empty, otherwise the normalised url;
     * either way the result is circle-cropped. A placeholderId of 0 or less skips the placeholder
     * step.
     */
    public static RequestCreator getPicassoCreator(Context context, int placeholderId, String url) {
        Picasso picasso = Picasso.with(context);

        RequestCreator requestCreator;
        if (TextUtils.isEmpty(url)) {
            requestCreator = picasso.load(placeholderId);
        } else {
            requestCreator = picasso.load(addHttpToUrl(url, context));
        }

        requestCreator.transform(new CircleTransformation());

        if (placeholderId > 0) {
            requestCreator.placeholder(placeholderId);
        }

        return requestCreator;
    }

    /**
     * Same as the url version but for a local file; a null file loads the placeholder resource.
     */
    public static RequestCreator getPicassoCreator(Context context, int placeholderId, File file) {
        Picasso picasso = Picasso.with(context);

        RequestCreator requestCreator;
        if (file == null) {
            requestCreator = picasso.load(placeholderId);
        } else {
            requestCreator = picasso.load(file);
        }

        requestCreator.transform(new CircleTransformation());

        if (placeholderId > 0) {
            requestCreator.placeholder(placeholderId);
        }

        return requestCreator;
    }

    @Deprecated
    public static void setCover(Context context, ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context)
                    .load(addHttpToUrl(url, context))
                    .placeholder(R.drawable.cover_placeholder)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.cover_placeholder);
        }
    }

    /**
     * avatarFile must be non-null, because exists() is called on it. A missing file shows only the
     * drawn placeholder, and unlike setAvatar no earlier request is cancelled.
     */
    public static void setAvatarFromFile(Context context, ImageView imageView, File avatarFile, String userNameForAvatar) {

        Drawable avatarDrawable = AvatarPlaceholderDrawer.createAvatar(context, userNameForAvatar, true);

        if (avatarFile.exists()) {
            Picasso.with(context)
                    .load(avatarFile)
                    .transform(new CircleTransformation())
                    .placeholder(avatarDrawable)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        } else {
            imageView.setImageDrawable(avatarDrawable);
        }
    }

    /**
     * Collects the names of device accounts that look like email addresses, in account order and
     * without duplicates. A null context gives an empty list.
     */
    public static List<String> getUserEmails(Context context) {
        List<String> possibleEmails = new ArrayList<>();
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts;
        if(context != null){
            accounts = AccountManager.get(context).getAccounts();
            if(accounts != null && accounts.length > 0){
                for (Account account:accounts) {
                    if(account != null && emailPattern.matcher(account.name).matches()){
                        String possibleEmail = account.name;
                        if(!TextUtils.isEmpty(possibleEmail) && !possibleEmails.contains(possibleEmail)){
                            possibleEmails.add(possibleEmail);
                        }
                    }
                }
            }
        }
        return possibleEmails;
    }

    public static void attachEmailAutoCompleter(AppCompatAutoCompleteTextView emailTextView){
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                emailTextView.getContext(), R.layout.auto_complete_textview_dropdown, getUserEmails(emailTextView.getContext()));
        emailTextView.setThreshold(0);
        emailTextView.setAdapter(adapter);
    }

    public static void attachEmailAutoCompleterAndAutoFill(AppCompatAutoCompleteTextView emailTextView){
        List<String> emails = getUserEmails(emailTextView.getContext());
        if(!emails.isEmpty()) {
            // Prefills the first device email. The list is read again for the adapter, so the
            // accounts are queried twice.
            emailTextView.setText(emails.get(0));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                emailTextView.getContext(), R.layout.auto_complete_textview_dropdown, getUserEmails(emailTextView.getContext()));
        emailTextView.setThreshold(0);
        emailTextView.setAdapter(adapter);
    }

    /**
     * This overload only prefills, as it attaches no suggestion list.
     */
    public static void attachEmailAutoCompleterAndAutoFill(TextInputEditText emailTextView){
        List<String> emails = getUserEmails(emailTextView.getContext());
        if(!emails.isEmpty()) {
            emailTextView.setText(emails.get(0));
        }
    }

    /**
     * Both names must contain non-whitespace and be at most 50 characters. The length counts the
     * untrimmed text.
     */
    public static boolean validateName(Context context, String firstName, String lastName) {
        return !(isStringEmpty(firstName) || isStringEmpty(lastName)
                || isStringTooLong(firstName) || isStringTooLong(lastName));
    }

    /**
     * Checks run in the same order as validateName, so the first failing rule picks the message
     * and a valid pair gives "".
     */
    public static String getValidateNameError(Context context, String firstName, String lastName) {
        return (isStringEmpty(firstName) | isStringEmpty(lastName))
                ? context.getString(R.string.FULL_NAME_REQUIRED)
                : isStringTooLong(firstName)
                ? context.getString(R.string.FIRST_NAME_LENGTH)
                : isStringTooLong(lastName)
                ? context.getString(R.string.LAST_NAME_LENGTH)
                : "";
    }

    /**
     * The company may be empty but not longer than 50 characters.
     */
    public static boolean validateCompany(Context context, String text) {
        return !(isStringTooLong(text));
    }

    public static String getValidateCompanyError(Context context, String text) {
        return (isStringTooLong(text))
                ? context.getString(R.string.COMPANY_LENGTH)
                : "";
    }

    public static boolean validatePosition(Context context, String text) {
        return !(isStringTooLong(text));
    }

    public static String getValidatePositionError(Context context, String text) {
        return (isStringTooLong(text))
                ? context.getString(R.string.POSITION_LENGTH)
                : "";
    }

    /**
     * An empty or blank website passes. Otherwise it must be at most 50 characters and match
     * Patterns.WEB_URL as a whole.
     */
    public static boolean validateWebsite(Context context, String text) {
        return isStringEmpty(text) || !(isStringTooLong(text)
                || !Patterns.WEB_URL.matcher(text).matches());
    }

    /**
     * Mirrors validateWebsite: blank gives "", and length is reported before format.
     */
    public static String getValidateWebsiteError(Context context, String text) {
        return (!isStringEmpty(text))
                ? (isStringTooLong(text))
                ? context.getString(R.string.WEBSITE_LENGTH)
                : (!Patterns.WEB_URL.matcher(text).matches())
                ? context.getString(R.string.ENTER_VALID_WEBSITE)
                : ""
                : "";
    }

    /**
     * Same shape as validateWebsite with validateEmail(String) as the format check, so an optional
     * email field accepts blank input.
     */
    public static boolean validateEmail(Context context, String email) {
        return isStringEmpty(email) || !(isStringTooLong(email)
                || !validateEmail(email));
    }

    public static String getValidateEmailError(Context context, String email) {
        return (!isStringEmpty(email))
                ? (isStringTooLong(email))
                ? context.getString(R.string.EMAIL_LENGTH)
                : (!validateEmail(email))
                ? context.getString(R.string.ENTER_VALID_EMAIL)
                : ""
                : "";
    }

    /**
     * Empty or null passes. Otherwise the whole string must be 4 to 20 characters of digits,
     * spaces, parentheses, hyphens or plus signs, so "(01) 234-567" matches and "12a4" does not.
     */
    public static boolean validatePhoneNumber(Context context, String phoneNumber) {
        if(!TextUtils.isEmpty(phoneNumber)) {
            return phoneNumber.matches("^[0-9\\(\\)\\-\\+ ]{4,20}$");
        }
        return true;
    }

    public static String getValidatePhoneNumberError(Context context, String phoneNumber) {
        if(!TextUtils.isEmpty(phoneNumber) && !phoneNumber.matches("^[0-9\\(\\)\\-\\+ ]{4,20}$")) {
            return context.getString(R.string.ENTER_VALID_PHONE_NUMBER);
        }
        return "";
    }
    /**
     * Unlike getGenderString, this ignores case, so "MALE" gives "m". Anything else, null
     * included, gives "unknown".
     */
    public static String getGenderTrackingValue(String genderId) {
        if ("male".equalsIgnoreCase(genderId)) {
            return "m";
        } else if ("female".equalsIgnoreCase(genderId)) {
            return "f";
        }
        return "unknown";
    }

    public static void sync(Context context) {
        ScheduleUtil.syncDown(context);
        AdHocScheduleUtil.syncDown(context);
        TodoUtil.syncDown(context);

        ScheduleUtil.syncUp(context);
        AdHocScheduleUtil.syncUp(context);
        TodoUtil.syncUp(context);
    }

    public static void clearSyncData(Context context) {
        TodoUtil.clearTodoDb(context);
        TodoVersionManager todoVersionManager = new TodoVersionManager();
        todoVersionManager.clearLastSyncedUp(context);
        todoVersionManager.clearLastSyncedDown(context);

        ScheduleUtil.clearMyScheduleItemSyncDb(context);
        MyScheduleItemVersionManager scheduleVersionManager = new MyScheduleItemVersionManager();
        scheduleVersionManager.clearLastSyncedUp(context);
        scheduleVersionManager.clearLastSyncedDown(context);

        ScheduleUtil.clearEventConnectionDb(context);
    }

    /**
     * Returns true only when the error is NOT_AUTHORIZED, a user is logged in and no JWT exchange
     * was started. In that case the session is ended, with a centred toast only if the user asked.
     * getJwtForGbst is evaluated last, so an exchange is only attempted in that logged-in,
     * not-authorized case; when one starts, false is returned and its callback decides.
     */
    public static boolean consumeNotAuthorizedError(Context context, ErrorResponse error, boolean userRequested) {
        boolean consumed = false;

        if (context != null && error != null && error.getType() == ErrorResponse.TYPE.NOT_AUTHORIZED
                && SessionState.getInstance(context).isUserLoggedIn() && !getJwtForGbst(context)) {
            // if we are trying to get the jwt above, then we don't want to do the following
            if (userRequested) {
                ToastUtil.showToastCenter(context, R.string.NOT_AUTHORIZED_SIGN_OUT);
            }

            AppStateUtil.onUserSignedOut(context);
            consumed = true;
        }

        return consumed;
    }

    public static boolean isCurrentUser(Context context, User user) {
        // False when either side is null; otherwise User.equals decides.
        return (GlobalsUtil.CURRENT_USER != null && user != null ? user.equals(GlobalsUtil.CURRENT_USER) : false);
    }

    public static boolean isCurrentUser(int userId) {
        // Compares ids only, unlike the User overload.
        return GlobalsUtil.CURRENT_USER != null && GlobalsUtil.CURRENT_USER.getId() == userId;
    }

    public static boolean isSSOClient() {
        return SpacesManager.get().getCurrentSpace().isSsoSpace();
    }

    /**
     * Shows "position, company" from whichever parts are non-empty; only a company gives just its
     * name. The view is hidden when neither is set, and a null user or view does nothing.
     */
    public static void setTitleView(User user, final TextView titleView) {

        if (user == null || titleView == null) {
            return;
        }

        List<String> strings = new ArrayList<>();

        if (user.getAppProfile() != null) {
            if (!TextUtils.isEmpty(user.getAppProfile().getPosition())) {
                strings.add(user.getAppProfile().getPosition());
            }

            if (!TextUtils.isEmpty(user.getAppProfile().getCompany())) {
                strings.add(user.getAppProfile().getCompany());
            }
        }

        if (!strings.isEmpty()) {
            titleView.setText(TextUtils.join(", ", strings));
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Text that is blank after trimming counts as empty, so "  " fails a required name.
     */
    private static boolean isStringEmpty(String text) {
        return text == null || TextUtils.isEmpty(text.trim());
    }

    /**
     * The shared 50-character limit for the name, company, position, website and email checks. The
     * text must not be null.
     */
    private static boolean isStringTooLong(String text) {
        return isStringTooLong(text, 50);
    }

    private static boolean isStringTooLong(String text, int length) {
        return text.length() > length;
    }

    public static boolean validateEmail(String email) {

        boolean result = false;

        if(email == null || email.isEmpty()){
            return false;
        }

        if(!email.contains("@")){
            return false;
        }

        String possibleLocalPart = email.substring(0, email.lastIndexOf("@"));
        String possibleBusinessPart = email.substring(email.lastIndexOf("@") + 1);

        Pattern localPartPattern = Pattern.compile(
                "^[-!#$%&'*+/=?^_`{}|~0-9A-Z]+(\\.[-!#$%&'*+/=?^_`{}|~0-9A-Z]+)*$" +
                        "|^\"([\\001-\\010\\013\\014\\016-\\037!#-\\\\[\\\\]-\\0177])*\"$", Pattern.CASE_INSENSITIVE);

        Pattern domainPartPattern = Pattern.compile(
                "((?:[A-Z0-9](?:[A-Z0-9-]{0,61}[A-Z0-9])?\\.)+)(?:[A-Z0-9-]{2,63}(?<!-))\\Z", Pattern.CASE_INSENSITIVE);

        Matcher localMatcher = localPartPattern.matcher(possibleLocalPart);
        Matcher domainMatcher = domainPartPattern.matcher(possibleBusinessPart);

        if (localMatcher.matches() && domainMatcher.matches()) {
            result = true;
        }

        return result;
    }

    /**
     * Queues an exchange of the stored session data for a JWT and returns true if it did. This
     * only happens for a logged-in session whose data is non-empty and does not start with "JWT".
     */
    public static boolean getJwtForGbst(final Context context) {

        boolean called = false;
        if (context != null && SessionState.getInstance(context).isUserLoggedIn() &&
                !TextUtils.isEmpty(SessionState.getInstance(context).getData()) &&
                !SessionState.getInstance(context).getData().startsWith("JWT")) {

            AccountApi api = RetrofitProvider.newBuilderApi(AccountApi.class);
            Callback<GetJwtResponse> callback = new Callback<GetJwtResponse>() {
                @Override
                public void onResponse(Call<GetJwtResponse> call, Response<GetJwtResponse> res) {
                    if (res.isSuccessful()) {
                        GetJwtResponse response;
                        if ((response = res.body()) != null) {
                            // On success the stored data is replaced by the JWT, and then likes
                            // are synced.
                            SessionState.getInstance(context).setData(response.getJwt());
                            LikeSync.syncLikes(context);
                        }
                    } else {
                        // Any non-success answer ends the session and, after
                        // LOGIN_ACTIVITY_LAUNCH_DELAY ms, opens the login screen. The Handler
                        // posts to the looper of the thread running this callback.
                        AppStateUtil.onUserSignedOut(context);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startLoginActivity(context);
                            }
                        }, LOGIN_ACTIVITY_LAUNCH_DELAY);
                    }
                }

                @Override
                public void onFailure(Call<GetJwtResponse> call, Throwable t) {
                }
            };

            // The server receives the old session data prefixed with "GBST ".
            api.getJwt("GBST " + SessionState.getInstance(context).getData())
                    .enqueue(callback);
            called = true;
        }

        return called;
    }

    public static void startLoginActivity(Context context) {
        // SSO spaces get their own login activity; all other spaces use the standard one.
        if (isSSOClient()) {
            SSOLoginActivity.start(context);
        } else {
            LoginActivity.start(context);
        }
    }

    /**
     * Does nothing when no user is logged in.
     */
    public static void logout(Context context) {
        if (SessionState.getInstance(context).isUserLoggedIn()) {
            AppStateUtil.onUserSignedOut(context);
        }
    }

}
