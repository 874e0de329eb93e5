/*
 * A tutorial dialog shown at most once at a time. show checks the fragment manager for
 * FRAGMENT_TAG and its own fragmentAdded flag before showing, and dismiss and onDestroyView clear
 * the flag again. The fragment retains its instance across configuration changes, and on every
 * resume it resizes its window to the screen width less a margin. Its only button dismisses it.
 */
package com.sydato.android.app.activity.tour;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.R;
import com.sydato.android.util.DisplayUtil;

public class TourListenTutorialDialogFragment extends DialogFragment {

    public static final String FRAGMENT_TAG = "FRAGMENT_TOUR_LISTEN_TUTORIAL_DIALOG";
    /**
     * Set right after a successful show so repeated calls on this instance do not add it twice
     * before the transaction commits. Cleared when the dialog is dismissed or its view is
     * destroyed without retention.
     */
    private boolean fragmentAdded = false;

    public static TourListenTutorialDialogFragment newInstance() {
        TourListenTutorialDialogFragment f = new TourListenTutorialDialogFragment();
        f.setArguments(new Bundle());

        return f;
    }

    public void show(Activity activity) {

        FragmentManager fm = activity.getFragmentManager();

        Fragment f = fm.findFragmentByTag(FRAGMENT_TAG);
        // When another instance is already registered under the tag, nothing is shown.
        if(f != null) {
            return;
        }

        try {
            if(!fragmentAdded && !isAdded()) {
                show(fm, FRAGMENT_TAG);
                fragmentAdded = true;
            }
        } catch (IllegalStateException e) {
            // Fragment happened to be in a state where a transaction could not be created...
            Crashlytics.logException(e);
            e.printStackTrace();
        }

    }

    @Override
    public void dismiss() {
        fragmentAdded = false;
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.TourListenTutorialDialog);
        // Retaining the instance keeps fragmentAdded and the dialog across rotations;
        // onDestroyView relies on this.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume because the dialog window exists by then and a rotation changes the
        // screen width.
        setDialogWidth();
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            // keep the retained dialog from being dismissed when its view is destroyed
            getDialog().setDismissMessage(null);
        } else {
            // Reset the flag to determine if the fragment is added or not
            fragmentAdded = false;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_tour_listen_tutorial_dialog, container, false);
        bindView(view);
        return view;
    }

    private void setDialogWidth() {
        if (getActivity() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int metricWidth = dm.widthPixels;
            // Example: on a 1080 px wide screen where dpToPx returns 300, the dialog is 780 px
            // wide; its height wraps content.
            int metricWidthMinusMargin = metricWidth - DisplayUtil.dpToPx(getActivity(), 100);
            if (getDialog() != null) {
                getDialog().getWindow().setLayout(metricWidthMinusMargin, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    private void bindView(View view) {
        AppCompatButton closeButton = ((AppCompatButton) view.findViewById(R.id.primaryAction));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
