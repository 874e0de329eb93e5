/*
 * Card that invites entering a passphrase: its empty-state button posts EnterPassphraseEvent and
 * records in HomePreferencesUtil that the passphrase was used. On each bind it fills the header
 * and shows or hides itself by asking HomePreferencesUtil whether the card should still appear.
 */
package com.sydato.android.home.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.component.ComponentEmptyState;
import com.sydato.android.home.event.EnterPassphraseEvent;
import com.sydato.android.home.feed.model.PassphraseItem;
import com.sydato.android.home.feed.view.header.PassphraseCardHeaderView;
import com.sydato.android.home.util.HomePreferencesUtil;

public class PassphraseCard extends HomeCard<PassphraseItem> {

    /**
     * Set in onFinishInflate, so bindObject must not run before inflation.
     */
    private PassphraseCardHeaderView headerView;

    public PassphraseCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindObject(PassphraseItem object) {
        headerView.bindObject(object);
        hideCardIfUsed();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        headerView = (PassphraseCardHeaderView) findViewById(R.id.cardHeader);

        ComponentEmptyState emptyState = (ComponentEmptyState) findViewById(R.id.passphraseEmptyState);
        emptyState.getButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new EnterPassphraseEvent(true).post();
                // Use is recorded after the event is posted. The card itself stays visible until
                // the next bind re-checks the preference.
                HomePreferencesUtil.onPassphraseUsed(v.getContext());
            }
        });
    }

    private void hideCardIfUsed() {
        // Visibility follows the preference exactly, so a card hidden earlier shows again if the
        // preference later allows it.
        if (HomePreferencesUtil.shouldShowPassphraseCard(getContext())) {
            setIsShowing(true);
        } else {
            setIsShowing(false);
        }
    }
}
