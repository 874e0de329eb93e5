/*
 * Maps the style recorded for a view to a background built from AppTheme colors. setBackground
 * reads the view's style id and finds its closest ancestor among a fixed list of widget and
 * background styles. It then switches on that ancestor to set a plain color, a chosen overlay
 * drawable, a footer with a keyline strip, or a state list built by stateListBackground. Views
 * with no recorded style, or whose style has none of the listed ancestors, keep their background.
 */
package com.sydato.android.themeable;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.sydato.theme.view.ChameleonViewHelper;
import com.sydato.android.ChameleonStyleGraph;
import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.StateListDrawableUtil;

public class GBLayoutUtil {

    /**
     * Called from the themeable views' applyTheme methods; it works on any View and keeps no state
     * between calls.
     */
    public static void setBackground(View view, AppTheme appTheme) {
        int styleId = ChameleonViewHelper.getStyle(view);
        // A style id of -1 means no style is recorded, and nothing is changed.
        if (styleId != -1) {
            // The candidates are the styles handled below, so the switch can act on whichever one
            // is the nearest ancestor of the view's style.
            int closestStyleParent = ChameleonStyleGraph.INSTANCE.findClosestParent(
                styleId,
                R.style.GuidebookWidget_Row,
                R.style.GuidebookWidget_Row_Layer,
                R.style.GuidebookWidget_Row_Card,
                R.style.GuidebookWidget_DrawerRow,
                R.style.GuidebookWidget_Card_Overlay,
                R.style.GuidebookWidget_AppBgdRow,
                R.style.AppBgd,
                R.style.FooterButton,
                R.style.GuidebookWidget_Switch_Row,
                R.style.FooterBgd,
                R.style.RowBgd,
                R.style.NavbarBgd,
                R.style.LayerBgd,
                R.style.HighlightBgd
            );

            switch (closestStyleParent) {
                // Any result that is not a listed case returns without touching the background.
                default:
                    return;

                case R.style.GuidebookWidget_Row:
                case R.style.GuidebookWidget_Switch_Row: {
                    int normal = appTheme.get(ThemeColor.ROW_BGD);
                    int selected = appTheme.get(ThemeColor.ROW_BGD_SELECTED);
                    int pressed = appTheme.get(ThemeColor.ROW_BGD_PRESSED);
                    // Selected and checked share ROW_BGD_SELECTED, and pressed takes its own
                    // color.
                    stateListBackground(view, pressed, selected, selected, normal);
                    break;
                }

                case R.style.LayerBgd:
                    view.setBackgroundColor(appTheme.get(ThemeColor.LAYER_BGD));
                    break;

                // Here the selected color is derived from LAYER_BGD by ColorUtil with amount 0.1,
                // so it follows the theme instead of coming from a separate theme entry. It is
                // also used for the pressed and checked states.
                case R.style.GuidebookWidget_Row_Layer: {
                    int normal = appTheme.get(ThemeColor.LAYER_BGD);
                    int selected = ColorUtil.lightenOrDarkenColorByAmount(normal, 0.1F, true);
                    stateListBackground(view, selected, selected, selected, normal);
                    break;
                }

                case R.style.AppBgd:
                    view.setBackgroundColor(appTheme.get(ThemeColor.APP_BGD));
                    break;

                // Built like the layer row, but derived from APP_BGD.
                case R.style.GuidebookWidget_AppBgdRow: {
                    int normal = appTheme.get(ThemeColor.APP_BGD);
                    int selected = ColorUtil.lightenOrDarkenColorByAmount(normal, 0.1F, true);
                    stateListBackground(view, selected, selected, selected, normal);
                    break;
                }

                // Pressed, selected and checked all show the card keyline color, and normal shows
                // the card background.
                case R.style.GuidebookWidget_Row_Card: {
                    int normal = appTheme.get(ThemeColor.CARD_BGD);
                    int selected = appTheme.get(ThemeColor.CARD_KEYLINE);
                    int pressed = appTheme.get(ThemeColor.CARD_KEYLINE);
                    int checked = appTheme.get(ThemeColor.CARD_KEYLINE);
                    stateListBackground(view, pressed, selected, checked, normal);
                    break;
                }

                case R.style.GuidebookWidget_Card_Overlay:
                    // A bright card background gets the light overlay drawable and any other gets
                    // the dark one.
                    if (ColorUtil.isBright(appTheme.get(ThemeColor.CARD_BGD))) {
                        view.setBackgroundResource(R.drawable.grid_cell_overlay_light);
                    } else {
                        view.setBackgroundResource(R.drawable.grid_cell_overlay_dark);
                    }
                    break;

                case R.style.NavbarBgd:
                    view.setBackgroundColor(appTheme.get(ThemeColor.NAVBAR_BGD));
                    break;

                // Builds a footer with a thin keyline across its top edge.
                case R.style.FooterBgd:
                    Drawable keyline = new ColorDrawable(appTheme.get(ThemeColor.FOOTER_KEYLINE));
                    ColorDrawable backgroundColor = new ColorDrawable(appTheme.get(ThemeColor.FOOTER_BGD));
                    // The background color is inset from the top by the keyline width. With a
                    // width of 1 px, the top pixel row of the layer below is left uncovered.
                    Drawable background = new InsetDrawable(backgroundColor, 0, view.getResources().getDimensionPixelSize(R.dimen.base_keyline_width), 0, 0);
                    // Layer order matters: the keyline is drawn full size first, then the inset
                    // background over it, so only the top strip shows the keyline color.
                    view.setBackground(new LayerDrawable(new Drawable[] {keyline, background}));
                    break;

                case R.style.RowBgd:
                    view.setBackgroundColor(appTheme.get(ThemeColor.ROW_BGD));
                    break;

                case R.style.GuidebookWidget_DrawerRow: {
                    int normal = appTheme.get(ThemeColor.DRAWER_ROW_BGD);
                    int selected = appTheme.get(ThemeColor.DRAWER_ROW_BGD_SELECTED);
                    int pressed = appTheme.get(ThemeColor.DRAWER_ROW_BGD_PRESSED);
                    stateListBackground(view, pressed, selected, selected, normal);
                    break;
                }

                // Selected and checked use the theme's selected footer color.
                case R.style.FooterButton: {
                    int normal = appTheme.get(ThemeColor.BUTTON_FOOTER_BGD);
                    int selected = appTheme.get(ThemeColor.BUTTON_FOOTER_BGD_SELECTED);
                    // Pressed is derived from the normal footer color by ColorUtil with amount
                    // 0.1.
                    int pressed = ColorUtil.lightenOrDarkenColorByAmount(normal, 0.1F, true);
                    stateListBackground(view, pressed, selected, selected, normal);
                    break;
                }

                case R.style.HighlightBgd:
                    view.setBackgroundColor(appTheme.get(ThemeColor.HIGHLIGHT_BGD));
                    break;
            }
        }
    }

    /**
     * Installs a state-list background whose colors are paired with state sets by index.
     */
    private static void stateListBackground(View view, int pressed, int selected, int checked, int normal) {
        // The order is pressed, selected, platform checked, app checked, and then an empty set
        // that matches any state and so must come last with the normal color. A view that is both
        // pressed and selected shows the pressed color because that row is matched first.
        view.setBackground(StateListDrawableUtil.fromStates(
            new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_selected}, new int[]{android.R.attr.state_checked}, new int[]{R.attr.state_checked}, new int[0]},
            new int[]{pressed, selected, checked, checked, normal}
        ));
    }

}
