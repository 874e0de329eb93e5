/*
 * Builds a Gson TypeAdapterFactory that reads and writes the HomeFeedItem base type
 * polymorphically, keyed by a "type" string. TYPES maps each string to a concrete item class, and
 * for each one the factory asks Gson for the next adapter after itself. The adapter it returns
 * dispatches to those: reading parses a card into a JSON tree, picks the adapter by the card's
 * "type" and converts the tree; writing converts the item to a tree and adds its "type" from
 * getCardType().
 */
package com.sydato.android.home.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.sydato.android.home.feed.model.CategoriesItem;
import com.sydato.android.home.feed.model.FeaturedGuideItem;
import com.sydato.android.home.feed.model.HappeningNowGuidesItem;
import com.sydato.android.home.feed.model.HomeFeedItem;
import com.sydato.android.home.feed.model.InviteOnlyGuidesItem;
import com.sydato.android.home.feed.model.LoginItem;
import com.sydato.android.home.feed.model.MyGuidesItem;
import com.sydato.android.home.feed.model.NoConnectionItem;
import com.sydato.android.home.feed.model.PassphraseItem;
import com.sydato.android.home.feed.model.PublicGuidesItem;
import com.sydato.android.home.feed.model.UpcomingGuidesItem;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the home feed's cards: each card's "type" names its item class. A card of a type this app
 * does not know is read as null (HomeFeedFetcher drops those).
 */
public class HomeTypeAdapterFactoryFactory {

    /**
     * Insertion ordered; a new card kind needs one entry here, under the same string its item's
     * getCardType() returns, or writing that item finds no adapter.
     */
    private static final Map<String, Class<? extends HomeFeedItem>> TYPES = new LinkedHashMap<>();

    static {
        TYPES.put("my_guides", MyGuidesItem.class);
        TYPES.put("featured_guide", FeaturedGuideItem.class);
        TYPES.put("happening_now_guides", HappeningNowGuidesItem.class);
        TYPES.put("upcoming_guides", UpcomingGuidesItem.class);
        TYPES.put("invite_only_guides", InviteOnlyGuidesItem.class);
        TYPES.put("public_guides", PublicGuidesItem.class);
        TYPES.put("categories", CategoriesItem.class);
        TYPES.put("passphrase", PassphraseItem.class);
        TYPES.put("create_or_log_in_to_account", LoginItem.class);
        // Only the offline feed (HomeFeedNoNetworkFetcher's asset) holds this card.
        TYPES.put("no_connection", NoConnectionItem.class);
    }

    public static TypeAdapterFactory createTypeAdapterFactory() {
        return new TypeAdapterFactory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
                // Only the exact base type is handled; asking for a concrete item class gets null,
                // so Gson falls back to its other factories.
                if (type.getRawType() != HomeFeedItem.class) {
                    return null;
                }
                final Map<String, TypeAdapter<? extends HomeFeedItem>> adapters = new LinkedHashMap<>();
                for (Map.Entry<String, Class<? extends HomeFeedItem>> entry : TYPES.entrySet()) {
                    // getDelegateAdapter skips this factory, so each entry gets Gson's own adapter
                    // for its class instead of this dispatcher again.
                    adapters.put(entry.getKey(), gson.getDelegateAdapter(this, TypeToken.get(entry.getValue())));
                }
                return (TypeAdapter<T>) new TypeAdapter<HomeFeedItem>() {
                    @Override
                    public void write(JsonWriter out, HomeFeedItem value) throws IOException {
                        if (value == null) {
                            out.nullValue();
                            return;
                        }
                        TypeAdapter<HomeFeedItem> adapter = (TypeAdapter<HomeFeedItem>) adapters.get(value.getCardType());
                        JsonObject object = adapter.toJsonTree(value).getAsJsonObject();
                        // The delegate writes only the item's own fields, so the key is added back
                        // here to keep the output readable by read().
                        object.addProperty("type", value.getCardType());
                        Streams.write(object, out);
                    }

                    @Override
                    public HomeFeedItem read(JsonReader in) throws IOException {
                        // The whole card is parsed into a tree first, because "type" may come
                        // after the other fields.
                        JsonElement element = Streams.parse(in);
                        if (!element.isJsonObject()) {
                            return null;
                        }
                        JsonElement typeElement = element.getAsJsonObject().get("type");
                        // A missing, JSON-null or unknown "type" all give null. Example: a card
                        // with type "categories" becomes a CategoriesItem; one with type "weather"
                        // becomes null.
                        TypeAdapter<? extends HomeFeedItem> adapter = typeElement == null || typeElement.isJsonNull()
                                ? null : adapters.get(typeElement.getAsString());
                        return adapter == null ? null : adapter.fromJsonTree(element);
                    }
                };
            }
        };
    }
}
