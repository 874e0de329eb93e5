/*
 * Holds only two enums: MESSAGE tells how an action ended, with DUPLICATE kept apart from FAILED,
 * and FROM tells which action it was.
 */
package com.sydato.android.social.twitter;

/**
 * Outcomes of a Twitter action and the action they come from, as TweetStatus reports them.
 */
public class TwitterGlobals {

    public enum MESSAGE {
        SUCCESS,
        FAILED,
        DUPLICATE
    }

    public enum FROM {
        TWITTER_LOGIN,
        TWITTER_POST
    }
}
