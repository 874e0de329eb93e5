/*
 * Resolves a color resource id to a color int, substituting a runtime theme value when the context
 * leads to a GuidebookActivity that reports usesChameleon() and has a current theme. A static
 * table built once at class load maps each themable R.color id to a ThemeColor key. getColor walks
 * the context through findThemedContext, then looks that key up in the activity's current theme.
 * When no such activity is found, it has no theme, or the id is absent from the table, the
 * packaged value from ContextCompat is returned, so callers can use getColor in place of
 * ContextCompat.getColor.
 */
package com.sydato.android.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;

import com.sydato.android.R;
import com.sydato.android.activity.GuidebookActivity;
import com.sydato.android.theme.ThemeColor;

import java.util.HashMap;
import java.util.Map;

public class AppThemeUtil {

    /**
     * Keyed by R.color resource id; each value names the slot in the activity's current theme that
     * replaces that resource. It is filled only in the static block below and only read
     * afterwards. Putting the same id twice keeps the later ThemeColor.
     */
    private static final Map<Integer, ThemeColor> MAP = new HashMap<>();
    static {
        // Every resource passed to getColor while a themed activity is active needs an entry here
        // to be themed; a missing id falls back to the packaged resource value.
        MAP.put(R.color.app_bgd, ThemeColor.APP_BGD);
        MAP.put(R.color.app_bgd_keyline, ThemeColor.APP_BGD_KEYLINE);

        MAP.put(R.color.app_bgd_text_main, ThemeColor.APP_BGD_TEXT_MAIN);
        MAP.put(R.color.app_bgd_text_sub, ThemeColor.APP_BGD_TEXT_SUB);

        MAP.put(R.color.app_bgd_link, ThemeColor.APP_BGD_LINK);

        MAP.put(R.color.app_bgd_icon_primary, ThemeColor.APP_BGD_ICON_PRIMARY);
        MAP.put(R.color.app_bgd_icon_secondary, ThemeColor.APP_BGD_ICON_SECONDARY);

        MAP.put(R.color.button_primary_bgd, ThemeColor.BUTTON_PRIMARY_BGD);
        MAP.put(R.color.button_primary_text, ThemeColor.BUTTON_PRIMARY_TEXT);
        MAP.put(R.color.button_primary_border, ThemeColor.BUTTON_PRIMARY_BORDER);

        MAP.put(R.color.button_secondary_bgd, ThemeColor.BUTTON_SECONDARY_BGD);
        MAP.put(R.color.button_secondary_text, ThemeColor.BUTTON_SECONDARY_TEXT);
        MAP.put(R.color.button_secondary_border, ThemeColor.BUTTON_SECONDARY_BORDER);

        MAP.put(R.color.button_flat_text, ThemeColor.BUTTON_FLAT_TEXT);

        MAP.put(R.color.button_footer_bgd, ThemeColor.BUTTON_FOOTER_BGD);
        MAP.put(R.color.button_footer_bgd_selected, ThemeColor.BUTTON_FOOTER_BGD_SELECTED);
        MAP.put(R.color.button_footer_text, ThemeColor.BUTTON_FOOTER_TEXT);
        MAP.put(R.color.button_footer_text_selected, ThemeColor.BUTTON_FOOTER_TEXT_SELECTED);
        MAP.put(R.color.button_footer_text_sub, ThemeColor.BUTTON_FOOTER_TEXT_SUB);
        MAP.put(R.color.button_footer_text_sub_selected, ThemeColor.BUTTON_FOOTER_TEXT_SUB_SELECTED);
        MAP.put(R.color.button_footer_keyline, ThemeColor.BUTTON_FOOTER_KEYLINE);
        MAP.put(R.color.button_footer_keyline_selected, ThemeColor.BUTTON_FOOTER_KEYLINE_SELECTED);

        MAP.put(R.color.cover_overlay_bgd, ThemeColor.COVER_OVERLAY_BGD);
        MAP.put(R.color.cover_text_main, ThemeColor.COVER_TEXT_MAIN);
        MAP.put(R.color.cover_text_sub, ThemeColor.COVER_TEXT_SUB);
        MAP.put(R.color.cover_icon_primary, ThemeColor.COVER_ICON_PRIMARY);

        MAP.put(R.color.navbar_bgd, ThemeColor.NAVBAR_BGD);
        MAP.put(R.color.navbar_text_main, ThemeColor.NAVBAR_TEXT_MAIN);
        MAP.put(R.color.navbar_text_sub, ThemeColor.NAVBAR_TEXT_SUB);
        MAP.put(R.color.navbar_button_text, ThemeColor.NAVBAR_BUTTON_TEXT);
        MAP.put(R.color.navbar_progress_fill, ThemeColor.NAVBAR_PROGRESS_FILL);
        MAP.put(R.color.navbar_icon_primary, ThemeColor.NAVBAR_ICON_PRIMARY);
        MAP.put(R.color.navbar_icon_sub, ThemeColor.NAVBAR_ICON_SUB);
        MAP.put(R.color.navbar_keyline, ThemeColor.NAVBAR_KEYLINE);

        MAP.put(R.color.layer_bgd, ThemeColor.LAYER_BGD);
        MAP.put(R.color.layer_keyline, ThemeColor.LAYER_KEYLINE);
        MAP.put(R.color.layer_text_main, ThemeColor.LAYER_TEXT_MAIN);
        MAP.put(R.color.layer_text_sub, ThemeColor.LAYER_TEXT_SUB);
        MAP.put(R.color.layer_icon_primary, ThemeColor.LAYER_ICON_PRIMARY);
        MAP.put(R.color.layer_icon_secondary, ThemeColor.LAYER_ICON_SECONDARY);

        MAP.put(R.color.drawer_bgd, ThemeColor.DRAWER_BGD);
        MAP.put(R.color.drawer_row_bgd, ThemeColor.DRAWER_ROW_BGD);
        MAP.put(R.color.drawer_row_bgd_selected, ThemeColor.DRAWER_ROW_BGD_SELECTED);
        MAP.put(R.color.drawer_row_bgd_pressed, ThemeColor.DRAWER_ROW_BGD_PRESSED);
        MAP.put(R.color.drawer_row_keyline, ThemeColor.DRAWER_ROW_KEYLINE);
        MAP.put(R.color.drawer_row_text_main, ThemeColor.DRAWER_ROW_TEXT_MAIN);
        MAP.put(R.color.drawer_row_text_sub, ThemeColor.DRAWER_ROW_TEXT_SUB);
        MAP.put(R.color.drawer_row_icon_primary, ThemeColor.DRAWER_ROW_ICON_PRIMARY);
        MAP.put(R.color.drawer_row_icon_secondary, ThemeColor.DRAWER_ROW_ICON_SECONDARY);

        MAP.put(R.color.row_text_main, ThemeColor.ROW_TEXT_MAIN);
        MAP.put(R.color.row_text_sub, ThemeColor.ROW_TEXT_SUB);
        MAP.put(R.color.row_icon_primary, ThemeColor.ROW_ICON_PRIMARY);
        MAP.put(R.color.row_icon_secondary, ThemeColor.ROW_ICON_SECONDARY);
        MAP.put(R.color.row_keyline, ThemeColor.ROW_KEYLINE);
        MAP.put(R.color.row_bgd, ThemeColor.ROW_BGD);
        MAP.put(R.color.row_bgd_pressed, ThemeColor.ROW_BGD_PRESSED);
        MAP.put(R.color.row_bgd_selected, ThemeColor.ROW_BGD_SELECTED);

        MAP.put(R.color.badge_bgd, ThemeColor.BADGE_BGD);
        MAP.put(R.color.badge_text, ThemeColor.BADGE_TEXT);

        MAP.put(R.color.list_header_bgd, ThemeColor.LIST_HEADER_BGD);
        MAP.put(R.color.list_header_keyline, ThemeColor.LIST_HEADER_KEYLINE);
        MAP.put(R.color.list_header_text, ThemeColor.LIST_HEADER_TEXT);

        MAP.put(R.color.picker_bgd, ThemeColor.PICKER_BGD);
        MAP.put(R.color.picker_text_main, ThemeColor.PICKER_TEXT_MAIN);
        MAP.put(R.color.picker_text_sub, ThemeColor.PICKER_TEXT_SUB);
        MAP.put(R.color.picker_icon_primary, ThemeColor.PICKER_ICON_PRIMARY);
        MAP.put(R.color.picker_icon_secondary, ThemeColor.PICKER_ICON_SECONDARY);
        MAP.put(R.color.picker_bgd_selected, ThemeColor.PICKER_BGD_SELECTED);
        MAP.put(R.color.picker_text_selected, ThemeColor.PICKER_TEXT_SELECTED);

        MAP.put(R.color.tab_text, ThemeColor.TAB_TEXT);
        MAP.put(R.color.tab_text_selected, ThemeColor.TAB_TEXT_SELECTED);
        MAP.put(R.color.tab_keyline_selected, ThemeColor.TAB_KEYLINE_SELECTED);

        MAP.put(R.color.card_bgd, ThemeColor.CARD_BGD);
        MAP.put(R.color.card_border, ThemeColor.CARD_BORDER);
        MAP.put(R.color.card_text_main, ThemeColor.CARD_TEXT_MAIN);
        MAP.put(R.color.card_text_sub, ThemeColor.CARD_TEXT_SUB);
        MAP.put(R.color.card_icon_primary, ThemeColor.CARD_ICON_PRIMARY);
        MAP.put(R.color.card_icon_secondary, ThemeColor.CARD_ICON_SECONDARY);
        MAP.put(R.color.card_keyline, ThemeColor.CARD_KEYLINE);

        MAP.put(R.color.chat_bgd_primary, ThemeColor.CHAT_BGD_PRIMARY);
        MAP.put(R.color.chat_bgd_secondary, ThemeColor.CHAT_BGD_SECONDARY);
        MAP.put(R.color.chat_text_primary, ThemeColor.CHAT_TEXT_PRIMARY);
        MAP.put(R.color.chat_text_secondary, ThemeColor.CHAT_TEXT_SECONDARY);

        MAP.put(R.color.input_bgd, ThemeColor.INPUT_BGD);
        MAP.put(R.color.input_border, ThemeColor.INPUT_BORDER);
        MAP.put(R.color.input_text, ThemeColor.INPUT_TEXT);
        MAP.put(R.color.input_icon_primary, ThemeColor.INPUT_ICON_PRIMARY);
        MAP.put(R.color.input_icon_secondary, ThemeColor.INPUT_ICON_SECONDARY);

        MAP.put(R.color.callout_bgd, ThemeColor.CALLOUT_BGD);
        MAP.put(R.color.callout_border, ThemeColor.CALLOUT_BORDER);
        MAP.put(R.color.callout_text, ThemeColor.CALLOUT_TEXT);
        MAP.put(R.color.callout_icon, ThemeColor.CALLOUT_ICON);

        MAP.put(R.color.highlight_bgd, ThemeColor.HIGHLIGHT_BGD);
        MAP.put(R.color.highlight_text_main, ThemeColor.HIGHLIGHT_TEXT_MAIN);

        MAP.put(R.color.highlight_banner_bgd, ThemeColor.HIGHLIGHT_BANNER_BGD);
        MAP.put(R.color.highlight_banner_text_main, ThemeColor.HIGHLIGHT_BANNER_TEXT_MAIN);
        MAP.put(R.color.highlight_banner_icon_primary, ThemeColor.HIGHLIGHT_BANNER_ICON_PRIMARY);

        MAP.put(R.color.footer_bgd, ThemeColor.FOOTER_BGD);
        MAP.put(R.color.footer_keyline, ThemeColor.FOOTER_KEYLINE);
        MAP.put(R.color.footer_icon_primary, ThemeColor.FOOTER_ICON_PRIMARY);
        MAP.put(R.color.footer_text_main, ThemeColor.FOOTER_TEXT_MAIN);
        MAP.put(R.color.footer_icon_secondary, ThemeColor.FOOTER_ICON_SECONDARY);

        MAP.put(R.color.toast_bgd, ThemeColor.TOAST_BGD);
        MAP.put(R.color.toast_text_main, ThemeColor.TOAST_TEXT_MAIN);

        MAP.put(R.color.pill_bgd, ThemeColor.PILL_BGD);
        MAP.put(R.color.pill_text, ThemeColor.PILL_TEXT);

        MAP.put(R.color.launch_bgd, ThemeColor.LAUNCH_BGD);

        MAP.put(R.color.danger_primary, ThemeColor.DANGER_PRIMARY);
    }

