/*
 * Part of the Places API stand-in (play-services-places, which no package registry serves): the
 * list behind AutocompletePredictionBuffer and PlaceBuffer, with the status of the request.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBuffer;

import java.util.ArrayList;
import java.util.List;

abstract class ResultBuffer<T> implements DataBuffer<T>, Result {
    private final Status status;
    private List<T> items;

    ResultBuffer(Status status, List<T> items) {
        this.status = status;
        this.items = new ArrayList<>(items);
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T get(int position) {
        return items.get(position);
    }

    @Override
    public void release() {
        items = null;
    }
}
