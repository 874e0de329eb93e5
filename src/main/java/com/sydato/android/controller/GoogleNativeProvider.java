package com.sydato.android.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.sydato.android.R;
import com.sydato.android.app.activity.GoogleSigninActivity;
import com.sydato.android.model.AccessTokenCredentials;
import com.sydato.android.ui.view.Provider;

/**
 * Native Google sign-in is delegated to GoogleSigninActivity, so the host must forward its results
 * to onActivityResult.
 */
public class GoogleNativeProvider implements Provider {

	private Activity activity;
	private Fragment loginFragment;
	private ProviderListener listener;
	private static final String TAG = "GoogleNativeProvider";
	private static final int GOOGLE_SIGNIN_REQUEST = 100;

	public GoogleNativeProvider(Fragment loginFragment) {
		this.loginFragment = loginFragment;
		// The fragment must already be attached when this constructor runs.
		this.activity = this.loginFragment.getActivity();
	}

	public GoogleNativeProvider(Activity activity) {
		this.activity = activity;
	}

	@Override
	public String getTitle() {
		return "Google+";
	}

	@Override
	public String getProvider() {
		return "google";
	}

	@Override
	public int getButtonId() {
		return R.id.googleButton;
	}

	@Override
	public void setIcon(ImageView view) {
		view.setImageResource(R.drawable.ic_row_google_plus);
	}

	@Override
	public String getDescriptionString(Context context) {
		return context.getString(R.string.ALREADY_GOOGLE);
	}

	@Override
	public void getCredentials(ProviderListener listener) {
		this.listener = listener;

		/* start the activity which will handle native google login */
		Intent googleSignInIntent = new Intent(this.activity, GoogleSigninActivity.class);

		// Starting the activity from the fragment delivers the result to the fragment's
		// onActivityResult.
		if (loginFragment != null) {
			loginFragment.startActivityForResult(googleSignInIntent, GOOGLE_SIGNIN_REQUEST);
		} else {
			this.activity.startActivityForResult(googleSignInIntent, GOOGLE_SIGNIN_REQUEST);
		}
	}

	/**
	 * getCredentials must have run first, because listener is used here without a null check.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == GOOGLE_SIGNIN_REQUEST) {

			if (resultCode == Activity.RESULT_OK) {
				// authToken is null if the extra is absent, and it is passed on unchecked.
				String authToken = intent.getStringExtra("access_token");
				AccessTokenCredentials creds = new AccessTokenCredentials(authToken, "");
				listener.onCredentialsReceived(this, creds);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				/* RESULT_CANCELED could either mean the user pressed back in google sign in screen or there was an error during
				* the sign in process. if there was an error , it will be sent via the intent as a string extra */
				if (intent != null && intent.hasExtra("error_message")) {
					String errorMessage = intent.getStringExtra("error_message");
					// Errors from the sign-in activity carry no error type, only its message.
					listener.onError(null, errorMessage);
				} else {
					listener.onCancelled();
				}
			}
		}
	}
}
