/*
 * Spinner that can be filled from a string-array attribute in XML or from a string list in code.
 * It can optionally call its selection listener on every setSelection request, even when the
 * position does not change. When that option is on and a listener exists, the listener call
 * replaces the normal selection handling. In code, the display mode is chosen through the
 * SpinnerMode enum, which picks both a style and the platform mode.
 */
package com.sydato.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.sydato.android.R;

import java.util.List;

public class ComponentSpinner extends AppCompatSpinner {

    /**
     * When true and a listener is set, setSelection calls only the listener and skips the
     * superclass selection logic.
     */
    private boolean fireListenerEvenIfUnchanged = false;
    /**
     * 0 means the choices attribute was not given, and no adapter is installed from XML.
     */
    private int choicesResId;

    // Mode for Spinners
    public enum SpinnerMode {
        /**
         * The order of the constants matters: the ordinal is passed as the platform spinner mode,
         * where 0 is dialog and 1 is dropdown.
         */
        DIALOG,
        DROPDOWN
    }

    public ComponentSpinner(Context context) {
        super(context);
    }

    public ComponentSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ComponentSpinner);
        try {
            choicesResId = array.getResourceId(R.styleable.ComponentSpinner_choices, 0);

            if (choicesResId != 0) {
                // The closed spinner uses the platform single-line item layout, while open rows
                // use the header drop-down layout.
                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, choicesResId,
                        android.R.layout.simple_spinner_item);

                adapter.setDropDownViewResource(R.layout.header_spinner_item_drop_down);

                this.setAdapter(adapter);
            }
        } finally {
            array.recycle();
        }
    }

    public ComponentSpinner(final Context context, final SpinnerMode mode, final List<String> choices) {
        super(
                new ContextThemeWrapper(context, mode.ordinal() == 0 ? R.style.GuidebookWidget_Spinner_Dialog : R.style.GuidebookWidget_Spinner_DropDown),
                null, 0, mode.ordinal()
        );
        setChoices(context, choices);
    }

    /**
     * Uses the header drop-down layout for both the closed view and the open rows; if building or
     * setting the adapter throws, the stack trace is printed and the previous adapter stays in
     * place.
     */
    public void setChoices(final Context context, final List<String> choices) {
        try {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                    R.layout.header_spinner_item_drop_down, choices);

            this.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnItemSelectedListener(
            AdapterView.OnItemSelectedListener listener,
            boolean fireListenerEvenIfUnchanged) {

        super.setOnItemSelectedListener(listener);
        this.fireListenerEvenIfUnchanged = fireListenerEvenIfUnchanged;
    }

    @Override
    public void setSelection(int position, boolean animate) {
        if (!setSelectionImpl(position)) {
            super.setSelection(position, animate);
        }
    }

    @Override
    public void setSelection(int position) {
        if (!setSelectionImpl(position)) {
            super.setSelection(position);
        }
    }

    /**
     * Runs the superclass detach handling, which closes the spinner's popup if it is showing,
     * without the view leaving its window.
     */
    public void dismiss() {
        super.onDetachedFromWindow();
    }

    //
    // Private
    //

    private boolean setSelectionImpl(int position) {
        boolean didFire = false;

        if (fireListenerEvenIfUnchanged) {
            if (getOnItemSelectedListener() != null) {
                // The listener receives the requested position, but the view and id passed with it
                // are those of the current selection, which the superclass call would otherwise
                // have changed.
                getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
                didFire = true;
            }
        }

        return didFire;
    }
}
