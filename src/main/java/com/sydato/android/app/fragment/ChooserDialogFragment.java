/*
 * Shows a titled list dialog backed by a ChooserAdapter and reports the tapped position, or a
 * cancel, to an optional listener. create sets the adapter directly on the instance and the title
 * through the arguments bundle. The adapter and listener are plain fields outside the bundle, and
 * setRetainInstance(true) keeps the same instance, with those fields, across activity recreation.
 */
package com.sydato.android.app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.sydato.android.ui.adapter.ChooserAdapter;

public class ChooserDialogFragment extends DialogFragment {
    private ChooserAdapter adapter;
    private ChooserDialogListener listener;

    public static ChooserDialogFragment create(String title, ChooserAdapter adapter) {
        ChooserDialogFragment dialogFragment = new ChooserDialogFragment();
        dialogFragment.setAdapter(adapter);

        Bundle args = new Bundle();
        args.putString("title", title);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without retention a recreated fragment would have a null adapter and listener, as
        // neither is stored in the arguments.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no activity no dialog is built.
        if (getActivity() == null) {
            return null;
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(getTitle())
                .setAdapter(adapter, clickListener)
                .create();
    }

    public void setListener(ChooserDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The listener is optional; it hears about the cancel before the default cancel handling
        // runs.
        if (listener != null) {
            listener.onCancelLaunch();
        }
        super.onCancel(dialog);
    }

    private void setAdapter(ChooserAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Missing arguments or a missing "title" key both give an empty title rather than null.
     */
    private String getTitle() {
        String title = null;
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }

        return title == null ? "" : title;
    }

    private DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (listener != null) {
                // The which value is the position of the tapped row in the adapter.
                listener.onLaunchIntent(which);
            }
        }
    };

    public interface ChooserDialogListener {
        public void onLaunchIntent(int position);
        public void onCancelLaunch();
    }
}