    /**
     * Returns an ARGB color for resId. The id is looked up in MAP by its exact value, so only the
     * R.color ids registered above are ever themed. Any other id goes through
     * ContextCompat.getColor on the original context, which also covers a context that is not an
     * activity at all.
     */
    public static int getColor(Context context, int resId) {
        GuidebookActivity activity = findThemedContext(context);
        // Three fallbacks share one branch: no themed activity behind the context, an activity
        // that has not been given a theme yet, or an id with no ThemeColor mapping. For example,
        // R.color.launch_bgd requested through such an activity while its theme is null yields the
        // packaged value even though the id is mapped.
        if (activity == null || activity.getCurrentTheme() == null || !MAP.containsKey(resId)) {
            return ContextCompat.getColor(context, resId);
        }
        // The theme is read from the activity on every call rather than cached here, so the value
        // returned is whatever the activity's current theme holds for the mapped ThemeColor at
        // that moment.
        return activity.getCurrentTheme().get(MAP.get(resId));
    }

    /**
     * Walks down the chain of ContextThemeWrapper base contexts until it reaches a
     * GuidebookActivity or something that is not a ContextThemeWrapper. It returns null when the
     * chain ends without one, so a themed wrapper around the activity still resolves to that
     * activity.
     */
    private static GuidebookActivity findThemedContext(Context context) {
        if (context instanceof GuidebookActivity) {
            // An activity whose usesChameleon() is false ends the search with null instead of
            // looking further down the chain, which sends getColor to the packaged resource. This
            // test comes before the wrapper case because an Android activity is itself a
            // ContextThemeWrapper and would otherwise be unwrapped past.
            return ((GuidebookActivity) context).usesChameleon() ? ((GuidebookActivity) context) : null;
        } else if (context instanceof ContextThemeWrapper) {
            // Recursion depth equals the number of nested theme wrappers; each step moves to the
            // base context, so the walk stops at the first context that is not a wrapper.
            return findThemedContext(((ContextThemeWrapper) context).getBaseContext());
        } else {
            // Other contexts are not unwrapped, including plain ContextWrapper instances that are
            // not theme wrappers, so an activity behind one of them is not found.
            return null;
        }
    }

}
