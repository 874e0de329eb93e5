/*
 * List adapter that inflates a different layout per view type. Each item reports its own view
 * type, and a ResourceMap turns that type into a layout resource id.
 */
package com.sydato.android.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.model.ViewTypeObject;

import java.util.HashMap;
import java.util.Map;

/**
 * must use ViewTypeObject objects as the data set
 * */
public abstract class MultipleResourcesAdapter<ITEM extends ViewTypeObject> extends ResourceAdapter<ITEM> {

    private final ResourceMap resourceMap;

    /** ResourceMap can be built to associate a view type to a resource */
    public static class ResourceMap {
        /**
         * Keys are view types and values are layout ids. Adding the same view type twice replaces
         * the earlier layout.
         */
        private Map<Integer, Integer> resourceMap = new HashMap<>();

        public void add(int viewType, int resId) {
            resourceMap.put(viewType, resId);
        }

        public int getResource(int viewType) {
            // An unmapped view type makes get return null, and unboxing that throws a
            // NullPointerException.
            return resourceMap.get(viewType);
        }

        public int getViewTypeCount() {
            return resourceMap.size();
        }
    }

    public MultipleResourcesAdapter(ResourceMap resourceMap) {
        // The single layout id passed up is 0; the layout is chosen per position in createView
        // here instead.
        super(0);
        this.resourceMap = resourceMap;
    }

    @Override
    protected View createView(ViewGroup parent, int position) {
        return getInflater(parent.getContext()).inflate(resourceMap.getResource(getItemViewType(position)), parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        // The item decides its type, and it is given its position so the type can depend on where
        // it sits.
        return ((ViewTypeObject) getItem(position)).getViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Android requires every getItemViewType value to fall in 0 to this count minus one. The
        // mapped types must therefore be numbered contiguously from 0.
        return resourceMap.getViewTypeCount();
    }
}
