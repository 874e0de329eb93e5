/*
 * Converts a TranslatableField to and from a flat JSON object whose member names are locale keys
 * and whose values are that locale's strings.
 */
package com.sydato.android.rest.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.sydato.android.rest.model.TranslatableField;

import java.io.IOException;

/**
 * {@link TypeAdapter} for {@link TranslatableField}.
 * <p>Note: This class serializes the strings of all locales.
 */
public class TranslatableFieldAdapter extends TypeAdapter<TranslatableField> {

    @Override
    public void write(JsonWriter out, TranslatableField value) throws IOException {
        out.beginObject();
        // Writes one name and value pair per locale, in the order getLocaleSet yields them; an
        // empty set writes {}.
        for (String key : value.getLocaleSet()) {
            out.name(key);
            out.value(value.get(key));
        }
        out.endObject();
    }

    @Override
    public TranslatableField read(JsonReader in) throws IOException {
        TranslatableField translatableField = new TranslatableField();
        in.beginObject();
        while (in.hasNext()) {
            // Every member is read with nextString, so a nested object, array, boolean or null
            // value makes the read throw.
            translatableField.put(in.nextName(), in.nextString());
        }
        in.endObject();
        return translatableField;
    }

}
