/*
 * Switches the current space to the one named in the launching intent, then inflates the drawer,
 * scanner and overlay. After that, EventBus events drive the screen, and they arrive only between
 * onStart and onStop. Scan events show or hide the camera together with its dimming overlay, and
 * drawer events open or close the start-side drawer. Space changes re-theme the screen through
 * applySpaceTheme, which onStart also calls to catch switches made while the screen was hidden.
 */
package com.sydato.android.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.home.event.HomeRefreshEvent;
import com.sydato.android.home.event.ScanEndedEvent;
import com.sydato.android.home.event.ScanSelectedEvent;
import com.sydato.android.home.event.SpaceDrawerOpenEvent;
import com.sydato.android.home.view.HomeScannerView;
import com.sydato.android.spaces.SpaceChangedEvent;
import com.sydato.android.spaces.SpaceDrawerCloseEvent;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.ThemeManager;
import com.sydato.android.util.AppStateUtil;

import de.greenrobot.event.EventBus;

/**
 * The home screen: the current space's feed of guides under its header, with the space drawer
 * (spaces.view.OuterSpaceView) at its side. The feed's views load and refresh themselves from
 * events; this screen asks for the first load and opens and closes the drawer.
 */
public class HomeActivity extends ObservableActivity {

    /**
     * Intent extra key written by makeIntent and read back in onCreate.
     */
    private static final String KEY_SPACE_UID = "spaceUid";

    private DrawerLayout drawer;
    private HomeScannerView scanner;
    private View overlay;

    /**
     * Home of the given space, which becomes the current one if it is stored on the device.
     */
    public static Intent makeIntent(Context context, String spaceUid) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(KEY_SPACE_UID, spaceUid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The switch happens only for a non-empty uid of a stored space that is not already
        // current, so a missing or unknown uid leaves the current space as it is. It runs before
        // the first refresh event is posted, so that refresh sees the chosen space.
        String spaceUid = getIntent().getStringExtra(KEY_SPACE_UID);
        SpacesManager spacesManager = SpacesManager.get();
        if (!TextUtils.isEmpty(spaceUid) && spacesManager.spaceExists(spaceUid)
                && !spaceUid.equals(spacesManager.getCurrentSpace().getUid())) {
            spacesManager.setCurrentSpace(spaceUid);
        }

        setContentView(R.layout.activity_home);
        drawer = (DrawerLayout) findViewById(R.id.homeDrawer);
        scanner = (HomeScannerView) findViewById(R.id.homeScanner);
        overlay = findViewById(R.id.homeOverlay);

        // The feed registers for events once it is attached, after the first layout.
        getWindow().getDecorView().post(() -> new HomeRefreshEvent(false).post());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so none of the onEventMainThread handlers run
        // while the screen is stopped.
        EventBus.getDefault().register(this);
        // A space switched to while another screen was in front (its download, a sign-in).
        applySpaceTheme();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppStateUtil.onMyGuides(this);
    }

    public void onEventMainThread(SpaceDrawerOpenEvent event) {
        drawer.openDrawer(GravityCompat.START);
    }

    public void onEventMainThread(SpaceDrawerCloseEvent event) {
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * The strip's scan button: the camera over the header, the feed below it dimmed.
     */
    public void onEventMainThread(ScanSelectedEvent event) {
        // The scanner takes the app bar's current height so the camera covers exactly the header.
        // The size is set before the view is made visible and laid out.
        scanner.getLayoutParams().height = findViewById(R.id.homeAppBar).getHeight();
        scanner.setVisibility(View.VISIBLE);
        overlay.setVisibility(View.VISIBLE);
        scanner.startCamera();
    }

    public void onEventMainThread(ScanEndedEvent event) {
        // The camera stops before the scanner hides, the reverse of the order used when scanning
        // starts.
        scanner.stopCamera();
        scanner.setVisibility(View.GONE);
        overlay.setVisibility(View.GONE);
    }

    public void onEventMainThread(SpaceChangedEvent event) {
        applySpaceTheme();
    }

    /**
     * The current space's colours, on this screen and, through ThemeManager, on those opened
     * after it.
     */
    private void applySpaceTheme() {
        AppTheme theme = SpacesManager.get().getCurrentSpace().getTheme();
        // Themes are compared by reference. An unchanged theme skips both the global update and
        // the re-styling, so onStart does no re-theming when the space stayed the same.
        if (theme != currentTheme) {
            ThemeManager.setCurrentTheme(theme);
            applyTheme(theme);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer closed does it leave the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
