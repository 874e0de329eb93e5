/*
 * Spinner for choosing one of three fixed gender codes, shown to the user as localized labels from
 * AccountUtil. The inner adapter keeps the codes in the order "not_specified", "female", "male",
 * so a code's list index is also its spinner position. setGender turns a code into a position, and
 * getGender turns the selected position back into its code. The adapter is attached in
 * onFinishInflate and is not created in the layout editor preview, so both accessors must only be
 * called after the view has been inflated at runtime.
 */
package com.sydato.android.feature.user.profile.edit_settings;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public class GenderSpinner extends AppCompatSpinner {

    /**
     * Stays null until onFinishInflate runs outside edit mode, and setGender and getGender use it
     * without a null check.
     */
    private Adapter adapter;

    public GenderSpinner(Context context, int mode) {
        super(context, mode);
    }

    public GenderSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenderSpinner(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!isInEditMode()) {
            adapter = new Adapter();
            setAdapter(adapter);
        }
    }

    public void setGender(final String genderString) {
        int position = adapter.getGenderIndex(genderString);
        // indexOf returns -1 for any code not in the list, including null, and then the current
        // selection is left unchanged; for example "male" selects position 2.
        if (position >= 0) {
            setSelection(position);
        }
    }

    public String getGender() {
        return adapter.getItem(getSelectedItemPosition());
    }

    /**
     * Backs the spinner with the code list, and each item's id is its position. The closed view
     * and the drop-down rows use separate layouts, and both show the label from getGenderString
     * rather than the raw code.
     */
    private class Adapter extends BaseAdapter {
        private List<String> genderList;
        private LayoutInflater inflater;

        public Adapter() {
            genderList = new ArrayList<>();

            genderList.add("not_specified");
            genderList.add("female");
            genderList.add("male");

            inflater = LayoutInflater.from(getContext());
        }

        public int getGenderIndex(final String genderString) {
            return genderList.indexOf(genderString);
        }

        @Override
        public int getCount() {
            return genderList.size();
        }

        @Override
        public String getItem(int position) {
            return genderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View itemView, ViewGroup parent) {
            // A recycled view is reused when one is given. The root of gender_spinner_item is cast
            // straight to TextView, so that layout's root must be a TextView.
            if (itemView == null) {
                itemView = createView(parent);
            }
            ((TextView)itemView).setText(getGenderString(getItem(position)));
            return itemView;
        }

        @Override
        public View getDropDownView(int position, View itemView, ViewGroup parent) {
            // The drop-down layout must contain a TextView with id textView, because it is looked
            // up below.
            if (itemView == null) {
                itemView = createDropdownView(parent);
            }

            // Set Text
            TextView textView = (TextView)itemView.findViewById(R.id.textView);
            textView.setText(getGenderString(getItem(position)));

            // Text color
            textView.setTextColor(getResources().getColor(R.color.layer_text_main));

            // Create a background color slightly darker than the layer background. This will be used
            // to highlight the selected list item.
            int selectedStateColor = ColorUtil.darkenColorByAmount(getContext().getResources().getColor(R.color.layer_bgd), 0.05f, true);
            // Only the row at the spinner's current selection gets the darker highlight. Every
            // other row is set back to transparent, which also clears a highlight left on a
            // recycled row.
            textView.setBackgroundColor(
                    position == GenderSpinner.this.getSelectedItemPosition() ?
                            selectedStateColor : getResources().getColor(R.color.transparent));
            return itemView;
        }

        private String getGenderString(String gender) {
            return AccountUtil.getGenderString(GenderSpinner.this.getContext(), gender);
        }

        public View createView(ViewGroup parent) {
            return inflater.inflate(R.layout.gender_spinner_item, parent, false);
        }

        public View createDropdownView(ViewGroup parent) {
            return inflater.inflate(R.layout.gender_spinner_dropdown_item, parent, false);
        }

    }
}
