/*
 * Fans a list of composite items out to several registered data stores. Each store's distiller
 * pulls that store's parts from every item, and the gathered list goes to the store in one update
 * call per store.
 */
package com.sydato.android.controller.sync.local.map;

import com.sydato.android.core.sync.DataStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapDataStore<T> implements DataStore<List<T>> {

    private final Map<DataStore, Distiller<T, ?>> converters = new HashMap<>();

    /**
     * Registering the same store again replaces its earlier distiller.
     */
    public <C> void put(DataStore<List<C>> dataStore, Distiller<T, C> converter) {
        converters.put(dataStore, converter);
    }

    @Override
    public void update(List<T> update) {

        for (Map.Entry<DataStore, Distiller<T, ?>> entry : converters.entrySet()) {

            List accumulator = new ArrayList();
            DataStore dataStore = entry.getKey();
            Distiller converter = entry.getValue();

            for (T t : update) {
                Collections.addAll(accumulator, converter.distill(t));
            }

            dataStore.update(accumulator);
        }
    }
}
