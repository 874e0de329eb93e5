/*
 * Converts a MyScheduleItem to and from a flat JSON object with Gson's streaming reader and
 * writer. write emits each non-null field under the key held in one of the string constants. read
 * walks the object's names and checks each known key's token type before reading it, throwing
 * JsonParseException on a mismatch. A JSON null leaves the field unset, and keys it does not know
 * are skipped. Both directions share the same constants, so the key set is the same either way.
 */
package com.sydato.android.parsing;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.sydato.android.MyScheduleItem;

import java.io.IOException;

public class MyScheduleItemTypeAdapter extends TypeAdapter<MyScheduleItem> {

    /**
     * JSON keys shared by write and read; changing one alters both the emitted name and the name
     * read recognizes, so data stored or received under the old key would no longer be picked up.
     */
    public static final String ID = "event_id";
    public static final String GUIDE_ID = "guide_id";
    public static final String PRIOR = "prior";
    public static final String EDITED = "edited";
    public static final String HIDDEN = "hidden";
    public static final String PRODUCT_IDENTIFIER = "product_identifier";
    public static final String STATUS = "status";
    public static final String SOURCE = "source";

    @Override
    public void write(JsonWriter out, MyScheduleItem value) throws IOException {
        // A null item is written as a JSON null so the value slot is always filled.
        if (value == null) {
            out.nullValue();
            return;
        }

        // Fields are optional on output: an item whose getters all return null is written as {}.
        out.beginObject();
        if (value.getId() != null) {
            out.name(ID).value(value.getId());
        }

        if (value.getGuideId() != null) {
            out.name(GUIDE_ID).value(value.getGuideId());
        }

        if (value.getPrior() != null) {
            out.name(PRIOR).value(value.getPrior());
        }

        if (value.getEdited() != null) {
            out.name(EDITED).value(value.getEdited());
        }

        if (value.getHidden() != null) {
            out.name(HIDDEN).value(value.getHidden());
        }

        if (value.getProductIdentifier() != null) {
            out.name(PRODUCT_IDENTIFIER).value(value.getProductIdentifier());
        }

        if (value.getStatus() != null) {
            out.name(STATUS).value(value.getStatus());
        }

        if (value.getSource() != null) {
            out.name(SOURCE).value(value.getSource());
        }

        out.endObject();
    }

    @Override
    public MyScheduleItem read(JsonReader in) throws IOException {
        // Created before the token check so a non-object input still returns a non-null item
        // rather than null.
        MyScheduleItem item = new MyScheduleItem();

        // Any non-object token (null, array, primitive) yields an empty item and that token is
        // skipped in the reader.
        if (in.peek() != JsonToken.BEGIN_OBJECT) {
            in.skipValue();
            return item;
        }
        
        in.beginObject();

        // Each pass handles one token: a name together with its value when the value is read, or a
        // stray token such as a left-behind null through the else branch.
        while (in.hasNext() && in.peek() != JsonToken.END_OBJECT) {
            if (in.peek() == JsonToken.NAME) {
                String name = in.nextName();
                switch (name) {
                    case ID: {
                        // Only a number or null is accepted here, so "event_id": "12" throws while
                        // "event_id": 12 sets the id to 12.
                        if (in.peek() != JsonToken.NUMBER && in.peek() != JsonToken.NULL) {
                            throw new JsonParseException("Invalid type for " + ID);
                        }
                        // A null token is not consumed here; it stays in the reader, and the next
                        // loop pass sees a non-name token and skips it in the else branch.
                        if (in.peek() != JsonToken.NULL) {
                            // nextLong fails with NumberFormatException, not JsonParseException,
                            // for a number such as 1.5 that has no exact long value.
                            item.setId(in.nextLong());
                        }
                        break;
                    }
                    case GUIDE_ID: {
                        if (in.peek() != JsonToken.NUMBER && in.peek() != JsonToken.NULL) {
                            throw new JsonParseException("Invalid type for " + GUIDE_ID);
                        }
                        if (in.peek() != JsonToken.NULL) {
                            // nextInt likewise rejects numbers outside int range or with a
                            // fraction.
                            item.setGuideId(in.nextInt());
                        }
                        break;
                    }
                    case PRIOR: {
                        if (in.peek() != JsonToken.NUMBER && in.peek() != JsonToken.NULL) {
                            throw new JsonParseException("Invalid type for " + PRIOR);
                        }
                        if (in.peek() != JsonToken.NULL) {
                            item.setPrior(in.nextLong());
                        }
                        break;
                    }
                    case EDITED: {
                        if (in.peek() != JsonToken.NUMBER && in.peek() != JsonToken.NULL) {
                            throw new JsonParseException("Invalid type for " + EDITED);
                        }
                        if (in.peek() != JsonToken.NULL) {
                            item.setEdited(in.nextLong());
                        }
                        break;
                    }
                    case HIDDEN: {
                        // hidden must be a JSON boolean; a string such as "true" throws.
                        if (in.peek() != JsonToken.BOOLEAN && in.peek() != JsonToken.NULL) {
                            throw new JsonParseException("Invalid type for " + HIDDEN);
                        }
                        if (in.peek() != JsonToken.NULL) {
                            item.setHidden(in.nextBoolean());
                        }
                        break;
                    }
                    case PRODUCT_IDENTIFIER: {
                        // Only a string is accepted, so a numeric identifier like 42 throws even
                        // though nextString could read it.
                        if (in.peek() != JsonToken.STRING && in.peek() != JsonToken.NULL) {
                            throw new JsonParseException("Invalid type for " + PRODUCT_IDENTIFIER);
                        }
                        if (in.peek() != JsonToken.NULL) {
                            item.setProductIdentifier(in.nextString());
                        }
                        break;
                    }
                    case STATUS: {
                        if (in.peek() != JsonToken.NUMBER && in.peek() != JsonToken.NULL) {
                            throw new JsonParseException("Invalid type for " + STATUS);
                        }
                        if (in.peek() != JsonToken.NULL) {
                            item.setStatus(in.nextInt());
                        }
                        break;
                    }
                    case SOURCE: {
                        if (in.peek() != JsonToken.NUMBER && in.peek() != JsonToken.NULL) {
                            throw new JsonParseException("Invalid type for " + SOURCE);
                        }
                        if (in.peek() != JsonToken.NULL) {
                            item.setSource(in.nextInt());
                        }
                        break;
                    }
                    default: {
                        // Unknown keys are skipped together with their whole value, including
                        // nested objects or arrays.
                        in.skipValue();
                        break;
                    }
                }
            } else {
                in.skipValue();
            }
        }

        // Consumes the closing brace so the reader is left just after this object.
        in.endObject();

        return item;
    }
}
