/*
 * Abstract fragment base that inflates a layout holding a spinner container, wraps it in a
 * HeaderSpinner and registers itself as the spinner's listener. It then offers thin helpers that
 * pass item changes and selection on to the spinner.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.ui.view.HeaderSpinner;

import java.util.List;

public abstract class SpinnerFragment<T extends HeaderSpinner.Item> extends GuideFragment implements HeaderSpinner.Listener<T> {

    protected HeaderSpinner<T> spinner;

    /**
     * Every helper here dereferences spinner, so they work only after onCreateView has called
     * initSpinner.
     */
    protected void addItem(T item) {
        spinner.addItem(item);
    }

    protected <O> void setItems(List<O> items, HeaderSpinner.ItemConverter<O, T> converter) {
        spinner.setItems(items, converter);
    }

    protected void setItems(List<T> items) {
        spinner.setItems(items);
    }

    protected void clear() {
        spinner.clear();
    }

    public void setSelection(int index) {
        spinner.setSelection(index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(getContentResource(), container, false);

        initSpinner(view);

        return view;

    }

    /**
     * Subclasses may return another layout, but it must contain the spinner_container view that
     * initSpinner looks up.
     */
    protected int getContentResource() {
        return R.layout.activity_spinner;
    }

    protected void initSpinner(View view) {
        spinner = new HeaderSpinner<>(view.findViewById(R.id.spinner_container));
        spinner.setListener(this);
    }

}
