/*
 * Shows a retained dialog with a text field for composing a tweet, prefilled from the fragment
 * arguments, and posts the text in the background when the post button is pressed. onCreateDialog
 * inflates the layout, wires both buttons, looks up the edit field and only then fills it, so
 * mTweetText is set before fillInExtrasContent writes to it. Posting hands the text and context to
 * PostTweet, a TweetStatus subclass that calls the Twitter client and reports the result as a
 * toast.
 */
package com.sydato.android.social.twitter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.controller.TwitterClient;

import twitter4j.TwitterException;

public class TweetDialogFragment extends DialogFragment {
    /**
     * Edit field read by the post button; it is assigned in onCreateDialog before the arguments
     * are applied.
     */
    private AppCompatEditText mTweetText;

    public TweetDialogFragment() {
        super();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set the dialog to retain its instance (in conjunction with calling onDestroyView below)
        setRetainInstance(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.GuidebookTheme_Dialog);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialogfragment_twitter, null);
        builder.setView(view).
                setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
        .setPositiveButton(R.string.TWITTER_POST, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
				// The text is captured at click time, and the task keeps the fragment's context so
				// it can still show its result toast after the dialog is dismissed.
				new PostTweet(mTweetText.getText().toString(), getContext()).execute();
                dialog.dismiss();
            }
        });

        // Must be looked up before fillInExtrasContent, which writes into this field.
        mTweetText = (AppCompatEditText) view.findViewById(R.id.tweetText);

        fillInExtrasContent();

        return builder.create();
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // keep the retained dialog from being dismissed together with the view
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Applies the hashtag, reply and message arguments in that order; each later key replaces the
     * text set by an earlier one, so message wins when all three are present.
     */
    private void fillInExtrasContent() {
        Bundle extras = getArguments();
        if (extras != null) {
            if (extras.containsKey("hashtag")) {
                String hashtag = extras.getString("hashtag");
                // A value containing @ goes first, followed by a space, with the cursor after it:
                // "@team" becomes "@team " with the cursor at 6. Any other hashtag follows a
                // leading space, with the cursor at 0 so the user types in front of it.
                if (hashtag.contains("@")) {
                    mTweetText.setText(hashtag + " ");
                    mTweetText.requestFocus();
                    mTweetText.setSelection(hashtag.length() + 1);
                } else {
                    mTweetText.setText(" " + hashtag);
                    mTweetText.requestFocus();
                    mTweetText.setSelection(0);
                }
            }

            if (extras.containsKey("reply")) {
                String screenName = extras.getString("reply");
                mTweetText.setText("@" + screenName + " ");
                mTweetText.requestFocus();
                // The cursor goes after the @, the name and the space: for "bob" the text is "@bob
                // " and the position is 3 + 2 = 5.
                mTweetText.setSelection(screenName.length() + 2);
            }

            if (extras.containsKey("message")) {
                String message = extras.getString("message");
                mTweetText.setText(message);
                mTweetText.requestFocus();
                mTweetText.setSelection(message.length());
            }
        }
    }


    /**
     * Binds TweetStatus to a status update with fixed text; the stored context is the one used for
     * the result toasts.
     */
    private class PostTweet extends TweetStatus {
        private final String mStatus;
        private Context mContext;

        private PostTweet(String status, Context context) {
            this.mStatus = status;
            this.mContext = context;
        }

        @Override
        protected void post() throws TwitterException {
            TwitterClient.getTwitter().updateStatus(mStatus);
        }

        @Override
        protected Context getContext() {
            return mContext;
        }
    }

}
