package com.sydato.android.feature.user.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.feature.user.profile.edit_settings.EditSettingsActivity;
import com.sydato.android.feature.user.profile.ui.UserProfileContainerView;
import com.sydato.android.util.GlobalsUtil;

/**
 * The current user's own profile (opened from the avatar in the guide menu): the profile header
 * with the messages, alerts and connections tabs of UserProfileContainerView, showing the signed-in
 * user; its menu's settings item opens the profile editor (EditSettingsActivity).
 */
public class UserProfileActivity extends ObservableActivity {

    private static final String EXTRA_REDIRECTED = "redirected";

    /**
     * True while the profile on screen was opened on someone else's behalf (a redirect such as a
     * notification), not by the user: such an open does not mark the alerts as visited.
     */
    public static boolean REDIRECTED = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        REDIRECTED = getIntent().getBooleanExtra(EXTRA_REDIRECTED, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        ((UserProfileContainerView) findViewById(R.id.userProfileContainer)).setView(GlobalsUtil.CURRENT_USER);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.user_profile, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.editSettings) {
            EditSettingsActivity.start(this);
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        REDIRECTED = false;
        super.onDestroy();
    }
}
