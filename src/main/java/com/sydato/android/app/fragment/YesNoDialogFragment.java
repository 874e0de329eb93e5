/*
 * Base for two-button dialogs. Subclasses supply the layout, title and button-text resources; the
 * layout's positive and negative buttons forward clicks to a YesNoListener, and dismissals go to
 * an optional DismissListener. The instance is retained across configuration changes, so listeners
 * set on it survive rotation.
 */
package com.sydato.android.app.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sydato.android.R;

public abstract class YesNoDialogFragment extends DialogFragment {

    private YesNoListener listener;
    private TextView positiveButton;
    private TextView negativeButton;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private DismissListener dismissListener;

    public interface YesNoListener {

        void onPositive();
        void onNegative();

    }

    public interface DismissListener {

        void onDismiss();

    }

    public abstract int getLayout();

    public abstract void onCreateView(View view);

    public abstract int getTitle();

    public abstract int getPositiveText();

    public abstract int getNegativeText();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Maintain this dialog across screen rotations
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        // A retained dialog is torn down with the view on rotation. Clearing the dismiss listener
        // first keeps that teardown from reaching onDismiss and closing the retained fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setOnDismissListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container);
        // bindView runs before the subclass hook, so subclasses see the title and button texts
        // already set.
        bindView(view);
        onCreateView(view);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window has no title bar and a transparent background, so the inflated layout draws
        // the whole dialog, title included.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    private void bindView(View rootView) {
        positiveButton = (TextView) rootView.findViewById(R.id.positive_button);
        negativeButton = (TextView) rootView.findViewById(R.id.negative_button);
        TextView title = (TextView) rootView.findViewById(R.id.title);

        // The title view is optional, but both buttons must exist in the layout.
        if (title != null) {
            title.setText(getTitleString());
        }
        positiveButton.setText(getPositiveText());
        negativeButton.setText(getNegativeText());

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks only notify the listener and do not dismiss the dialog; with no listener
                // set, a click does nothing.
                if (listener != null) {
                    listener.onPositive();
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegative();
                }
            }
        });
    }

    public String getTitleString() {
        return getResources().getString(getTitle());
    }

    public void setListener(YesNoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling, as with back or an outside touch, counts as a negative answer.
        if (listener != null) {
            listener.onNegative();
        }
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
