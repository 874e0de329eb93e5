/*
 * Gives a component button its colours from an AppTheme, based on the style id stored in the
 * view's chameleon_style tag. applyTheme reads that tag once and then runs one switch per
 * property, in this order: border, ripple, selected text, selected drawable, selected ripple,
 * text, drawable, fill, selected fill and selected border. Each switch passes the tag and a set of
 * button style ids to ChameleonStyleGraph.INSTANCE.findClosestParent. It then sets that property
 * from a theme colour, in some cases passed through ColorUtils.adjustColor first. The constructors
 * forward to GBComponentButton and set no colours themselves.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.theme.ColorMode;
import com.sydato.theme.view.ColorUtils;
import com.sydato.android.ChameleonStyleGraph;
import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

/**
 * Implements AppThemeThemeable, so a caller holding an AppTheme can recolour the button through
 * applyTheme.
 */
public class ChameleonGBComponentButton extends GBComponentButton implements AppThemeThemeable {
    public ChameleonGBComponentButton(Context context) {
        super(context);
    }

    public ChameleonGBComponentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBComponentButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // The cast unboxes the tag, so the chameleon_style tag must hold an Integer before
        // applyTheme runs. A missing tag gives null and a NullPointerException before any colour
        // is set.
        int chameleonStyle = (int) getTag(R.id.chameleon_style);

