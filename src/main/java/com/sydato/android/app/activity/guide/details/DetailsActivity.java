/*
 * Base activity for detail screens; each subclass fixes the type, event or point of interest.
 * onCreate builds a DetailsContext from the intent extras, picks the theme and action bar by
 * whether the item has a cover image, inflates the shared details layout, adds notes and share
 * buttons, and tracks a page view. Over a cover image the icons are light and untinted; otherwise
 * they are tinted with the navbar primary color. EventBus events switch between these two looks.
 * The menu is captured in onCreateOptionsMenu, and the event handlers read it.
 */
package com.sydato.android.app.activity.guide.details;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.ModuleActivity;
import com.sydato.android.app.activity.guide.NotesMenuItem;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.messaging.event.ActionBarChangeEvent;
import com.sydato.android.messaging.event.UpdateToolbarUserViewEvent;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.Constants;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.MenuUtil;

import de.greenrobot.event.EventBus;

public abstract class DetailsActivity extends ModuleActivity {
    private DetailsContext context;
    private final int type;
    /**
     * Null until onCreateOptionsMenu runs, and both event handlers call findItem on it.
     */
    private Menu menu;
    private Toolbar toolbar;

    private
    int navbarIconPrimary;


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        this.menu = menu;
        // The avatar item exists only when login is enabled. Otherwise findItem returns null, and
        // that null is passed on to setMenuItemAvatarIconColor.
        if (Build.isLoginEnabled(getApplicationContext())) {
            getMenuInflater().inflate(R.menu.avatar_menu, menu);
        }


        MenuItem menuItem = menu.findItem(R.id.avatarMenu);

        // Over a cover image the icons stay light with a null color, meaning no tint.
        if(hasCoverImage()){
            setMenuIcons(R.drawable.ic_actionbar_note_light, R.drawable.ic_actionbar_share_light);
            ActionBarUtil.setMenuItemAvatarIconColor(menuItem, null, getApplicationContext());
        }
        else{
            setMenuIcons(R.drawable.ic_actionbar_note, R.drawable.ic_actionbar_share, navbarIconPrimary);
            ActionBarUtil.setMenuItemAvatarIconColor(menuItem, navbarIconPrimary, getApplicationContext());
        }


        return true;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the theme's navbar icon color when a theme is set, otherwise the color resource.
        if (currentTheme != null) {
            navbarIconPrimary = currentTheme.get(ThemeColor.NAVBAR_ICON_PRIMARY);
        } else {
            navbarIconPrimary = ContextCompat.getColor(this, R.color.navbar_icon_primary);
        }

        // Must run before any hasCoverImage call, because hasCoverImage reads context.getImage.
        context = DetailsLayout.getContext(this, type, getGuideFromExtras().getGuideId(), getIdFromExtras());
        // The theme is set before the layout is inflated, so the inflated views use it.
        if(hasCoverImage()){
            setTheme(R.style.GuidebookTheme_NoActionBar);
        }
        else{
            setTheme(R.style.GuidebookTheme_ActionBar);
        }

