/*
 * Turns a guide URI's module name into an Android intent. A static table maps each accepted name
 * to a factory. The public static createIntent looks the name up and asks that factory for a base
 * intent through the abstract createBaseIntent. It then copies the URI's query parameters onto the
 * intent as string extras. Names match exactly and case-sensitively, and several aliases share one
 * target, such as "pois", "list", "exhibitors" and "exhibitor".
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sydato.android.admin.AdminActivity;
import com.sydato.android.admin.sessions.activity.AdminSessionsActivity;
import com.sydato.android.admin.support.AdminSupportActivity;
import com.sydato.android.app.activity.ExternalAppActivity;
import com.sydato.android.app.activity.FeedActivity;
import com.sydato.android.app.activity.InboxActivity;
import com.sydato.android.app.activity.MessageActivity;
import com.sydato.android.app.activity.NotesActivity;
import com.sydato.android.app.activity.PoisActivity;
import com.sydato.android.app.activity.RssActivity;
import com.sydato.android.app.activity.ScannerActivity;
import com.sydato.android.app.activity.ScheduleActivity;
import com.sydato.android.app.activity.TodoActivity;
import com.sydato.android.app.activity.TwitterActivity;
import com.sydato.android.app.activity.WebActivity;
import com.sydato.android.app.activity.attendees.AttendeesActivity;
import com.sydato.android.app.activity.menuitem_card.MenuItemCardHomeActivity;
import com.sydato.android.app.activity.tour.TourActivity;
import com.sydato.android.controller.AlbumIntentFactory;
import com.sydato.android.controller.CalendarIntentFactory;
import com.sydato.android.controller.EventIntentFactory;
import com.sydato.android.controller.PoiIntentFactory;
import com.sydato.android.feature.messaging.activity.MessagingActivity;
import com.sydato.android.feature.photos.PhotoIntentFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps module names to the factories that build their intents.
 * Unknown module names cause a CouldNotCreateIntentException.
 */
public abstract class ModuleIntentFactory {

    /**
     * Filled once, when the class loads, by the instance initializer of an anonymous HashMap
     * subclass. Each entry gets its own factory object even when two names lead to the same
     * activity, so "map" and "maps" hold separate MapIntentFactory instances. A repeated key would
     * replace the earlier entry.
     */
    private static final Map<String, ModuleIntentFactory> FACTORIES = new HashMap<String, ModuleIntentFactory>() {{
        put("event", new EventIntentFactory());

        put("map", new MapIntentFactory());
        put("maps", new MapIntentFactory());
        put("album", new AlbumIntentFactory());
        put("photos", new AlbumIntentFactory());
        put("photo", new PhotoIntentFactory());

        put("info", new PoiIntentFactory());
        put("poi", new PoiIntentFactory());
        put("pois", new NewIntentFactory(PoisActivity.class));
        put("list", new NewIntentFactory(PoisActivity.class));
        put("exhibitors", new NewIntentFactory(PoisActivity.class));
        put("exhibitor", new NewIntentFactory(PoisActivity.class));
        put("twitter", new NewIntentFactory(TwitterActivity.class));

        // These names go through the factory that also attaches the downloaded guide's product
        // identifier, so they only yield an intent for a guide that is downloaded.
        put("web", new ProductIdentifierIntentFactory(WebActivity.class));
        put("feedback", new ProductIdentifierIntentFactory(WebActivity.class));

        put("calendar", new CalendarIntentFactory());
        put("schedule", new NewIntentFactory(ScheduleActivity.class));
        put("task", new NewIntentFactory(TodoActivity.class));

        put("rss", new NewIntentFactory(RssActivity.class));
        put("scanner", new ProductIdentifierIntentFactory(ScannerActivity.class));
        put("messages", new MessageIntentFactory());
        put("message", new NewIntentFactory(MessageActivity.class));
        put("inbox", new NewIntentFactory(InboxActivity.class));
        put("pdf", new OpenPdfIntentFactory());
        put("googleMaps", GmapsFactory.get());
        put("attendees", new NewIntentFactory(AttendeesActivity.class));
        put("notes", new NewIntentFactory(NotesActivity.class));
        put("externalApp", new NewIntentFactory(ExternalAppActivity.class));
        put("chat", new NewIntentFactory(MessagingActivity.class));
        put("tour", new NewIntentFactory(TourActivity.class));
        put("menuitemcards", new NewIntentFactory(MenuItemCardHomeActivity.class));
        put("guidefeed", new NewIntentFactory(FeedActivity.class));
        put("sessions", new NewIntentFactory(AdminSessionsActivity.class));
        put("admin", new NewIntentFactory(AdminActivity.class));
        put("support", new NewIntentFactory(AdminSupportActivity.class));
    }};

    /**
     * Implementations set the target and their own extras only; createIntent copies the URI
     * parameters afterwards.
     */
    abstract protected Intent createBaseIntent(GuideUri uri, Context context);

    /**
     * Parameters are copied after the base intent is built, so a URI parameter whose key matches
     * an extra set by createBaseIntent overwrites that extra.
     */
    private Intent createIntent(GuideUri uri, Context context) {
        Intent intent = createBaseIntent(uri, context);
        transferParameters(uri, intent);
        return intent;
    }

    /**
     * A null or unknown name fails containsKey and throws with the name in the message, e.g.
     * "Module 'foo' does not exist.", which ModuleUriLauncher catches.
     */
    public static Intent createIntent(GuideUri guideUri, String moduleName, Context context) {
        if (FACTORIES.containsKey(moduleName)) {
            ModuleIntentFactory factory = FACTORIES.get(moduleName);
            return factory.createIntent(guideUri, context);
        } else {
            throw new CouldNotCreateIntentException("Module '" + moduleName + "' does not exist.");
        }
    }

    /**
     * Each parameter key becomes an extra of the same name with its string value. The one
     * exception is "dataSource" with the value "None" or an empty value, which is dropped:
     * {dataSource: "None", id: "7"} yields only the extra id = "7".
     */
    private static void transferParameters(GuideUri guideUri, Intent intent) {
        for (String key : guideUri.parameters.getKeys()){
            String value = guideUri.parameters.get(key);
            if (key.equals("dataSource") && (value.equals("None") || TextUtils.isEmpty(value))) {
                continue;
            } else {
                intent.putExtra(key, value);
            }
        }
    }
}