        // None of the switches in this method has a default. When findClosestParent returns a
        // value that matches none of the cases, that property keeps whatever colour it had before.
        // For example, a style resolving to Button_Danger gets DANGER_PRIMARY for its border, fill
        // and selected fill.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(chameleonStyle, R.style.Button_Primary, R.style.Button_Danger, R.style.Button_Secondary, R.style.Button_Cover, R.style.Button_Flat, R.style.Button_Outline)) {
            case R.style.Button_Cover:
                // Cover and Flat pass their base colour through ColorUtils.adjustColor with ColorMode.ALPHA and 0, not
                // the raw theme colour.
                setBorderColor(ColorUtils.adjustColor(theme.get(ThemeColor.COVER_TEXT_MAIN), ColorMode.ALPHA, 0));
                break;
            case R.style.Button_Danger:
                setBorderColor(theme.get(ThemeColor.DANGER_PRIMARY));
                break;
            case R.style.Button_Flat:
                setBorderColor(ColorUtils.adjustColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY), ColorMode.ALPHA, 0));
                break;
            // Outline borders use BUTTON_PRIMARY_TEXT, which is also its text colour. Its fill
            // further down is that same colour passed through ColorMode.ALPHA with 0.
            case R.style.Button_Outline:
                setBorderColor(theme.get(ThemeColor.BUTTON_PRIMARY_TEXT));
                break;
            case R.style.Button_Primary:
                setBorderColor(theme.get(ThemeColor.BUTTON_PRIMARY_BORDER));
                break;
            case R.style.Button_Secondary:
                setBorderColor(theme.get(ThemeColor.BUTTON_SECONDARY_BORDER));
                break;
        }
        // Ripple colour. Most styles derive it with ColorUtils.adjustColor at 0.1f from a base colour. Secondary
        // alone uses BUTTON_PRIMARY_BGD unmodified.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(chameleonStyle, R.style.Button_Secondary, R.style.Button_Primary, R.style.Button_Cover, R.style.Button_Danger, R.style.Button_Flat, R.style.Button_Outline)) {
            // Cover, Danger and Primary derive the ripple with ColorMode.AUTO, while Flat and
            // Outline use ColorMode.ALPHA, all at 0.1f.
            case R.style.Button_Cover:
                setRippleColor(ColorUtils.adjustColor(theme.get(ThemeColor.COVER_TEXT_MAIN), ColorMode.AUTO, 0.1f));
                break;
            case R.style.Button_Danger:
                setRippleColor(ColorUtils.adjustColor(theme.get(ThemeColor.DANGER_PRIMARY), ColorMode.AUTO, 0.1f));
                break;
            case R.style.Button_Flat:
                setRippleColor(ColorUtils.adjustColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY), ColorMode.ALPHA, 0.1f));
                break;
            case R.style.Button_Outline:
                setRippleColor(ColorUtils.adjustColor(theme.get(ThemeColor.BUTTON_PRIMARY_TEXT), ColorMode.ALPHA, 0.1f));
                break;
            case R.style.Button_Primary:
                setRippleColor(ColorUtils.adjustColor(theme.get(ThemeColor.BUTTON_PRIMARY_BGD), ColorMode.AUTO, 0.1f));
                break;
            case R.style.Button_Secondary:
                setRippleColor(theme.get(ThemeColor.BUTTON_PRIMARY_BGD));
                break;
        }
        // Most styles keep their normal text colour when selected. Primary and Secondary swap
        // instead: Primary shows BUTTON_SECONDARY_TEXT when selected and Secondary shows
        // BUTTON_PRIMARY_TEXT, the reverse of their normal text switch further down.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(chameleonStyle, R.style.Button_Primary, R.style.Button_Danger, R.style.Button_Cover, R.style.Button_Secondary, R.style.Button_Flat, R.style.Button_Outline)) {
            case R.style.Button_Cover:
                setTextColorSelected(theme.get(ThemeColor.COVER_TEXT_MAIN));
                break;
            case R.style.Button_Danger:
                setTextColorSelected(theme.get(ThemeColor.BUTTON_PRIMARY_TEXT));
                break;
            case R.style.Button_Flat:
                setTextColorSelected(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));
                break;
            case R.style.Button_Outline:
                setTextColorSelected(theme.get(ThemeColor.BUTTON_PRIMARY_TEXT));
                break;
            case R.style.Button_Primary:
                setTextColorSelected(theme.get(ThemeColor.BUTTON_SECONDARY_TEXT));
                break;
            case R.style.Button_Secondary:
                setTextColorSelected(theme.get(ThemeColor.BUTTON_PRIMARY_TEXT));
                break;
        }
        // Only Primary and Secondary are offered here. Any other result leaves the selected
        // drawable colour as it was. Each of the two gets the same colour as its selected text.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(chameleonStyle, R.style.Button_Secondary, R.style.Button_Primary)) {
            case R.style.Button_Primary:
                setDrawableColorSelected(theme.get(ThemeColor.BUTTON_SECONDARY_TEXT));
                break;
            case R.style.Button_Secondary:
                setDrawableColorSelected(theme.get(ThemeColor.BUTTON_PRIMARY_TEXT));
                break;
        }
        // Selected ripple uses the same derivations as the normal ripple, except that Secondary
        // here also goes through ColorUtils.adjustColor with 0.1f.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(chameleonStyle, R.style.Button_Secondary, R.style.Button_Primary, R.style.Button_Cover, R.style.Button_Danger, R.style.Button_Flat, R.style.Button_Outline)) {
            case R.style.Button_Cover:
                setRippleColorSelected(ColorUtils.adjustColor(theme.get(ThemeColor.COVER_TEXT_MAIN), ColorMode.AUTO, 0.1f));
                break;
            case R.style.Button_Danger:
                setRippleColorSelected(ColorUtils.adjustColor(theme.get(ThemeColor.DANGER_PRIMARY), ColorMode.AUTO, 0.1f));
                break;
            case R.style.Button_Flat:
                setRippleColorSelected(ColorUtils.adjustColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY), ColorMode.ALPHA, 0.1f));
                break;
            case R.style.Button_Outline:
                setRippleColorSelected(ColorUtils.adjustColor(theme.get(ThemeColor.BUTTON_PRIMARY_TEXT), ColorMode.ALPHA, 0.1f));
                break;
            case R.style.Button_Primary:
                setRippleColorSelected(ColorUtils.adjustColor(theme.get(ThemeColor.BUTTON_PRIMARY_BGD), ColorMode.AUTO, 0.1f));
                break;
            case R.style.Button_Secondary:
                setRippleColorSelected(ColorUtils.adjustColor(theme.get(ThemeColor.BUTTON_PRIMARY_BGD), ColorMode.AUTO, 0.1f));
                break;
        }

        // Text colour. Danger uses the same colour as its selected-state text.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(chameleonStyle, R.style.Button_Primary, R.style.Button_Danger, R.style.Button_Cover, R.style.Button_Secondary, R.style.Button_Flat, R.style.Button_Outline)) {
            case R.style.Button_Cover:
                setTextColor(theme.get(ThemeColor.COVER_TEXT_MAIN));
                break;
            case R.style.Button_Danger:
                setTextColor(theme.get(ThemeColor.BUTTON_PRIMARY_TEXT));
                break;
            case R.style.Button_Flat:
                setTextColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));
                break;
            case R.style.Button_Outline:
                setTextColor(theme.get(ThemeColor.BUTTON_PRIMARY_TEXT));
                break;
            case R.style.Button_Primary:
                setTextColor(theme.get(ThemeColor.BUTTON_PRIMARY_TEXT));
                break;
            case R.style.Button_Secondary:
                setTextColor(theme.get(ThemeColor.BUTTON_SECONDARY_TEXT));
                break;
        }
        // The drawable colour follows the normal text colour of the same style: Primary gets
        // BUTTON_PRIMARY_TEXT and Secondary gets BUTTON_SECONDARY_TEXT. Any other result leaves
        // the drawable colour unchanged.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(chameleonStyle, R.style.Button_Secondary, R.style.Button_Primary)) {
            case R.style.Button_Primary:
                setDrawableColor(theme.get(ThemeColor.BUTTON_PRIMARY_TEXT));
                break;
            case R.style.Button_Secondary:
                setDrawableColor(theme.get(ThemeColor.BUTTON_SECONDARY_TEXT));
                break;
        }
        // Fill colour. Cover, Flat and Outline derive it through ColorUtils.adjustColor with ColorMode.ALPHA and 0.
        // Danger, Primary and Secondary use theme colours directly.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(chameleonStyle, R.style.Button_Primary, R.style.Button_Danger, R.style.Button_Secondary, R.style.Button_Cover, R.style.Button_Flat, R.style.Button_Outline)) {
            case R.style.Button_Cover:
                setColor(ColorUtils.adjustColor(theme.get(ThemeColor.COVER_TEXT_MAIN), ColorMode.ALPHA, 0));
                break;
            case R.style.Button_Danger:
                setColor(theme.get(ThemeColor.DANGER_PRIMARY));
                break;
            case R.style.Button_Flat:
                setColor(ColorUtils.adjustColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY), ColorMode.ALPHA, 0));
                break;
            case R.style.Button_Outline:
                setColor(ColorUtils.adjustColor(theme.get(ThemeColor.BUTTON_PRIMARY_TEXT), ColorMode.ALPHA, 0));
                break;
            case R.style.Button_Primary:
                setColor(theme.get(ThemeColor.BUTTON_PRIMARY_BGD));
                break;
            case R.style.Button_Secondary:
                setColor(theme.get(ThemeColor.BUTTON_SECONDARY_BGD));
                break;
        }
        // The selected fill differs from the normal fill only for Outline and Secondary. Both
        // switch to BUTTON_PRIMARY_BGD, the colour Primary uses in both states. Outline's normal
        // fill is BUTTON_PRIMARY_TEXT through ColorMode.ALPHA with 0, and Secondary's is
        // BUTTON_SECONDARY_BGD.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(chameleonStyle, R.style.Button_Secondary, R.style.Button_Primary, R.style.Button_Danger, R.style.Button_Cover, R.style.Button_Flat, R.style.Button_Outline)) {
            case R.style.Button_Cover:
                setColorSelected(ColorUtils.adjustColor(theme.get(ThemeColor.COVER_TEXT_MAIN), ColorMode.ALPHA, 0));
                break;
            case R.style.Button_Danger:
                setColorSelected(theme.get(ThemeColor.DANGER_PRIMARY));
                break;
            case R.style.Button_Flat:
                setColorSelected(ColorUtils.adjustColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY), ColorMode.ALPHA, 0));
                break;
            case R.style.Button_Outline:
                setColorSelected(theme.get(ThemeColor.BUTTON_PRIMARY_BGD));
                break;
            case R.style.Button_Primary:
                setColorSelected(theme.get(ThemeColor.BUTTON_PRIMARY_BGD));
                break;
            case R.style.Button_Secondary:
                setColorSelected(theme.get(ThemeColor.BUTTON_PRIMARY_BGD));
                break;
        }
        // This switch passes the same candidate list, in the same order, as the border switch at
        // the top. Each case sets the same colour as the matching border case.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(chameleonStyle, R.style.Button_Primary, R.style.Button_Danger, R.style.Button_Secondary, R.style.Button_Cover, R.style.Button_Flat, R.style.Button_Outline)) {
            case R.style.Button_Cover:
                setBorderColorSelected(ColorUtils.adjustColor(theme.get(ThemeColor.COVER_TEXT_MAIN), ColorMode.ALPHA, 0));
                break;
            case R.style.Button_Danger:
                setBorderColorSelected(theme.get(ThemeColor.DANGER_PRIMARY));
                break;
            case R.style.Button_Flat:
                setBorderColorSelected(ColorUtils.adjustColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY), ColorMode.ALPHA, 0));
                break;
            case R.style.Button_Outline:
                setBorderColorSelected(theme.get(ThemeColor.BUTTON_PRIMARY_TEXT));
                break;
            case R.style.Button_Primary:
                setBorderColorSelected(theme.get(ThemeColor.BUTTON_PRIMARY_BORDER));
                break;
            case R.style.Button_Secondary:
                setBorderColorSelected(theme.get(ThemeColor.BUTTON_SECONDARY_BORDER));
                break;
        }
    }
}
