/*
 * Builds a dropdown popup for a guide header, with rows to start a schedule sync and to toggle
 * push messages for one guide. The constructor makes the anchor open the popup on click. bind must
 * run before any click or event, since it sets the guide, activity and push preferences that every
 * row handler reads. Rows are inflated from one row layout and appended in order: the sync row,
 * only when the guide's options enable syncing, then the push toggle. A guide-removed event for
 * this guide's product identifier unregisters the popup from the event bus and finishes the
 * activity.
 */
package com.sydato.android.app.activity.container;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.controller.MysSyncer;
import com.sydato.android.messaging.event.GuideSetUpdated;
import com.sydato.android.persistence.MysSessionState;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.PushPreferences;
import com.sydato.android.ui.view.PopupView;
import com.sydato.android.util.DisplayUtil;
import com.sydato.android.util.Guide;

import de.greenrobot.event.EventBus;

public class GuideHeaderMenuPopup extends PopupView {

    private final ViewGroup container;
    private final LayoutInflater inflater;
    private Activity activity;
    private Guide guide;
    private PushPreferences pushPref;

    /**
     * Matches on the product identifier of the guide given to bind, so bind must have run before
     * this event can be handled.
     */
    public void onEventMainThread(GuideSetUpdated.Removed event) {
        if (event.productIdentifier.equals(guide.getProductIdentifier())) {
            EventBus.getDefault().unregister(this);
            activity.finish();
        }
    }

    public GuideHeaderMenuPopup(View anchor) {
        super(anchor);
        anchor.setOnClickListener(this);
        // Keeps the superclass container as a ViewGroup so rows can be appended to it, and takes
        // the inflater from its context.
        container = (ViewGroup) super.container;
        inflater = LayoutInflater.from(container.getContext());
    }

    @Override
    protected int getPopupResource() {
        return R.layout.guide_header_popup_container;
    }

    private Context getContext() {
        return container.getContext();
    }

    public void bind(Guide guide, Activity activity) {
        this.activity = activity;
        this.guide = guide;
        this.pushPref = new PushPreferences(activity);
        this.popup.setAnimationStyle(R.style.Animations_DropDownDown);

        addSyncGuideMenuItem();
        addGuidePushNotificationToggleMenuItem();
    }

    @Override
    public void onClick(final View anchor) {
        // The position is computed from this.anchor's window location, and the clicked view
        // supplies only resources.
        final int[] pos = calculatePopupPosition(anchor);
        popup.showAtLocation(this.anchor, Gravity.NO_GRAVITY, pos[0], pos[1]);
        popup.showAsDropDown(this.anchor);
    }

    /**
     * The header button dimension serves as the offset on both axes. Example with the anchor at
     * (900, 50), a 120 px button, a 400 px popup and 2 dp equal to 6 px: x = 900 + 120 - (400 +
     * 24) = 596 and y = 50 + 120 - 6 = 164.
     */
    private int[] calculatePopupPosition(View anchor) {
        int pos[] = new int[2];
        this.anchor.getLocationInWindow(pos);

        int yOffset = anchor.getContext().getResources().getDimensionPixelOffset(R.dimen.header_menu_button_dimen);

        // The content has not been laid out before its first show, so it is measured unconstrained
        // here to get a real width.
        popup.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupX = popup.getContentView().getMeasuredWidth();
        int xOffset = popupX + (int) (yOffset * 0.2);

        int spacingXOffset = DisplayUtil.dpToPx(getContext(), 2);
        return new int[]{pos[0] + yOffset - xOffset, pos[1] + yOffset - spacingXOffset};
    }

    private void addGuidePushNotificationToggleMenuItem() {
        // The checkbox is visible and starts from the stored preference for this guide.
        final MenuItem guidePushItem = addView(getContext().getString(R.string.GUIDE_PUSH_MESSAGES), true, isGuidePushMessageEnabled());
        guidePushItem.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips whatever is stored now, then reads the store again so the checkbox shows
                // the saved value and not a local copy.
                pushPref.setPushEnabled(!isGuidePushMessageEnabled(), guide.getGuideId());
                guidePushItem.setCheckboxCheck(isGuidePushMessageEnabled());
            }
        });
    }

    private boolean isGuidePushMessageEnabled() {
        return pushPref.isPushEnabled(guide.getGuideId());
    }

    private void addSyncGuideMenuItem() {
        // The sync row is left out entirely unless this guide's stored options turn on syncing.
        if (!Persistence.GUIDE_OPTION_PERSISTENCE.get(Long.valueOf(guide.getGuideId())).mysSyncing()) return;

        final MysSyncer mysSyncer = new MysSyncer(activity, guide.getGuideId());
        // This state only picks the row's title; the title is not refreshed while the popup lives.
        final int setupState = new MysSessionState(activity).getSetupState();

        final MenuItem menuItem = addView(getContext().getString(title(setupState)), false, false);
        menuItem.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again at click time, because the state may have changed since the row was
                // built; other states ignore the tap.
                final int setupState = new MysSessionState(activity).getSetupState();
                if (enabled(setupState)) {
                    mysSyncer.sync();
                }
            }
        });
    }

    // A sync can only be started from setup states 0 and 2
    private boolean enabled(int setupState) {
        return setupState == MysSessionState.SETUP_COMPLETE || setupState == MysSessionState.NOT_SETUP;
    }

    /**
     * SETUP_COMPLETE maps to SYNC_MY_PLANNER, NOT_SETUP to SETUP_SCHEDULE_SYNC, SYNCING to
     * MYS_SYNCING, and any other value to SETTING_UP.
     */
    private int title(int setupState) {
        return setupState == MysSessionState.SETUP_COMPLETE ? R.string.SYNC_MY_PLANNER
                : setupState == MysSessionState.NOT_SETUP ? R.string.SETUP_SCHEDULE_SYNC
                : setupState == MysSessionState.SYNCING ? R.string.MYS_SYNCING : R.string.SETTING_UP;
    }

    /**
     * Inflates with attachToRoot false so the container's layout params apply, then adds the row
     * itself and returns the wrapper for the caller to attach a listener.
     */
    private MenuItem addView(String text, boolean showCheckbox, boolean checkboxChecked) {
        View v = inflater.inflate(R.layout.guide_header_popup_row, container, false);
        MenuItem menuItem = new MenuItem(v);
        menuItem.title.setText(text);
        menuItem.setCheckboxCheck(checkboxChecked);
        menuItem.setCheckboxVisibility(showCheckbox);

        container.addView(v);
        return menuItem;
    }

    /**
     * Wraps one row view; the row layout must contain the menuTitle and checkbox ids or the
     * lookups return null.
     */
    private class MenuItem {
        private final View view;
        private final TextView title;
        private final AppCompatCheckBox checkbox;

        private MenuItem(View v) {
            view = v;
            title = (TextView) v.findViewById(R.id.menuTitle);
            checkbox = (AppCompatCheckBox) v.findViewById(R.id.checkbox);
        }

        private void setCheckboxCheck(boolean isChecked) {
            checkbox.setChecked(isChecked);
        }

        private void setCheckboxVisibility(boolean showCheckbox) {
            checkbox.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
        }
    }
}
