package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;

public abstract class UriLauncher<T> {

    private final String uriString;
    /**
     * These flags record that validate ran and that it finished without throwing. A failed
     * validate leaves validateCalled true and validationPassed false.
     */
    private boolean validateCalled = false;
    private boolean validationPassed = false;

    /**
     * Try to parse the launch object, and launch the link as an {@link android.content.Intent} of the given type. Will throw an exception
     * if {@link #validate(android.content.Context)} was not called first. Will throw an exception if the link is not valid.
     *
     * @param context The Android context
     */
    public final void launch(Context context) {
        assertValidationPassed("launch");

        Intent intent = getIntent(context);

        if(intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Try to parse the launch object, and launch the link as an {@link android.content.Intent} of the given type, replacing its
     * flags with the provided bit mask. Will throw an exception if {@link #validate(android.content.Context)} was not called first.
     * Will throw an exception if the link is not valid.
     *
     * @param flags The Intent flags to apply
     * @param context The Android context
     */
    public final void launch(int flags, Context context) {
        assertValidationPassed("launch");

        Intent intent = getIntent(context);

        if(intent != null) {
            // setFlags replaces every flag the launcher set on the intent rather than adding to
            // them.
            intent.setFlags(flags);
            context.startActivity(intent);
        }
    }

    /**
     * Try to parse the launch object, and return the link as an {@link android.content.Intent} of the given type. Will throw an exception if
     * {@link #validate(android.content.Context)} was not called first. Will throw an exception if the link is not valid.
     *
     * @param context The Android context
     */
    public final Intent getIntent(Context context) {
        assertValidationPassed("getIntent");

        // Parsing happens again here, separately from validation, so parse errors can still
        // surface at this point.
        return getLaunchIntent(parseLaunchObject(uriString, context), context);
    }

    /**
     * Check if the uri string format is valid. Returns a boolean indicating if the uri is valid.
     *
     * @param context The Android context
     */
    public final boolean isValid(Context context) {
        try {
            // Only ValidationException means invalid. Any other exception thrown during validation
            // propagates to the caller.
            validate(context);
            return true;
        }
        catch (UriLauncher.ValidationException e) {
            return false;
        }
    }

    /**
     * Check if the uri string format is valid, and throw an exception if it is invalid. This method changes
     * internal state. The {@link #launch(android.content.Context)} method can only be called after this method is called.
     *
     * @param context The Android context
     */
    public final UriLauncher<T> validate(Context context) {
        // This is set before validation so that a thrown ValidationException is later reported as
        // "did not pass" rather than "not called".
        validateCalled = true;
        validateInternal(uriString, context);
        validationPassed = true;

        return this;
    }

    protected String getUriString() {
        return uriString;
    }

    /**
     * Perform validation checks on the uri string. Validation will typically involve
     * parsing the string.
     */
    protected abstract void validateInternal(String uriString, Context context);

    /**
     * Parse the uriString to obtain a launch object. A launch object is the object
     * you want to pass into the Intent. For example:
     *     eventId
     *     bookmarkableUri
     *     url
     */
    protected abstract T parseLaunchObject(String uriString, Context context);

    /**
     * Get an {@link Intent} for the launch object. Do not attempt to launch the Intent
     * because that will be done in launch().
     *
     * May return null if an Intent could not be created (e.g. module does not exist in app).
     */
    protected abstract Intent getLaunchIntent(T launchObject, Context context);

    private void assertValidationPassed(String launch) {
        if (!validateCalled) {
            throw new IllegalStateException("Must call validate() before calling " + launch + "().");
        }
        if (!validationPassed) {
            throw new IllegalStateException("UriLauncher did not pass validation.");
        }
    }

    protected UriLauncher(String uriString) {
        this.uriString = uriString;
    }

    // +----+----+----+----+----+----+----+----+----+----+----+----+----+----+----+----+----+----+-
    // + S T A T I C   M E T H O D S                                                              |
    // +----+----+----+----+----+----+----+----+----+----+----+----+----+----+----+----+----+----+-

    /**
     * Launch the link with the first launcher that accepts it.
     *
     * @param uriString The raw uri string
     * @param context The Android context
     */
    public static boolean launch(String uriString, Context context) {
        try {
            // Returns false only when no launcher accepts the URI. It returns true even when the
            // chosen launcher yields a null intent and nothing starts.
            getLauncher(uriString, context).launch(context);
            return true;
        }
        catch (LauncherNotFoundException e) {
            return false;
        }
    }

    /**
     * @param uriString The raw uri string
     * @param context The Android context
     */
    public static Intent getIntent(String uriString, Context context) {
        // Throws LauncherNotFoundException when no launcher accepts the URI.
        return getLauncher(uriString, context).getIntent(context);
    }


    // +----+----+----+----+----+----+----+----+----+----+----+----+----+----+----+----+----+----+-
    // + S T A T I C   M E T H O D S   -   H E L P E R S                                          |
    // +----+----+----+----+----+----+----+----+----+----+----+----+----+----+----+----+----+----+-

    private static UriLauncher getLauncher(String uri, Context context) {
        // The first launcher that validates wins, so array order sets priority. Each candidate is
        // fully validated, and that validation changes its state.
        for (UriLauncher launcher : getLaunchers(uri, context)) {
            if (launcher.isValid(context)) {
                return launcher;
            }
        }
        throw new LauncherNotFoundException();
    }

    private static UriLauncher[] getLaunchers(String uri, Context context) {
        // The more specific launchers come first. DefaultExternalUriLauncher is last as the
        // catch-all, and moving a general launcher earlier would shadow the ones after it.
        return new UriLauncher[]{
                new ModuleUriLauncher(uri),
                new SpaceUriLauncher(uri),
                new HomeUriLauncher(uri),
                AppUriLauncher.get(uri, context),
                new ScannerUriLauncher(uri),
                new RedeemUriLauncher(uri),
                new OAuthUriLauncher(uri),
                new ExternalUriLauncher(uri),
                new HttpUriLauncher(uri),
                new DefaultExternalUriLauncher(uri)
        };
    }

    public static class ValidationException extends RuntimeException {

        public ValidationException(Throwable throwable) {
            super(throwable);
        }

        public ValidationException(String reason) {
            super(reason);
        }
    }

    public static class LauncherNotFoundException extends RuntimeException {

    }
}
