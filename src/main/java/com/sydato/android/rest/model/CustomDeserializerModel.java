/*
 * A Gson JsonDeserializer that also exposes the Gson instance it uses.
 */
package com.sydato.android.rest.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;

public interface CustomDeserializerModel<T> extends JsonDeserializer<T> {

    public Gson getGson();

}
