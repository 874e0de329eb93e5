/*
 * Runs a subclass-supplied Twitter post off the main thread and shows a toast for success,
 * duplicate or failure once it finishes. doInBackground calls post and maps the outcome to a
 * MESSAGE value, with null meaning failure. onPostExecute then turns that value into a toast
 * through postAsToast, using the context the subclass provides.
 */
package com.sydato.android.social.twitter;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import twitter4j.TwitterException;

public abstract class TweetStatus extends AsyncTask<Void, Void, TwitterGlobals.MESSAGE> {
    public static final String DUPLICATE_KEY = "duplicate";

    protected abstract Context getContext();

    @Override
    protected TwitterGlobals.MESSAGE doInBackground(Void... params) {
        // Null remains the result when post throws anything not recognised as a duplicate;
        // onPostExecute shows FAILED for null.
        TwitterGlobals.MESSAGE message = null;
        try {
            post();
            message = TwitterGlobals.MESSAGE.SUCCESS;
        } catch (TwitterException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            // Any other exception whose message contains "duplicate" is reported as DUPLICATE
            // instead of failure.
            if(e.getMessage() != null && e.getMessage().toString().contains(DUPLICATE_KEY)){
                message = TwitterGlobals.MESSAGE.DUPLICATE;
            }
        }
        return message;
    }

    protected abstract void post() throws TwitterException;

    @Override
    protected void onPostExecute(TwitterGlobals.MESSAGE result) {
        if (result == TwitterGlobals.MESSAGE.SUCCESS) {
            postAsToast(TwitterGlobals.FROM.TWITTER_POST, TwitterGlobals.MESSAGE.SUCCESS);
        } else if(result == TwitterGlobals.MESSAGE.DUPLICATE) {
            postAsToast(TwitterGlobals.FROM.TWITTER_POST, TwitterGlobals.MESSAGE.DUPLICATE);
        }else {
            postAsToast(TwitterGlobals.FROM.TWITTER_POST, TwitterGlobals.MESSAGE.FAILED);
        }
    }


    /**
     * A toast appears only for the source and result pairs listed here; any other pair, such as
     * TWITTER_LOGIN with DUPLICATE, shows nothing.
     */
    protected void postAsToast(TwitterGlobals.FROM src, TwitterGlobals.MESSAGE resultCode) {
        switch (src) {
            case TWITTER_LOGIN:
                switch (resultCode) {
                    case SUCCESS:
                        Toast.makeText(getContext(), "Login Successful", Toast.LENGTH_LONG).show();
                        break;
                    case FAILED:
                        Toast.makeText(getContext(), "Login Failed", Toast.LENGTH_LONG).show();
                        break;
                }
                break;
            case TWITTER_POST:
                switch (resultCode) {
                    case SUCCESS:
                        Toast.makeText(getContext(), "Posted Successfully", Toast.LENGTH_LONG).show();
                        break;
                    case FAILED:
                        Toast.makeText(getContext(), "Posting Failed", Toast.LENGTH_LONG).show();
                        break;
                    case DUPLICATE:
                        Toast.makeText(getContext(), "Posting Failed because of duplicate message...", Toast.LENGTH_LONG).show();
                        break;
                }
                break;
        }
    }
}
