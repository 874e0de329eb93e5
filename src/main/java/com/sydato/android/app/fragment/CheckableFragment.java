/*
 * Base for list screens whose items can be checked inside a support action mode.
 * checkItemThenStartActionMode checks an item, asks the subclass for a new callback and starts the
 * mode; afterwards actionModeAwareClickLogic toggles checks while the mode is shown and otherwise
 * passes the click to the subclass. The actionMode field doubles as the "mode shown" flag, so it
 * must be cleared through destroyActionMode or setActionModeToNull when the mode ends.
 */
package com.sydato.android.app.fragment;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;

import com.sydato.android.ui.adapter.CheckableAdapter;
import com.sydato.android.ui.view.ModeCallback;

public abstract class CheckableFragment<A extends CheckableAdapter, C extends ModeCallback>
        extends GuideFragment
        implements CheckableAdapter.ActionModeListener {

    protected C callback;

    protected ActionMode actionMode;

    public abstract void onItemClickWithNoActionMode(int mainAdapterIndex);

    public abstract A getAdapter();

    protected abstract C createCallback();

    /**
     * Returns the application context, not the activity; when the fragment is detached getActivity
     * is null and this throws a NullPointerException.
     */
    @Override
    public Context getContext() {
        return getActivity().getApplicationContext();
    }

    public ActionMode getActionMode() {
        return actionMode;
    }

    public void setActionModeToNull() {
        actionMode = null;
    }
    /**
     * Requires the mode to be shown, since actionMode is dereferenced; invalidate makes the mode
     * run its callback's prepare step again after the check changes.
     */
    protected void toggleCheck(int mainAdapterIndex) {
        getAdapter().toggleCheck(mainAdapterIndex);
        actionMode.invalidate();
    }

    /**
     * Restarts the mode with the existing callback only when the field still says one is shown,
     * then redraws the adapter so checked rows appear.
     */
    protected void retainActionMode() {
        // Switches to the appropriate action mode for this tab
        if(isActionModeShown()){
            actionMode = ((AppCompatActivity)getActivity()).startSupportActionMode(callback);
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public boolean isActionModeShown() {
        return actionMode != null;
    }

    /**
     * Always returns true, so it can serve as the handled result of a click handler; every call
     * replaces the previous callback with a fresh one.
     */
    public boolean checkItemThenStartActionMode(int adapterIndex){
        getAdapter().check(adapterIndex);
        getAdapter().notifyDataSetChanged();
        callback = createCallback();
        actionMode = ((AppCompatActivity)getActivity()).startSupportActionMode(
                callback);
        return true;
    }

    public void actionModeAwareClickLogic(int adapterIndex){
        if(isActionModeShown()) {
            toggleCheck(adapterIndex);
        }
        else {
            onItemClickWithNoActionMode(adapterIndex);
        }
    }

    public void destroyActionMode(){
        if (isActionModeShown()) {
            // The field is cleared right after finishing so isActionModeShown reports false even
            // if the callback does not clear it.
            actionMode.finish();  // this destroys the actionMode
            setActionModeToNull();
        }
    }
}
