/*
 * Defines the activity lifecycle and event callbacks that can be handed to separate objects, with
 * two ready implementations. Observer gives empty bodies and false results, so a subclass
 * overrides only what it needs. Observable keeps a set of registered delegates and forwards each
 * callback to them in turn. For the three boolean callbacks, a true result means the event was
 * consumed, and Observable stops at the first delegate that returns true. Because Observable
 * itself implements the interface, one Observable can be registered inside another.
 */
package com.sydato.android.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArraySet;

public interface ActivityDelegate {

    void onPause();

    void onResume();

    void onStop();

    void onStart();

    void onDestroy();

    void onCreate(Bundle savedInstanceState);

    void onPostCreate(Bundle savedInstanceState);

    /**
     * Returns true when the delegate has handled the back press; Observable then skips the
     * remaining delegates.
     */
    boolean onBackPressed();

    /**
     * True means this delegate consumed the result for requestCode, so later delegates are not
     * asked.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    boolean onSearchRequested();

    void onSaveInstanceState(Bundle outState);

    void onLowMemory();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * No-op base in which void callbacks do nothing and boolean callbacks return false, meaning
     * not handled, so an Observer inside an Observable never stops dispatch to later delegates
     * unless a subclass returns true.
     */
    class Observer implements ActivityDelegate {
        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
        }

        @Override
        public void onPostCreate(Bundle savedInstanceState) {
        }

        @Override
        public boolean onBackPressed() {
            return false;
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public boolean onSearchRequested() {
            return false;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
        }

        @Override
        public void onLowMemory() {
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                               int[] grantResults) {
        }
    }

    class Observable implements ActivityDelegate {
        /**
         * Each loop below iterates a snapshot of this copy-on-write set, so registering or
         * unregistering from inside a callback neither throws nor changes the current pass;
         * iteration follows insertion order and equal delegates are stored once.
         */
        protected final CopyOnWriteArraySet<ActivityDelegate> observers = new CopyOnWriteArraySet<>();

        /**
         * Registering a delegate already in the set has no effect, so it will not receive
         * callbacks twice.
         */
        public void register(ActivityDelegate observer) {
            observers.add(observer);
        }

        public void unregister(ActivityDelegate observer) {
            observers.remove(observer);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            for (ActivityDelegate delegate : observers) {
                delegate.onCreate(savedInstanceState);
            }
        }

        @Override
        public void onPostCreate(Bundle savedInstanceState) {
            for (ActivityDelegate delegate : observers) {
                delegate.onPostCreate(savedInstanceState);
            }
        }

        @Override
        public void onPause() {
            for (ActivityDelegate delegate : observers) {
                delegate.onPause();
            }
        }

        @Override
        public void onResume() {
            for (ActivityDelegate delegate : observers) {
                delegate.onResume();
            }
        }

        @Override
        public void onStop() {
            for (ActivityDelegate delegate : observers) {
                delegate.onStop();
            }
        }

        @Override
        public void onStart() {
            for (ActivityDelegate delegate : observers) {
                delegate.onStart();
            }
        }

        @Override
        public void onDestroy() {
            for (ActivityDelegate delegate : observers) {
                delegate.onDestroy();
            }
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Dispatch stops at the first delegate returning true. With delegates A, B, C where A
            // returns false and B returns true, C is never called and true is returned; with no
            // delegates, or none consuming, false comes back.
            for (ActivityDelegate delegate : observers) {
                if (delegate.onActivityResult(requestCode, resultCode, data)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public boolean onBackPressed() {
            // Same first-true rule as onActivityResult, in registration order.
            for (ActivityDelegate delegate : observers) {
                if (delegate.onBackPressed()) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            for (ActivityDelegate delegate : observers) {
                delegate.onConfigurationChanged(newConfig);
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            for (ActivityDelegate delegate : observers) {
                delegate.onSaveInstanceState(outState);
            }
        }

        @Override
        public boolean onSearchRequested() {
            for (ActivityDelegate delegate : observers) {
                if (delegate.onSearchRequested()) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public void onLowMemory() {
            for (ActivityDelegate delegate : observers) {
                delegate.onLowMemory();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                               int[] grantResults) {
            for (ActivityDelegate delegate : observers) {
                delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
