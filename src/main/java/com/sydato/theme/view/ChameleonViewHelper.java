package com.sydato.theme.view;

import android.content.res.TypedArray;
import android.view.View;

import com.sydato.theme.ResourceIds;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class ChameleonViewHelper {
    /**
     * Child views created by a themed view, each mapped to the view whose style it takes while it
     * has no style of its own. Both sides are held weakly, as the parent holds the child.
     */
    private static final Map<View, WeakReference<View>> STYLE_PARENTS = new WeakHashMap<>();

    public static int getStyleTag(View view) {
        // -1 means no tag is set. A stored tag is unboxed from Integer.
        if (hasStyleTag(view)) {
            return (Integer) view.getTag(ResourceIds.Id.chameleon_style);
        }

        WeakReference<View> parentReference = STYLE_PARENTS.get(view);
        View styleParent = parentReference != null ? parentReference.get() : null;
        return styleParent != null ? getStyleTag(styleParent) : -1;
    }

    public static int getStyleId(View view) {
        return getStyleTag(view);
    }

    public static int getStyle(View view) {
        return getStyleTag(view);
    }

    /**
     * Tags a view built in code with a style or a theme attribute that names one; 0 stands for no
     * style and leaves the view untagged.
     */
    public static void applyStyle(View view, int style) {
        if (style != 0) {
            setStyleTag(view, style);
        }
    }

    public static void setStyle(View view, int defStyleAttr) {
        applyStyle(view, defStyleAttr);
    }

    public static void setDefStyleAttr(View view, int defStyleAttr) {
        applyStyle(view, defStyleAttr);
    }

    /**
     * The child reads the parent's style, as it is when asked, until the child gets its own.
     */
    public static void setStyleParent(View parent, View child) {
        STYLE_PARENTS.put(child, new WeakReference<>(parent));
    }

    public static void copyStyleTag(View from, View to) {
        int style_tag_from = getStyleTag(from);

        if(style_tag_from != -1 && style_tag_from != 0) {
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
