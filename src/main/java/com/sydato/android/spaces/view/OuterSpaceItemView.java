/*
 * Draws one row in the drawer's list of spaces, bound by the adapter to a Space. A tap hands the
 * space to a new SwitchSpaceInteractor with this view as listener, and a finished switch posts the
 * drawer close event. A long press opens that space's settings instead. While attached, the view
 * listens on the default EventBus for SpaceChangedEvent and updates its checkmark and "active"
 * text by comparing its space's uid with the current space's uid.
 */
package com.sydato.android.spaces.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.Space;
import com.sydato.android.home.view.CheckmarkView;
import com.sydato.android.spaces.SpaceChangedEvent;
import com.sydato.android.spaces.SpaceDrawerCloseEvent;
import com.sydato.android.spaces.SpaceSettingsActivity;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.theme.NotAppThemeThemeable;
import com.sydato.apps.speakeasy3.android.R;
import com.sydato.bindableadapter.ItemBinder;

import de.greenrobot.event.EventBus;

public class OuterSpaceItemView extends LinearLayout
        implements SwitchSpaceInteractor.SwitchSpaceListener, NotAppThemeThemeable, ItemBinder<Space> {

    private TextView spaceName;
    private SpaceIconView icon;

    private TextView activeSpaceText;
    private CheckmarkView check;

    private Space space;

    public OuterSpaceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The lambda reads the field space when it runs, so it opens settings for the most
        // recently bound space. Returning true consumes the long press, so the normal click does
        // not also fire.
        setOnLongClickListener(view -> {
            SpaceSettingsActivity.start(context, space);
            new SpaceDrawerCloseEvent().post();

            return true;
        });

        // Each tap builds its own interactor, and onSpaceSwitchComplete below then closes the
        // drawer.
        setOnClickListener(view -> {
            SwitchSpaceInteractor interactor = new SwitchSpaceInteractor(getContext(), this);
            interactor.switchSpace(space);
        });
    }

    public void onEventMainThread(SpaceChangedEvent event) {
        refreshSelected();
    }

    @Override
    public void bindObject(Space obj) {
        this.icon.setSpace(obj);
        this.spaceName.setText(obj.getName());

        // The field must be set before refreshSelected, which compares this.space's uid.
        this.space = obj;
        refreshSelected();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.icon = (SpaceIconView) findViewById(R.id.spaceIcon);
        this.spaceName = (TextView) findViewById(R.id.spaceName);
        // These two ids come from a different R class than the icon and name ids above.
        this.activeSpaceText = (TextView) findViewById(com.sydato.android.R.id.activeSpaceText);
        this.check = (CheckmarkView) findViewById(com.sydato.android.R.id.spaceSelectedCheck);

        this.icon.setCache(false);
        // This initial state is overwritten by refreshSelected on every bind.
        this.check.setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Precondition: bindObject must have run, because a SpaceChangedEvent reaching an unbound row
     * would dereference a null space.
     */
    private void refreshSelected() {
        boolean isCurrentSpace = this.space.getUid().equals(
                SpacesManager.get().getCurrentSpace().getUid());

        if (isCurrentSpace) {
            this.check.setVisibility(View.VISIBLE);
            this.activeSpaceText.setVisibility(View.VISIBLE);
        } else {
            this.check.setVisibility(View.GONE);
            this.activeSpaceText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSpaceSwitchComplete(String spaceUid){
        new SpaceDrawerCloseEvent().post();
    }

    @Override
    public void onCancelSSOFlow() {

    }
}
