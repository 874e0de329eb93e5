/*
 * The base feed card and the Gson deserializer that turns a card's JSON into the right subclass.
 * deserialize reads card_type, looks it up in a fixed table of card classes, lets Gson fill that
 * class, then stamps the type, score and hash onto the result. A second table maps each card type
 * to an integer view type, which setCardType stores and getCardViewType fills in lazily.
 * Subclasses extend the parcel layout by writing their own fields after the base type, score and
 * view type.
 */
package com.sydato.android.feed.model.card;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sydato.android.rest.model.CustomDeserializerModel;
import com.sydato.android.util.ComparisonUtil;
import com.sydato.android.util.JsonUtil;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FeedCard implements Parcelable, CustomDeserializerModel<FeedCard> {

    private static final String SERIALIZED_NAME_SCORE = "score";
    private static final String SERIALIZED_NAME_CARD_TYPE = "card_type";
    private static final String SERIALIZED_NAME_CARD_HASH = "card_hash";

    protected String cardType;
    protected double score;
    protected String cardHash;

    /**
     * -1 means not yet derived; getCardViewType then derives it from cardType.
     */
    private int cardViewType;

    /**
     * Several card types share a class: four types map to SessionCard, two to Photos, and the
     * comment type maps to Post, not Comment.
     */
    public static final Map<String, Class<? extends FeedCard>> sFeedCardTypeMap;

    /**
     * Keys mirror sFeedCardTypeMap; each type has a fixed number, for example most_recent_photo
     * gives 6 and most_popular_photo gives 7.
     */
    public static final Map<String, Integer> sFeedViewTypeMap;

    static {
        Map<String, Class<? extends FeedCard>> feedCardTypeMap = new HashMap<>();
        feedCardTypeMap.put("comment", Post.class);
        feedCardTypeMap.put("admin_post", AdminPost.class);
        feedCardTypeMap.put("join_the_fun", JoinTheFun.class);
        feedCardTypeMap.put("check_in", CheckIn.class);
        feedCardTypeMap.put("latest_check_in", LatestCheckIn.class);
        feedCardTypeMap.put("most_popular_photo", Photos.class);
        feedCardTypeMap.put("most_recent_photo", Photos.class);
        feedCardTypeMap.put("most_popular_session", SessionCard.class);
        feedCardTypeMap.put("upcoming_session", SessionCard.class);
        feedCardTypeMap.put("my_schedule", SessionCard.class);
        feedCardTypeMap.put("limited_space_session", SessionCard.class);
        feedCardTypeMap.put("sponsor_post", Sponsor.class);
        sFeedCardTypeMap = Collections.unmodifiableMap(feedCardTypeMap);

        Map<String, Integer> feedViewTypeMap = new HashMap<>();
        feedViewTypeMap.put("comment", 1);
        feedViewTypeMap.put("admin_post", 2);
        feedViewTypeMap.put("join_the_fun", 3);
        feedViewTypeMap.put("check_in", 4);
        feedViewTypeMap.put("latest_check_in", 5);
        feedViewTypeMap.put("most_popular_photo", 7);
        feedViewTypeMap.put("most_recent_photo", 6);
        feedViewTypeMap.put("most_popular_session", 10);
        feedViewTypeMap.put("upcoming_session", 9);
        feedViewTypeMap.put("my_schedule", 11);
        feedViewTypeMap.put("limited_space_session", 12);
        feedViewTypeMap.put("sponsor_post", 13);
        sFeedViewTypeMap = Collections.unmodifiableMap(feedViewTypeMap);
    }

    /**
     * registerTypeAdapter binds the adapter to FeedCard exactly, not to its subclasses, so the
     * context.deserialize call for a concrete subclass inside deserialize goes through Gson's
     * reflective path instead of re-entering that method.
     */
    private static Gson sGson = new GsonBuilder()
        .registerTypeAdapter(FeedCard.class, new FeedCard())
        .create();

    public FeedCard() {
        super();
        cardViewType = -1;
    }

    public FeedCard(Parcel parcel) {
        cardType = parcel.readString();
        score = parcel.readDouble();
        cardViewType = parcel.readInt();
    }

    public String getCardType() {
        return cardType;
    }

    /**
     * Worked example: setCardType("upcoming_session") stores 9; a null type fails containsKey on
     * the HashMap and so takes the fallback.
     */
    public void setCardType(String cardType) {
        // unknown card types fall back to view type 14
        if (sFeedViewTypeMap.containsKey(cardType)) {
            cardViewType = sFeedViewTypeMap.get(cardType);
        } else {
            cardViewType = 14;
        }

        this.cardType = cardType;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * Derives the view type on first use for cards that were built without a setCardType call; a
     * card read from a parcel keeps the view type it was written with.
     */
    public int getCardViewType() {
        if(cardViewType == -1) {
            setCardType(cardType);
        }

        return cardViewType;
    }

    public String getCardHash() {
        return cardHash;
    }

    public void setCardHash(String cardHash) {
        this.cardHash = cardHash;
    }

    /**
     * Hands out the shared Gson with this class registered, so parsing into FeedCard goes through
     * the subtype dispatch in deserialize.
     */
    @Override
    public Gson getGson() {
        return sGson;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardType);
        dest.writeDouble(score);
        dest.writeInt(cardViewType);
    }

    /**
     * Only card type and score are compared; subclasses call this first and add their own fields
     * on top.
     */
    @Override
    public boolean equals(Object o) {
        boolean equals = false;

        boolean isCorrectClass = o != null && FeedCard.class.isAssignableFrom(o.getClass());
        if (isCorrectClass) {
            FeedCard other = (FeedCard) o;
            equals =    ComparisonUtil.equals(this.getCardType(), other.getCardType()) &&
                        this.getScore() == other.getScore();
        }
        return equals;
    }

    public static final Creator<FeedCard> CREATOR = new Creator<FeedCard>() {

        @Override
        public FeedCard createFromParcel(Parcel in) {
            return new FeedCard(in);
        }

        @Override
        public FeedCard[] newArray(int size) {
            return new FeedCard[size];
        }
    };

    /**
     * Deserializes a card into the concrete class registered for its card type.
     *
     * @return parsed instance of {@link FeedCard}, or null for an unknown card type
     */
    @Override
    public FeedCard deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        JsonObject feedCardJsonObject = json.getAsJsonObject();
        // card_type and card_hash do not match the field names, so the reflective pass does not
        // fill those fields; the three base values are copied from the JSON here instead.
        final String feedCardType = JsonUtil.getAsString(feedCardJsonObject, SERIALIZED_NAME_CARD_TYPE);
        final Double feedCardScore = JsonUtil.getAsDouble(feedCardJsonObject, SERIALIZED_NAME_SCORE);
        final String feedCardHash = JsonUtil.getAsString(feedCardJsonObject, SERIALIZED_NAME_CARD_HASH);
        FeedCard deserializedFeedCard = null;
        // An unknown or missing type returns null with no error, so callers must expect null
        // entries.
        if (sFeedCardTypeMap.containsKey(feedCardType)) {
            deserializedFeedCard = sFeedCardTypeMap.get(feedCardType).cast(
                    context.deserialize(
                            feedCardJsonObject,
                            sFeedCardTypeMap.get(feedCardType)
                    )
            );
            // setCardType also sets the view type, so the returned card already has it.
            deserializedFeedCard.setCardType(feedCardType);
            deserializedFeedCard.setScore(feedCardScore);
            deserializedFeedCard.setCardHash(feedCardHash);
        }
        return deserializedFeedCard;
    }
}