        View rootView = DetailsLayout.inflate(context, getLayoutInflater(), (ViewGroup) getWindow().getDecorView(), R.layout.activity_details);
        setContentView(rootView);

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);


        // With a cover image, the layout's toolbar becomes the action bar. Without one, the
        // toolbar is hidden and the themed window action bar is used instead.
        if(hasCoverImage()) {
            setSupportActionBar(toolbar);
        } else {
            toolbar.setVisibility(View.GONE);
        }


        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // With a cover image the title is the item's own title; without one it is the generic
        // details string.
        if(hasCoverImage()){
            setTitle(context.getTitle());

        }else{
            setTitle(context.getString(R.string.DETAILS));
        }

        // The notes button goes at position 0 and the share button at position 1 of the menu
        // observable.
        NotesMenuItem.addIfHasNotes(this, rootView, guideId, menuObservable, 0, R.drawable.ic_actionbar_note);
        DetailsLayout.addShareButton(this, rootView, guideId, menuObservable, 1);

        // Only track event on start, but not on restore activity after activity destroyed.
        if (savedInstanceState == null) {
            trackPageView();
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Over a cover image the close icon is light. Otherwise it is tinted with navbar primary
        // and set on the toolbar.
        if(hasCoverImage()) {
            ActionBarUtil.setBackButtonIcon(this, R.drawable.ic_actionbar_close_light);
        }
        else{
            Drawable closeIcon = DrawableUtil.tintColorInt(this,R.drawable.ic_actionbar_close, navbarIconPrimary);
            ActionBarUtil.setBackButtonIcon(toolbar, closeIcon);
        }

    }

    /**
     * Subclasses pass the type here; it drives layout selection and analytics.
     */
    protected DetailsActivity(int type) {
        this.type = type;
    }

    // type 1 is an event, type 2 a point of interest
    private void trackPageView() {
        // Any type other than an event is tracked as a POI view. For example, an event with id 42
        // sends EventView with event_id 42 and the guide_id.
        String viewType = type == Constants.TYPE_EVENT ? "EventView" : "POIView";
        String idString = type == Constants.TYPE_EVENT ? "event_id" : "poi_id";
        TrackerEvent event = new TrackerEventBuilder().setEvent(viewType).addProperty(idString, id).
                addProperty("guide_id", guideId).build();
        // Only POIs add a category, and only when the intent carries a non-empty category extra.
        if (getIntent() != null && type == Constants.TYPE_POI) {
            String category = getIntent().getStringExtra("category");
            if (!TextUtils.isEmpty(category)) {
                event.addProperty("poi_category_id", category);
            }
        }
        AnalyticsTrackerUtil.trackEvent(event, GlobalsUtil.GUIDE_OWNER_ID);
    }

    private  boolean hasCoverImage(){
        return !TextUtils.isEmpty(context.getImage());
    }

    private void setMenuIcons(int noteIcon, int shareIcon){
        setMenuIcons(noteIcon, shareIcon, null);
    }

    /**
     * Menu items are matched by their literal titles "Notes" and "Share"; other items keep their
     * icons. A null color leaves every icon untinted.
     */
    private void setMenuIcons(int noteIcon, int shareIcon, Integer color) {
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getTitle().equals("Notes")) {
                    MenuUtil.setIcon(context, menu.getItem(i), noteIcon);
                } else if (menu.getItem(i).getTitle().equals("Share")) {
                    MenuUtil.setIcon(context, menu.getItem(i), shareIcon);
                }
            }

            if(color != null){
                MenuUtil.tintAllIcons(menu, color);
            }
        }
    }

    public
    void onEventMainThread(ActionBarChangeEvent event) {

        // A visible action bar gets the dark icons tinted with navbar primary; any other
        // visibility gets the light icons.
        MenuItem menuItem = menu.findItem(R.id.avatarMenu);

        if (event.getVisibility() == View.VISIBLE) {
            Drawable icon = DrawableUtil.tintColorInt(this,R.drawable.ic_actionbar_close, navbarIconPrimary);
            ActionBarUtil.setBackButtonIcon(this, icon);
            setMenuIcons(R.drawable.ic_actionbar_note, R.drawable.ic_actionbar_share, navbarIconPrimary);
            ActionBarUtil.setMenuItemAvatarIconColor(menuItem, navbarIconPrimary, getApplicationContext());
        } else {
            ActionBarUtil.setBackButtonIcon(this, R.drawable.ic_actionbar_close_light);
            setMenuIcons(R.drawable.ic_actionbar_note_light, R.drawable.ic_actionbar_share_light);
            ActionBarUtil.setMenuItemAvatarIconColor(menuItem, null, getApplicationContext());
        }

    }

    public
    void onEventMainThread(UpdateToolbarUserViewEvent event) {
        // Follows the same cover-image rule as onCreateOptionsMenu.
        MenuItem menuItem = menu.findItem(R.id.avatarMenu);

        if(hasCoverImage()) {
            ActionBarUtil.setMenuItemAvatarIconColor(menuItem, null, getApplicationContext());
        }
        else{
            ActionBarUtil.setMenuItemAvatarIconColor(menuItem, navbarIconPrimary, getApplicationContext());
        }
    }
}
