/*
 * Base class for sign-in providers that authenticate in a custom tab. getCredentials(listener)
 * stores the listener and opens the tab through the subclass. SignInFragment then reports back
 * through onError, onCancel or onVerifierReceived. A verifier is exchanged for Credentials by the
 * subclass on an IO thread, and the result reaches the listener on the main thread. getCredentials
 * must run before those callbacks, because they use the stored listener.
 */
package com.sydato.android.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.sydato.android.app.fragment.SignInFragment;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.ui.view.Provider;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import twitter4j.TwitterException;

public abstract class CustomTabBasedProvider implements SignInFragment.Listener, Provider {

  protected Activity activity;
  protected SignInFragment fragment;
  private ProviderListener listener;

  protected CustomTabBasedProvider(Activity activity) {
    this.activity = activity;
  }

  protected abstract Credentials getCredentials(String verifier) throws RuntimeException, TwitterException;

  protected abstract void showCustomTab(ProviderListener listener);

  @Override
  public void getCredentials(ProviderListener listener) {
    this.listener = listener;
    showCustomTab(listener);
  }

  protected abstract String getAuthenticationUrl();

  @Override
  public void onError(String message) {
    listener.onError(ErrorResponse.TYPE.NETWORK_ERROR, message);
  }

  @Override
  public void onCancel() {
    listener.onCancelled();
  }

  @Override
  public void onVerifierReceived(String verifier) {
    if (!TextUtils.isEmpty(verifier)) {
      // The blocking exchange runs on Schedulers.io, and results are delivered on the Android main
      // thread.
      Single.fromCallable(() -> getCredentials(verifier))
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .doOnError(e -> listener.onError(ErrorResponse.TYPE.NETWORK_ERROR, e.getMessage()))
        .subscribe((Credentials credentials) -> listener.onCredentialsReceived(this, credentials), e -> { });
    } else if (listener != null) {
      listener.onCancelled();
    }
  }
}
