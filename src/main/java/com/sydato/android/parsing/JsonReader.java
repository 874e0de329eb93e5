/*
 * Thin wrapper: each method forwards to the Gson reader method of the same name and throws its
 * IOException. peek maps Gson's token to this class's own JsonToken by constant name, so the two
 * enums must keep matching names. A name missing here would make valueOf throw.
 */
package com.sydato.android.parsing;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads a JSON stream token by token, on top of Gson's streaming reader.
 */
public class JsonReader {

    public enum JsonToken {
        BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT
    }

    private final com.google.gson.stream.JsonReader reader;

    public JsonReader(Reader in) {
        reader = new com.google.gson.stream.JsonReader(in);
    }

    public void beginObject() throws IOException {
        reader.beginObject();
    }

    public void endObject() throws IOException {
        reader.endObject();
    }

    public boolean hasNext() throws IOException {
        return reader.hasNext();
    }

    public String nextName() throws IOException {
        return reader.nextName();
    }

    public String nextString() throws IOException {
        return reader.nextString();
    }

    public JsonToken peek() throws IOException {
        return JsonToken.valueOf(reader.peek().name());
    }

    public void skipValue() throws IOException {
        reader.skipValue();
    }
}
