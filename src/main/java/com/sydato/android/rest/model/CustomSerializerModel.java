/*
 * A Gson JsonSerializer that also exposes the Gson instance it uses.
 */
package com.sydato.android.rest.model;

import com.google.gson.Gson;
import com.google.gson.JsonSerializer;

public interface CustomSerializerModel<T> extends JsonSerializer<T> {

    public Gson getGson();

}
