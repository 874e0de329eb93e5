/*
 * Header view for a guide inside a ContainerActivity. On construction it resolves the guide by the
 * activity's guide id and builds a GuideHeaderPresenter. Once attached, it looks up its child
 * views, wires the toolbar buttons and menu popup, and fills in the icon, title, subtitles and
 * cover. Cover colours start from resources and are replaced by applyTheme, which re-picks the
 * location, date and menu icons for a bright or dark overlay. Child fields stay null until
 * onAttachedToWindow runs.
 */
package com.sydato.android.app.activity.guide.container;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.SearchableActivity;
import com.sydato.android.app.activity.container.GuideHeaderMenuPopup;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.Sharer;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideDao;
import com.sydato.android.home.view.GuideIconView;
import com.sydato.android.messaging.GuideActivityUpdater;
import com.sydato.android.messaging.event.MenuEvent;
import com.sydato.android.model.GuideShareable;
import com.sydato.android.model.ImageSet;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.VenuePersistence;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.Guide;
import com.squareup.picasso.Picasso;

public class GuideHeaderView extends RelativeLayout
        implements AppThemeThemeable {

    private ContainerActivity activity;
    private ImageView bannerView;

    private int coverOverlayBgd;
    private int coverTextMain;
    private ImageView dateIcon;
    private Guide guide;
    private ImageView guideHeaderMenuPopupButton;
    private GuideIconView iconView;
    private ImageView locationIcon;

    private Picasso picasso;

    private GuideHeaderMenuPopup popup;
    private GuideHeaderPresenter presenter;
    private ImageButton refreshButton;
    private ImageButton searchButton;
    private ImageButton shareButton;

    private TextView subtitle1View;
    private TextView subtitle2View;
    private TextView titleView;
    private LinearLayout toolbar;
    private View toolbarKeyline;

    /**
     * Returns the status bar height in pixels only when the window has FLAG_TRANSLUCENT_STATUS,
     * because only then does content draw under the bar; otherwise it returns 0. The height is
     * read from the platform's status_bar_height dimension and stays 0 if that resource is not
     * found.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        WindowManager.LayoutParams attrs = ((Activity) getContext()).getWindow().getAttributes();
        boolean fullscreen = (attrs.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (fullscreen) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    /**
     * Null text hides the view so an absent subtitle takes no space; an empty string is still
     * shown.
     */
    private static void setText(TextView view, String text) {
        if (text == null) view.setVisibility(View.GONE);
        else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    public GuideHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuideHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isInEditMode()) {
            return;
        }

        // Children are looked up here rather than in init, so the inflated layout is in place; in
        // edit mode all of this is skipped.
        iconView = (GuideIconView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);
        subtitle1View = (TextView) findViewById(R.id.guideLocation);
        subtitle2View = (TextView) findViewById(R.id.guideDate);
        locationIcon = (ImageView) findViewById(R.id.locationIcon);
        dateIcon = (ImageView) findViewById(R.id.dateIcon);
        guideHeaderMenuPopupButton = (ImageView) findViewById(R.id.headerMenuButton);
        // The popup anchors to the menu button and is bound to the guide and activity set up in
        // init.
        popup = new GuideHeaderMenuPopup(guideHeaderMenuPopupButton);
        toolbarKeyline = findViewById(R.id.toolbarKeyline);
        shareButton = (ImageButton) findViewById(R.id.shareButton);
        // The search button's id comes from a different generated R class than the other ids.
        searchButton = (ImageButton) findViewById(com.sydato.apps.speakeasy3.android.R.id.searchButton);
        refreshButton = (ImageButton) findViewById(R.id.refreshButton);
        popup.bind(guide, activity);
        toolbar = (LinearLayout) findViewById(R.id.toolbar);
        bannerView = (ImageView) findViewById(R.id.banner);

        // setupMenu needs the toolbar and buttons found above, and refresh needs the text and icon
        // views, so both run last.
        setupMenu();
        refresh();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Loads the stored guide row by this guide's id and wraps it for Sharer; subclasses may return
     * a different shareable.
     */
    protected Sharer.Shareable getShareable(Guide guide, GuideDao guideDao) {
        com.sydato.android.guide.Guide g = guideDao.load((long) guide.getGuideId());
        return new GuideShareable(this.activity.getResources(), g);
    }

    private void init(Context context) {
        // Casts the context, so this view only works inside a ContainerActivity; the guide is then
        // looked up among the downloaded guides by that activity's guide id.
        activity = (ContainerActivity) context;
        long guideId = activity.guideId;
        guide = GuideSet.get().getDownloadedWithId((int) guideId);

        GuideBundle bundle = GuideBundleFactory.get(guide.getProductIdentifier(), getContext());
        DaoSession daoSession = guide.getDatabase(activity).getSession();
        VenuePersistence venuePersistence = new VenuePersistence(daoSession);
        presenter = new GuideHeaderPresenter(guide, bundle, venuePersistence);
        picasso = Picasso.with(context);
        // Default cover colours from resources, used until applyTheme supplies themed ones.
        coverOverlayBgd = ContextCompat.getColor(context, R.color.cover_overlay_bgd);
        coverTextMain = ContextCompat.getColor(context, R.color.cover_text_main);
    }

    private void refresh() {
        Context context = getContext();
        String title = presenter.getTitle();
        String subtitle1 = presenter.getSubtitle1(context);
        String subtitle2 = presenter.getSubtitle2(context);

        // prefer the raw icon, shown without a frame
        ImageSet imageSet = presenter.getIconRawSet();
        if (!imageSet.isEmpty()) {
            iconView.setImageHasFrame(false);
        } else {
            // fallback to old icon
            imageSet = presenter.getIconSet();
            iconView.setImageHasFrame(true);
        }

        iconView.setImageSet(imageSet);
        setText(titleView, title);
        setText(subtitle1View, subtitle1);
        setText(subtitle2View, subtitle2);
        setCover();
        // Only the date icon is toggled here, following subtitle 2; the location icon keeps the
        // visibility it has in the layout.
        dateIcon.setVisibility(!TextUtils.isEmpty(subtitle2) ? View.VISIBLE : View.GONE);
        updateIcons();
    }

    private void updateIcons() {
        // Returns early when called before onAttachedToWindow, for example when applyTheme arrives
        // before the views are looked up.
        if (locationIcon == null || dateIcon == null || guideHeaderMenuPopupButton == null) return;

        // Dark icons go on a bright overlay and light icons on a dark one, so they keep contrast.
        if (ColorUtil.isBright(coverOverlayBgd)) {
            locationIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_location_dark));
            dateIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_date_dark));
            guideHeaderMenuPopupButton.setImageDrawable(DrawableUtil.createVectorDrawable(getContext(), R.drawable.ic_dots_dark, null));
        } else {
            locationIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_location_light));
            dateIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_date_light));
            guideHeaderMenuPopupButton.setImageDrawable(DrawableUtil.createVectorDrawable(getContext(), R.drawable.ic_dots_light, null));
        }
    }

    private void setCover() {
        // Without a guide or a cover path, the header shows the plain navbar colour instead of a
        // banner.
        if (guide == null || guide.getSummary().getCoverPath() == null) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.navbar_bgd));
            return;
        }

        String coverPath = guide.getSummary().getCoverPath();
        // An empty, non-null path leaves both the banner and the background unchanged.
        if (!TextUtils.isEmpty(coverPath)) {
            // Picasso loads the bundled cover file asynchronously and sets it on the banner when
            // it is ready.
            Picasso.with(getContext()).load(guide.getBundle().getFile(coverPath)).into(bannerView);
        }
    }

    private void setupMenu() {

        // push the toolbar below the status bar
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // The top margin becomes the status bar height, which is 0 unless the status bar is
        // translucent, so the toolbar only moves down when content draws under it.
        lp.setMargins(lp.leftMargin, getStatusBarHeight(), lp.rightMargin, lp.bottomMargin);
        toolbar.setLayoutParams(lp);

        // The share button is hidden when sharing is off, but it is still tinted and given a
        // listener below.
        if (!guide.getSummary().sharing) {
            shareButton.setVisibility(View.GONE);
        }

        // -- configure buttons
        Drawable dShare = getResources().getDrawable(R.drawable.ic_actionbar_share);
        // Each action icon is tinted with the cover text colour current at attach time; applyTheme
        // does not re-tint these.
        dShare = DrawableUtil.tint(dShare, coverTextMain);
        shareButton.setImageDrawable(dShare);

        Drawable dSearh = getResources().getDrawable(R.drawable.ic_actionbar_search);
        dSearh = DrawableUtil.tint(dSearh, coverTextMain);
        searchButton.setImageDrawable(dSearh);

        Drawable dRefresh = getResources().getDrawable(R.drawable.ic_action_refresh);
        dRefresh = DrawableUtil.tint(dRefresh, coverTextMain);
        refreshButton.setImageDrawable(dRefresh);

        // the exit button is tinted before it may be hidden in standalone builds
        AppCompatButton exitButton = (AppCompatButton) findViewById(R.id.exitGuide);
        exitButton.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableUtil.tintColorInt(getContext(), R.drawable.ic_actionbar_back, coverTextMain), null, null, null);

        if (Build.isStandalone(getContext())) {
            exitButton.setVisibility(View.GONE);
        } else {
            exitButton.setVisibility(View.VISIBLE);
            exitButton.setCompoundDrawablesWithIntrinsicBounds(exitButton.getCompoundDrawables()[0], null, null, null);
            exitButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit finishes the container activity.
                    activity.finish();
                }
            });
        }

        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchableActivity.start(activity, guide.getGuideId());
            }
        });

        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guide's DAO session is fetched by guide id at click time, and the shareable
                // is built from the stored guide row.
                GuideDao guideDao = Persistence.GUIDE_SESSION.get(Long.valueOf(guide.getGuideId())).getGuideDao();
                Sharer sharer = new Sharer(activity);
                sharer.share(getShareable(guide, guideDao));
            }
        });

        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts a MenuEvent before starting an explicit update of this guide for the
                // activity's space.
                new MenuEvent().post();
                new GuideActivityUpdater(activity, guide.getGuideId(), activity.spaceUid).updateExplicit();
            }
        });
    }

    /**
     * Stores the themed cover colours and re-picks the icon variants; the toolbar button tints set
     * in setupMenu keep the colour they were given.
     */
    @Override public void applyTheme(AppTheme theme) {
        coverOverlayBgd = theme.get(ThemeColor.COVER_OVERLAY_BGD);
        coverTextMain = theme.get(ThemeColor.COVER_TEXT_MAIN);
        updateIcons();
    }
}
