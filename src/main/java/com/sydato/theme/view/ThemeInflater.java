/*
 * Builds views from layout tags as a LayoutInflater.Factory2, with subclasses supplying class
 * substitutions and the theming step. The tag name is mapped through registered substitutions, or
 * through the Android package prefixes, then the class is loaded and built by reflection. The view
 * is tagged with its resolved style resource, and the subclass's applyTheme runs unless the XML,
 * the parent or shouldBreakThemeChain opts out. Opted-out views are remembered weakly, so views
 * inflated under them later are skipped as well.
 */
package com.sydato.theme.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.theme.ColorMap;
import com.sydato.theme.ResourceIds;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * THEME_CLASS is a ColorMap, which is the data passed to the subclass's applyTheme.
 */
public abstract class ThemeInflater<THEME_CLASS extends ColorMap<?>> implements LayoutInflater.Factory2 {
    private AppCompatActivity activity;
    private THEME_CLASS theme;

    /**
     * Keys are layout tag names, either fully qualified or short, and values are the fully
     * qualified names of the classes to build.
     */
    private Map<String,String> substitutionMap = new HashMap<>();

    // Views whose subtree opted out of theming, so children inflated later are skipped too.
    private Set<View> unthemedViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    /**
     * The order matters: tryAndroidClasses takes the first prefix whose class loads.
     */
    private String[] androidPrefixes = {
            "android.widget.",
            "android.view.",
            "android.webkit."
    };

    public ThemeInflater(AppCompatActivity activity, THEME_CLASS theme) {
        this.activity = activity;
        this.theme = theme;

        // This runs before a subclass's own field initializers, so registerWidgets must not depend
        // on them.
        registerWidgets();
    }

    public void setTheme(THEME_CLASS theme) {
        this.theme = theme;
    }

    public abstract void registerWidgets();

    protected void substituteAndroidWidget(Class original, Class substitute) {
        substitutionMap.put(original.getName(), substitute.getName());
        substitutionMap.put(original.getSimpleName(), substitute.getName());
    }

    protected void substituteAndroidWidget(String name, String substitute) {
        substitutionMap.put(name, substitute);

        String unprefixedName = name;

        // Only a prefix at the very start is stripped. "android.widget.Button" is stored again
        // under "Button", so short tags in layouts also hit the map.
        for (String prefix : androidPrefixes) {
            if(unprefixedName.indexOf(prefix) == 0) {
                unprefixedName = unprefixedName.substring(prefix.length(), unprefixedName.length());
            }
        }

        substitutionMap.put(unprefixedName, substitute);
    }

    protected void substituteWidget(Class original, Class substitute) {
        if(original.getCanonicalName().startsWith("android")) {
            substituteAndroidWidget(original, substitute);
        } else {
            substitutionMap.put(original.getName(), substitute.getName());
        }
    }

    protected void substituteWidget(String name, String substitute) {
        if(name.startsWith("android.widget.") || name.startsWith("android.webkit.") || name.startsWith("android.view.")) {
            substituteAndroidWidget(name, substitute);
        } else {
            substitutionMap.put(name, substitute);
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        boolean isFragment = "fragment".equals(name);

        View view = null;

        String className = name;

        // A substitution wins over everything. A name without a dot is then tried with each
        // Android prefix, and a dotted name is loaded as written.
        if(substitutionMap.containsKey(name)) {
            className = substitutionMap.get(name);
        } else if(!name.contains(".")) {
            className = tryAndroidClasses(context, name);
        }

        // getStyleAttribute returns 0 when the tag has no style attribute. The value may name a
        // style directly or a theme attribute that refers to one.
        int style_attr = attrs.getStyleAttribute();

        Class klass = null;

        try {
            // A fragment tag skips reflection. constructor stays null and view stays null, so
            // creation falls through to the activity below.
            if (!isFragment) {
                klass = context.getClassLoader().loadClass(className);
            }
        } catch (ClassNotFoundException e) {
            // An unknown class fails the whole inflation instead of falling back to the activity.
            throw new RuntimeException(e);
        }

        Constructor constructor = null;

        try {
            if (!isFragment) {
                constructor = klass.getConstructor(Context.class, AttributeSet.class);
            }
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }

        if(constructor != null) {
            try {
                constructor.setAccessible(true);
                view = (View) constructor.newInstance(context, attrs);
            } catch (InvocationTargetException | InstantiationException | IllegalArgumentException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        // The activity fallbacks are reached only when reflection built nothing, which in this
        // method means a fragment tag.
        if(view == null) {
            view = activity.onCreateView(name, context, attrs);
        }

        if(view == null) {
            view = activity.getDelegate().createView(parent, name, context, attrs);
        }

        // A theme attribute is first resolved to the style it points to in the current theme, so
        // the tag always stores a style resource or 0.
        if(styleIsAttr(context, style_attr)) {
            this.setStyleTag(view, attrToStyle(context, style_attr));
        } else {
            this.setStyleTag(view, style_attr);
        }

        // The XML attribute "themeable" is read with no namespace and defaults to true. A parent
        // in unthemedViews turns theming off for every view inflated under it.
        boolean themeable = attrs.getAttributeBooleanValue(null, "themeable", true) && !unthemedViews.contains(parent);

        if(themeable) {
            applyTheme(context, view, style_attr);
        }

        // A view that breaks the chain or was not themeable is recorded, so its later children
        // fail the check above.
        if(view != null && (!themeable || shouldBreakThemeChain(view))) {
            unthemedViews.add(view);
        }

        return view;
    }

    private void setStyleTag(View view, int style_id) {
        view.setTag(ResourceIds.Id.chameleon_style, style_id);
    }

    /**
     * The view and every child it already holds are themed depth first. A view for which
     * shouldBreakThemeChain is true stops the walk for its whole subtree.
     */
    private void applyTheme(Context context, View view, int baseStyle) {

        if(view != null && theme != null && !shouldBreakThemeChain(view)) {
            applyTheme(view, theme);

            if(view instanceof ViewGroup) {
                for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    applyTheme(context, ((ViewGroup) view).getChildAt(i), baseStyle);
                }
            }
        }
    }

    /**
     * Returns the name with the first prefix under which the class loads, for example
     * "android.widget.TextView" for "TextView". If no prefix works, the name comes back unchanged.
     */
    private String tryAndroidClasses(Context context, String name) {
        for(String prefix : androidPrefixes) {
            try {
                context.getClassLoader().loadClass(prefix + name);
                return prefix + name;
            } catch(ClassNotFoundException e) {
                continue;
            }
        }

        return name;
    }

    private boolean styleIsAttr(Context context, int attr) {
        // The attr > 0 test keeps 0, meaning no style, away from getResourceTypeName.
        return attr > 0 && "attr".equals(context.getResources().getResourceTypeName(attr));
    }

    private int attrToStyle(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[] { attr });
        int result = array.getResourceId(0, -1);

        array.recycle();

        // -1 is the default passed to getResourceId, so it means the attribute is not set to a
        // resource in the current theme.
        if(result == -1) {
            throw new RuntimeException("Attr: " + attr + " - " + context.getResources().getResourceName(attr) + " didn't resolve to a valid style! Result: " + result);
        }

        return result;
    }

    /**
     * Subclasses apply the theme's colors to a single view; the recursion over children is done by
     * the private overload above.
     */
    protected abstract void applyTheme(View view, THEME_CLASS theme);
    /**
     * Returning true stops theming for this view and all views under it, including those inflated
     * later.
     */
    protected abstract boolean shouldBreakThemeChain(View view);
}
