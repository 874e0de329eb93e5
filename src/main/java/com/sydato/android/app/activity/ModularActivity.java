/*
 * Deprecated base activity. When the intent has a prodIdent extra, it looks up that guide's
 * summary in GuideSet and loads its GuideBundle for subclasses. It also offers helpers that open a
 * GuidebookDBAdapter for a uid and load the header animation.
 */
package com.sydato.android.app.activity;

import android.database.SQLException;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.model.GuideSummary;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.GuidebookDBAdapter;
import com.sydato.android.persistence.guides.GuideSet;

@Deprecated
public class ModularActivity extends ObservableActivity {

    public GuideSummary mGuideSummary;
    private GuideBundle guideBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();

        // Without a prodIdent extra, mGuideSummary and guideBundle both stay null, so subclasses
        // and getGuideBundle callers must allow for null.
        if (extras != null && extras.containsKey("prodIdent")) {

            mGuideSummary = (GuideSet.get().get(extras.getString("prodIdent")).getSummary());
            guideBundle = GuideBundleFactory.get(mGuideSummary.productIdentifier, this);
        }
    }

    public void onCreated() {

    }

    protected GuidebookDBAdapter openGuidebookDBAdapter(String uid) {

        GuidebookDBAdapter db = new GuidebookDBAdapter(this, uid);

        // If opening fails, the activity is finished but the adapter is still returned, so the
        // caller always gets an adapter object back.
        try {
            db.open();

        } catch (SQLException ex) {
            finish();
        }

        return db;

    }

    protected GuideBundle getGuideBundle() {
        return guideBundle;
    }

    protected Animation bar;
    protected int barCounter;

    protected void setHeaderAnimations() {

        // The counter is reset each time the animation is reloaded.
        barCounter = 0;
        bar = AnimationUtils.loadAnimation(this, R.anim.header_anim);

    }

}
