/*
 * Activity base that forwards lifecycle and menu events to registered observers. Each callback
 * calls the superclass and the matching method on activityObservable or menuObservable. For back
 * press, activity result and search, the observers may consume the event, and the superclass is
 * then skipped. A tracking observer is registered in onCreate and removed in onDestroy.
 */
package com.sydato.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.sydato.android.activity.menu.MenuDelegate;
import com.sydato.android.app.TrackableActivityObserver;
import com.sydato.android.util.NotificationUtil;

/**
 * Base activity class that defers callbacks to all present {@link ActivityDelegate ActivityDelegate} observers
 */
public class ObservableActivity extends GuidebookActivity {

    public final ActivityDelegate.Observable activityObservable = new ActivityDelegate.Observable();
    public final MenuDelegate.Observable menuObservable = new MenuDelegate.Observable();

    private TrackableActivityObserver trackableActivityObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the dispatch below, so this observer also receives onCreate.
        trackableActivityObserver = new TrackableActivityObserver(this);
        activityObservable.register(trackableActivityObserver);

        activityObservable.onCreate(savedInstanceState);

        NotificationUtil.trackEventPushNotificationLaunched(getIntent());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        activityObservable.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityObservable.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityObservable.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityObservable.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        activityObservable.onStart();
    }

    @Override
    protected void onDestroy() {
        // Observers hear onDestroy before the superclass tears down; the tracking observer is then
        // dropped so the set no longer refers to it.
        activityObservable.onDestroy();
        activityObservable.unregister(trackableActivityObserver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour runs only when no observer returned true.
        if (!activityObservable.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!activityObservable.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onSearchRequested() {
        // Short-circuit: super.onSearchRequested runs only when no observer consumed the request.
        return activityObservable.onSearchRequested() || super.onSearchRequested();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Observers write to outState after the superclass has saved its own state into it.
        super.onSaveInstanceState(outState);
        activityObservable.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        activityObservable.onLowMemory();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        activityObservable.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A true result from the observers skips the superclass.
        return menuObservable.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Observers see the menu first, and the superclass result decides the return value.
        menuObservable.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menuObservable.onCreateContextMenu(menu);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Unlike onOptionsItemSelected, the observers cannot stop the superclass here, and the
        // superclass result is what the activity returns.
        menuObservable.onContextItemSelected(item);
        return super.onContextItemSelected(item);
    }
}
