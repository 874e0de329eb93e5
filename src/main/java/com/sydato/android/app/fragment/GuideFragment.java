/*
 * Base fragment for screens that belong to one guide. onCreate resolves the guide from the
 * arguments, falling back to the global guide when they cannot be parsed, opens that guide's
 * database session and subscribes to the guide's sync-state broadcasts and to session changes;
 * onDetach removes both subscriptions. Each broadcast invalidates the options menu, and
 * addMysSyncButton rebuilds the sync item with a label and enabled state from the current setup
 * state. Tapping it without a session prompts for login and remembers the request, so
 * SessionListener opens the authentication dialog once a session value arrives.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.R;
import com.sydato.android.activity.GuidebookActivity;
import com.sydato.android.app.dialog.AuthenticationDialog;
import com.sydato.android.app.dialog.LoginPrompt;
import com.sydato.android.controller.Sharer;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.core.messaging.MessageListener;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.model.GuideParams;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.network.ExternalSyncer;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.MysSessionState;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;

public class GuideFragment extends Fragment implements MessageListener {

    private Guide guide;
    private GuideDatabase db;
    private BroadcastMessageManager messageManager;
    /**
     * A single final instance so the observer added in onCreate is the same one removed in
     * onDetach.
     */
    private final SessionListener sessionListener = new SessionListener();

    /**
     * Stays null when no guide could be resolved.
     */
    protected DaoSession session;
    private Sharer sharer;
    /**
     * Set when sync is tapped without a session; SessionListener reads it.
     */
    private boolean queueMysSyncSetup = false;

    @Override
    public void onMessage() {
        // This will force a re-query of the menu, possibly changing the title of the sync button.
        getActivity().supportInvalidateOptionsMenu();
    }

    public Guide getGuide() {
        return guide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GuideParams params = null;
        try {
            params = new GuideParams(getArguments());
        }
        catch (Exception ex) {
            // A parse failure is logged to Crashlytics and not rethrown, leaving params null.
            Crashlytics.logException(ex);
        }
        guide = (params != null) ? params.getGuide() : GlobalsUtil.GUIDE;

        // With no guide there is no database, session or message listener.
        if (guide != null) {
            db = guide.getDatabase(getContext());
            session = db.getSession();

            messageManager = new BroadcastMessageManager(getContext());
            messageManager.registerListener(MysSessionState.makeChangeEventKey(guide.getGuideId()), this);
        }

        // Registered whether or not a guide exists; onDetach removes it.
        SessionState.getInstance(getContext()).addObserver(sessionListener);
    }

    @Override
    public void onDetach() {
        if (guide != null) {
            // Unregisters under the same guide-based key used in onCreate.
            messageManager.unregisterListener(MysSessionState.makeChangeEventKey(guide.getGuideId()), this);
        }
        SessionState.getInstance(getActivity()).deleteObserver(sessionListener);
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.sync) {
            return onSyncClicked();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        addMysSyncButton(menu);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        sharer = new Sharer(getActivity());
        // init receives the resolved guide, which may be null; the options menu is then enabled so
        // the sync item is added.
        init(guide);

        setHasOptionsMenu(true);
    }

    protected AppTheme getCurrentTheme() {
        // Null when the host is not a GuidebookActivity.
        if (getActivity() instanceof GuidebookActivity) {
            return ((GuidebookActivity)getActivity()).getCurrentTheme();
        }
        return null;
    }

    protected boolean hasTheme() {
        if (getActivity() instanceof GuidebookActivity) {
            return ((GuidebookActivity)getActivity()).getCurrentTheme() != null;
        }
        return false;
    }

    protected void init(Guide guide) {
    }

    protected Sharer.Shareable getShareable() {
        return null;
    }

    private void addMysSyncButton(Menu menu) {
        // Skips rebuilding when the item is already present, avoiding duplicates.
        if (menu.findItem(R.id.sync) != null) return ;

        // The item is added when the guide or its summary is missing, or when the summary's
        // mysSyncing flag is set; a summary with that flag false gets no sync item.
        if (getGuide() == null || getGuide().getSummary() == null || getGuide().getSummary().mysSyncing) {
            int stringResource;
            boolean enabled = true;
            // Setup complete gives an enabled sync label, not set up an enabled setup label,
            // syncing a disabled syncing label, and any other state a disabled "setting up" label.
            int setupState = (new MysSessionState(getActivity())).getSetupState();
            if (setupState == MysSessionState.SETUP_COMPLETE) {
                stringResource = R.string.SYNC_MY_PLANNER;
            }
            else if (setupState == MysSessionState.NOT_SETUP) {
                stringResource = R.string.SETUP_SCHEDULE_SYNC;
            }
            else if (setupState == MysSessionState.SYNCING) {
                enabled = false;
                stringResource = R.string.MYS_SYNCING;
            }
            else {
                enabled = false;
                stringResource = R.string.SETTING_UP;
            }
            MenuItem item = menu.add(0, R.id.sync, 0, stringResource);
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_NEVER);
            item.setEnabled(enabled);
        }
    }

    private boolean onSyncClicked() {
        // Checks run in order: no session queues the login prompt, no guide does nothing, then the
        // setup state picks a sync or the authentication dialog. Any other state does nothing, and
        // the click is always reported handled.
        int setupState = (new MysSessionState(getActivity())).getSetupState();
        if (SessionState.getInstance(getActivity()).getData() == null) {
            // queue up the sign-in dialog activation
            queueMysSyncSetup = true;
            LoginPrompt.start(R.string.MYS_SIGN_IN_ALERT, getActivity());
            return true;
        }
        if (getGuide() == null) {
            return true;
        }
        if (setupState == MysSessionState.SETUP_COMPLETE) {
            // Syncs the guide with the fixed provider name passed here.
            ExternalSyncer.syncExternal(getGuide().getGuideId(), "MapYourShow", getActivity());
        }
        else if (setupState == MysSessionState.NOT_SETUP) {
            AuthenticationDialog.start(getGuide().getGuideId(), getActivity());
        }
        return true;
    }

    private class SessionListener implements SmartObserver<String> {

        @Override
        public void update(String value) {
            // Opens the authentication dialog only for a non-empty session value after a queued
            // request, with a guide present.
            if (!TextUtils.isEmpty(value) && queueMysSyncSetup && getGuide() != null) {
                AuthenticationDialog.start(getGuide().getGuideId(), getActivity());
            }
        }
    }
}
