/*
 * Shows the settings screen for one space, looked up by the UID that start() puts in the intent,
 * with its icon, its name and a remove button. The button is hidden for the space whose UID
 * matches the app_uid resource. For any other space, confirming the dialog runs onRemoveSpace().
 * That method signs out of SSO spaces and drops the space from SpacesManager. It then deletes
 * guides that belong only to this space, strips the space from the relations of guides shared with
 * other spaces, logs an analytics event and closes the screen.
 */
package com.sydato.android.spaces;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sydato.android.GuideToSpaceRelation;
import com.sydato.android.R;
import com.sydato.android.Space;
import com.sydato.android.SpaceDao;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.component.ComponentProgressIndeterminateOverlay;
import com.sydato.android.network.DeleteGuide;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.spaces.persistence.GuideToSpaceRelationWrapper;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.spaces.view.SpaceIconView;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.AppStateUtil;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.Guide;

import java.util.ArrayList;
import java.util.List;

public class SpaceSettingsActivity extends ObservableActivity{
    private static final String SPACE_UID_KEY = "space_uid";

    private Space space;
    private SpaceIconView spaceIcon;
    private TextView spaceName;
    private ComponentProgressIndeterminateOverlay progress;
    private Button removeSpaceButton;
    private SpaceDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The space must exist in SpacesManager under this UID, because the lines below read its
        // UID and name without a null check.
        String spaceUid = getIntent().getStringExtra(SPACE_UID_KEY);
        dao = new GuidebookDatabase(this).newAppSession().getSpaceDao();
        this.space = SpacesManager.get().getSpace(spaceUid);
        setContentView(R.layout.activity_space_settings);

        getSupportActionBar().setTitle(R.string.SPACE_SETTINGS);
        ActionBarUtil.setBackButtonIcon(this,
                DrawableUtil.tintColorInt(this,
                R.drawable.ic_actionbar_back,
                ContextCompat.getColor(this, R.color.navbar_icon_primary)));

        spaceIcon = (SpaceIconView) findViewById(com.sydato.apps.speakeasy3.android.R.id.spaceIcon);
        spaceName = (TextView) findViewById(com.sydato.apps.speakeasy3.android.R.id.spaceName);
        removeSpaceButton = (Button) findViewById(R.id.removeSpaceButton);
        progress = (ComponentProgressIndeterminateOverlay)findViewById(R.id.progress);

        spaceIcon.setSpace(space);
        spaceName.setText(space.getName());
        // The dialog only calls back on confirmation, so removal never happens on a single tap.
        removeSpaceButton.setOnClickListener(v -> RemoveSpaceDialogBuilder.show(v.getContext(), () -> {
            onRemoveSpace();
        }));

        // The app's own space matches the app_uid string resource and cannot be removed from this
        // screen, so its button is hidden rather than disabled.
        boolean isGuidebookSpace = space.getUid().equals(getResources().getString(R.string.app_uid));
        removeSpaceButton.setVisibility(isGuidebookSpace ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the UID travels in the intent, and onCreate resolves it back to a Space through
     * SpacesManager.
     */
    public static void start(Context context, Space space) {
        Intent intent = new Intent(context, SpaceSettingsActivity.class);
        intent.putExtra(SPACE_UID_KEY, space.getUid());
        context.startActivity(intent);
    }

    @Override
    public boolean usesChameleon() {
        return false;
    }

    private void onRemoveSpace() {
        // The overlay stays visible until finish() at the end of this method, since every step
        // below runs on this thread.
        progress.setVisibility(View.VISIBLE);

        // Removing an SSO space also ends the user's signed-in state before the space is dropped.
        if (space.isSsoSpace()) {
            AppStateUtil.onUserSignedOut(this);
        }

        SpacesManager.get().remove(space);

        GuideSet guideSet = GuideSet.forSpace(space.getUid());
        GuideToSpaceRelationWrapper relationWrapper = new GuideToSpaceRelationWrapper(this);

        // Guides to delete are gathered while walking the guide set, and their delete requests are
        // only queued after the walk ends.
        List<Guide> guideToRemove = new ArrayList<>();
        for (Guide guide : guideSet) {
            GuideToSpaceRelation relation = relationWrapper.getRelation(guide.getProductIdentifier());
            // A guide with no stored relation is left alone: it is neither deleted nor updated.
            if (relation == null) {
                continue;
            }

            // A relation holding one space means this guide belongs to no other space, so the
            // guide itself is deleted. With spaces [A, B] and A being removed, the relation
            // becomes [B] and the guide stays.
            if (relation.getSpaces().size() == 1) {
                guideToRemove.add(guide);
            } else {
                relation.removeSpace(space);
                relationWrapper.update(relation);
            }
        }

        for (Guide guide : guideToRemove) {
            // One delete request is queued per guide, carrying the removed space's UID alongside
            // the guide's product and guide IDs.
            new DeleteGuide(guide.getProductIdentifier(), guide.getGuideId(), space.getUid(), this).queueSerial();
        }

        createTrackerEvent();
        finish();
    }


    /**
     * The event takes its space properties from SpaceTrackerEventBuilder under the name
     * SpaceDeletedFromDevice.
     */
    private void createTrackerEvent() {
        AnalyticsTrackerUtil.trackEvent(
                new SpaceTrackerEventBuilder(space, "SpaceDeletedFromDevice")
                        .build());
    }
}
