/*
 * Dialog for adding a to-do entry that can be tied to a point of interest, whose name and location
 * arrive as arguments from newInstance. When the view is created it opens the soft keyboard. It
 * then shows a reference area with the name and a valid location, or hides that area when neither
 * exists, and prefills the editor with a visit text built from the name. The caller reads the
 * typed text through getPoiText. On dismissal, edited text is cleared unless it still matches the
 * prefill.
 */
package com.sydato.android.app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.util.DrawableUtil;

public class TodoDialogFragment extends YesNoDialogFragment {

    private TextView referenceName;
    private TextView referenceLocation;
    private AppCompatEditText todoEditText;
    private String defaultText;
    private View referenceArea;

    public static final String DIALOG_TEXT = "DIALOG_TEXT";
    public static final String DIALOG_LOCATION = "DIALOG_LOCATION";

    /**
     * Either value may be null, and the getters below then return null rather than an empty
     * string, because containsKey is true for a stored null.
     */
    public static final TodoDialogFragment newInstance(String name, String location) {

        TodoDialogFragment frag = new TodoDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString(DIALOG_TEXT, name);
        bundle.putString(DIALOG_LOCATION, location);

        frag.setArguments(bundle);

        return frag;

    }

    private String getPoiName() {

        // Stays an empty string when there are no arguments or the key was never stored.
        String poiName = "";

        Bundle args = getArguments();
        if (args != null && args.containsKey(DIALOG_TEXT)) {
            poiName = args.getString(DIALOG_TEXT);
        }

        return poiName;
    }

    private String getPoiLocation() {

        String poiLocation = "";

        Bundle args = getArguments();
        if (args != null && args.containsKey(DIALOG_LOCATION)) {
            poiLocation = args.getString(DIALOG_LOCATION);
        }

        return poiLocation;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);

        resetText();
    }

    @Override
    public int getTitle() {
        return R.string.TASK_ADD_BUTTON;
    }

    @Override
    public int getPositiveText() {
        return R.string.ADD;
    }

    @Override
    public int getNegativeText() {
        return R.string.CANCEL;
    }

    @Override
    public int getLayout() {
        return R.layout.taskdialog;
    }

    @Override
    public void onCreateView(View view) {

        referenceName = (TextView) view.findViewById(R.id.referenceName);
        referenceLocation = (TextView) view.findViewById(R.id.referenceLocation);
        todoEditText = (AppCompatEditText) view.findViewById(R.id.todoEditText);
        referenceArea = view.findViewById(R.id.referenceArea);

        // Posting defers the keyboard request to a later turn of the UI thread's message queue
        // instead of running it during view creation.
        todoEditText.post(new Runnable() {
            @Override
            public void run() {

                ((InputMethodManager) todoEditText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(todoEditText, 0);

            }
        });

        // The reference area shows when either a name or a valid location exists. For example, an
        // empty name with a location equal to the NO_LOCATION text hides the whole area.
        if (!TextUtils.isEmpty(getPoiName()) || isValidPoiLocation(view.getContext())) {
            setName(getPoiName());
            setLocation(view.getContext());
        } else {
            referenceArea.setVisibility(View.GONE);
        }

        referenceName.setCompoundDrawablesWithIntrinsicBounds(
                DrawableUtil.tint(getContext(),
                        R.drawable.ic_dialog_target,
                        R.color.layer_icon_secondary),
                null,
                null,
                null);

        referenceLocation.setCompoundDrawablesWithIntrinsicBounds(
                DrawableUtil.tint(getContext(),
                        R.drawable.ic_dialog_location,
                        R.color.layer_icon_secondary),
                null,
                null,
                null);

    }

    /**
     * A location counts only if it is non-empty and differs from the NO_LOCATION string, compared
     * ignoring case.
     */
    private boolean isValidPoiLocation(Context context) {

        String location = getPoiLocation();

        return !TextUtils.isEmpty(location) &&
                !location.equalsIgnoreCase(context.getString(R.string.NO_LOCATION));
    }

    private void setName(String name) {

        // The prefill is computed once and then reused, and it is the value resetText compares
        // against.
        if (defaultText == null) {
            defaultText = todoEditText.getContext().getString(R.string.TASK_VISIT, getPoiName());
        }

        // Without a name the editor keeps its current text and only the name row is hidden.
        // Select-all on focus lets typing replace the prefill.
        if (!TextUtils.isEmpty(name)) {
            todoEditText.setText(defaultText);
            referenceName.setText(name);
            todoEditText.setSelectAllOnFocus(true);
        } else {
            referenceName.setVisibility(View.GONE);
        }
    }

    private void setLocation(Context context) {

        if (isValidPoiLocation(context)) {
            referenceLocation.setText(getPoiLocation());
        } else {
            referenceLocation.setVisibility(View.GONE);
        }
    }

    public String getPoiText() {
        return todoEditText.getText().toString();
    }

    public void resetText() {

        // Clears only text that differs from the prefill. It does nothing when no prefill was ever
        // computed or when the text still equals it.
        if (defaultText == null || defaultText.equals(todoEditText.getText().toString())) {return;}

        todoEditText.setText("");
    }

}
