package com.sydato.theme.view;

import android.content.res.TypedArray;
import android.view.View;

import com.sydato.theme.ResourceIds;

public class ChameleonViewHelper {
    public static int getStyleTag(View view) {
        // -1 means no tag is set. A stored tag is unboxed from Integer.
        return hasStyleTag(view) ? (Integer) view.getTag(ResourceIds.Id.chameleon_style) : -1;
    }

    public static void copyStyleTag(View from, View to) {
        int style_tag_from = getStyleTag(from);

        if(style_tag_from != -1) {
            setStyleTag(to, style_tag_from);
        }
    }

    public static void setStyleTag(View view, int style_tag) {
        // A theme attribute is stored as the style it resolves to in the view's context. An
        // attribute that does not resolve stores -1, which getStyleTag then reports as no tag.
        if("attr".equals(view.getResources().getResourceTypeName(style_tag))) {
            int[] attr_values = new int[] { style_tag };
            TypedArray array = view.getContext().obtainStyledAttributes(attr_values);

            view.setTag(ResourceIds.Id.chameleon_style, array.getResourceId(0, -1));

            array.recycle();
        } else {
            view.setTag(ResourceIds.Id.chameleon_style, style_tag);
        }
    }

    private static boolean hasStyleTag(View view) {
        return view.getTag(ResourceIds.Id.chameleon_style) != null;
    }
}
