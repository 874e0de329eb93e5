/*
 * Account prompt card of type "create_or_log_in_to_account"; it returns 0 for both title and icon.
 */
package com.sydato.android.home.feed.model;

public class LoginItem extends HomeFeedItem {
    @Override
    public String getCardType() {
        return "create_or_log_in_to_account";
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public int getIconRes() {
        return 0;
    }
}
