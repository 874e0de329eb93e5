/*
 * Maps app URIs to fragments by turning the URI into an activity intent and looking up that
 * activity's class name in a fixed table of providers. The launcher builds the intent, and the
 * package manager decides which activity would handle it; the matching provider then builds the
 * fragment. canResolve answers without building anything, while resolve adds the guide ID, title
 * and source URI as extras before creating the fragment.
 */
package com.sydato.android.controller.urilauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.sydato.android.admin.AdminActivity;
import com.sydato.android.admin.ui.AdminFragmentProvider;
import com.sydato.android.app.activity.CalendarActivity;
import com.sydato.android.app.activity.FeedActivity;
import com.sydato.android.app.activity.GoogleMapsActivity;
import com.sydato.android.app.activity.InboxActivity;
import com.sydato.android.app.activity.MapActivity;
import com.sydato.android.app.activity.NotesActivity;
import com.sydato.android.app.activity.PoisActivity;
import com.sydato.android.app.activity.RssActivity;
import com.sydato.android.app.activity.ScheduleActivity;
import com.sydato.android.app.activity.TodoActivity;
import com.sydato.android.app.activity.TwitterActivity;
import com.sydato.android.app.activity.WebActivity;
import com.sydato.android.app.activity.attendees.AttendeesActivity;
import com.sydato.android.app.activity.attendees.AttendeesFragmentProvider;
import com.sydato.android.app.activity.guide.details.poi.PoiActivity;
import com.sydato.android.app.activity.menuitem_card.MenuItemCardFragmentProvider;
import com.sydato.android.app.activity.menuitem_card.MenuItemCardHomeActivity;
import com.sydato.android.app.activity.tour.TourActivity;
import com.sydato.android.app.activity.tour.TourFragmentProvider;
import com.sydato.android.controller.AlbumProvider;
import com.sydato.android.controller.CalendarFragmentProvider;
import com.sydato.android.controller.EventProvider;
import com.sydato.android.controller.FeedProvider;
import com.sydato.android.controller.GoogleMapsProvider;
import com.sydato.android.controller.InboxProvider;
import com.sydato.android.controller.MapProvider;
import com.sydato.android.controller.NotesProvider;
import com.sydato.android.controller.PoiProvider;
import com.sydato.android.controller.PoisProvider;
import com.sydato.android.controller.RssProvider;
import com.sydato.android.controller.ScheduleProvider;
import com.sydato.android.controller.TodoProvider;
import com.sydato.android.controller.TwitterFragmentProvider;
import com.sydato.android.controller.WebProvider;
import com.sydato.android.feature.messaging.activity.MessagingActivity;
import com.sydato.android.feature.messaging.ui.MessagingProvider;
import com.sydato.android.feature.photos.album.AlbumActivity;
import com.sydato.android.feature.schedule.EventDetailsActivity;

import java.util.HashMap;
import java.util.Map;

public class FragmentResolver {

    /**
     * Keys are fully qualified activity class names, matching what ComponentName.getClassName
     * returns; an activity missing here cannot be shown as a fragment. The double-brace
     * initializer creates an anonymous HashMap subclass, filled once when the class loads.
     */
    private static final Map<String, Provider> FRAGMENT_MAP = new HashMap<String, Provider>() {{
        put(PoisActivity.class.getName(), new PoisProvider());
        put(PoiActivity.class.getName(), new PoiProvider());
        put(EventDetailsActivity.class.getName(), new EventProvider());
        put(AlbumActivity.class.getName(), new AlbumProvider());
        put(RssActivity.class.getName(), new RssProvider());
        put(TodoActivity.class.getName(), new TodoProvider());
        put(MapActivity.class.getName(), new MapProvider());
        put(InboxActivity.class.getName(), new InboxProvider());
        put(ScheduleActivity.class.getName(), new ScheduleProvider());
        put(TwitterActivity.class.getName(), new TwitterFragmentProvider());
        put(WebActivity.class.getName(), new WebProvider());
        put(CalendarActivity.class.getName(), new CalendarFragmentProvider());
        put(NotesActivity.class.getName(), new NotesProvider());
        put(GoogleMapsActivity.class.getName(), new GoogleMapsProvider());
        put(MessagingActivity.class.getName(), new MessagingProvider());
        put(AttendeesActivity.class.getName(), new AttendeesFragmentProvider());
        put(TourActivity.class.getName(), new TourFragmentProvider());
        put(MenuItemCardHomeActivity.class.getName(), new MenuItemCardFragmentProvider());
        put(FeedActivity.class.getName(), new FeedProvider());
        put(AdminActivity.class.getName(), new AdminFragmentProvider());
    }};

    public static boolean canResolve(String uri, Context context) {
        Intent intent = getIntent(uri, context);
        // Any failure while building the intent, and so a null intent, counts as not resolvable.
        return (intent == null ? false : canResolve(intent, context));
    }

    public static boolean canResolve(Intent intent, Context context) {
        String className = getClassName(intent, context);
        // When no activity handles the intent the class name is null, which is not a key, so the
        // result is false.
        return FRAGMENT_MAP.containsKey(className);
    }

    /**
     * Callers should check canResolve first: a URI that yields no intent leads to a
     * NullPointerException at the first putExtra. An activity with no provider in the table yields
     * null.
     */
    public static Fragment resolve(String uri, Context context, int guideId, String title) {

        Intent intent = getIntent(uri, context);
        // The extras are added before the provider runs, so providers built on BaseProvider pass
        // guideId, title and gbUri on as fragment arguments.
        intent.putExtra("guideId", guideId);
        intent.putExtra("title", title);
        intent.putExtra("gbUri", uri);

        String className = getClassName(intent, context);
        return FRAGMENT_MAP.containsKey(className) ? FRAGMENT_MAP.get(className).make(intent) : null;
    }

    private static String getClassName(Intent intent, Context context) {

        // resolveActivity gives null when no activity matches the intent.
        ComponentName cn = intent.resolveActivity(context.getPackageManager());
        Log.d("FragmentResolver", "class name: " + (cn == null ? null : cn.getClassName()));

        return cn != null ? cn.getClassName() : null;
    }

    private static Intent getIntent(String uri, Context context) {

        Intent intent = null;

        // Catching Exception covers validation failures and runtime errors alike.
        try {
            intent = UriLauncher.getIntent(uri, context);
        }
        catch (Exception ignored) {
            // an unresolvable uri yields no intent
        }

        return intent;
    }

    /**
     * Copies all intent extras into the new fragment's arguments, so guideId, title, gbUri and any
     * extras the launcher set reach the fragment.
     */
    public static abstract class BaseProvider implements Provider {
        @Override
        public Fragment make(Intent intent) {
            Fragment frag = makeFragment();
            frag.setArguments(intent.getExtras());
            return frag;
        }

        protected abstract Fragment makeFragment();
    }

    /**
     * Builds a fragment for a resolved intent; implementations receive the intent after resolve
     * has added its extras.
     */
    public interface Provider {
        Fragment make(Intent intent);
    }
}
