/*
 * Colours a text view from the app's current theme. applyTheme first runs the superclass theming,
 * then reads the style id stored in the view's chameleon_style tag. It runs four separate lookups
 * through ChameleonStyleGraph on that id, one each for text colour, background tint, solid
 * background colour and hint colour. Each lookup has its own candidate list and switch, so one
 * style can set several properties. A lookup whose result matches no case leaves that property
 * unchanged. The tag must hold an Integer before the first call.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.sydato.android.ChameleonStyleGraph;
import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBCompatTextView extends GBCompatTextView implements AppThemeThemeable {

    public ChameleonGBCompatTextView(Context context) {
        super(context);
    }

    public ChameleonGBCompatTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBCompatTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyTheme(final AppTheme theme) {
        // This runs before the four passes, so wherever the superclass sets the same property
        // through these setters, the colour chosen below is the one that remains.
        super.applyTheme(theme);

        // As in the image view, the cast unboxes an Integer, so a missing or non-Integer tag
        // throws before any colour is applied. The same id is then fed to all four lookups below.
        final int style = (int) getTag(R.id.chameleon_style);
        // This first pass sets the text colour. Each listed style has its own case below, but many
        // share a slot. For example, Header, AccountProviderHeaderText and MobileAdminHeader all
        // read APP_BGD_TEXT_SUB, while GuideHeader and FeedBanner read the cover text slots.
        int matchedStyle = ChameleonStyleGraph.INSTANCE.findClosestParent(style,
            R.style.Text_AppBgd,
            R.style.Text_AppBgd_Sub,
            R.style.Text_Card,
            R.style.Text_Card_Sub,
            R.style.Text_NavbarBgd,
            R.style.Text_Row,
            R.style.Text_AppBgd_Row,
            R.style.Text_AppBgd_Row_Sub,
            R.style.Pill,
            R.style.Header,
            R.style.ListStyleSub,
            R.style.listStyleHeader,
            R.style.section_title,
            R.style.GuidebookTheme_section_title,
            R.style.section_title_refresh,
            R.style.GuidebookTheme_section_title_refresh,
            R.style.Text_Picker,
            R.style.EmptyViewText_Main,
            R.style.EmptyViewText_Sub,
            R.style.EmptyViewText_Main_Card,
            R.style.EmptyViewText_Sub_Card,
            R.style.GuidebookTheme_DropDownItemTextAppearance,
            R.style.GuidebookTheme_DropDownItemTextAppearance_AppBgd,
            R.style.GuidebookTheme_SpinnerItemStyle,
            R.style.ButtonText_Footer,
            R.style.item_container_menu_menuitem_text,
            R.style.item_container_menu_parent_text,
            R.style.item_container_menu_menuitem_subtext,
            R.style.appBgdLink,
            R.style.AccountProviderHeaderText,
            R.style.GuideHeader_Main,
            R.style.GuideHeader_Sub,
            R.style.Text_Layer,
            R.style.FeedText,
            R.style.FeedText_Sub,
            R.style.FeedBanner_Main,
            R.style.FeedBanner_Sub,
            R.style.Text_Cover,
            R.style.Text_Cover_Sub,
            R.style.Text_Callout,
            R.style.Text_Link,
            R.style.badge,
            R.style.Text_AppBgd_Row_IconPrimary,
            R.style.Text_Banner,
            R.style.MobileAdminHeader,
            R.style.TextAppearance_AppCompat_Subhead,
            R.style.GuidebookTheme_Dialog_TitleText,
            R.style.ActionBarTitleText,
            R.style.GuidebookWidget_PopupList,
            R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text,
            R.style.GuidebookWidget_TextView_SingleLine_AdHocEvent,
            R.style.GuidebookWidget_Switch,
            R.style.GuidebookWidget_Switch_Row,
            R.style.Text_Layer_Sub,
            R.style.Text_Highlight);
        // setTextColor with a single int gives the text one colour in every state, replacing any
        // per-state colour list the style itself defined.
        switch (matchedStyle) {
            case R.style.Text_AppBgd:
                setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_MAIN));
                break;
            case R.style.Text_AppBgd_Sub:
                setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_SUB));
                break;
            case R.style.Text_Card:
                setTextColor(theme.get(ThemeColor.CARD_TEXT_MAIN));
                break;
            case R.style.Text_Card_Sub:
                setTextColor(theme.get(ThemeColor.CARD_TEXT_SUB));
                break;
            case R.style.Text_NavbarBgd:
                setTextColor(theme.get(ThemeColor.NAVBAR_TEXT_MAIN));
                break;
            case R.style.Text_Row:
                setTextColor(theme.get(ThemeColor.ROW_TEXT_MAIN));
                break;
            // Text_AppBgd_Row shares ROW_TEXT_MAIN with Text_Row. It is also the only candidate of
            // the fourth lookup, which gives its hint the sub-text colour.
            case R.style.Text_AppBgd_Row:
                setTextColor(theme.get(ThemeColor.ROW_TEXT_MAIN));
                break;
            case R.style.Text_AppBgd_Row_Sub:
                setTextColor(theme.get(ThemeColor.ROW_TEXT_SUB));
                break;
            // This text style reads an icon slot, ROW_ICON_PRIMARY, so the text matches row icons
            // that the image view tints with Icon_Row_Primary or Badge_Drawer.
            case R.style.Text_AppBgd_Row_IconPrimary:
                setTextColor(theme.get(ThemeColor.ROW_ICON_PRIMARY));
                break;
            case R.style.Text_Layer:
                setTextColor(theme.get(ThemeColor.LAYER_TEXT_MAIN));
                break;
            case R.style.Text_Layer_Sub:
                setTextColor(theme.get(ThemeColor.LAYER_TEXT_SUB));
                break;
            case R.style.Text_Cover:
                setTextColor(theme.get(ThemeColor.COVER_TEXT_MAIN));
                break;
            case R.style.Text_Cover_Sub:
                setTextColor(theme.get(ThemeColor.COVER_TEXT_SUB));
                break;
            case R.style.ListStyleSub:
                setTextColor(theme.get(ThemeColor.ROW_TEXT_SUB));
                break;
            case R.style.listStyleHeader:
                setTextColor(theme.get(ThemeColor.ROW_TEXT_MAIN));
                break;
            case R.style.Header:
                setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_SUB));
                break;
            // The four section title styles all read LIST_HEADER_TEXT. They also appear in the
            // third lookup, which gives them a LIST_HEADER_BGD background, so header text and
            // header bar come from paired slots.
            case R.style.section_title:
                setTextColor(theme.get(ThemeColor.LIST_HEADER_TEXT));
                break;
            case R.style.section_title_refresh:
                setTextColor(theme.get(ThemeColor.LIST_HEADER_TEXT));
                break;
            case R.style.GuidebookTheme_section_title:
                setTextColor(theme.get(ThemeColor.LIST_HEADER_TEXT));
                break;
            case R.style.GuidebookTheme_section_title_refresh:
                setTextColor(theme.get(ThemeColor.LIST_HEADER_TEXT));
                break;
            case R.style.Text_Link:
                setTextColor(theme.get(ThemeColor.APP_BGD_LINK));
                break;
            case R.style.EmptyViewText_Main:
                setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_MAIN));
                break;
            case R.style.Text_Picker:
                setTextColor(theme.get(ThemeColor.PICKER_TEXT_MAIN));
                break;
            case R.style.EmptyViewText_Sub:
                setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_SUB));
                break;
            case R.style.EmptyViewText_Main_Card:
                setTextColor(theme.get(ThemeColor.CARD_TEXT_MAIN));
                break;
            case R.style.EmptyViewText_Sub_Card:
                setTextColor(theme.get(ThemeColor.CARD_TEXT_SUB));
                break;
            case R.style.GuidebookTheme_DropDownItemTextAppearance:
                setTextColor(theme.get(ThemeColor.LAYER_TEXT_MAIN));
                break;
            case R.style.GuidebookTheme_DropDownItemTextAppearance_AppBgd:
                setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_MAIN));
                break;
            case R.style.GuidebookTheme_SpinnerItemStyle:
                setTextColor(theme.get(ThemeColor.PICKER_TEXT_MAIN));
                break;
            // The menu item text and the parent text share the main drawer-row colour, and only
            // the subtext uses DRAWER_ROW_TEXT_SUB.
            case R.style.item_container_menu_menuitem_text:
                setTextColor(theme.get(ThemeColor.DRAWER_ROW_TEXT_MAIN));
                break;
            case R.style.item_container_menu_parent_text:
                setTextColor(theme.get(ThemeColor.DRAWER_ROW_TEXT_MAIN));
                break;
            case R.style.item_container_menu_menuitem_subtext:
                setTextColor(theme.get(ThemeColor.DRAWER_ROW_TEXT_SUB));
                break;
            case R.style.ButtonText_Footer:
                setTextColor(theme.get(ThemeColor.BUTTON_FOOTER_TEXT));
                break;
            case R.style.appBgdLink:
                setTextColor(theme.get(ThemeColor.APP_BGD_LINK));
                break;
            case R.style.AccountProviderHeaderText:
                setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_SUB));
                break;
            case R.style.GuideHeader_Main:
                setTextColor(theme.get(ThemeColor.COVER_TEXT_MAIN));
                break;
            case R.style.GuideHeader_Sub:
                setTextColor(theme.get(ThemeColor.COVER_TEXT_SUB));
                break;
            case R.style.FeedText:
                setTextColor(theme.get(ThemeColor.CARD_TEXT_MAIN));
                break;
            case R.style.FeedText_Sub:
                setTextColor(theme.get(ThemeColor.CARD_TEXT_SUB));
                break;
            case R.style.FeedBanner_Main:
                setTextColor(theme.get(ThemeColor.COVER_TEXT_MAIN));
                break;
            case R.style.FeedBanner_Sub:
                setTextColor(theme.get(ThemeColor.COVER_TEXT_SUB));
                break;
            case R.style.Text_Callout:
                setTextColor(theme.get(ThemeColor.CALLOUT_TEXT));
                break;
            case R.style.badge:
                setTextColor(theme.get(ThemeColor.BADGE_TEXT));
                break;
            // Text_Banner and Text_Highlight share HIGHLIGHT_TEXT_MAIN, but only Text_Banner is a
            // candidate in the third lookup. A banner therefore also gets a HIGHLIGHT_BGD
            // background, while a highlight keeps whatever background it had.
            case R.style.Text_Banner:
                setTextColor(theme.get(ThemeColor.HIGHLIGHT_TEXT_MAIN));
                break;
            case R.style.Text_Highlight:
                setTextColor(theme.get(ThemeColor.HIGHLIGHT_TEXT_MAIN));
                break;
            case R.style.MobileAdminHeader:
                setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_SUB));
                break;
            case R.style.Pill:
                setTextColor(theme.get(ThemeColor.PILL_TEXT));
                break;
            case R.style.GuidebookTheme_Dialog_TitleText:
                setTextColor(theme.get(ThemeColor.LAYER_TEXT_MAIN));
                break;
            case R.style.ActionBarTitleText:
                setTextColor(theme.get(ThemeColor.NAVBAR_TEXT_MAIN));
                break;
            case R.style.GuidebookWidget_TextView_SingleLine_AdHocEvent:
                setTextColor(theme.get(ThemeColor.ROW_TEXT_SUB));
                break;
            // The two popup styles share one branch by fall-through. They take the layer text
            // colour, as do dialog titles and the plain drop-down item style.
            case R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text:
            case R.style.GuidebookWidget_PopupList:
                setTextColor(theme.get(ThemeColor.LAYER_TEXT_MAIN));
                break;
            case R.style.TextAppearance_AppCompat_Subhead:
                setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_MAIN));
                break;
            // Switch_Row and Switch are separate candidates with different slots: row main text
            // for the row variant, and app-background main text for the other.
            case R.style.GuidebookWidget_Switch_Row:
                setTextColor(theme.get(ThemeColor.ROW_TEXT_MAIN));
                break;
            case R.style.GuidebookWidget_Switch:
                setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_MAIN));
                break;
            default:
                // unhandled
        }

        // This second pass sets the background tint, and it has only two candidates, both also
        // matched in the text pass. A badge therefore gets BADGE_TEXT on a BADGE_BGD tint, and a
        // spinner item gets PICKER_TEXT_MAIN on a PICKER_ICON_PRIMARY tint. A tint list colours
        // the existing background drawable and keeps its shape, unlike the solid colour of the
        // next pass.
        matchedStyle = ChameleonStyleGraph.INSTANCE.findClosestParent(style,
            R.style.GuidebookTheme_SpinnerItemStyle,
            R.style.badge);
        switch (matchedStyle) {
            case R.style.GuidebookTheme_SpinnerItemStyle:
                setSupportBackgroundTintList(ColorStateList.valueOf(theme.get(ThemeColor.PICKER_ICON_PRIMARY)));
                break;
            case R.style.badge:
                setSupportBackgroundTintList(ColorStateList.valueOf(theme.get(ThemeColor.BADGE_BGD)));
                break;
            default:
                // unhandled
        }

        // This third pass sets a solid background. setBackgroundColor turns the background into a
        // plain colour, so any shape or image the style used as its background is not kept.
        // Text_Layer_KeylineBgd is not a first-pass candidate, so this is the only lookup that
        // lists its id.
        matchedStyle = ChameleonStyleGraph.INSTANCE.findClosestParent(style,
            R.style.section_title,
            R.style.GuidebookTheme_section_title,
            R.style.section_title_refresh,
            R.style.GuidebookTheme_section_title_refresh,
            R.style.Text_Banner,
            R.style.Text_Layer_KeylineBgd);
        switch (matchedStyle) {
            case R.style.section_title:
                setBackgroundColor(theme.get(ThemeColor.LIST_HEADER_BGD));
                break;
            case R.style.section_title_refresh:
                setBackgroundColor(theme.get(ThemeColor.LIST_HEADER_BGD));
                break;
            case R.style.GuidebookTheme_section_title:
                setBackgroundColor(theme.get(ThemeColor.LIST_HEADER_BGD));
                break;
            case R.style.GuidebookTheme_section_title_refresh:
                setBackgroundColor(theme.get(ThemeColor.LIST_HEADER_BGD));
                break;
            case R.style.Text_Banner:
                setBackgroundColor(theme.get(ThemeColor.HIGHLIGHT_BGD));
                break;
            // LAYER_KEYLINE fills the whole view background here.
            case R.style.Text_Layer_KeylineBgd:
                setBackgroundColor(theme.get(ThemeColor.LAYER_KEYLINE));
                break;
            default:
                // unhandled
        }

        // This fourth pass sets the hint colour, and only for Text_AppBgd_Row. Its hint takes
        // ROW_TEXT_SUB, the slot Text_AppBgd_Row_Sub uses for its text, so an empty field's hint
        // matches row sub text.
        matchedStyle = ChameleonStyleGraph.INSTANCE.findClosestParent(style,
            R.style.Text_AppBgd_Row);
        switch (matchedStyle) {
            case R.style.Text_AppBgd_Row:
                setTextColorHint(theme.get(ThemeColor.ROW_TEXT_SUB));
                break;
            default:
                // unhandled
        }
    }
}
