package com.sydato.android.feature.user.profile.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.feature.user.profile.misc.HeaderCollapsedEvent;
import com.sydato.android.feature.user.profile.misc.HeaderExpandedEvent;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.DimensionUtil;

import de.greenrobot.event.EventBus;

/**
 * Custom view that contains an avatar image and a name view. This class listens to offset changes
 * of the {@link android.support.design.widget.AppBarLayout} to animate its content as the user scrolls.
 * <ul>
 *     <li>The avatar scales down and fades out as the header collapses</li>
 *     <li>The toolbar switches its height between 56dp (collapsed) and 68dp (expanded)</li>
 *     <li>The avatar and name move to compensate for the toolbar height changes</li>
 * </ul>
 * The user name is moved into the Toolbar when the header is fully collapsed.
 */
public class ProfileAvatarContainerView extends AppBarLayout implements
        AppBarLayout.OnOffsetChangedListener, ViewTreeObserver.OnGlobalLayoutListener {

    public static final int DEFAULT_PROFILE_NAME_MARGIN_RIGHT_DP = 16;

    /**
     * Heights in dp, converted to pixels in onGlobalLayout.
     */
    public static final float TOOLBAR_HEIGHT_DP_COLLAPSED = 56;
    public static final float TOOLBAR_HEIGHT_DP_EXPANDED = 68;

    // When the scroll proportion drops to this value
    // the alpha of the avatar and title reaches zero
    private static final float ZERO_ALPHA_POINT = 0.3f;

    /**
     * Line equation to produce alpha values from scroll proportions.
     * alpha = 1 + m(x - 1)
     * alpha = 0 at x = ZERO_ALPHA_POINT
     * ... m = 1/(1 - .3)
     */
    private static final float SLOPE = 1.4285715f;

    private View avatarContainer;
    private TextView name;
    private View title;
    private Toolbar toolbar;
    private float toolbarHeightCollapsed;
    private float toolbarHeightExpanded;
    private int nameMarginRight;

    private float collapsibleHeight;
    private Display display;

    public ProfileAvatarContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ProfileAvatarContainerView);

        try {
            nameMarginRight = attributes.getDimensionPixelSize(0, DEFAULT_PROFILE_NAME_MARGIN_RIGHT_DP);
        } finally {
            attributes.recycle();
        }
    }

    public void setNameMarginRight(int nameMarginRight) {
        this.nameMarginRight = nameMarginRight;
    }

    @Override
    public void onGlobalLayout() {
        // Runs once after the first layout, since getHeight is only valid then. The listener is
        // removed right after.
        toolbarHeightCollapsed = DimensionUtil.dpToPx(getContext(), TOOLBAR_HEIGHT_DP_COLLAPSED);
        toolbarHeightExpanded = DimensionUtil.dpToPx(getContext(), TOOLBAR_HEIGHT_DP_EXPANDED);
        collapsibleHeight = getHeight() - toolbarHeightCollapsed;
        // Offset handling is registered only here, because it divides by collapsibleHeight and
        // needs the views found in onFinishInflate.
        addOnOffsetChangedListener(this);
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
        // verticalOffset runs from 0 down to -collapsibleHeight, so this goes from 1 when expanded
        // to 0 when collapsed.
        final float scrollPercentage = (collapsibleHeight + verticalOffset) / collapsibleHeight;

        // Toolbar Height
        if (verticalOffset == 0 && toolbar.getHeight() != toolbarHeightExpanded) {
            ActionBarUtil.setToolbarHeight(toolbar, (int) toolbarHeightExpanded);
            // Clearing both sticky types first means only the latest header state stays sticky.
            clearStickyEvents();
            new HeaderExpandedEvent().postSticky();
        } else if (verticalOffset != 0 && toolbar.getHeight() != toolbarHeightCollapsed) {
            ActionBarUtil.setToolbarHeight(toolbar, (int) toolbarHeightCollapsed);
            clearStickyEvents();
            new HeaderCollapsedEvent().postSticky();
        }

        // Names
        float translateX = name.getLeft() - toolbarHeightCollapsed;
        translateX *= -1.0f;
        // Scales from 0 when fully expanded up to the full shift toward the toolbar when
        // collapsed.
        translateX *= (1 - scrollPercentage); //make this go to zero when it's fully expanded

        float density = getContext().getResources().getDisplayMetrics().density;
        float nameViewHeight = name.getHeight();

        float translateY = name.getTop() + (20 * density) - ((toolbarHeightCollapsed - nameViewHeight) * 0.5f) - avatarContainer.getHeight();
        translateY *= -1.0f;
        translateY *= (1 - scrollPercentage); //make this go to zero when it's fully expanded
        name.setTranslationX(translateX);

        name.setTranslationY(translateY);

        // Limit the name width so that it does not grow past the available space.
        final float maxWidth = display.getWidth() - (toolbarHeightCollapsed + nameMarginRight) * (1.0f - scrollPercentage);

        // The width is set when the text would not fit and reset once it fits again. The post
        // defers it until after the current layout callback.
        if (name.getPaint().breakText(name.getText(), 0, name.getText().length(), true, maxWidth, null) < name.getText().length()) {
            name.post(new Runnable() {
                @Override
                public void run() {
                    name.setWidth((int) maxWidth);
                }
            });
        } else if (name.getMaxWidth() != Integer.MAX_VALUE) {
            name.post(new Runnable() {
                @Override
                public void run() {
                    name.setMinWidth(0);
                    name.setMaxWidth(Integer.MAX_VALUE);
                }
            });
        }

        // Avatar
        avatarContainer.setScaleX(scrollPercentage);
        avatarContainer.setScaleY(scrollPercentage);

        float alpha = 1 + (SLOPE * (scrollPercentage - 1));

        // Alpha is clamped to 0 below the 0.3 point so the line never yields a negative value.
        avatarContainer.setAlpha((alpha >= 0) ? alpha : 0.0f);

        translateY = avatarContainer.getTop() + (20 * density) - ((toolbarHeightCollapsed - avatarContainer.getHeight()) * 0.5f) - avatarContainer.getHeight();
        translateY *= -1.0f;
        translateY *= (1 - scrollPercentage); //make this go to zero when it's fully expanded
        avatarContainer.setTranslationY(translateY);

        // Title
        title.setAlpha((alpha >= 0) ? alpha : 0.0f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        avatarContainer = findViewById(R.id.avatarContainer);
        name = (TextView) findViewById(R.id.name);
        title = findViewById(R.id.title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();

        // The offset listener is registered once the first layout pass is done
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void clearStickyEvents() {
        EventBus.getDefault().removeStickyEvent(HeaderCollapsedEvent.class);
        EventBus.getDefault().removeStickyEvent(HeaderExpandedEvent.class);
    }
}
