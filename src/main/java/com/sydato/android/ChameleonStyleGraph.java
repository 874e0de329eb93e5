/*
 * Builds one shared lookup of style resources, keyed by R.style ids, that is filled once when the
 * class initializes and is read afterwards through INSTANCE. Each entry pairs an id with a
 * StyleNode holding the style's dotted name, the same id again, and a third int that is either -1
 * or the id of another style registered in the same block. Following those third ints from an
 * entry climbs a chain: Progress.Small.Overlay.Opaque names Progress.Small.Overlay, which names
 * Progress.Small, which names Progress, whose third int is -1. The puts are not ordered by that
 * chain, so a style is often registered before the style it names.
 */
package com.sydato.android;

import com.sydato.theme.ParentMap;
import com.sydato.theme.StyleNode;

/**
 * Adds nothing to ParentMap beyond being a distinct class whose static initializer holds the data,
 * so all reads and writes on the shared map go through ParentMap's own methods. The implicit
 * no-argument constructor used for INSTANCE needs ParentMap to offer an accessible no-argument
 * constructor.
 */
public class ChameleonStyleGraph extends ParentMap {
/**
 * Created before the static block runs, because static field initializers and static blocks
 * execute in source order; the puts below therefore act on a non-null map. The JVM runs this
 * initialization once per class loader and makes any other thread that first touches
 * ChameleonStyleGraph wait until the whole block has finished, so outside readers of INSTANCE see
 * the map with all these entries in place. If ParentMap's constructor or any put throws, the first
 * access fails with ExceptionInInitializerError and later ones with NoClassDefFoundError.
 */
public static ParentMap INSTANCE = new ChameleonStyleGraph();

static {
// Each put uses one R.style constant twice, as the key and as the node's second argument, and
// spells the same name with dots as the first argument. Android turns a style named
// Widget.Design.CoordinatorLayout into the field Widget_Design_CoordinatorLayout, so the string
// recovers the dotted form. A key that also appears as another node's third argument links the two
// entries.
INSTANCE.put(R.style.Widget_Design_CoordinatorLayout, new StyleNode("Widget.Design.CoordinatorLayout", R.style.Widget_Design_CoordinatorLayout, -1));
// The Widget.Design.* entries here all carry -1: no style called Widget.Design is registered in
// this block, and none of them names the bare Widget entry either, so each of these nodes stands
// alone rather than sharing an ancestor.
INSTANCE.put(R.style.Widget_Design_CollapsingToolbar, new StyleNode("Widget.Design.CollapsingToolbar", R.style.Widget_Design_CollapsingToolbar, -1));
INSTANCE.put(R.style.Widget_Design_NavigationView, new StyleNode("Widget.Design.NavigationView", R.style.Widget_Design_NavigationView, -1));
INSTANCE.put(R.style.Widget_Design_FloatingActionButton, new StyleNode("Widget.Design.FloatingActionButton", R.style.Widget_Design_FloatingActionButton, -1));
INSTANCE.put(R.style.Widget_Design_Snackbar, new StyleNode("Widget.Design.Snackbar", R.style.Widget_Design_Snackbar, -1));
INSTANCE.put(R.style.Widget_Design_ScrimInsetsFrameLayout, new StyleNode("Widget.Design.ScrimInsetsFrameLayout", R.style.Widget_Design_ScrimInsetsFrameLayout, -1));
INSTANCE.put(R.style.Widget_Design_TextInputLayout, new StyleNode("Widget.Design.TextInputLayout", R.style.Widget_Design_TextInputLayout, -1));
INSTANCE.put(R.style.Widget_Design_TabLayout, new StyleNode("Widget.Design.TabLayout", R.style.Widget_Design_TabLayout, -1));
// The third argument names the bare Widget style, which is only put much further down with -1;
// because a StyleNode receives a plain int, building it does not need that entry to exist yet. The
// chain from here is a single hop, from Widget.IconPageIndicator to Widget.
INSTANCE.put(R.style.Widget_IconPageIndicator, new StyleNode("Widget.IconPageIndicator", R.style.Widget_IconPageIndicator, R.style.Widget));
// Carries -1 even though a Widget entry is registered in this block: the third argument is set per
// entry and is not worked out from the dotted name, so a link cannot be inferred by trimming the
// name.
INSTANCE.put(R.style.Widget_GuidebookTheme_ActionMode, new StyleNode("Widget.GuidebookTheme.ActionMode", R.style.Widget_GuidebookTheme_ActionMode, -1));
// Lower-case names follow the same conversion, so the field appBgdLink stands for the style
// appBgdLink. Its child appBgdLink.Bold, three entries below, names this id and forms a one-hop
// chain.
INSTANCE.put(R.style.appBgdLink, new StyleNode("appBgdLink", R.style.appBgdLink, -1));
// This and Widget.IconPageIndicator are the only entries in the block that name the bare Widget
// id; both sit one dotted level under it.
INSTANCE.put(R.style.Widget_TabPageIndicator, new StyleNode("Widget.TabPageIndicator", R.style.Widget_TabPageIndicator, R.style.Widget));
// The lower-case badge and the capitalised Badge further down are different fields and so
// different resources; badge carries -1 and has no link to Badge or Badge.Drawer.
INSTANCE.put(R.style.badge, new StyleNode("badge", R.style.badge, -1));
INSTANCE.put(R.style.appBgdLink_Bold, new StyleNode("appBgdLink.Bold", R.style.appBgdLink_Bold, R.style.appBgdLink));
// baseText and baseHeaderText each carry -1; their names share no dot, so neither is a dotted
// child of the other.
INSTANCE.put(R.style.baseText, new StyleNode("baseText", R.style.baseText, -1));
INSTANCE.put(R.style.baseHeaderText, new StyleNode("baseHeaderText", R.style.baseHeaderText, -1));
// This child is put one entry before Widget.AppCompat.SearchView, the style it names. Registration
// order therefore cannot be relied on to list a parent before its children.
INSTANCE.put(R.style.Widget_AppCompat_SearchView_ActionBar, new StyleNode("Widget.AppCompat.SearchView.ActionBar", R.style.Widget_AppCompat_SearchView_ActionBar, R.style.Widget_AppCompat_SearchView));
INSTANCE.put(R.style.Widget_AppCompat_SearchView, new StyleNode("Widget.AppCompat.SearchView", R.style.Widget_AppCompat_SearchView, -1));
// Widget.AppCompat.SeekBar.Discrete names Widget.AppCompat.SeekBar, registered on the next line
// with -1, giving a one-hop chain.
INSTANCE.put(R.style.Widget_AppCompat_SeekBar_Discrete, new StyleNode("Widget.AppCompat.SeekBar.Discrete", R.style.Widget_AppCompat_SeekBar_Discrete, R.style.Widget_AppCompat_SeekBar));
INSTANCE.put(R.style.Widget_AppCompat_SeekBar, new StyleNode("Widget.AppCompat.SeekBar", R.style.Widget_AppCompat_SeekBar, -1));
// Spinner.DropDown names Spinner, and Spinner.DropDown.ActionBar below names Spinner.DropDown, so
// from the ActionBar variant the chain runs two hops: to Spinner.DropDown, then to Spinner, which
// has -1.
INSTANCE.put(R.style.Widget_AppCompat_Spinner_DropDown, new StyleNode("Widget.AppCompat.Spinner.DropDown", R.style.Widget_AppCompat_Spinner_DropDown, R.style.Widget_AppCompat_Spinner));
INSTANCE.put(R.style.Widget_AppCompat_Spinner, new StyleNode("Widget.AppCompat.Spinner", R.style.Widget_AppCompat_Spinner, -1));
INSTANCE.put(R.style.Widget_AppCompat_Spinner_Underlined, new StyleNode("Widget.AppCompat.Spinner.Underlined", R.style.Widget_AppCompat_Spinner_Underlined, R.style.Widget_AppCompat_Spinner));
INSTANCE.put(R.style.Widget_AppCompat_Spinner_DropDown_ActionBar, new StyleNode("Widget.AppCompat.Spinner.DropDown.ActionBar", R.style.Widget_AppCompat_Spinner_DropDown_ActionBar, R.style.Widget_AppCompat_Spinner_DropDown));
INSTANCE.put(R.style.Widget_AppCompat_Toolbar, new StyleNode("Widget.AppCompat.Toolbar", R.style.Widget_AppCompat_Toolbar, -1));
// TextView.SpinnerItem carries -1 rather than naming Widget.AppCompat.Spinner; it sits under
// TextView, not Spinner, in its dotted name, and no Widget.AppCompat.TextView entry exists in this
// block.
INSTANCE.put(R.style.Widget_AppCompat_TextView_SpinnerItem, new StyleNode("Widget.AppCompat.TextView.SpinnerItem", R.style.Widget_AppCompat_TextView_SpinnerItem, -1));
// The Widget.Compat.* entries carry -1, and no Widget.Compat entry exists here to group them.
INSTANCE.put(R.style.Widget_Compat_NotificationActionContainer, new StyleNode("Widget.Compat.NotificationActionContainer", R.style.Widget_Compat_NotificationActionContainer, -1));
// The named parent skips a level: Widget.AppCompat.Toolbar.Button.Navigation points straight to
// Widget.AppCompat.Toolbar, and Widget.AppCompat.Toolbar.Button has no entry here. A named parent
// is therefore not always the name minus its last part.
INSTANCE.put(R.style.Widget_AppCompat_Toolbar_Button_Navigation, new StyleNode("Widget.AppCompat.Toolbar.Button.Navigation", R.style.Widget_AppCompat_Toolbar_Button_Navigation, R.style.Widget_AppCompat_Toolbar));
INSTANCE.put(R.style.Widget_Design_AppBarLayout, new StyleNode("Widget.Design.AppBarLayout", R.style.Widget_Design_AppBarLayout, -1));
INSTANCE.put(R.style.Widget_Compat_NotificationActionText, new StyleNode("Widget.Compat.NotificationActionText", R.style.Widget_Compat_NotificationActionText, -1));
// BottomSheet.Modal and BottomNavigationView carry -1; no Widget.Design.BottomSheet entry exists
// for the first to point at.
INSTANCE.put(R.style.Widget_Design_BottomSheet_Modal, new StyleNode("Widget.Design.BottomSheet.Modal", R.style.Widget_Design_BottomSheet_Modal, -1));
INSTANCE.put(R.style.Widget_Design_BottomNavigationView, new StyleNode("Widget.Design.BottomNavigationView", R.style.Widget_Design_BottomNavigationView, -1));
// The item.container.menu.* names are dotted only as a spelling of their fields; parent.text,
// menuitem.text and menuitem.subtext all carry -1, and no item.container.menu entry exists to join
// them.
INSTANCE.put(R.style.item_container_menu_parent_text, new StyleNode("item.container.menu.parent.text", R.style.item_container_menu_parent_text, -1));
INSTANCE.put(R.style.item_container_menu_menuitem_text, new StyleNode("item.container.menu.menuitem.text", R.style.item_container_menu_menuitem_text, -1));
INSTANCE.put(R.style.listViewSimple, new StyleNode("listViewSimple", R.style.listViewSimple, -1));
INSTANCE.put(R.style.listStyleHeader, new StyleNode("listStyleHeader", R.style.listStyleHeader, -1));
// positive.button.bottom.bar and negative.button.bottom.bar share a suffix, not a prefix, so
// dotted naming gives them no common parent, and both carry -1.
INSTANCE.put(R.style.positive_button_bottom_bar, new StyleNode("positive.button.bottom.bar", R.style.positive_button_bottom_bar, -1));
INSTANCE.put(R.style.negative_button_bottom_bar, new StyleNode("negative.button.bottom.bar", R.style.negative_button_bottom_bar, -1));
// This lower-case section.title differs from the theme-prefixed section.title entry further down;
// only section.title.refresh, three entries below, names this id.
INSTANCE.put(R.style.section_title, new StyleNode("section.title", R.style.section_title, -1));
INSTANCE.put(R.style.rating_star, new StyleNode("rating.star", R.style.rating_star, -1));
INSTANCE.put(R.style.text_bold, new StyleNode("text.bold", R.style.text_bold, -1));
// Names section.title above, a one-hop chain. The theme-prefixed section.title.refresh further
// down names its own theme-prefixed section.title instead, so the two refresh styles never share a
// parent.
INSTANCE.put(R.style.section_title_refresh, new StyleNode("section.title.refresh", R.style.section_title_refresh, R.style.section_title));
INSTANCE.put(R.style.tooltip_bubble_text, new StyleNode("tooltip.bubble.text", R.style.tooltip_bubble_text, -1));
// Names with several leading segments, such as this one and the silver login-view style below, are
// still converted dot for dot, giving a five-part string; both carry -1 and neither names the
// other.
INSTANCE.put(R.style.com_facebook_loginview_default_style, new StyleNode("com.facebook.loginview.default.style", R.style.com_facebook_loginview_default_style, -1));
INSTANCE.put(R.style.callout, new StyleNode("callout", R.style.callout, -1));
// This SurveyActivityAnimation entry and the SurveyActivityTheme entry below share their first
// three segments, yet both carry -1; no entry for the shared prefix is registered, so nothing
// links them.
INSTANCE.put(R.style.com_mixpanel_android_SurveyActivityAnimation, new StyleNode("com.mixpanel.android.SurveyActivityAnimation", R.style.com_mixpanel_android_SurveyActivityAnimation, -1));
INSTANCE.put(R.style.com_facebook_loginview_silver_style, new StyleNode("com.facebook.loginview.silver.style", R.style.com_facebook_loginview_silver_style, -1));
INSTANCE.put(R.style.details_content, new StyleNode("details.content", R.style.details_content, -1));
INSTANCE.put(R.style.com_mixpanel_android_SurveyActivityTheme, new StyleNode("com.mixpanel.android.SurveyActivityTheme", R.style.com_mixpanel_android_SurveyActivityTheme, -1));
// dialog is the root for dialog.item and dialog.button a few entries below, both of which name it
// directly. dialogListSub and dialogListHeader join their parts without a dot, so they are not its
// children and carry -1.
INSTANCE.put(R.style.dialog, new StyleNode("dialog", R.style.dialog, -1));
INSTANCE.put(R.style.details_scroll, new StyleNode("details.scroll", R.style.details_scroll, -1));
INSTANCE.put(R.style.dialogListSub, new StyleNode("dialogListSub", R.style.dialogListSub, -1));
INSTANCE.put(R.style.dialogListHeader, new StyleNode("dialogListHeader", R.style.dialogListHeader, -1));
INSTANCE.put(R.style.dialog_item, new StyleNode("dialog.item", R.style.dialog_item, R.style.dialog));
INSTANCE.put(R.style.dialog_button, new StyleNode("dialog.button", R.style.dialog_button, R.style.dialog));
// h1, edit.text and inputLabel carry -1; edit.text has no edit entry to point at.
INSTANCE.put(R.style.h1, new StyleNode("h1", R.style.h1, -1));
INSTANCE.put(R.style.edit_text, new StyleNode("edit.text", R.style.edit_text, -1));
// menuitem.subtext stays at -1 like menuitem.text, so the two share no chain even though their
// names differ only in the last part.
INSTANCE.put(R.style.item_container_menu_menuitem_subtext, new StyleNode("item.container.menu.menuitem.subtext", R.style.item_container_menu_menuitem_subtext, -1));
INSTANCE.put(R.style.inputLabel, new StyleNode("inputLabel", R.style.inputLabel, -1));
// Progress is the root of a tree registered out of order: Progress.Overlay.Opaque is put before
// Progress.Overlay. Every Progress.* entry here reaches Progress in at most three hops.
INSTANCE.put(R.style.Progress, new StyleNode("Progress", R.style.Progress, -1));
// PreferenceThemeOverlay is one word, not a dotted child of Preference, and carries -1.
INSTANCE.put(R.style.PreferenceThemeOverlay, new StyleNode("PreferenceThemeOverlay", R.style.PreferenceThemeOverlay, -1));
// Progress.Overlay.Opaque names Progress.Overlay, put on the next line, which names Progress: two
// hops.
INSTANCE.put(R.style.Progress_Overlay_Opaque, new StyleNode("Progress.Overlay.Opaque", R.style.Progress_Overlay_Opaque, R.style.Progress_Overlay));
INSTANCE.put(R.style.Progress_Overlay, new StyleNode("Progress.Overlay", R.style.Progress_Overlay, R.style.Progress));
INSTANCE.put(R.style.Progress_Small, new StyleNode("Progress.Small", R.style.Progress_Small, R.style.Progress));
// Progress.Overlay.Opaque.Dark is the deepest of the Overlay branch: Dark to Opaque to Overlay to
// Progress, three hops before the -1.
INSTANCE.put(R.style.Progress_Overlay_Opaque_Dark, new StyleNode("Progress.Overlay.Opaque.Dark", R.style.Progress_Overlay_Opaque_Dark, R.style.Progress_Overlay_Opaque));
// Small.Overlay names Progress.Small, not Progress.Overlay: the chain follows the leading part of
// the name, so styles with the same trailing word sit on separate branches.
INSTANCE.put(R.style.Progress_Small_Overlay, new StyleNode("Progress.Small.Overlay", R.style.Progress_Small_Overlay, R.style.Progress_Small));
INSTANCE.put(R.style.Progress_Small_AppBgd, new StyleNode("Progress.Small.AppBgd", R.style.Progress_Small_AppBgd, R.style.Progress_Small));
INSTANCE.put(R.style.RowBgd, new StyleNode("RowBgd", R.style.RowBgd, -1));
INSTANCE.put(R.style.Progress_Small_Overlay_Opaque, new StyleNode("Progress.Small.Overlay.Opaque", R.style.Progress_Small_Overlay_Opaque, R.style.Progress_Small_Overlay));
// The RtlOverlay.* entries carry -1 except those under PopupMenuItem and Search.DropDown; no bare
// RtlOverlay entry exists, so these groups do not meet.
INSTANCE.put(R.style.RtlOverlay_Widget_AppCompat_ActionBar_TitleItem, new StyleNode("RtlOverlay.Widget.AppCompat.ActionBar.TitleItem", R.style.RtlOverlay_Widget_AppCompat_ActionBar_TitleItem, -1));
INSTANCE.put(R.style.RtlOverlay_DialogWindowTitle_AppCompat, new StyleNode("RtlOverlay.DialogWindowTitle.AppCompat", R.style.RtlOverlay_DialogWindowTitle_AppCompat, -1));
INSTANCE.put(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem, new StyleNode("RtlOverlay.Widget.AppCompat.PopupMenuItem", R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem, -1));
INSTANCE.put(R.style.RtlOverlay_Widget_AppCompat_DialogTitle_Icon, new StyleNode("RtlOverlay.Widget.AppCompat.DialogTitle.Icon", R.style.RtlOverlay_Widget_AppCompat_DialogTitle_Icon, -1));
// PopupMenuItem.Text and PopupMenuItem.InternalGroup both name
// RtlOverlay.Widget.AppCompat.PopupMenuItem, so each is one hop from a -1 entry.
INSTANCE.put(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text, new StyleNode("RtlOverlay.Widget.AppCompat.PopupMenuItem.Text", R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text, R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem));
INSTANCE.put(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup, new StyleNode("RtlOverlay.Widget.AppCompat.PopupMenuItem.InternalGroup", R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup, R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem));
// PopupMenuText and PopupContainerText are single-segment names with -1; likewise the two
// PreLollipop dialog styles, where PreLollipopAlertDialogTheme is not a child of
// PreLollipopAlertDialog because no dot separates them.
INSTANCE.put(R.style.PopupMenuText, new StyleNode("PopupMenuText", R.style.PopupMenuText, -1));
INSTANCE.put(R.style.PopupContainerText, new StyleNode("PopupContainerText", R.style.PopupContainerText, -1));
INSTANCE.put(R.style.PreLollipopAlertDialogTheme, new StyleNode("PreLollipopAlertDialogTheme", R.style.PreLollipopAlertDialogTheme, -1));
INSTANCE.put(R.style.PreLollipopAlertDialog, new StyleNode("PreLollipopAlertDialog", R.style.PreLollipopAlertDialog, -1));
// Preference.Category is put one entry before Preference itself. Eight entries in this group name
// Preference directly, and only Preference.DialogPreference.EditTextPreference goes through an
// intermediate node.
INSTANCE.put(R.style.Preference_Category, new StyleNode("Preference.Category", R.style.Preference_Category, R.style.Preference));
INSTANCE.put(R.style.Preference, new StyleNode("Preference", R.style.Preference, -1));
INSTANCE.put(R.style.Preference_DialogPreference, new StyleNode("Preference.DialogPreference", R.style.Preference_DialogPreference, R.style.Preference));
INSTANCE.put(R.style.Preference_CheckBoxPreference, new StyleNode("Preference.CheckBoxPreference", R.style.Preference_CheckBoxPreference, R.style.Preference));
INSTANCE.put(R.style.Preference_DropDown, new StyleNode("Preference.DropDown", R.style.Preference_DropDown, R.style.Preference));
// Two hops: EditTextPreference names Preference.DialogPreference, which names Preference, whose
// third int is -1.
INSTANCE.put(R.style.Preference_DialogPreference_EditTextPreference, new StyleNode("Preference.DialogPreference.EditTextPreference", R.style.Preference_DialogPreference_EditTextPreference, R.style.Preference_DialogPreference));
INSTANCE.put(R.style.Preference_PreferenceScreen, new StyleNode("Preference.PreferenceScreen", R.style.Preference_PreferenceScreen, R.style.Preference));
INSTANCE.put(R.style.Preference_Information, new StyleNode("Preference.Information", R.style.Preference_Information, R.style.Preference));
INSTANCE.put(R.style.Preference_SwitchPreferenceCompat, new StyleNode("Preference.SwitchPreferenceCompat", R.style.Preference_SwitchPreferenceCompat, R.style.Preference));
INSTANCE.put(R.style.Preference_SeekBarPreference, new StyleNode("Preference.SeekBarPreference", R.style.Preference_SeekBarPreference, R.style.Preference));
// PreferenceFragmentList is not a dotted child of PreferenceFragment, since no dot separates the
// names, and both carry -1; neither names Preference.
INSTANCE.put(R.style.PreferenceFragmentList, new StyleNode("PreferenceFragmentList", R.style.PreferenceFragmentList, -1));
INSTANCE.put(R.style.PreferenceFragment, new StyleNode("PreferenceFragment", R.style.PreferenceFragment, -1));
// These Text.AppBgd.* children are put well before Text.AppBgd and Text, which appear later in the
// block. The deepest of them climbs three hops: Text.AppBgd.Sub.XSmall to Text.AppBgd.Sub, to
// Text.AppBgd, to Text.
INSTANCE.put(R.style.Text_AppBgd_Sub, new StyleNode("Text.AppBgd.Sub", R.style.Text_AppBgd_Sub, R.style.Text_AppBgd));
INSTANCE.put(R.style.Text_AppBgd_Small, new StyleNode("Text.AppBgd.Small", R.style.Text_AppBgd_Small, R.style.Text_AppBgd));
// Sub.XSmall, Sub.Small and Sub.XXSmall all name Text.AppBgd.Sub, so they are siblings one level
// below it and two below Text.AppBgd.
INSTANCE.put(R.style.Text_AppBgd_Sub_XSmall, new StyleNode("Text.AppBgd.Sub.XSmall", R.style.Text_AppBgd_Sub_XSmall, R.style.Text_AppBgd_Sub));
INSTANCE.put(R.style.Text_AppBgd_Sub_Small, new StyleNode("Text.AppBgd.Sub.Small", R.style.Text_AppBgd_Sub_Small, R.style.Text_AppBgd_Sub));
INSTANCE.put(R.style.Text_AppBgd_XLarge, new StyleNode("Text.AppBgd.XLarge", R.style.Text_AppBgd_XLarge, R.style.Text_AppBgd));
INSTANCE.put(R.style.Text_AppBgd_Sub_XXSmall, new StyleNode("Text.AppBgd.Sub.XXSmall", R.style.Text_AppBgd_Sub_XXSmall, R.style.Text_AppBgd_Sub));
INSTANCE.put(R.style.Text_AppBgd_XXSmall, new StyleNode("Text.AppBgd.XXSmall", R.style.Text_AppBgd_XXSmall, R.style.Text_AppBgd));
INSTANCE.put(R.style.Text_AppBgd_XSmall, new StyleNode("Text.AppBgd.XSmall", R.style.Text_AppBgd_XSmall, R.style.Text_AppBgd));
// Text.Callout, Text.Banner and Text.Card name Text directly; Text.Callout.Bold names
// Text.Callout, so it is two hops from Text.
INSTANCE.put(R.style.Text_Callout, new StyleNode("Text.Callout", R.style.Text_Callout, R.style.Text));
INSTANCE.put(R.style.Text_Banner, new StyleNode("Text.Banner", R.style.Text_Banner, R.style.Text));
INSTANCE.put(R.style.Text_Card, new StyleNode("Text.Card", R.style.Text_Card, R.style.Text));
INSTANCE.put(R.style.Text_Callout_Bold, new StyleNode("Text.Callout.Bold", R.style.Text_Callout_Bold, R.style.Text_Callout));
// Text.Card.Main, Large and Sub name Text.Card; Text.Card.Main.Small names Text.Card.Main, giving
// the three-hop chain Main.Small to Main to Card to Text.
INSTANCE.put(R.style.Text_Card_Main, new StyleNode("Text.Card.Main", R.style.Text_Card_Main, R.style.Text_Card));
INSTANCE.put(R.style.Text_Card_Large, new StyleNode("Text.Card.Large", R.style.Text_Card_Large, R.style.Text_Card));
INSTANCE.put(R.style.Text_Card_Sub, new StyleNode("Text.Card.Sub", R.style.Text_Card_Sub, R.style.Text_Card));
INSTANCE.put(R.style.Text_Card_Main_Small, new StyleNode("Text.Card.Main.Small", R.style.Text_Card_Main_Small, R.style.Text_Card_Main));
// Icon1 is put one entry before Search.DropDown, the style it names; Query, Icon2 and Text follow
// and name the same id, making four siblings under one -1 root.
INSTANCE.put(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1, new StyleNode("RtlOverlay.Widget.AppCompat.Search.DropDown.Icon1", R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1, R.style.RtlOverlay_Widget_AppCompat_Search_DropDown));
INSTANCE.put(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown, new StyleNode("RtlOverlay.Widget.AppCompat.Search.DropDown", R.style.RtlOverlay_Widget_AppCompat_Search_DropDown, -1));
INSTANCE.put(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query, new StyleNode("RtlOverlay.Widget.AppCompat.Search.DropDown.Query", R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query, R.style.RtlOverlay_Widget_AppCompat_Search_DropDown));
INSTANCE.put(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2, new StyleNode("RtlOverlay.Widget.AppCompat.Search.DropDown.Icon2", R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2, R.style.RtlOverlay_Widget_AppCompat_Search_DropDown));
// SearchView.MagIcon carries -1; it sits under SearchView, not Search.DropDown, and no RtlOverlay
// SearchView entry exists.
INSTANCE.put(R.style.RtlOverlay_Widget_AppCompat_SearchView_MagIcon, new StyleNode("RtlOverlay.Widget.AppCompat.SearchView.MagIcon", R.style.RtlOverlay_Widget_AppCompat_SearchView_MagIcon, -1));
INSTANCE.put(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Text, new StyleNode("RtlOverlay.Widget.AppCompat.Search.DropDown.Text", R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Text, R.style.RtlOverlay_Widget_AppCompat_Search_DropDown));
// The Overflow entry names RtlUnderlay.Widget.AppCompat.ActionButton, put on the next line with
// -1; the RtlUnderlay and RtlOverlay families share no node.
INSTANCE.put(R.style.RtlUnderlay_Widget_AppCompat_ActionButton_Overflow, new StyleNode("RtlUnderlay.Widget.AppCompat.ActionButton.Overflow", R.style.RtlUnderlay_Widget_AppCompat_ActionButton_Overflow, R.style.RtlUnderlay_Widget_AppCompat_ActionButton));
INSTANCE.put(R.style.RtlUnderlay_Widget_AppCompat_ActionButton, new StyleNode("RtlUnderlay.Widget.AppCompat.ActionButton", R.style.RtlUnderlay_Widget_AppCompat_ActionButton, -1));
// Text is the -1 root that the Text.* entries above and below finally reach; it is registered
// after many of its descendants, such as Text.Callout.Bold, which needs two hops to get here.
INSTANCE.put(R.style.Text, new StyleNode("Text", R.style.Text, -1));
INSTANCE.put(R.style.ScheduleAlertImage, new StyleNode("ScheduleAlertImage", R.style.ScheduleAlertImage, -1));
// Text.AppBgd.Large names Text.AppBgd, which is put on the next line and names Text, so Large is
// two hops from Text.
INSTANCE.put(R.style.Text_AppBgd_Large, new StyleNode("Text.AppBgd.Large", R.style.Text_AppBgd_Large, R.style.Text_AppBgd));
INSTANCE.put(R.style.Text_AppBgd, new StyleNode("Text.AppBgd", R.style.Text_AppBgd, R.style.Text));
// Text.AppBgd.Row.IconPrimary is put before Text.AppBgd.Row; from IconPrimary the chain runs
// through Row and AppBgd to Text, three hops, the same depth as Text.AppBgd.Sub.XSmall.
INSTANCE.put(R.style.Text_AppBgd_Row_IconPrimary, new StyleNode("Text.AppBgd.Row.IconPrimary", R.style.Text_AppBgd_Row_IconPrimary, R.style.Text_AppBgd_Row));
INSTANCE.put(R.style.Text_AppBgd_Row, new StyleNode("Text.AppBgd.Row", R.style.Text_AppBgd_Row, R.style.Text_AppBgd));
// Row.Sub and Row.Large join IconPrimary as children of Text.AppBgd.Row; Row.Sub is distinct from
// Text.AppBgd.Sub, which heads its own branch.
INSTANCE.put(R.style.Text_AppBgd_Row_Sub, new StyleNode("Text.AppBgd.Row.Sub", R.style.Text_AppBgd_Row_Sub, R.style.Text_AppBgd_Row));
INSTANCE.put(R.style.Text_AppBgd_Row_Large, new StyleNode("Text.AppBgd.Row.Large", R.style.Text_AppBgd_Row_Large, R.style.Text_AppBgd_Row));
// These TextAppearance.AppCompat.* entries name TextAppearance.AppCompat, which is registered
// further down with -1; Caption, Button and the four Display sizes each sit one hop below it.
INSTANCE.put(R.style.TextAppearance_AppCompat_Caption, new StyleNode("TextAppearance.AppCompat.Caption", R.style.TextAppearance_AppCompat_Caption, R.style.TextAppearance_AppCompat));
INSTANCE.put(R.style.TextAppearance_AppCompat_Button, new StyleNode("TextAppearance.AppCompat.Button", R.style.TextAppearance_AppCompat_Button, R.style.TextAppearance_AppCompat));
INSTANCE.put(R.style.TextAppearance_AppCompat_Display2, new StyleNode("TextAppearance.AppCompat.Display2", R.style.TextAppearance_AppCompat_Display2, R.style.TextAppearance_AppCompat));
INSTANCE.put(R.style.TextAppearance_AppCompat_Display1, new StyleNode("TextAppearance.AppCompat.Display1", R.style.TextAppearance_AppCompat_Display1, R.style.TextAppearance_AppCompat));
INSTANCE.put(R.style.TextAppearance_AppCompat_Display4, new StyleNode("TextAppearance.AppCompat.Display4", R.style.TextAppearance_AppCompat_Display4, R.style.TextAppearance_AppCompat));
INSTANCE.put(R.style.TextAppearance_AppCompat_Display3, new StyleNode("TextAppearance.AppCompat.Display3", R.style.TextAppearance_AppCompat_Display3, R.style.TextAppearance_AppCompat));
// Plain Inverse names TextAppearance.AppCompat and is one hop from it, whereas Large.Inverse names
// TextAppearance.AppCompat.Large and is two.
INSTANCE.put(R.style.TextAppearance_AppCompat_Inverse, new StyleNode("TextAppearance.AppCompat.Inverse", R.style.TextAppearance_AppCompat_Inverse, R.style.TextAppearance_AppCompat));
INSTANCE.put(R.style.TextAppearance_AppCompat_Headline, new StyleNode("TextAppearance.AppCompat.Headline", R.style.TextAppearance_AppCompat_Headline, R.style.TextAppearance_AppCompat));
INSTANCE.put(R.style.TextAppearance_AppCompat_Large_Inverse, new StyleNode("TextAppearance.AppCompat.Large.Inverse", R.style.TextAppearance_AppCompat_Large_Inverse, R.style.TextAppearance_AppCompat_Large));
INSTANCE.put(R.style.TextAppearance_AppCompat_Large, new StyleNode("TextAppearance.AppCompat.Large", R.style.TextAppearance_AppCompat_Large, R.style.TextAppearance_AppCompat));
// The Light.SearchResult.* and Light.Widget.PopupMenu.* entries carry -1 even though
// TextAppearance.AppCompat is registered here, and no TextAppearance.AppCompat.Light entry exists;
// walking up from them stops at once.
INSTANCE.put(R.style.TextAppearance_AppCompat_Light_SearchResult_Title, new StyleNode("TextAppearance.AppCompat.Light.SearchResult.Title", R.style.TextAppearance_AppCompat_Light_SearchResult_Title, -1));
INSTANCE.put(R.style.TextAppearance_AppCompat_Light_SearchResult_Subtitle, new StyleNode("TextAppearance.AppCompat.Light.SearchResult.Subtitle", R.style.TextAppearance_AppCompat_Light_SearchResult_Subtitle, -1));
INSTANCE.put(R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Small, new StyleNode("TextAppearance.AppCompat.Light.Widget.PopupMenu.Small", R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Small, -1));
INSTANCE.put(R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Large, new StyleNode("TextAppearance.AppCompat.Light.Widget.PopupMenu.Large", R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Large, -1));
// Medium.Inverse names Medium, put on the next line, which names TextAppearance.AppCompat: two
// hops, the same shape as Large.Inverse.
INSTANCE.put(R.style.TextAppearance_AppCompat_Medium_Inverse, new StyleNode("TextAppearance.AppCompat.Medium.Inverse", R.style.TextAppearance_AppCompat_Medium_Inverse, R.style.TextAppearance_AppCompat_Medium));
INSTANCE.put(R.style.TextAppearance_AppCompat_Medium, new StyleNode("TextAppearance.AppCompat.Medium", R.style.TextAppearance_AppCompat_Medium, R.style.TextAppearance_AppCompat));
// Text.Card.Sub.XSmall and Text.Card.Sub.Small name Text.Card.Sub; from either one the chain
// passes Sub and Card to reach Text in three hops.
INSTANCE.put(R.style.Text_Card_Sub_XSmall, new StyleNode("Text.Card.Sub.XSmall", R.style.Text_Card_Sub_XSmall, R.style.Text_Card_Sub));
INSTANCE.put(R.style.Text_Card_Sub_Small, new StyleNode("Text.Card.Sub.Small", R.style.Text_Card_Sub_Small, R.style.Text_Card_Sub));
// Text.Cover.Sub is put before Text.Cover, which names Text; Sub is two hops from Text.
INSTANCE.put(R.style.Text_Cover_Sub, new StyleNode("Text.Cover.Sub", R.style.Text_Cover_Sub, R.style.Text_Cover));
INSTANCE.put(R.style.Text_Cover, new StyleNode("Text.Cover", R.style.Text_Cover, R.style.Text));
// Text.Layer names Text, and Text.Layer.Sub and Text.Layer.KeylineBgd name Text.Layer.
// Text.Highlight, Text.NavbarBgd, Text.Link, Text.Picker and Text.NotificationAlertTipBox stand
// one hop below Text.
INSTANCE.put(R.style.Text_Layer, new StyleNode("Text.Layer", R.style.Text_Layer, R.style.Text));
INSTANCE.put(R.style.Text_Highlight, new StyleNode("Text.Highlight", R.style.Text_Highlight, R.style.Text));
INSTANCE.put(R.style.Text_Layer_Sub, new StyleNode("Text.Layer.Sub", R.style.Text_Layer_Sub, R.style.Text_Layer));
INSTANCE.put(R.style.Text_Layer_KeylineBgd, new StyleNode("Text.Layer.KeylineBgd", R.style.Text_Layer_KeylineBgd, R.style.Text_Layer));
INSTANCE.put(R.style.Text_NavbarBgd, new StyleNode("Text.NavbarBgd", R.style.Text_NavbarBgd, R.style.Text));
INSTANCE.put(R.style.Text_Link, new StyleNode("Text.Link", R.style.Text_Link, R.style.Text));
INSTANCE.put(R.style.Text_Picker, new StyleNode("Text.Picker", R.style.Text_Picker, R.style.Text));
INSTANCE.put(R.style.Text_NotificationAlertTipBox, new StyleNode("Text.NotificationAlertTipBox", R.style.Text_NotificationAlertTipBox, R.style.Text));
// TextAppearance.AppCompat is the -1 root of its family: ten of its direct children are registered
// before it and twelve after.
INSTANCE.put(R.style.TextAppearance_AppCompat, new StyleNode("TextAppearance.AppCompat", R.style.TextAppearance_AppCompat, -1));
// Text.Row names Text directly and is unrelated to Text.AppBgd.Row; the Row word appears on both
// branches without linking them.
INSTANCE.put(R.style.Text_Row, new StyleNode("Text.Row", R.style.Text_Row, R.style.Text));
INSTANCE.put(R.style.TextAppearance_AppCompat_Body2, new StyleNode("TextAppearance.AppCompat.Body2", R.style.TextAppearance_AppCompat_Body2, R.style.TextAppearance_AppCompat));
INSTANCE.put(R.style.TextAppearance_AppCompat_Body1, new StyleNode("TextAppearance.AppCompat.Body1", R.style.TextAppearance_AppCompat_Body1, R.style.TextAppearance_AppCompat));
// ActionMode.Title carries -1, yet its Inverse variant names it, so the Inverse entry is one hop
// from a root that does not itself reach TextAppearance.AppCompat.
INSTANCE.put(R.style.TextAppearance_AppCompat_Widget_ActionMode_Title, new StyleNode("TextAppearance.AppCompat.Widget.ActionMode.Title", R.style.TextAppearance_AppCompat_Widget_ActionMode_Title, -1));
INSTANCE.put(R.style.TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse, new StyleNode("TextAppearance.AppCompat.Widget.ActionMode.Subtitle.Inverse", R.style.TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse, R.style.TextAppearance_AppCompat_Widget_ActionMode_Subtitle));
// Widget.Button names TextAppearance.AppCompat directly, and TextAppearance.AppCompat.Widget has
// no entry; Colored, Borderless.Colored and Inverse then name Widget.Button, two hops from the
// root.
INSTANCE.put(R.style.TextAppearance_AppCompat_Widget_Button, new StyleNode("TextAppearance.AppCompat.Widget.Button", R.style.TextAppearance_AppCompat_Widget_Button, R.style.TextAppearance_AppCompat));
INSTANCE.put(R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse, new StyleNode("TextAppearance.AppCompat.Widget.ActionMode.Title.Inverse", R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse, R.style.TextAppearance_AppCompat_Widget_ActionMode_Title));
INSTANCE.put(R.style.TextAppearance_AppCompat_Widget_Button_Colored, new StyleNode("TextAppearance.AppCompat.Widget.Button.Colored", R.style.TextAppearance_AppCompat_Widget_Button_Colored, R.style.TextAppearance_AppCompat_Widget_Button));
// Borderless.Colored names Widget.Button; Widget.Button.Borderless has no entry in this family.
INSTANCE.put(R.style.TextAppearance_AppCompat_Widget_Button_Borderless_Colored, new StyleNode("TextAppearance.AppCompat.Widget.Button.Borderless.Colored", R.style.TextAppearance_AppCompat_Widget_Button_Borderless_Colored, R.style.TextAppearance_AppCompat_Widget_Button));
INSTANCE.put(R.style.TextAppearance_AppCompat_Widget_DropDownItem, new StyleNode("TextAppearance.AppCompat.Widget.DropDownItem", R.style.TextAppearance_AppCompat_Widget_DropDownItem, R.style.TextAppearance_AppCompat));
INSTANCE.put(R.style.TextAppearance_AppCompat_Widget_Button_Inverse, new StyleNode("TextAppearance.AppCompat.Widget.Button.Inverse", R.style.TextAppearance_AppCompat_Widget_Button_Inverse, R.style.TextAppearance_AppCompat_Widget_Button));
// PopupMenu.Large, Header and Small under Widget carry -1, unlike Widget.Button and Widget.Switch,
// which name TextAppearance.AppCompat.
INSTANCE.put(R.style.TextAppearance_AppCompat_Widget_PopupMenu_Large, new StyleNode("TextAppearance.AppCompat.Widget.PopupMenu.Large", R.style.TextAppearance_AppCompat_Widget_PopupMenu_Large, -1));
INSTANCE.put(R.style.TextAppearance_AppCompat_Widget_PopupMenu_Header, new StyleNode("TextAppearance.AppCompat.Widget.PopupMenu.Header", R.style.TextAppearance_AppCompat_Widget_PopupMenu_Header, -1));
INSTANCE.put(R.style.TextAppearance_AppCompat_Widget_Switch, new StyleNode("TextAppearance.AppCompat.Widget.Switch", R.style.TextAppearance_AppCompat_Widget_Switch, R.style.TextAppearance_AppCompat));
INSTANCE.put(R.style.TextAppearance_AppCompat_Widget_PopupMenu_Small, new StyleNode("TextAppearance.AppCompat.Widget.PopupMenu.Small", R.style.TextAppearance_AppCompat_Widget_PopupMenu_Small, -1));
// TextAppearance.Compat.Notification is the -1 root of its own family, separate from
// TextAppearance.AppCompat since Compat and AppCompat are different segments. Five children name
// it, and four Media variants name those children.
INSTANCE.put(R.style.TextAppearance_Compat_Notification, new StyleNode("TextAppearance.Compat.Notification", R.style.TextAppearance_Compat_Notification, -1));
INSTANCE.put(R.style.TextAppearance_AppCompat_Widget_TextView_SpinnerItem, new StyleNode("TextAppearance.AppCompat.Widget.TextView.SpinnerItem", R.style.TextAppearance_AppCompat_Widget_TextView_SpinnerItem, -1));
// Info.Media is put before Info, which it names; from Info.Media the chain runs to Info and then
// to Notification, two hops.
INSTANCE.put(R.style.TextAppearance_Compat_Notification_Info_Media, new StyleNode("TextAppearance.Compat.Notification.Info.Media", R.style.TextAppearance_Compat_Notification_Info_Media, R.style.TextAppearance_Compat_Notification_Info));
INSTANCE.put(R.style.TextAppearance_Compat_Notification_Info, new StyleNode("TextAppearance.Compat.Notification.Info", R.style.TextAppearance_Compat_Notification_Info, R.style.TextAppearance_Compat_Notification));
// SearchResult.Subtitle and SearchResult.Title name TextAppearance.AppCompat directly, and no
// TextAppearance.AppCompat.SearchResult entry exists here; the Base variants further down do go
// through a SearchResult node.
INSTANCE.put(R.style.TextAppearance_AppCompat_SearchResult_Subtitle, new StyleNode("TextAppearance.AppCompat.SearchResult.Subtitle", R.style.TextAppearance_AppCompat_SearchResult_Subtitle, R.style.TextAppearance_AppCompat));
INSTANCE.put(R.style.TextAppearance_AppCompat_Menu, new StyleNode("TextAppearance.AppCompat.Menu", R.style.TextAppearance_AppCompat_Menu, R.style.TextAppearance_AppCompat));
INSTANCE.put(R.style.TextAppearance_AppCompat_Small, new StyleNode("TextAppearance.AppCompat.Small", R.style.TextAppearance_AppCompat_Small, R.style.TextAppearance_AppCompat));
INSTANCE.put(R.style.TextAppearance_AppCompat_SearchResult_Title, new StyleNode("TextAppearance.AppCompat.SearchResult.Title", R.style.TextAppearance_AppCompat_SearchResult_Title, R.style.TextAppearance_AppCompat));
INSTANCE.put(R.style.TextAppearance_AppCompat_Subhead, new StyleNode("TextAppearance.AppCompat.Subhead", R.style.TextAppearance_AppCompat_Subhead, R.style.TextAppearance_AppCompat));
// Small.Inverse names Small, Subhead.Inverse names Subhead, and Title.Inverse names Title; each is
// two hops from TextAppearance.AppCompat.
INSTANCE.put(R.style.TextAppearance_AppCompat_Small_Inverse, new StyleNode("TextAppearance.AppCompat.Small.Inverse", R.style.TextAppearance_AppCompat_Small_Inverse, R.style.TextAppearance_AppCompat_Small));
INSTANCE.put(R.style.TextAppearance_AppCompat_Title, new StyleNode("TextAppearance.AppCompat.Title", R.style.TextAppearance_AppCompat_Title, R.style.TextAppearance_AppCompat));
INSTANCE.put(R.style.TextAppearance_AppCompat_Subhead_Inverse, new StyleNode("TextAppearance.AppCompat.Subhead.Inverse", R.style.TextAppearance_AppCompat_Subhead_Inverse, R.style.TextAppearance_AppCompat_Subhead));
INSTANCE.put(R.style.TextAppearance_AppCompat_Tooltip, new StyleNode("TextAppearance.AppCompat.Tooltip", R.style.TextAppearance_AppCompat_Tooltip, R.style.TextAppearance_AppCompat));
INSTANCE.put(R.style.TextAppearance_AppCompat_Title_Inverse, new StyleNode("TextAppearance.AppCompat.Title.Inverse", R.style.TextAppearance_AppCompat_Title_Inverse, R.style.TextAppearance_AppCompat_Title));
// The Widget.ActionBar.Subtitle, Menu and Title entries carry -1; their Inverse variants name
// them, so Title.Inverse reaches a root after one hop.
INSTANCE.put(R.style.TextAppearance_AppCompat_Widget_ActionBar_Subtitle, new StyleNode("TextAppearance.AppCompat.Widget.ActionBar.Subtitle", R.style.TextAppearance_AppCompat_Widget_ActionBar_Subtitle, -1));
INSTANCE.put(R.style.TextAppearance_AppCompat_Widget_ActionBar_Menu, new StyleNode("TextAppearance.AppCompat.Widget.ActionBar.Menu", R.style.TextAppearance_AppCompat_Widget_ActionBar_Menu, -1));
INSTANCE.put(R.style.TextAppearance_AppCompat_Widget_ActionBar_Title, new StyleNode("TextAppearance.AppCompat.Widget.ActionBar.Title", R.style.TextAppearance_AppCompat_Widget_ActionBar_Title, -1));
INSTANCE.put(R.style.TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse, new StyleNode("TextAppearance.AppCompat.Widget.ActionBar.Subtitle.Inverse", R.style.TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse, R.style.TextAppearance_AppCompat_Widget_ActionBar_Subtitle));
// ActionMode.Subtitle is registered after its Inverse child, which names this id; both stay apart
// from TextAppearance.AppCompat because this entry carries -1.
INSTANCE.put(R.style.TextAppearance_AppCompat_Widget_ActionMode_Subtitle, new StyleNode("TextAppearance.AppCompat.Widget.ActionMode.Subtitle", R.style.TextAppearance_AppCompat_Widget_ActionMode_Subtitle, -1));
INSTANCE.put(R.style.TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse, new StyleNode("TextAppearance.AppCompat.Widget.ActionBar.Title.Inverse", R.style.TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse, R.style.TextAppearance_AppCompat_Widget_ActionBar_Title));
// TextAppearance.Widget.AppCompat.* puts Widget before AppCompat, a separate name from
// TextAppearance.AppCompat.Widget.*, and these entries carry -1.
INSTANCE.put(R.style.TextAppearance_Widget_AppCompat_Toolbar_Subtitle, new StyleNode("TextAppearance.Widget.AppCompat.Toolbar.Subtitle", R.style.TextAppearance_Widget_AppCompat_Toolbar_Subtitle, -1));
INSTANCE.put(R.style.TextAppearance_Widget_AppCompat_ExpandedMenu_Item, new StyleNode("TextAppearance.Widget.AppCompat.ExpandedMenu.Item", R.style.TextAppearance_Widget_AppCompat_ExpandedMenu_Item, -1));
// Theme.AppCompat is the -1 root for DayNight, CompactMenu, Dialog, DialogWhenLarge, Light and
// NoActionBar, each one hop below it; DayNight and Light have children of their own.
INSTANCE.put(R.style.Theme_AppCompat, new StyleNode("Theme.AppCompat", R.style.Theme_AppCompat, -1));
INSTANCE.put(R.style.TextAppearance_Widget_AppCompat_Toolbar_Title, new StyleNode("TextAppearance.Widget.AppCompat.Toolbar.Title", R.style.TextAppearance_Widget_AppCompat_Toolbar_Title, -1));
INSTANCE.put(R.style.Theme_AppCompat_DayNight, new StyleNode("Theme.AppCompat.DayNight", R.style.Theme_AppCompat_DayNight, R.style.Theme_AppCompat));
INSTANCE.put(R.style.Theme_AppCompat_CompactMenu, new StyleNode("Theme.AppCompat.CompactMenu", R.style.Theme_AppCompat_CompactMenu, R.style.Theme_AppCompat));
// DayNight.Dialog names DayNight, which names Theme.AppCompat; DayNight.Dialog.MinWidth and
// DayNight.Dialog.Alert below go one further, three hops from Theme.AppCompat.
INSTANCE.put(R.style.Theme_AppCompat_DayNight_Dialog, new StyleNode("Theme.AppCompat.DayNight.Dialog", R.style.Theme_AppCompat_DayNight_Dialog, R.style.Theme_AppCompat_DayNight));
// DarkActionBar, NoActionBar and DialogWhenLarge under DayNight each name DayNight, two hops from
// Theme.AppCompat.
INSTANCE.put(R.style.Theme_AppCompat_DayNight_DarkActionBar, new StyleNode("Theme.AppCompat.DayNight.DarkActionBar", R.style.Theme_AppCompat_DayNight_DarkActionBar, R.style.Theme_AppCompat_DayNight));
INSTANCE.put(R.style.Theme_AppCompat_DayNight_Dialog_MinWidth, new StyleNode("Theme.AppCompat.DayNight.Dialog.MinWidth", R.style.Theme_AppCompat_DayNight_Dialog_MinWidth, R.style.Theme_AppCompat_DayNight_Dialog));
INSTANCE.put(R.style.Theme_AppCompat_DayNight_Dialog_Alert, new StyleNode("Theme.AppCompat.DayNight.Dialog.Alert", R.style.Theme_AppCompat_DayNight_Dialog_Alert, R.style.Theme_AppCompat_DayNight_Dialog));
INSTANCE.put(R.style.Theme_AppCompat_DayNight_NoActionBar, new StyleNode("Theme.AppCompat.DayNight.NoActionBar", R.style.Theme_AppCompat_DayNight_NoActionBar, R.style.Theme_AppCompat_DayNight));
INSTANCE.put(R.style.Theme_AppCompat_DayNight_DialogWhenLarge, new StyleNode("Theme.AppCompat.DayNight.DialogWhenLarge", R.style.Theme_AppCompat_DayNight_DialogWhenLarge, R.style.Theme_AppCompat_DayNight));
// Theme.AppCompat.Dialog.Alert is put before Dialog, which it names; Alert and MinWidth are two
// hops from Theme.AppCompat, while DayNight.Dialog.Alert is three.
INSTANCE.put(R.style.Theme_AppCompat_Dialog_Alert, new StyleNode("Theme.AppCompat.Dialog.Alert", R.style.Theme_AppCompat_Dialog_Alert, R.style.Theme_AppCompat_Dialog));
INSTANCE.put(R.style.Theme_AppCompat_Dialog, new StyleNode("Theme.AppCompat.Dialog", R.style.Theme_AppCompat_Dialog, R.style.Theme_AppCompat));
INSTANCE.put(R.style.Theme_AppCompat_DialogWhenLarge, new StyleNode("Theme.AppCompat.DialogWhenLarge", R.style.Theme_AppCompat_DialogWhenLarge, R.style.Theme_AppCompat));
INSTANCE.put(R.style.Theme_AppCompat_Dialog_MinWidth, new StyleNode("Theme.AppCompat.Dialog.MinWidth", R.style.Theme_AppCompat_Dialog_MinWidth, R.style.Theme_AppCompat_Dialog));
// Line2.Media names Line2, registered next and naming Notification, so Line2.Media is two hops
// from the root.
INSTANCE.put(R.style.TextAppearance_Compat_Notification_Line2_Media, new StyleNode("TextAppearance.Compat.Notification.Line2.Media", R.style.TextAppearance_Compat_Notification_Line2_Media, R.style.TextAppearance_Compat_Notification_Line2));
INSTANCE.put(R.style.TextAppearance_Compat_Notification_Line2, new StyleNode("TextAppearance.Compat.Notification.Line2", R.style.TextAppearance_Compat_Notification_Line2, R.style.TextAppearance_Compat_Notification));
// Time, Media and Title name Notification directly; Time.Media and Title.Media then add one hop
// each.
INSTANCE.put(R.style.TextAppearance_Compat_Notification_Time, new StyleNode("TextAppearance.Compat.Notification.Time", R.style.TextAppearance_Compat_Notification_Time, R.style.TextAppearance_Compat_Notification));
INSTANCE.put(R.style.TextAppearance_Compat_Notification_Media, new StyleNode("TextAppearance.Compat.Notification.Media", R.style.TextAppearance_Compat_Notification_Media, R.style.TextAppearance_Compat_Notification));
INSTANCE.put(R.style.TextAppearance_Compat_Notification_Title, new StyleNode("TextAppearance.Compat.Notification.Title", R.style.TextAppearance_Compat_Notification_Title, R.style.TextAppearance_Compat_Notification));
INSTANCE.put(R.style.TextAppearance_Compat_Notification_Time_Media, new StyleNode("TextAppearance.Compat.Notification.Time.Media", R.style.TextAppearance_Compat_Notification_Time_Media, R.style.TextAppearance_Compat_Notification_Time));
// CollapsingToolbar.Expanded carries -1; no TextAppearance.Design entry exists to link the
// TextAppearance.Design.* styles.
INSTANCE.put(R.style.TextAppearance_Design_CollapsingToolbar_Expanded, new StyleNode("TextAppearance.Design.CollapsingToolbar.Expanded", R.style.TextAppearance_Design_CollapsingToolbar_Expanded, -1));
INSTANCE.put(R.style.TextAppearance_Compat_Notification_Title_Media, new StyleNode("TextAppearance.Compat.Notification.Title.Media", R.style.TextAppearance_Compat_Notification_Title_Media, R.style.TextAppearance_Compat_Notification_Title));
// Counter.Overflow names Counter, which follows with -1, a one-hop chain; Hint, Error, Tab and
// Snackbar.Message carry -1.
INSTANCE.put(R.style.TextAppearance_Design_Counter_Overflow, new StyleNode("TextAppearance.Design.Counter.Overflow", R.style.TextAppearance_Design_Counter_Overflow, R.style.TextAppearance_Design_Counter));
INSTANCE.put(R.style.TextAppearance_Design_Counter, new StyleNode("TextAppearance.Design.Counter", R.style.TextAppearance_Design_Counter, -1));
INSTANCE.put(R.style.TextAppearance_Design_Hint, new StyleNode("TextAppearance.Design.Hint", R.style.TextAppearance_Design_Hint, -1));
INSTANCE.put(R.style.TextAppearance_Design_Error, new StyleNode("TextAppearance.Design.Error", R.style.TextAppearance_Design_Error, -1));
INSTANCE.put(R.style.TextAppearance_Design_Tab, new StyleNode("TextAppearance.Design.Tab", R.style.TextAppearance_Design_Tab, -1));
INSTANCE.put(R.style.TextAppearance_Design_Snackbar_Message, new StyleNode("TextAppearance.Design.Snackbar.Message", R.style.TextAppearance_Design_Snackbar_Message, -1));
INSTANCE.put(R.style.TextAppearance_TabPageIndicator, new StyleNode("TextAppearance.TabPageIndicator", R.style.TextAppearance_TabPageIndicator, -1));
// This Tab variant names TextAppearance.Design.Tab, registered a few entries above with -1, so it
// is one hop from that root.
INSTANCE.put(R.style.TextAppearance_Design_Tab_Guidebook, new StyleNode("TextAppearance.Design.Tab.Guidebook", R.style.TextAppearance_Design_Tab_Guidebook, R.style.TextAppearance_Design_Tab));
INSTANCE.put(R.style.ThemeOverlay_AppCompat, new StyleNode("ThemeOverlay.AppCompat", R.style.ThemeOverlay_AppCompat, -1));
// Theme.PageIndicatorDefaults carries -1 and does not join the Theme.AppCompat tree; no bare Theme
// entry exists.
INSTANCE.put(R.style.Theme_PageIndicatorDefaults, new StyleNode("Theme.PageIndicatorDefaults", R.style.Theme_PageIndicatorDefaults, -1));
INSTANCE.put(R.style.ThemeOverlay_AppCompat_Dark, new StyleNode("ThemeOverlay.AppCompat.Dark", R.style.ThemeOverlay_AppCompat_Dark, R.style.ThemeOverlay_AppCompat));
INSTANCE.put(R.style.ThemeOverlay_AppCompat_ActionBar, new StyleNode("ThemeOverlay.AppCompat.ActionBar", R.style.ThemeOverlay_AppCompat_ActionBar, R.style.ThemeOverlay_AppCompat));
INSTANCE.put(R.style.ThemeOverlay_AppCompat_Dialog, new StyleNode("ThemeOverlay.AppCompat.Dialog", R.style.ThemeOverlay_AppCompat_Dialog, R.style.ThemeOverlay_AppCompat));
INSTANCE.put(R.style.ThemeOverlay_AppCompat_Dark_ActionBar, new StyleNode("ThemeOverlay.AppCompat.Dark.ActionBar", R.style.ThemeOverlay_AppCompat_Dark_ActionBar, R.style.ThemeOverlay_AppCompat_Dark));
INSTANCE.put(R.style.ThemeOverlay_AppCompat_Light, new StyleNode("ThemeOverlay.AppCompat.Light", R.style.ThemeOverlay_AppCompat_Light, R.style.ThemeOverlay_AppCompat));
INSTANCE.put(R.style.ThemeOverlay_AppCompat_Dialog_Alert, new StyleNode("ThemeOverlay.AppCompat.Dialog.Alert", R.style.ThemeOverlay_AppCompat_Dialog_Alert, R.style.ThemeOverlay_AppCompat_Dialog));
// The Tour* entries are single-segment names with -1 except TourCardTitle.Large, which names
// TourCardTitle on the following line; TourCardSubtitle shares letters with TourCardTitle but no
// dot, so it is unrelated.
INSTANCE.put(R.style.TourCardSubtitle, new StyleNode("TourCardSubtitle", R.style.TourCardSubtitle, -1));
// Title stands alone with -1; no entry in this block names it, each *.Title entry naming a parent
// built from its own leading segments.
INSTANCE.put(R.style.Title, new StyleNode("Title", R.style.Title, -1));
INSTANCE.put(R.style.TourCardTitle_Large, new StyleNode("TourCardTitle.Large", R.style.TourCardTitle_Large, R.style.TourCardTitle));
INSTANCE.put(R.style.TourCardTitle, new StyleNode("TourCardTitle", R.style.TourCardTitle, -1));
INSTANCE.put(R.style.TourItemText, new StyleNode("TourItemText", R.style.TourItemText, -1));
INSTANCE.put(R.style.TourImagePopupAnim, new StyleNode("TourImagePopupAnim", R.style.TourImagePopupAnim, -1));
INSTANCE.put(R.style.TourMarkerText, new StyleNode("TourMarkerText", R.style.TourMarkerText, -1));
INSTANCE.put(R.style.TourListenTutorialDialog, new StyleNode("TourListenTutorialDialog", R.style.TourListenTutorialDialog, -1));
// Light.DarkActionBar is put before Theme.AppCompat.Light, which it names; Light names
// Theme.AppCompat, giving two hops.
INSTANCE.put(R.style.Theme_AppCompat_Light_DarkActionBar, new StyleNode("Theme.AppCompat.Light.DarkActionBar", R.style.Theme_AppCompat_Light_DarkActionBar, R.style.Theme_AppCompat_Light));
INSTANCE.put(R.style.Theme_AppCompat_Light, new StyleNode("Theme.AppCompat.Light", R.style.Theme_AppCompat_Light, R.style.Theme_AppCompat));
// Light.Dialog.Alert names Light.Dialog, which names Light rather than Theme.AppCompat.Dialog, so
// the Light branch never passes through the plain Dialog entry: Alert to Light.Dialog to Light to
// Theme.AppCompat, three hops.
INSTANCE.put(R.style.Theme_AppCompat_Light_Dialog_Alert, new StyleNode("Theme.AppCompat.Light.Dialog.Alert", R.style.Theme_AppCompat_Light_Dialog_Alert, R.style.Theme_AppCompat_Light_Dialog));
INSTANCE.put(R.style.Theme_AppCompat_Light_Dialog, new StyleNode("Theme.AppCompat.Light.Dialog", R.style.Theme_AppCompat_Light_Dialog, R.style.Theme_AppCompat_Light));
INSTANCE.put(R.style.Theme_AppCompat_Light_DialogWhenLarge, new StyleNode("Theme.AppCompat.Light.DialogWhenLarge", R.style.Theme_AppCompat_Light_DialogWhenLarge, R.style.Theme_AppCompat_Light));
// MinWidth sits beside Alert under Light.Dialog, also three hops from Theme.AppCompat;
// Light.DialogWhenLarge is two.
INSTANCE.put(R.style.Theme_AppCompat_Light_Dialog_MinWidth, new StyleNode("Theme.AppCompat.Light.Dialog.MinWidth", R.style.Theme_AppCompat_Light_Dialog_MinWidth, R.style.Theme_AppCompat_Light_Dialog));
// Theme.AppCompat.NoActionBar names Theme.AppCompat, while Light.NoActionBar names Light, so the
// two NoActionBar themes share only the root.
INSTANCE.put(R.style.Theme_AppCompat_NoActionBar, new StyleNode("Theme.AppCompat.NoActionBar", R.style.Theme_AppCompat_NoActionBar, R.style.Theme_AppCompat));
INSTANCE.put(R.style.Theme_AppCompat_Light_NoActionBar, new StyleNode("Theme.AppCompat.Light.NoActionBar", R.style.Theme_AppCompat_Light_NoActionBar, R.style.Theme_AppCompat_Light));
// Both entries here carry -1; the Base.Light one is not linked to the plain Light one, as neither
// name is a dotted prefix of the other.
INSTANCE.put(R.style.Theme_Atlas_Light, new StyleNode("Theme.Atlas.Light", R.style.Theme_Atlas_Light, -1));
INSTANCE.put(R.style.Theme_Atlas_Base_Light, new StyleNode("Theme.Atlas.Base.Light", R.style.Theme_Atlas_Base_Light, -1));
// Theme.Design.BottomSheetDialog is put before Theme.Design, its named parent;
// Light.BottomSheetDialog names Theme.Design.Light, so the two BottomSheetDialog themes sit on
// different branches.
INSTANCE.put(R.style.Theme_Design_BottomSheetDialog, new StyleNode("Theme.Design.BottomSheetDialog", R.style.Theme_Design_BottomSheetDialog, R.style.Theme_Design));
INSTANCE.put(R.style.Theme_Design, new StyleNode("Theme.Design", R.style.Theme_Design, -1));
INSTANCE.put(R.style.Theme_Design_Light_BottomSheetDialog, new StyleNode("Theme.Design.Light.BottomSheetDialog", R.style.Theme_Design_Light_BottomSheetDialog, R.style.Theme_Design_Light));
// Theme.Design.Light names Theme.Design; Light.NoActionBar and Light.BottomSheetDialog are two
// hops from Theme.Design.
INSTANCE.put(R.style.Theme_Design_Light, new StyleNode("Theme.Design.Light", R.style.Theme_Design_Light, R.style.Theme_Design));
INSTANCE.put(R.style.Theme_Design_NoActionBar, new StyleNode("Theme.Design.NoActionBar", R.style.Theme_Design_NoActionBar, R.style.Theme_Design));
INSTANCE.put(R.style.Theme_Design_Light_NoActionBar, new StyleNode("Theme.Design.Light.NoActionBar", R.style.Theme_Design_Light_NoActionBar, R.style.Theme_Design_Light));
// Widget.AppCompat.Button.ButtonBar.AlertDialog names Widget.AppCompat.Button, not
// Widget.AppCompat.ButtonBar; Widget.AppCompat.ButtonBar.AlertDialog a few entries below names
// ButtonBar instead.
INSTANCE.put(R.style.Widget_AppCompat_Button_ButtonBar_AlertDialog, new StyleNode("Widget.AppCompat.Button.ButtonBar.AlertDialog", R.style.Widget_AppCompat_Button_ButtonBar_AlertDialog, R.style.Widget_AppCompat_Button));
// Borderless.Colored names Button.Borderless, which names Button: two hops, while Small and
// Colored are one.
INSTANCE.put(R.style.Widget_AppCompat_Button_Borderless_Colored, new StyleNode("Widget.AppCompat.Button.Borderless.Colored", R.style.Widget_AppCompat_Button_Borderless_Colored, R.style.Widget_AppCompat_Button_Borderless));
INSTANCE.put(R.style.Widget_AppCompat_Button_Small, new StyleNode("Widget.AppCompat.Button.Small", R.style.Widget_AppCompat_Button_Small, R.style.Widget_AppCompat_Button));
INSTANCE.put(R.style.Widget_AppCompat_Button_Colored, new StyleNode("Widget.AppCompat.Button.Colored", R.style.Widget_AppCompat_Button_Colored, R.style.Widget_AppCompat_Button));
INSTANCE.put(R.style.Widget_AppCompat_ButtonBar_AlertDialog, new StyleNode("Widget.AppCompat.ButtonBar.AlertDialog", R.style.Widget_AppCompat_ButtonBar_AlertDialog, R.style.Widget_AppCompat_ButtonBar));
INSTANCE.put(R.style.Widget_AppCompat_ButtonBar, new StyleNode("Widget.AppCompat.ButtonBar", R.style.Widget_AppCompat_ButtonBar, -1));
// The CompoundButton.* entries carry -1 and share no node; no Widget.AppCompat.CompoundButton
// entry is registered.
INSTANCE.put(R.style.Widget_AppCompat_CompoundButton_RadioButton, new StyleNode("Widget.AppCompat.CompoundButton.RadioButton", R.style.Widget_AppCompat_CompoundButton_RadioButton, -1));
INSTANCE.put(R.style.Widget_AppCompat_CompoundButton_CheckBox, new StyleNode("Widget.AppCompat.CompoundButton.CheckBox", R.style.Widget_AppCompat_CompoundButton_CheckBox, -1));
INSTANCE.put(R.style.Widget_AppCompat_DrawerArrowToggle, new StyleNode("Widget.AppCompat.DrawerArrowToggle", R.style.Widget_AppCompat_DrawerArrowToggle, -1));
INSTANCE.put(R.style.Widget_AppCompat_CompoundButton_Switch, new StyleNode("Widget.AppCompat.CompoundButton.Switch", R.style.Widget_AppCompat_CompoundButton_Switch, -1));
INSTANCE.put(R.style.Widget_AppCompat_EditText, new StyleNode("Widget.AppCompat.EditText", R.style.Widget_AppCompat_EditText, -1));
INSTANCE.put(R.style.Widget_AppCompat_DropDownItem_Spinner, new StyleNode("Widget.AppCompat.DropDownItem.Spinner", R.style.Widget_AppCompat_DropDownItem_Spinner, -1));
INSTANCE.put(R.style.Widget_AppCompat_Light_ActionBar, new StyleNode("Widget.AppCompat.Light.ActionBar", R.style.Widget_AppCompat_Light_ActionBar, -1));
INSTANCE.put(R.style.Widget_AppCompat_ImageButton, new StyleNode("Widget.AppCompat.ImageButton", R.style.Widget_AppCompat_ImageButton, -1));
INSTANCE.put(R.style.Widget_AppCompat_Light_ActionBar_Solid_Inverse, new StyleNode("Widget.AppCompat.Light.ActionBar.Solid.Inverse", R.style.Widget_AppCompat_Light_ActionBar_Solid_Inverse, R.style.Widget_AppCompat_Light_ActionBar_Solid));
INSTANCE.put(R.style.Widget_AppCompat_Light_ActionBar_Solid, new StyleNode("Widget.AppCompat.Light.ActionBar.Solid", R.style.Widget_AppCompat_Light_ActionBar_Solid, R.style.Widget_AppCompat_Light_ActionBar));
INSTANCE.put(R.style.TourStudentStoriesTitle, new StyleNode("TourStudentStoriesTitle", R.style.TourStudentStoriesTitle, -1));
INSTANCE.put(R.style.TourStudentStoriesDescription, new StyleNode("TourStudentStoriesDescription", R.style.TourStudentStoriesDescription, -1));
// Widget.AppCompat.ActionBar carries -1 and is separate from Widget.AppCompat.Light.ActionBar;
// TabBar, Solid, TabView and TabText each name this id directly.
INSTANCE.put(R.style.Widget_AppCompat_ActionBar, new StyleNode("Widget.AppCompat.ActionBar", R.style.Widget_AppCompat_ActionBar, -1));
// Widget carries -1; only Widget.IconPageIndicator and Widget.TabPageIndicator near the top of the
// block name it, and the Widget.AppCompat.* roots do not.
INSTANCE.put(R.style.Widget, new StyleNode("Widget", R.style.Widget, -1));
INSTANCE.put(R.style.Widget_AppCompat_ActionBar_TabBar, new StyleNode("Widget.AppCompat.ActionBar.TabBar", R.style.Widget_AppCompat_ActionBar_TabBar, R.style.Widget_AppCompat_ActionBar));
INSTANCE.put(R.style.Widget_AppCompat_ActionBar_Solid, new StyleNode("Widget.AppCompat.ActionBar.Solid", R.style.Widget_AppCompat_ActionBar_Solid, R.style.Widget_AppCompat_ActionBar));
INSTANCE.put(R.style.Widget_AppCompat_ActionBar_TabView, new StyleNode("Widget.AppCompat.ActionBar.TabView", R.style.Widget_AppCompat_ActionBar_TabView, R.style.Widget_AppCompat_ActionBar));
INSTANCE.put(R.style.Widget_AppCompat_ActionBar_TabText, new StyleNode("Widget.AppCompat.ActionBar.TabText", R.style.Widget_AppCompat_ActionBar_TabText, R.style.Widget_AppCompat_ActionBar));
// ActionButton.CloseMode is put before Widget.AppCompat.ActionButton, its named parent; CloseMode
// and Overflow are one hop below it, and ActionMode beside them carries -1.
INSTANCE.put(R.style.Widget_AppCompat_ActionButton_CloseMode, new StyleNode("Widget.AppCompat.ActionButton.CloseMode", R.style.Widget_AppCompat_ActionButton_CloseMode, R.style.Widget_AppCompat_ActionButton));
INSTANCE.put(R.style.Widget_AppCompat_ActionButton, new StyleNode("Widget.AppCompat.ActionButton", R.style.Widget_AppCompat_ActionButton, -1));
INSTANCE.put(R.style.Widget_AppCompat_ActionMode, new StyleNode("Widget.AppCompat.ActionMode", R.style.Widget_AppCompat_ActionMode, -1));
INSTANCE.put(R.style.Widget_AppCompat_ActionButton_Overflow, new StyleNode("Widget.AppCompat.ActionButton.Overflow", R.style.Widget_AppCompat_ActionButton_Overflow, R.style.Widget_AppCompat_ActionButton));
// AutoCompleteTextView and ActivityChooserView carry -1 and are named by no other entry.
INSTANCE.put(R.style.Widget_AppCompat_AutoCompleteTextView, new StyleNode("Widget.AppCompat.AutoCompleteTextView", R.style.Widget_AppCompat_AutoCompleteTextView, -1));
INSTANCE.put(R.style.Widget_AppCompat_ActivityChooserView, new StyleNode("Widget.AppCompat.ActivityChooserView", R.style.Widget_AppCompat_ActivityChooserView, -1));
// Button.Borderless names Widget.AppCompat.Button, the -1 root put on the next line; four entries
// name Button directly: Button.ButtonBar.AlertDialog, Small, Colored and Borderless.
INSTANCE.put(R.style.Widget_AppCompat_Button_Borderless, new StyleNode("Widget.AppCompat.Button.Borderless", R.style.Widget_AppCompat_Button_Borderless, R.style.Widget_AppCompat_Button));
INSTANCE.put(R.style.Widget_AppCompat_Button, new StyleNode("Widget.AppCompat.Button", R.style.Widget_AppCompat_Button, -1));
// Light.SearchView carries -1, while Widget.AppCompat.SearchView.ActionBar names SearchView; the
// Light variant has no link to either.
INSTANCE.put(R.style.Widget_AppCompat_Light_SearchView, new StyleNode("Widget.AppCompat.Light.SearchView", R.style.Widget_AppCompat_Light_SearchView, -1));
// Light.PopupMenu.Overflow names Light.PopupMenu, which appears later with -1, and is not linked
// to Widget.AppCompat.PopupMenu.Overflow below, which names the non-Light PopupMenu.
INSTANCE.put(R.style.Widget_AppCompat_Light_PopupMenu_Overflow, new StyleNode("Widget.AppCompat.Light.PopupMenu.Overflow", R.style.Widget_AppCompat_Light_PopupMenu_Overflow, R.style.Widget_AppCompat_Light_PopupMenu));
INSTANCE.put(R.style.Widget_AppCompat_ListMenuView, new StyleNode("Widget.AppCompat.ListMenuView", R.style.Widget_AppCompat_ListMenuView, -1));
INSTANCE.put(R.style.Widget_AppCompat_Light_Spinner_DropDown_ActionBar, new StyleNode("Widget.AppCompat.Light.Spinner.DropDown.ActionBar", R.style.Widget_AppCompat_Light_Spinner_DropDown_ActionBar, -1));
INSTANCE.put(R.style.Widget_AppCompat_ListView, new StyleNode("Widget.AppCompat.ListView", R.style.Widget_AppCompat_ListView, -1));
INSTANCE.put(R.style.Widget_AppCompat_ListPopupWindow, new StyleNode("Widget.AppCompat.ListPopupWindow", R.style.Widget_AppCompat_ListPopupWindow, -1));
// ListView.Menu and ListView.DropDown name ListView, registered two entries above with -1;
// Light.ListView.DropDown further down carries -1 instead.
INSTANCE.put(R.style.Widget_AppCompat_ListView_Menu, new StyleNode("Widget.AppCompat.ListView.Menu", R.style.Widget_AppCompat_ListView_Menu, R.style.Widget_AppCompat_ListView));
INSTANCE.put(R.style.Widget_AppCompat_ListView_DropDown, new StyleNode("Widget.AppCompat.ListView.DropDown", R.style.Widget_AppCompat_ListView_DropDown, R.style.Widget_AppCompat_ListView));
// PopupMenu.Overflow is put before PopupMenu, which it names; ProgressBar.Horizontal below names
// ProgressBar, registered just above it.
INSTANCE.put(R.style.Widget_AppCompat_PopupMenu_Overflow, new StyleNode("Widget.AppCompat.PopupMenu.Overflow", R.style.Widget_AppCompat_PopupMenu_Overflow, R.style.Widget_AppCompat_PopupMenu));
INSTANCE.put(R.style.Widget_AppCompat_PopupMenu, new StyleNode("Widget.AppCompat.PopupMenu", R.style.Widget_AppCompat_PopupMenu, -1));
INSTANCE.put(R.style.Widget_AppCompat_ProgressBar, new StyleNode("Widget.AppCompat.ProgressBar", R.style.Widget_AppCompat_ProgressBar, -1));
INSTANCE.put(R.style.Widget_AppCompat_PopupWindow, new StyleNode("Widget.AppCompat.PopupWindow", R.style.Widget_AppCompat_PopupWindow, -1));
// RatingBar.Small and RatingBar.Indicator name RatingBar, registered before them here, one hop
// each.
INSTANCE.put(R.style.Widget_AppCompat_RatingBar, new StyleNode("Widget.AppCompat.RatingBar", R.style.Widget_AppCompat_RatingBar, -1));
INSTANCE.put(R.style.Widget_AppCompat_ProgressBar_Horizontal, new StyleNode("Widget.AppCompat.ProgressBar.Horizontal", R.style.Widget_AppCompat_ProgressBar_Horizontal, R.style.Widget_AppCompat_ProgressBar));
INSTANCE.put(R.style.Widget_AppCompat_RatingBar_Small, new StyleNode("Widget.AppCompat.RatingBar.Small", R.style.Widget_AppCompat_RatingBar_Small, R.style.Widget_AppCompat_RatingBar));
INSTANCE.put(R.style.Widget_AppCompat_RatingBar_Indicator, new StyleNode("Widget.AppCompat.RatingBar.Indicator", R.style.Widget_AppCompat_RatingBar_Indicator, R.style.Widget_AppCompat_RatingBar));
// Light.ActionBar.TabBar.Inverse names TabBar, which names Light.ActionBar: two hops.
// TabText.Inverse and TabView.Inverse follow the same pattern.
INSTANCE.put(R.style.Widget_AppCompat_Light_ActionBar_TabBar_Inverse, new StyleNode("Widget.AppCompat.Light.ActionBar.TabBar.Inverse", R.style.Widget_AppCompat_Light_ActionBar_TabBar_Inverse, R.style.Widget_AppCompat_Light_ActionBar_TabBar));
INSTANCE.put(R.style.Widget_AppCompat_Light_ActionBar_TabBar, new StyleNode("Widget.AppCompat.Light.ActionBar.TabBar", R.style.Widget_AppCompat_Light_ActionBar_TabBar, R.style.Widget_AppCompat_Light_ActionBar));
INSTANCE.put(R.style.Widget_AppCompat_Light_ActionBar_TabText_Inverse, new StyleNode("Widget.AppCompat.Light.ActionBar.TabText.Inverse", R.style.Widget_AppCompat_Light_ActionBar_TabText_Inverse, R.style.Widget_AppCompat_Light_ActionBar_TabText));
INSTANCE.put(R.style.Widget_AppCompat_Light_ActionBar_TabText, new StyleNode("Widget.AppCompat.Light.ActionBar.TabText", R.style.Widget_AppCompat_Light_ActionBar_TabText, R.style.Widget_AppCompat_Light_ActionBar));
INSTANCE.put(R.style.Widget_AppCompat_Light_ActionBar_TabView_Inverse, new StyleNode("Widget.AppCompat.Light.ActionBar.TabView.Inverse", R.style.Widget_AppCompat_Light_ActionBar_TabView_Inverse, R.style.Widget_AppCompat_Light_ActionBar_TabView));
INSTANCE.put(R.style.Widget_AppCompat_Light_ActionBar_TabView, new StyleNode("Widget.AppCompat.Light.ActionBar.TabView", R.style.Widget_AppCompat_Light_ActionBar_TabView, R.style.Widget_AppCompat_Light_ActionBar));
// Light.ActionButton.CloseMode and Overflow name Light.ActionButton, put between them with -1;
// Light.ActionMode.Inverse carries -1, as no Light.ActionMode entry exists.
INSTANCE.put(R.style.Widget_AppCompat_Light_ActionButton_CloseMode, new StyleNode("Widget.AppCompat.Light.ActionButton.CloseMode", R.style.Widget_AppCompat_Light_ActionButton_CloseMode, R.style.Widget_AppCompat_Light_ActionButton));
INSTANCE.put(R.style.Widget_AppCompat_Light_ActionButton, new StyleNode("Widget.AppCompat.Light.ActionButton", R.style.Widget_AppCompat_Light_ActionButton, -1));
INSTANCE.put(R.style.Widget_AppCompat_Light_ActionMode_Inverse, new StyleNode("Widget.AppCompat.Light.ActionMode.Inverse", R.style.Widget_AppCompat_Light_ActionMode_Inverse, -1));
INSTANCE.put(R.style.Widget_AppCompat_Light_ActionButton_Overflow, new StyleNode("Widget.AppCompat.Light.ActionButton.Overflow", R.style.Widget_AppCompat_Light_ActionButton_Overflow, R.style.Widget_AppCompat_Light_ActionButton));
// The Light AutoCompleteTextView, ActivityChooserView, ListPopupWindow, DropDownItem.Spinner,
// PopupMenu and ListView.DropDown entries carry -1; of these only Light.PopupMenu is named by
// another entry, Light.PopupMenu.Overflow.
INSTANCE.put(R.style.Widget_AppCompat_Light_AutoCompleteTextView, new StyleNode("Widget.AppCompat.Light.AutoCompleteTextView", R.style.Widget_AppCompat_Light_AutoCompleteTextView, -1));
INSTANCE.put(R.style.Widget_AppCompat_Light_ActivityChooserView, new StyleNode("Widget.AppCompat.Light.ActivityChooserView", R.style.Widget_AppCompat_Light_ActivityChooserView, -1));
INSTANCE.put(R.style.Widget_AppCompat_Light_ListPopupWindow, new StyleNode("Widget.AppCompat.Light.ListPopupWindow", R.style.Widget_AppCompat_Light_ListPopupWindow, -1));
INSTANCE.put(R.style.Widget_AppCompat_Light_DropDownItem_Spinner, new StyleNode("Widget.AppCompat.Light.DropDownItem.Spinner", R.style.Widget_AppCompat_Light_DropDownItem_Spinner, -1));
INSTANCE.put(R.style.Widget_AppCompat_Light_PopupMenu, new StyleNode("Widget.AppCompat.Light.PopupMenu", R.style.Widget_AppCompat_Light_PopupMenu, -1));
INSTANCE.put(R.style.Widget_AppCompat_Light_ListView_DropDown, new StyleNode("Widget.AppCompat.Light.ListView.DropDown", R.style.Widget_AppCompat_Light_ListView_DropDown, -1));
// FeedBanner is the -1 root for Main, Icon, Sub and Overlay, each one hop below.
INSTANCE.put(R.style.FeedBanner, new StyleNode("FeedBanner", R.style.FeedBanner, -1));
// EmptyViewText.Sub.Card is put well ahead of EmptyViewText.Sub and EmptyViewText, which appear
// after the Chevron and CollapsingToolbar entries; it reaches EmptyViewText in two hops.
INSTANCE.put(R.style.EmptyViewText_Sub_Card, new StyleNode("EmptyViewText.Sub.Card", R.style.EmptyViewText_Sub_Card, R.style.EmptyViewText_Sub));
INSTANCE.put(R.style.FeedBanner_Main, new StyleNode("FeedBanner.Main", R.style.FeedBanner_Main, R.style.FeedBanner));
INSTANCE.put(R.style.FeedBanner_Icon, new StyleNode("FeedBanner.Icon", R.style.FeedBanner_Icon, R.style.FeedBanner));
INSTANCE.put(R.style.FeedBanner_Sub, new StyleNode("FeedBanner.Sub", R.style.FeedBanner_Sub, R.style.FeedBanner));
INSTANCE.put(R.style.FeedBanner_Overlay, new StyleNode("FeedBanner.Overlay", R.style.FeedBanner_Overlay, R.style.FeedBanner));
// FeedText.Alert is put before FeedText; nine entries name FeedText directly, and none of these
// children has children of its own here.
INSTANCE.put(R.style.FeedText_Alert, new StyleNode("FeedText.Alert", R.style.FeedText_Alert, R.style.FeedText));
INSTANCE.put(R.style.FeedText, new StyleNode("FeedText", R.style.FeedText, -1));
INSTANCE.put(R.style.FeedText_Footer, new StyleNode("FeedText.Footer", R.style.FeedText_Footer, R.style.FeedText));
INSTANCE.put(R.style.FeedText_Comment, new StyleNode("FeedText.Comment", R.style.FeedText_Comment, R.style.FeedText));
INSTANCE.put(R.style.FeedText_Main, new StyleNode("FeedText.Main", R.style.FeedText_Main, R.style.FeedText));
INSTANCE.put(R.style.FeedText_Link, new StyleNode("FeedText.Link", R.style.FeedText_Link, R.style.FeedText));
INSTANCE.put(R.style.FeedText_Sub, new StyleNode("FeedText.Sub", R.style.FeedText_Sub, R.style.FeedText));
INSTANCE.put(R.style.FeedText_Message, new StyleNode("FeedText.Message", R.style.FeedText_Message, R.style.FeedText));
INSTANCE.put(R.style.FeedText_Title, new StyleNode("FeedText.Title", R.style.FeedText_Title, R.style.FeedText));
INSTANCE.put(R.style.FeedText_Subtitle, new StyleNode("FeedText.Subtitle", R.style.FeedText_Subtitle, R.style.FeedText));
// Checkmark.Card, Checkmark.AppBgd and Checkmark.Row name Checkmark, which is registered much
// later with -1.
INSTANCE.put(R.style.Checkmark_Card, new StyleNode("Checkmark.Card", R.style.Checkmark_Card, R.style.Checkmark));
INSTANCE.put(R.style.Checkmark_AppBgd, new StyleNode("Checkmark.AppBgd", R.style.Checkmark_AppBgd, R.style.Checkmark));
// Chevron.Drawer names Chevron, one hop; CollapsingToolbar.Event likewise names CollapsingToolbar,
// registered on the line after it.
INSTANCE.put(R.style.Chevron, new StyleNode("Chevron", R.style.Chevron, -1));
INSTANCE.put(R.style.Checkmark_Row, new StyleNode("Checkmark.Row", R.style.Checkmark_Row, R.style.Checkmark));
// ClusterIcon.TextAppearance carries -1; no ClusterIcon entry exists.
INSTANCE.put(R.style.ClusterIcon_TextAppearance, new StyleNode("ClusterIcon.TextAppearance", R.style.ClusterIcon_TextAppearance, -1));
INSTANCE.put(R.style.Chevron_Drawer, new StyleNode("Chevron.Drawer", R.style.Chevron_Drawer, R.style.Chevron));
INSTANCE.put(R.style.CollapsingToolbar_Event, new StyleNode("CollapsingToolbar.Event", R.style.CollapsingToolbar_Event, R.style.CollapsingToolbar));
INSTANCE.put(R.style.CollapsingToolbar, new StyleNode("CollapsingToolbar", R.style.CollapsingToolbar, -1));
INSTANCE.put(R.style.DrawerAccountText, new StyleNode("DrawerAccountText", R.style.DrawerAccountText, -1));
INSTANCE.put(R.style.DiscoveryCategoryTitleRow, new StyleNode("DiscoveryCategoryTitleRow", R.style.DiscoveryCategoryTitleRow, -1));
// EmptyState.Card names EmptyState, put next; EmptyViewText.Main and Sub name EmptyViewText, and
// Main.Card names Main, two hops from EmptyViewText.
INSTANCE.put(R.style.EmptyState_Card, new StyleNode("EmptyState.Card", R.style.EmptyState_Card, R.style.EmptyState));
INSTANCE.put(R.style.EmptyState, new StyleNode("EmptyState", R.style.EmptyState, -1));
INSTANCE.put(R.style.EmptyViewText_Main, new StyleNode("EmptyViewText.Main", R.style.EmptyViewText_Main, R.style.EmptyViewText));
INSTANCE.put(R.style.EmptyViewText, new StyleNode("EmptyViewText", R.style.EmptyViewText, -1));
INSTANCE.put(R.style.EmptyViewText_Sub, new StyleNode("EmptyViewText.Sub", R.style.EmptyViewText_Sub, R.style.EmptyViewText));
INSTANCE.put(R.style.EmptyViewText_Main_Card, new StyleNode("EmptyViewText.Main.Card", R.style.EmptyViewText_Main_Card, R.style.EmptyViewText_Main));
// This theme family is put ahead of its -1 root further down; ActionBar.Transparent.Light and
// ActionBar.Transparent.Dark reach that root in three hops, through ActionBar.Transparent and
// ActionBar.
INSTANCE.put(R.style.GuidebookTheme_ActionBar_Transparent, new StyleNode("GuidebookTheme.ActionBar.Transparent", R.style.GuidebookTheme_ActionBar_Transparent, R.style.GuidebookTheme_ActionBar));
INSTANCE.put(R.style.GuidebookTheme_ActionBar, new StyleNode("GuidebookTheme.ActionBar", R.style.GuidebookTheme_ActionBar, R.style.GuidebookTheme));
INSTANCE.put(R.style.GuidebookTheme_ActionBar_Transparent_Light, new StyleNode("GuidebookTheme.ActionBar.Transparent.Light", R.style.GuidebookTheme_ActionBar_Transparent_Light, R.style.GuidebookTheme_ActionBar_Transparent));
INSTANCE.put(R.style.GuidebookTheme_ActionBar_Transparent_Dark, new StyleNode("GuidebookTheme.ActionBar.Transparent.Dark", R.style.GuidebookTheme_ActionBar_Transparent_Dark, R.style.GuidebookTheme_ActionBar_Transparent));
// Base.Dialog.TitleText names Base.Dialog, which carries -1; although its name starts with the
// family root's name, Base.Dialog does not name that root, so these two entries form a separate
// one-hop chain.
INSTANCE.put(R.style.GuidebookTheme_Base_Dialog_TitleText, new StyleNode("GuidebookTheme.Base.Dialog.TitleText", R.style.GuidebookTheme_Base_Dialog_TitleText, R.style.GuidebookTheme_Base_Dialog));
INSTANCE.put(R.style.GuidebookTheme_Base_Dialog, new StyleNode("GuidebookTheme.Base.Dialog", R.style.GuidebookTheme_Base_Dialog, -1));
// Dialog.Alert names Dialog, which names the family root; ButtonContainer, Body, TextAppearance,
// Selectable, TitleTextAppearance and TitleText also name Dialog, so seven entries are two hops
// from the root.
INSTANCE.put(R.style.GuidebookTheme_Dialog_Alert, new StyleNode("GuidebookTheme.Dialog.Alert", R.style.GuidebookTheme_Dialog_Alert, R.style.GuidebookTheme_Dialog));
INSTANCE.put(R.style.GuidebookTheme_Dialog, new StyleNode("GuidebookTheme.Dialog", R.style.GuidebookTheme_Dialog, R.style.GuidebookTheme));
INSTANCE.put(R.style.GuidebookTheme_Dialog_ButtonContainer, new StyleNode("GuidebookTheme.Dialog.ButtonContainer", R.style.GuidebookTheme_Dialog_ButtonContainer, R.style.GuidebookTheme_Dialog));
INSTANCE.put(R.style.GuidebookTheme_Dialog_Body, new StyleNode("GuidebookTheme.Dialog.Body", R.style.GuidebookTheme_Dialog_Body, R.style.GuidebookTheme_Dialog));
INSTANCE.put(R.style.GuidebookTheme_Dialog_TextAppearance, new StyleNode("GuidebookTheme.Dialog.TextAppearance", R.style.GuidebookTheme_Dialog_TextAppearance, R.style.GuidebookTheme_Dialog));
INSTANCE.put(R.style.GuidebookTheme_Dialog_Selectable, new StyleNode("GuidebookTheme.Dialog.Selectable", R.style.GuidebookTheme_Dialog_Selectable, R.style.GuidebookTheme_Dialog));
INSTANCE.put(R.style.GuidebookTheme_Dialog_TitleTextAppearance, new StyleNode("GuidebookTheme.Dialog.TitleTextAppearance", R.style.GuidebookTheme_Dialog_TitleTextAppearance, R.style.GuidebookTheme_Dialog));
INSTANCE.put(R.style.GuidebookTheme_Dialog_TitleText, new StyleNode("GuidebookTheme.Dialog.TitleText", R.style.GuidebookTheme_Dialog_TitleText, R.style.GuidebookTheme_Dialog));
// DropDownItemTextAppearance.AppBgd names DropDownItemTextAppearance, which names the family root:
// two hops.
INSTANCE.put(R.style.GuidebookTheme_DropDownItemTextAppearance_AppBgd, new StyleNode("GuidebookTheme.DropDownItemTextAppearance.AppBgd", R.style.GuidebookTheme_DropDownItemTextAppearance_AppBgd, R.style.GuidebookTheme_DropDownItemTextAppearance));
INSTANCE.put(R.style.GuidebookTheme_DropDownItemTextAppearance, new StyleNode("GuidebookTheme.DropDownItemTextAppearance", R.style.GuidebookTheme_DropDownItemTextAppearance, R.style.GuidebookTheme));
// Font.Bold names Font, put on the next line with -1.
INSTANCE.put(R.style.Font_Bold, new StyleNode("Font.Bold", R.style.Font_Bold, R.style.Font));
INSTANCE.put(R.style.Font, new StyleNode("Font", R.style.Font, -1));
// FooterButton and FooterBgd are separate -1 roots; FooterButton.Inverse names FooterButton.
INSTANCE.put(R.style.FooterButton, new StyleNode("FooterButton", R.style.FooterButton, -1));
INSTANCE.put(R.style.FooterBgd, new StyleNode("FooterBgd", R.style.FooterBgd, -1));
// GuideHeader is the -1 root for GuideHeader.Sub and GuideHeader.Main.
INSTANCE.put(R.style.GuideHeader, new StyleNode("GuideHeader", R.style.GuideHeader, -1));
INSTANCE.put(R.style.FooterButton_Inverse, new StyleNode("FooterButton.Inverse", R.style.FooterButton_Inverse, R.style.FooterButton));
INSTANCE.put(R.style.GuideHeader_Sub, new StyleNode("GuideHeader.Sub", R.style.GuideHeader_Sub, R.style.GuideHeader));
INSTANCE.put(R.style.GuideHeader_Main, new StyleNode("GuideHeader.Main", R.style.GuideHeader_Main, R.style.GuideHeader));
// GuideIcon.AppBgd is put before GuideIcon; AppBgd, Cover, Card and Row each name GuideIcon, one
// hop.
INSTANCE.put(R.style.GuideIcon_AppBgd, new StyleNode("GuideIcon.AppBgd", R.style.GuideIcon_AppBgd, R.style.GuideIcon));
INSTANCE.put(R.style.GuideIcon, new StyleNode("GuideIcon", R.style.GuideIcon, -1));
INSTANCE.put(R.style.GuideIcon_Cover, new StyleNode("GuideIcon.Cover", R.style.GuideIcon_Cover, R.style.GuideIcon));
INSTANCE.put(R.style.GuideIcon_Card, new StyleNode("GuideIcon.Card", R.style.GuideIcon_Card, R.style.GuideIcon));
// This action-bar style carries -1, and its .Transparent child a few entries below names it; it is
// not linked to the theme family's own ActionBar.Transparent entries above.
INSTANCE.put(R.style.GuidebookActionbar, new StyleNode("GuidebookActionbar", R.style.GuidebookActionbar, -1));
INSTANCE.put(R.style.GuideIcon_Row, new StyleNode("GuideIcon.Row", R.style.GuideIcon_Row, R.style.GuideIcon));
// The theme family's root carries -1; ActionBar, Dialog, DropDownItemTextAppearance,
// ToolbarSpinner, Toolbar, DropdownListItem, NoActionBar, SearchView, TextAppearance and
// SpinnerItemStyle name it directly.
INSTANCE.put(R.style.GuidebookTheme, new StyleNode("GuidebookTheme", R.style.GuidebookTheme, -1));
INSTANCE.put(R.style.GuidebookActionbar_Transparent, new StyleNode("GuidebookActionbar.Transparent", R.style.GuidebookActionbar_Transparent, R.style.GuidebookActionbar));
INSTANCE.put(R.style.GuidebookTheme_ToolbarSpinner, new StyleNode("GuidebookTheme.ToolbarSpinner", R.style.GuidebookTheme_ToolbarSpinner, R.style.GuidebookTheme));
INSTANCE.put(R.style.GuidebookTheme_Toolbar, new StyleNode("GuidebookTheme.Toolbar", R.style.GuidebookTheme_Toolbar, R.style.GuidebookTheme));
// section.title.refresh names the theme-prefixed section.title, which carries -1 rather than
// naming the root, so refresh is one hop from a separate root.
INSTANCE.put(R.style.GuidebookTheme_section_title_refresh, new StyleNode("GuidebookTheme.section.title.refresh", R.style.GuidebookTheme_section_title_refresh, R.style.GuidebookTheme_section_title));
INSTANCE.put(R.style.GuidebookTheme_section_title, new StyleNode("GuidebookTheme.section.title", R.style.GuidebookTheme_section_title, -1));
// The widget family's root, registered next with -1, is named by ActionButton; Overflow names
// ActionButton, and Overflow.Light, Overflow.Dark and Overflow.Transparent name Overflow, three
// hops from the root.
INSTANCE.put(R.style.GuidebookWidget_ActionButton, new StyleNode("GuidebookWidget.ActionButton", R.style.GuidebookWidget_ActionButton, R.style.GuidebookWidget));
INSTANCE.put(R.style.GuidebookWidget, new StyleNode("GuidebookWidget", R.style.GuidebookWidget, -1));
INSTANCE.put(R.style.GuidebookWidget_ActionButton_Overflow, new StyleNode("GuidebookWidget.ActionButton.Overflow", R.style.GuidebookWidget_ActionButton_Overflow, R.style.GuidebookWidget_ActionButton));
// CloseMode is a sibling of Overflow under ActionButton, two hops from the widget root.
INSTANCE.put(R.style.GuidebookWidget_ActionButton_CloseMode, new StyleNode("GuidebookWidget.ActionButton.CloseMode", R.style.GuidebookWidget_ActionButton_CloseMode, R.style.GuidebookWidget_ActionButton));
INSTANCE.put(R.style.GuidebookWidget_ActionButton_Overflow_Light, new StyleNode("GuidebookWidget.ActionButton.Overflow.Light", R.style.GuidebookWidget_ActionButton_Overflow_Light, R.style.GuidebookWidget_ActionButton_Overflow));
INSTANCE.put(R.style.GuidebookWidget_ActionButton_Overflow_Dark, new StyleNode("GuidebookWidget.ActionButton.Overflow.Dark", R.style.GuidebookWidget_ActionButton_Overflow_Dark, R.style.GuidebookWidget_ActionButton_Overflow));
// ActionMode names the widget root; ActionMode.Title and ActionMode.Subtitle name ActionMode, two
// hops.
INSTANCE.put(R.style.GuidebookWidget_ActionMode, new StyleNode("GuidebookWidget.ActionMode", R.style.GuidebookWidget_ActionMode, R.style.GuidebookWidget));
INSTANCE.put(R.style.GuidebookWidget_ActionButton_Overflow_Transparent, new StyleNode("GuidebookWidget.ActionButton.Overflow.Transparent", R.style.GuidebookWidget_ActionButton_Overflow_Transparent, R.style.GuidebookWidget_ActionButton_Overflow));
INSTANCE.put(R.style.GuidebookWidget_ActionMode_Title, new StyleNode("GuidebookWidget.ActionMode.Title", R.style.GuidebookWidget_ActionMode_Title, R.style.GuidebookWidget_ActionMode));
INSTANCE.put(R.style.GuidebookWidget_ActionMode_Subtitle, new StyleNode("GuidebookWidget.ActionMode.Subtitle", R.style.GuidebookWidget_ActionMode_Subtitle, R.style.GuidebookWidget_ActionMode));
// AppBgdRow and AlphabetScroller name the widget root directly; AppBgdRow has no link to the Row
// branch, as no dot separates AppBgd from Row.
INSTANCE.put(R.style.GuidebookWidget_AppBgdRow, new StyleNode("GuidebookWidget.AppBgdRow", R.style.GuidebookWidget_AppBgdRow, R.style.GuidebookWidget));
INSTANCE.put(R.style.GuidebookWidget_AlphabetScroller, new StyleNode("GuidebookWidget.AlphabetScroller", R.style.GuidebookWidget_AlphabetScroller, R.style.GuidebookWidget));
// This ListView.DropDown carries -1 even though the theme root is registered; walking up from it
// stops immediately.
INSTANCE.put(R.style.GuidebookTheme_ListView_DropDown, new StyleNode("GuidebookTheme.ListView.DropDown", R.style.GuidebookTheme_ListView_DropDown, -1));
// DropdownListItem names the theme root directly; its spelling differs from
// DropDownItemTextAppearance, and the two share no node but the root.
INSTANCE.put(R.style.GuidebookTheme_DropdownListItem, new StyleNode("GuidebookTheme.DropdownListItem", R.style.GuidebookTheme_DropdownListItem, R.style.GuidebookTheme));
// NoActionBar.Overlay is put before NoActionBar, which names the root; Overlay names NoActionBar,
// so Overlay is two hops from the root.
INSTANCE.put(R.style.GuidebookTheme_NoActionBar_Overlay, new StyleNode("GuidebookTheme.NoActionBar.Overlay", R.style.GuidebookTheme_NoActionBar_Overlay, R.style.GuidebookTheme_NoActionBar));
INSTANCE.put(R.style.GuidebookTheme_NoActionBar, new StyleNode("GuidebookTheme.NoActionBar", R.style.GuidebookTheme_NoActionBar, R.style.GuidebookTheme));
// NoBackgroundDim names Overlay and is three hops from the theme root; its RowBgd, NavbarBgd and
// TranslucentStatus children name it in turn, four hops from the root.
INSTANCE.put(R.style.GuidebookTheme_NoActionBar_Overlay_NoBackgroundDim, new StyleNode("GuidebookTheme.NoActionBar.Overlay.NoBackgroundDim", R.style.GuidebookTheme_NoActionBar_Overlay_NoBackgroundDim, R.style.GuidebookTheme_NoActionBar_Overlay));
// DownloadDetails names Overlay, three hops from the root, and is a sibling of NoBackgroundDim.
INSTANCE.put(R.style.GuidebookTheme_NoActionBar_Overlay_DownloadDetails, new StyleNode("GuidebookTheme.NoActionBar.Overlay.DownloadDetails", R.style.GuidebookTheme_NoActionBar_Overlay_DownloadDetails, R.style.GuidebookTheme_NoActionBar_Overlay));
INSTANCE.put(R.style.GuidebookTheme_NoActionBar_Overlay_NoBackgroundDim_RowBgd, new StyleNode("GuidebookTheme.NoActionBar.Overlay.NoBackgroundDim.RowBgd", R.style.GuidebookTheme_NoActionBar_Overlay_NoBackgroundDim_RowBgd, R.style.GuidebookTheme_NoActionBar_Overlay_NoBackgroundDim));
INSTANCE.put(R.style.GuidebookTheme_NoActionBar_Overlay_NoBackgroundDim_NavbarBgd, new StyleNode("GuidebookTheme.NoActionBar.Overlay.NoBackgroundDim.NavbarBgd", R.style.GuidebookTheme_NoActionBar_Overlay_NoBackgroundDim_NavbarBgd, R.style.GuidebookTheme_NoActionBar_Overlay_NoBackgroundDim));
INSTANCE.put(R.style.GuidebookTheme_NoActionBar_Overlay_NoBackgroundDim_TranslucentStatus, new StyleNode("GuidebookTheme.NoActionBar.Overlay.NoBackgroundDim.TranslucentStatus", R.style.GuidebookTheme_NoActionBar_Overlay_NoBackgroundDim_TranslucentStatus, R.style.GuidebookTheme_NoActionBar_Overlay_NoBackgroundDim));
// The longest chain in this family: RowBgd.TranslucentStatus names RowBgd, then NoBackgroundDim,
// Overlay, NoActionBar and the root follow, five hops in all.
INSTANCE.put(R.style.GuidebookTheme_NoActionBar_Overlay_NoBackgroundDim_RowBgd_TranslucentStatus, new StyleNode("GuidebookTheme.NoActionBar.Overlay.NoBackgroundDim.RowBgd.TranslucentStatus", R.style.GuidebookTheme_NoActionBar_Overlay_NoBackgroundDim_RowBgd_TranslucentStatus, R.style.GuidebookTheme_NoActionBar_Overlay_NoBackgroundDim_RowBgd));
INSTANCE.put(R.style.GuidebookTheme_SearchView, new StyleNode("GuidebookTheme.SearchView", R.style.GuidebookTheme_SearchView, R.style.GuidebookTheme));
// NoActionBar.TranslucentStatus names NoActionBar, two hops, while the
// NoBackgroundDim.TranslucentStatus variant is four; a shared suffix does not share a node.
INSTANCE.put(R.style.GuidebookTheme_NoActionBar_TranslucentStatus, new StyleNode("GuidebookTheme.NoActionBar.TranslucentStatus", R.style.GuidebookTheme_NoActionBar_TranslucentStatus, R.style.GuidebookTheme_NoActionBar));
// TextAppearance names the theme root; TextAppearance.Widget and TextAppearance.Subhead name
// TextAppearance, two hops, while SearchView and SpinnerItemStyle are one.
INSTANCE.put(R.style.GuidebookTheme_TextAppearance, new StyleNode("GuidebookTheme.TextAppearance", R.style.GuidebookTheme_TextAppearance, R.style.GuidebookTheme));
INSTANCE.put(R.style.GuidebookTheme_SpinnerItemStyle, new StyleNode("GuidebookTheme.SpinnerItemStyle", R.style.GuidebookTheme_SpinnerItemStyle, R.style.GuidebookTheme));
INSTANCE.put(R.style.GuidebookTheme_TextAppearance_Widget, new StyleNode("GuidebookTheme.TextAppearance.Widget", R.style.GuidebookTheme_TextAppearance_Widget, R.style.GuidebookTheme_TextAppearance));
INSTANCE.put(R.style.GuidebookTheme_TextAppearance_Subhead, new StyleNode("GuidebookTheme.TextAppearance.Subhead", R.style.GuidebookTheme_TextAppearance_Subhead, R.style.GuidebookTheme_TextAppearance));
// EditText.Transparent is put before the widget EditText, which names the widget root; Transparent
// is two hops from that root.
INSTANCE.put(R.style.GuidebookWidget_EditText_Transparent, new StyleNode("GuidebookWidget.EditText.Transparent", R.style.GuidebookWidget_EditText_Transparent, R.style.GuidebookWidget_EditText));
// SingleLine.NoRail names EditText.SingleLine, which names EditText: three hops from the widget
// root, as are SingleLine.EditSettings and SingleLine.AdHocEvent.
INSTANCE.put(R.style.GuidebookWidget_EditText_SingleLine_NoRail, new StyleNode("GuidebookWidget.EditText.SingleLine.NoRail", R.style.GuidebookWidget_EditText_SingleLine_NoRail, R.style.GuidebookWidget_EditText_SingleLine));
// ListView, ListPopupWindow, PopupList and Scroller name the widget root directly;
// PopupMenu.Overflow carries -1 although the root exists.
INSTANCE.put(R.style.GuidebookWidget_ListView, new StyleNode("GuidebookWidget.ListView", R.style.GuidebookWidget_ListView, R.style.GuidebookWidget));
INSTANCE.put(R.style.GuidebookWidget_ListPopupWindow, new StyleNode("GuidebookWidget.ListPopupWindow", R.style.GuidebookWidget_ListPopupWindow, R.style.GuidebookWidget));
INSTANCE.put(R.style.GuidebookWidget_PopupMenu_Overflow, new StyleNode("GuidebookWidget.PopupMenu.Overflow", R.style.GuidebookWidget_PopupMenu_Overflow, -1));
INSTANCE.put(R.style.GuidebookWidget_PopupList, new StyleNode("GuidebookWidget.PopupList", R.style.GuidebookWidget_PopupList, R.style.GuidebookWidget));
// Row.Card is put before Row; Row.Card and Row.Layer name Row, two hops from the widget root.
INSTANCE.put(R.style.GuidebookWidget_Row_Card, new StyleNode("GuidebookWidget.Row.Card", R.style.GuidebookWidget_Row_Card, R.style.GuidebookWidget_Row));
INSTANCE.put(R.style.GuidebookWidget_Row, new StyleNode("GuidebookWidget.Row", R.style.GuidebookWidget_Row, R.style.GuidebookWidget));
INSTANCE.put(R.style.GuidebookWidget_Scroller, new StyleNode("GuidebookWidget.Scroller", R.style.GuidebookWidget_Scroller, R.style.GuidebookWidget));
INSTANCE.put(R.style.GuidebookWidget_Row_Layer, new StyleNode("GuidebookWidget.Row.Layer", R.style.GuidebookWidget_Row_Layer, R.style.GuidebookWidget_Row));
// SnackBar names the widget root; SnackBar.MultiLine and SnackBar.SingleLine name SnackBar, and
// each .Primary names its line variant, three hops from the root.
INSTANCE.put(R.style.GuidebookWidget_SnackBar, new StyleNode("GuidebookWidget.SnackBar", R.style.GuidebookWidget_SnackBar, R.style.GuidebookWidget));
INSTANCE.put(R.style.GuidebookWidget_Search, new StyleNode("GuidebookWidget.Search", R.style.GuidebookWidget_Search, R.style.GuidebookWidget));
INSTANCE.put(R.style.GuidebookWidget_SnackBar_MultiLine_Primary, new StyleNode("GuidebookWidget.SnackBar.MultiLine.Primary", R.style.GuidebookWidget_SnackBar_MultiLine_Primary, R.style.GuidebookWidget_SnackBar_MultiLine));
INSTANCE.put(R.style.GuidebookWidget_SnackBar_MultiLine, new StyleNode("GuidebookWidget.SnackBar.MultiLine", R.style.GuidebookWidget_SnackBar_MultiLine, R.style.GuidebookWidget_SnackBar));
INSTANCE.put(R.style.GuidebookWidget_SnackBar_SingleLine_Primary, new StyleNode("GuidebookWidget.SnackBar.SingleLine.Primary", R.style.GuidebookWidget_SnackBar_SingleLine_Primary, R.style.GuidebookWidget_SnackBar_SingleLine));
INSTANCE.put(R.style.GuidebookWidget_SnackBar_SingleLine, new StyleNode("GuidebookWidget.SnackBar.SingleLine", R.style.GuidebookWidget_SnackBar_SingleLine, R.style.GuidebookWidget_SnackBar));
// Card.Overlay names Card, which names the widget root; DrawerRow and Checkbox are one hop.
INSTANCE.put(R.style.GuidebookWidget_Card_Overlay, new StyleNode("GuidebookWidget.Card.Overlay", R.style.GuidebookWidget_Card_Overlay, R.style.GuidebookWidget_Card));
INSTANCE.put(R.style.GuidebookWidget_Card, new StyleNode("GuidebookWidget.Card", R.style.GuidebookWidget_Card, R.style.GuidebookWidget));
INSTANCE.put(R.style.GuidebookWidget_DrawerRow, new StyleNode("GuidebookWidget.DrawerRow", R.style.GuidebookWidget_DrawerRow, R.style.GuidebookWidget));
INSTANCE.put(R.style.GuidebookWidget_Checkbox, new StyleNode("GuidebookWidget.Checkbox", R.style.GuidebookWidget_Checkbox, R.style.GuidebookWidget));
// EditText.ActionBar names EditText, the hub of its group: ActionBar, Email, Layer, ErrorInfo,
// Password, NormalImeOption, SingleLine and Transparent, eight entries, all name it.
INSTANCE.put(R.style.GuidebookWidget_EditText_ActionBar, new StyleNode("GuidebookWidget.EditText.ActionBar", R.style.GuidebookWidget_EditText_ActionBar, R.style.GuidebookWidget_EditText));
INSTANCE.put(R.style.GuidebookWidget_EditText, new StyleNode("GuidebookWidget.EditText", R.style.GuidebookWidget_EditText, R.style.GuidebookWidget));
// Email.Card names EditText.Email, three hops from the widget root; Password.Card does the same
// through EditText.Password.
INSTANCE.put(R.style.GuidebookWidget_EditText_Email_Card, new StyleNode("GuidebookWidget.EditText.Email.Card", R.style.GuidebookWidget_EditText_Email_Card, R.style.GuidebookWidget_EditText_Email));
INSTANCE.put(R.style.GuidebookWidget_EditText_Email, new StyleNode("GuidebookWidget.EditText.Email", R.style.GuidebookWidget_EditText_Email, R.style.GuidebookWidget_EditText));
INSTANCE.put(R.style.GuidebookWidget_EditText_Layer, new StyleNode("GuidebookWidget.EditText.Layer", R.style.GuidebookWidget_EditText_Layer, R.style.GuidebookWidget_EditText));
INSTANCE.put(R.style.GuidebookWidget_EditText_ErrorInfo, new StyleNode("GuidebookWidget.EditText.ErrorInfo", R.style.GuidebookWidget_EditText_ErrorInfo, R.style.GuidebookWidget_EditText));
INSTANCE.put(R.style.GuidebookWidget_EditText_Password, new StyleNode("GuidebookWidget.EditText.Password", R.style.GuidebookWidget_EditText_Password, R.style.GuidebookWidget_EditText));
INSTANCE.put(R.style.GuidebookWidget_EditText_NormalImeOption, new StyleNode("GuidebookWidget.EditText.NormalImeOption", R.style.GuidebookWidget_EditText_NormalImeOption, R.style.GuidebookWidget_EditText));
INSTANCE.put(R.style.GuidebookWidget_EditText_SingleLine, new StyleNode("GuidebookWidget.EditText.SingleLine", R.style.GuidebookWidget_EditText_SingleLine, R.style.GuidebookWidget_EditText));
INSTANCE.put(R.style.GuidebookWidget_EditText_Password_Card, new StyleNode("GuidebookWidget.EditText.Password.Card", R.style.GuidebookWidget_EditText_Password_Card, R.style.GuidebookWidget_EditText_Password));
INSTANCE.put(R.style.GuidebookWidget_EditText_SingleLine_EditSettings, new StyleNode("GuidebookWidget.EditText.SingleLine.EditSettings", R.style.GuidebookWidget_EditText_SingleLine_EditSettings, R.style.GuidebookWidget_EditText_SingleLine));
INSTANCE.put(R.style.GuidebookWidget_EditText_SingleLine_AdHocEvent, new StyleNode("GuidebookWidget.EditText.SingleLine.AdHocEvent", R.style.GuidebookWidget_EditText_SingleLine_AdHocEvent, R.style.GuidebookWidget_EditText_SingleLine));
// Toolbar names the widget root; TextView.SingleLine.AdHocEvent, on the next line, is put before
// its parents and climbs through TextView.SingleLine and TextView to the root, three hops.
INSTANCE.put(R.style.GuidebookWidget_Toolbar, new StyleNode("GuidebookWidget.Toolbar", R.style.GuidebookWidget_Toolbar, R.style.GuidebookWidget));
INSTANCE.put(R.style.GuidebookWidget_TextView_SingleLine_AdHocEvent, new StyleNode("GuidebookWidget.TextView.SingleLine.AdHocEvent", R.style.GuidebookWidget_TextView_SingleLine_AdHocEvent, R.style.GuidebookWidget_TextView_SingleLine));
// Navigation.Transparent names Toolbar.Button.Navigation, which names Toolbar directly,
// Toolbar.Button having no entry: three hops from the widget root.
INSTANCE.put(R.style.GuidebookWidget_Toolbar_Button_Navigation_Transparent, new StyleNode("GuidebookWidget.Toolbar.Button.Navigation.Transparent", R.style.GuidebookWidget_Toolbar_Button_Navigation_Transparent, R.style.GuidebookWidget_Toolbar_Button_Navigation));
INSTANCE.put(R.style.GuidebookWidget_Toolbar_Button_Navigation, new StyleNode("GuidebookWidget.Toolbar.Button.Navigation", R.style.GuidebookWidget_Toolbar_Button_Navigation, R.style.GuidebookWidget_Toolbar));
// NoNavigation.InputBgd names NoNavigation, which names Toolbar: three hops from the widget root;
// Toolbar.Transparent is two.
INSTANCE.put(R.style.GuidebookWidget_Toolbar_NoNavigation_InputBgd, new StyleNode("GuidebookWidget.Toolbar.NoNavigation.InputBgd", R.style.GuidebookWidget_Toolbar_NoNavigation_InputBgd, R.style.GuidebookWidget_Toolbar_NoNavigation));
INSTANCE.put(R.style.GuidebookWidget_Toolbar_NoNavigation, new StyleNode("GuidebookWidget.Toolbar.NoNavigation", R.style.GuidebookWidget_Toolbar_NoNavigation, R.style.GuidebookWidget_Toolbar));
// Header is the -1 root for Header.Base; HighlightBgd carries -1.
INSTANCE.put(R.style.Header, new StyleNode("Header", R.style.Header, -1));
INSTANCE.put(R.style.GuidebookWidget_Toolbar_Transparent, new StyleNode("GuidebookWidget.Toolbar.Transparent", R.style.GuidebookWidget_Toolbar_Transparent, R.style.GuidebookWidget_Toolbar));
INSTANCE.put(R.style.HighlightBgd, new StyleNode("HighlightBgd", R.style.HighlightBgd, -1));
INSTANCE.put(R.style.Header_Base, new StyleNode("Header.Base", R.style.Header_Base, R.style.Header));
// HomeCard.NoMargin is put before HomeCard, which it names.
INSTANCE.put(R.style.HomeCard_NoMargin, new StyleNode("HomeCard.NoMargin", R.style.HomeCard_NoMargin, R.style.HomeCard));
INSTANCE.put(R.style.HomeCard, new StyleNode("HomeCard", R.style.HomeCard, -1));
// Icon.AppBgd is put before Icon; Icon.AppBgd.Secondary and Primary name Icon.AppBgd, two hops
// from Icon.
INSTANCE.put(R.style.Icon_AppBgd, new StyleNode("Icon.AppBgd", R.style.Icon_AppBgd, R.style.Icon));
INSTANCE.put(R.style.Icon, new StyleNode("Icon", R.style.Icon, -1));
INSTANCE.put(R.style.Icon_AppBgd_Secondary, new StyleNode("Icon.AppBgd.Secondary", R.style.Icon_AppBgd_Secondary, R.style.Icon_AppBgd));
INSTANCE.put(R.style.Icon_AppBgd_Primary, new StyleNode("Icon.AppBgd.Primary", R.style.Icon_AppBgd_Primary, R.style.Icon_AppBgd));
// SnackBarButton has no dot between SnackBar and Button, so it names the widget root rather than
// SnackBar; SnackBarButton.Primary is two hops from the root.
INSTANCE.put(R.style.GuidebookWidget_SnackBarButton_Primary, new StyleNode("GuidebookWidget.SnackBarButton.Primary", R.style.GuidebookWidget_SnackBarButton_Primary, R.style.GuidebookWidget_SnackBarButton));
INSTANCE.put(R.style.GuidebookWidget_SnackBarButton, new StyleNode("GuidebookWidget.SnackBarButton", R.style.GuidebookWidget_SnackBarButton, R.style.GuidebookWidget));
// Spinner.Dialog names Spinner, which names the widget root; Spinner.DropDown.ActionBar and
// Spinner.DropDown.AdminLocation go through Spinner.DropDown, three hops.
INSTANCE.put(R.style.GuidebookWidget_Spinner_Dialog, new StyleNode("GuidebookWidget.Spinner.Dialog", R.style.GuidebookWidget_Spinner_Dialog, R.style.GuidebookWidget_Spinner));
INSTANCE.put(R.style.GuidebookWidget_Spinner, new StyleNode("GuidebookWidget.Spinner", R.style.GuidebookWidget_Spinner, R.style.GuidebookWidget));
INSTANCE.put(R.style.GuidebookWidget_Spinner_DropDown_ActionBar, new StyleNode("GuidebookWidget.Spinner.DropDown.ActionBar", R.style.GuidebookWidget_Spinner_DropDown_ActionBar, R.style.GuidebookWidget_Spinner_DropDown));
INSTANCE.put(R.style.GuidebookWidget_Spinner_DropDown, new StyleNode("GuidebookWidget.Spinner.DropDown", R.style.GuidebookWidget_Spinner_DropDown, R.style.GuidebookWidget_Spinner));
// SpinnerDropDown, written without a dot, names the widget root directly and is a different node
// from Spinner.DropDown.
INSTANCE.put(R.style.GuidebookWidget_SpinnerDropDown, new StyleNode("GuidebookWidget.SpinnerDropDown", R.style.GuidebookWidget_SpinnerDropDown, R.style.GuidebookWidget));
INSTANCE.put(R.style.GuidebookWidget_Spinner_DropDown_AdminLocation, new StyleNode("GuidebookWidget.Spinner.DropDown.AdminLocation", R.style.GuidebookWidget_Spinner_DropDown_AdminLocation, R.style.GuidebookWidget_Spinner_DropDown));
// Switch.Row names Switch; SpinnerItem and Tab name the widget root.
INSTANCE.put(R.style.GuidebookWidget_Switch, new StyleNode("GuidebookWidget.Switch", R.style.GuidebookWidget_Switch, R.style.GuidebookWidget));
INSTANCE.put(R.style.GuidebookWidget_SpinnerItem, new StyleNode("GuidebookWidget.SpinnerItem", R.style.GuidebookWidget_SpinnerItem, R.style.GuidebookWidget));
INSTANCE.put(R.style.GuidebookWidget_Tab, new StyleNode("GuidebookWidget.Tab", R.style.GuidebookWidget_Tab, R.style.GuidebookWidget));
INSTANCE.put(R.style.GuidebookWidget_Switch_Row, new StyleNode("GuidebookWidget.Switch.Row", R.style.GuidebookWidget_Switch_Row, R.style.GuidebookWidget_Switch));
// TextInputLayout.Password names TextInputLayout, two hops from the widget root;
// TextView.SingleLine names TextView the same way.
INSTANCE.put(R.style.GuidebookWidget_TextInputLayout_Password, new StyleNode("GuidebookWidget.TextInputLayout.Password", R.style.GuidebookWidget_TextInputLayout_Password, R.style.GuidebookWidget_TextInputLayout));
INSTANCE.put(R.style.GuidebookWidget_TextInputLayout, new StyleNode("GuidebookWidget.TextInputLayout", R.style.GuidebookWidget_TextInputLayout, R.style.GuidebookWidget));
INSTANCE.put(R.style.GuidebookWidget_TextView_SingleLine, new StyleNode("GuidebookWidget.TextView.SingleLine", R.style.GuidebookWidget_TextView_SingleLine, R.style.GuidebookWidget_TextView));
INSTANCE.put(R.style.GuidebookWidget_TextView, new StyleNode("GuidebookWidget.TextView", R.style.GuidebookWidget_TextView, R.style.GuidebookWidget));
// Icon.Row.Text names Icon.Row, registered far below; Text.Sub and Text.Main name Icon.Row.Text,
// three hops from Icon.
INSTANCE.put(R.style.Icon_Row_Text, new StyleNode("Icon.Row.Text", R.style.Icon_Row_Text, R.style.Icon_Row));
INSTANCE.put(R.style.Icon_Row_Secondary, new StyleNode("Icon.Row.Secondary", R.style.Icon_Row_Secondary, R.style.Icon_Row));
INSTANCE.put(R.style.Icon_Row_Text_Sub, new StyleNode("Icon.Row.Text.Sub", R.style.Icon_Row_Text_Sub, R.style.Icon_Row_Text));
INSTANCE.put(R.style.Icon_Row_Text_Main, new StyleNode("Icon.Row.Text.Main", R.style.Icon_Row_Text_Main, R.style.Icon_Row_Text));
// ImageButton.NoClick names ImageButton on the next line; this ImageButton is unrelated to
// Widget.AppCompat.ImageButton.
INSTANCE.put(R.style.ImageButton_NoClick, new StyleNode("ImageButton.NoClick", R.style.ImageButton_NoClick, R.style.ImageButton));
INSTANCE.put(R.style.ImageButton, new StyleNode("ImageButton", R.style.ImageButton, -1));
// InfoErrorText and ImagePreviewTheme carry -1.
INSTANCE.put(R.style.InfoErrorText, new StyleNode("InfoErrorText", R.style.InfoErrorText, -1));
INSTANCE.put(R.style.ImagePreviewTheme, new StyleNode("ImagePreviewTheme", R.style.ImagePreviewTheme, -1));
// Keyline is the -1 root for nine entries: AppBgd, Card, ButtonFooter, DrawerRow, Cover, Layer and
// Footer here, and Row and ListHeader further on, none with children of its own.
INSTANCE.put(R.style.Keyline_AppBgd, new StyleNode("Keyline.AppBgd", R.style.Keyline_AppBgd, R.style.Keyline));
INSTANCE.put(R.style.Keyline, new StyleNode("Keyline", R.style.Keyline, -1));
INSTANCE.put(R.style.Keyline_Card, new StyleNode("Keyline.Card", R.style.Keyline_Card, R.style.Keyline));
INSTANCE.put(R.style.Keyline_ButtonFooter, new StyleNode("Keyline.ButtonFooter", R.style.Keyline_ButtonFooter, R.style.Keyline));
INSTANCE.put(R.style.Keyline_DrawerRow, new StyleNode("Keyline.DrawerRow", R.style.Keyline_DrawerRow, R.style.Keyline));
INSTANCE.put(R.style.Keyline_Cover, new StyleNode("Keyline.Cover", R.style.Keyline_Cover, R.style.Keyline));
INSTANCE.put(R.style.Keyline_Layer, new StyleNode("Keyline.Layer", R.style.Keyline_Layer, R.style.Keyline));
INSTANCE.put(R.style.Keyline_Footer, new StyleNode("Keyline.Footer", R.style.Keyline_Footer, R.style.Keyline));
// Icon.Card.Primary is put before Icon.Card; Icon.Card names Icon, and Text.Main under it reaches
// Icon in three hops.
INSTANCE.put(R.style.Icon_Card_Primary, new StyleNode("Icon.Card.Primary", R.style.Icon_Card_Primary, R.style.Icon_Card));
INSTANCE.put(R.style.Icon_Card, new StyleNode("Icon.Card", R.style.Icon_Card, R.style.Icon));
INSTANCE.put(R.style.Icon_Card_Text, new StyleNode("Icon.Card.Text", R.style.Icon_Card_Text, R.style.Icon_Card));
INSTANCE.put(R.style.Icon_Card_Secondary, new StyleNode("Icon.Card.Secondary", R.style.Icon_Card_Secondary, R.style.Icon_Card));
// Icon.Card.Text.Sub and Text.Main name Icon.Card.Text, mirroring the Icon.Row.Text pair above.
INSTANCE.put(R.style.Icon_Card_Text_Sub, new StyleNode("Icon.Card.Text.Sub", R.style.Icon_Card_Text_Sub, R.style.Icon_Card_Text));
INSTANCE.put(R.style.Icon_Card_Text_Main, new StyleNode("Icon.Card.Text.Main", R.style.Icon_Card_Text_Main, R.style.Icon_Card_Text));
// Icon.Footer.Primary and Secondary name Icon.Footer, which names Icon: two hops. Icon.Layer.* and
// Icon.Navbar.Primary follow the same two-level shape.
INSTANCE.put(R.style.Icon_Footer_Primary, new StyleNode("Icon.Footer.Primary", R.style.Icon_Footer_Primary, R.style.Icon_Footer));
INSTANCE.put(R.style.Icon_Footer, new StyleNode("Icon.Footer", R.style.Icon_Footer, R.style.Icon));
INSTANCE.put(R.style.Icon_Layer, new StyleNode("Icon.Layer", R.style.Icon_Layer, R.style.Icon));
INSTANCE.put(R.style.Icon_Footer_Secondary, new StyleNode("Icon.Footer.Secondary", R.style.Icon_Footer_Secondary, R.style.Icon_Footer));
INSTANCE.put(R.style.Icon_Layer_Secondary, new StyleNode("Icon.Layer.Secondary", R.style.Icon_Layer_Secondary, R.style.Icon_Layer));
INSTANCE.put(R.style.Icon_Layer_Primary, new StyleNode("Icon.Layer.Primary", R.style.Icon_Layer_Primary, R.style.Icon_Layer));
INSTANCE.put(R.style.Icon_Navbar_Primary, new StyleNode("Icon.Navbar.Primary", R.style.Icon_Navbar_Primary, R.style.Icon_Navbar));
INSTANCE.put(R.style.Icon_Navbar, new StyleNode("Icon.Navbar", R.style.Icon_Navbar, R.style.Icon));
// Icon.Row.Primary names Icon.Row, which carries the link to Icon; six entries name Icon directly:
// AppBgd, Card, Footer, Layer, Navbar and Row.
INSTANCE.put(R.style.Icon_Row_Primary, new StyleNode("Icon.Row.Primary", R.style.Icon_Row_Primary, R.style.Icon_Row));
INSTANCE.put(R.style.Icon_Row, new StyleNode("Icon.Row", R.style.Icon_Row, R.style.Icon));
// Loader.Linear.Indeterminate names Loader.Linear, which names Loader, registered much later with
// -1: two hops.
INSTANCE.put(R.style.Loader_Linear_Indeterminate, new StyleNode("Loader.Linear.Indeterminate", R.style.Loader_Linear_Indeterminate, R.style.Loader_Linear));
INSTANCE.put(R.style.Loader_Linear, new StyleNode("Loader.Linear", R.style.Loader_Linear, R.style.Loader));
// Linear.Theme.Base names Linear.Theme, which names Linear, then Loader: three hops.
// Loader.Linear.Theme is a different node from Loader.Theme, so Linear.Theme.Base never meets
// Loader.Theme.Base.
INSTANCE.put(R.style.Loader_Linear_Theme_Base, new StyleNode("Loader.Linear.Theme.Base", R.style.Loader_Linear_Theme_Base, R.style.Loader_Linear_Theme));
INSTANCE.put(R.style.Loader_Linear_Theme, new StyleNode("Loader.Linear.Theme", R.style.Loader_Linear_Theme, R.style.Loader_Linear));
// Small.Dark and Small.Light name Loader.Small; Loader.Theme.Dark.Small is a different entry on
// the Theme branch, not a child of Small.
INSTANCE.put(R.style.Loader_Small_Dark, new StyleNode("Loader.Small.Dark", R.style.Loader_Small_Dark, R.style.Loader_Small));
INSTANCE.put(R.style.Loader_Small, new StyleNode("Loader.Small", R.style.Loader_Small, R.style.Loader));
INSTANCE.put(R.style.Loader_Theme, new StyleNode("Loader.Theme", R.style.Loader_Theme, R.style.Loader));
INSTANCE.put(R.style.Loader_Small_Light, new StyleNode("Loader.Small.Light", R.style.Loader_Small_Light, R.style.Loader_Small));
// Theme.Base.Small names Theme.Base, which names Loader.Theme, then Loader: three hops.
// Theme.Dark.Small and Theme.Light.Small have the same depth.
INSTANCE.put(R.style.Loader_Theme_Base_Small, new StyleNode("Loader.Theme.Base.Small", R.style.Loader_Theme_Base_Small, R.style.Loader_Theme_Base));
INSTANCE.put(R.style.Loader_Theme_Base, new StyleNode("Loader.Theme.Base", R.style.Loader_Theme_Base, R.style.Loader_Theme));
INSTANCE.put(R.style.Loader_Theme_Dark_Small, new StyleNode("Loader.Theme.Dark.Small", R.style.Loader_Theme_Dark_Small, R.style.Loader_Theme_Dark));
INSTANCE.put(R.style.Loader_Theme_Dark, new StyleNode("Loader.Theme.Dark", R.style.Loader_Theme_Dark, R.style.Loader_Theme));
INSTANCE.put(R.style.Loader_Theme_Light_Small, new StyleNode("Loader.Theme.Light.Small", R.style.Loader_Theme_Light_Small, R.style.Loader_Theme_Light));
INSTANCE.put(R.style.Loader_Theme_Light, new StyleNode("Loader.Theme.Light", R.style.Loader_Theme_Light, R.style.Loader_Theme));
// MobileAdminHeader, LockView, LayerBgd and LaunchTheme carry -1; LockView is not linked to
// BaseLockView.
INSTANCE.put(R.style.MobileAdminHeader, new StyleNode("MobileAdminHeader", R.style.MobileAdminHeader, -1));
INSTANCE.put(R.style.LockView, new StyleNode("LockView", R.style.LockView, -1));
// Keyline.Row and Keyline.ListHeader are the last two of Keyline's nine children.
INSTANCE.put(R.style.Keyline_Row, new StyleNode("Keyline.Row", R.style.Keyline_Row, R.style.Keyline));
INSTANCE.put(R.style.Keyline_ListHeader, new StyleNode("Keyline.ListHeader", R.style.Keyline_ListHeader, R.style.Keyline));
INSTANCE.put(R.style.LayerBgd, new StyleNode("LayerBgd", R.style.LayerBgd, -1));
INSTANCE.put(R.style.LaunchTheme, new StyleNode("LaunchTheme", R.style.LaunchTheme, -1));
// List.Card is put before List; List.Card.Divider.InsetStart climbs through List.Card.Divider and
// List.Card to List, three hops, while List.Divider.InsetStart takes two.
INSTANCE.put(R.style.List_Card, new StyleNode("List.Card", R.style.List_Card, R.style.List));
INSTANCE.put(R.style.List, new StyleNode("List", R.style.List, -1));
INSTANCE.put(R.style.List_Card_Divider_InsetStart, new StyleNode("List.Card.Divider.InsetStart", R.style.List_Card_Divider_InsetStart, R.style.List_Card_Divider));
INSTANCE.put(R.style.List_Card_Divider, new StyleNode("List.Card.Divider", R.style.List_Card_Divider, R.style.List_Card));
INSTANCE.put(R.style.List_Divider_InsetStart, new StyleNode("List.Divider.InsetStart", R.style.List_Divider_InsetStart, R.style.List_Divider));
INSTANCE.put(R.style.List_Divider, new StyleNode("List.Divider", R.style.List_Divider, R.style.List));
// ListStyleSub is the -1 root; ItemScheduleListSub names it and ItemScheduleListSub.Pill names
// that, two hops. The bare Pill entry below is a different -1 node.
INSTANCE.put(R.style.ListStyleSub, new StyleNode("ListStyleSub", R.style.ListStyleSub, -1));
// List.Feed names List directly.
INSTANCE.put(R.style.List_Feed, new StyleNode("List.Feed", R.style.List_Feed, R.style.List));
INSTANCE.put(R.style.ListStyleSub_ItemScheduleListSub_Pill, new StyleNode("ListStyleSub.ItemScheduleListSub.Pill", R.style.ListStyleSub_ItemScheduleListSub_Pill, R.style.ListStyleSub_ItemScheduleListSub));
INSTANCE.put(R.style.ListStyleSub_ItemScheduleListSub, new StyleNode("ListStyleSub.ItemScheduleListSub", R.style.ListStyleSub_ItemScheduleListSub, R.style.ListStyleSub));
// Loader.Light names Loader, registered next with -1; Loader's direct children are Linear, Small,
// Theme and Light.
INSTANCE.put(R.style.Loader_Light, new StyleNode("Loader.Light", R.style.Loader_Light, R.style.Loader));
INSTANCE.put(R.style.Loader, new StyleNode("Loader", R.style.Loader, -1));
// Pill and PhotoLike carry -1.
INSTANCE.put(R.style.Pill, new StyleNode("Pill", R.style.Pill, -1));
INSTANCE.put(R.style.PhotoLike, new StyleNode("PhotoLike", R.style.PhotoLike, -1));
// Platform.AppCompat.Light names Platform.AppCompat; the ThemeOverlay entries form a separate tree
// under Platform.ThemeOverlay.AppCompat, with Dark and Light children.
INSTANCE.put(R.style.Platform_AppCompat_Light, new StyleNode("Platform.AppCompat.Light", R.style.Platform_AppCompat_Light, R.style.Platform_AppCompat));
INSTANCE.put(R.style.Platform_AppCompat, new StyleNode("Platform.AppCompat", R.style.Platform_AppCompat, -1));
INSTANCE.put(R.style.Platform_ThemeOverlay_AppCompat_Dark, new StyleNode("Platform.ThemeOverlay.AppCompat.Dark", R.style.Platform_ThemeOverlay_AppCompat_Dark, R.style.Platform_ThemeOverlay_AppCompat));
INSTANCE.put(R.style.Platform_ThemeOverlay_AppCompat, new StyleNode("Platform.ThemeOverlay.AppCompat", R.style.Platform_ThemeOverlay_AppCompat, -1));
// Each Platform.Vnn.AppCompat carries -1 and is not linked to Platform.AppCompat, since the
// version segment sits between Platform and AppCompat; each .Light variant names its own version's
// entry, so V11.Light reaches V11 in one hop.
INSTANCE.put(R.style.Platform_V11_AppCompat, new StyleNode("Platform.V11.AppCompat", R.style.Platform_V11_AppCompat, -1));
INSTANCE.put(R.style.Platform_ThemeOverlay_AppCompat_Light, new StyleNode("Platform.ThemeOverlay.AppCompat.Light", R.style.Platform_ThemeOverlay_AppCompat_Light, R.style.Platform_ThemeOverlay_AppCompat));
INSTANCE.put(R.style.Platform_V14_AppCompat, new StyleNode("Platform.V14.AppCompat", R.style.Platform_V14_AppCompat, -1));
INSTANCE.put(R.style.Platform_V11_AppCompat_Light, new StyleNode("Platform.V11.AppCompat.Light", R.style.Platform_V11_AppCompat_Light, R.style.Platform_V11_AppCompat));
INSTANCE.put(R.style.Platform_V21_AppCompat, new StyleNode("Platform.V21.AppCompat", R.style.Platform_V21_AppCompat, -1));
INSTANCE.put(R.style.Platform_V14_AppCompat_Light, new StyleNode("Platform.V14.AppCompat.Light", R.style.Platform_V14_AppCompat_Light, R.style.Platform_V14_AppCompat));
INSTANCE.put(R.style.Platform_V25_AppCompat, new StyleNode("Platform.V25.AppCompat", R.style.Platform_V25_AppCompat, -1));
INSTANCE.put(R.style.Platform_V21_AppCompat_Light, new StyleNode("Platform.V21.AppCompat.Light", R.style.Platform_V21_AppCompat_Light, R.style.Platform_V21_AppCompat));
// Platform.Widget.AppCompat.Spinner carries -1 and has no link to the other Spinner entries.
INSTANCE.put(R.style.Platform_Widget_AppCompat_Spinner, new StyleNode("Platform.Widget.AppCompat.Spinner", R.style.Platform_Widget_AppCompat_Spinner, -1));
INSTANCE.put(R.style.Platform_V25_AppCompat_Light, new StyleNode("Platform.V25.AppCompat.Light", R.style.Platform_V25_AppCompat_Light, R.style.Platform_V25_AppCompat));
// NavbarBgd, NavButtonText, OnboardingButton and NotificationAlertView carry -1.
INSTANCE.put(R.style.NavbarBgd, new StyleNode("NavbarBgd", R.style.NavbarBgd, -1));
INSTANCE.put(R.style.NavButtonText, new StyleNode("NavButtonText", R.style.NavButtonText, -1));
INSTANCE.put(R.style.OnboardingButton, new StyleNode("OnboardingButton", R.style.OnboardingButton, -1));
INSTANCE.put(R.style.NotificationAlertView, new StyleNode("NotificationAlertView", R.style.NotificationAlertView, -1));
// OnboardingSubTextCenter and OnboardingTitleTextCenter carry -1 and are not children of
// OnboardingSubText and OnboardingTitleText, as no dot separates the Center suffix.
INSTANCE.put(R.style.OnboardingSubTextCenter, new StyleNode("OnboardingSubTextCenter", R.style.OnboardingSubTextCenter, -1));
INSTANCE.put(R.style.OnboardingSubText, new StyleNode("OnboardingSubText", R.style.OnboardingSubText, -1));
INSTANCE.put(R.style.OnboardingTitleTextCenter, new StyleNode("OnboardingTitleTextCenter", R.style.OnboardingTitleTextCenter, -1));
INSTANCE.put(R.style.OnboardingTitleText, new StyleNode("OnboardingTitleText", R.style.OnboardingTitleText, -1));
// Overlay.AppBgd is put before Overlay; Overlay.AppBgd.Translucent names Overlay.AppBgd, two hops
// from Overlay, while Overlay.Cover is one.
INSTANCE.put(R.style.Overlay_AppBgd, new StyleNode("Overlay.AppBgd", R.style.Overlay_AppBgd, R.style.Overlay));
INSTANCE.put(R.style.Overlay, new StyleNode("Overlay", R.style.Overlay, -1));
INSTANCE.put(R.style.Overlay_Cover, new StyleNode("Overlay.Cover", R.style.Overlay_Cover, R.style.Overlay));
INSTANCE.put(R.style.Overlay_AppBgd_Translucent, new StyleNode("Overlay.AppBgd.Translucent", R.style.Overlay_AppBgd_Translucent, R.style.Overlay_AppBgd));
// PassphraseCard, PasscodeButton, PasswordHintText and PasswordErrorText carry -1.
INSTANCE.put(R.style.PassphraseCard, new StyleNode("PassphraseCard", R.style.PassphraseCard, -1));
INSTANCE.put(R.style.PasscodeButton, new StyleNode("PasscodeButton", R.style.PasscodeButton, -1));
INSTANCE.put(R.style.PasswordHintText, new StyleNode("PasswordHintText", R.style.PasswordHintText, -1));
INSTANCE.put(R.style.PasswordErrorText, new StyleNode("PasswordErrorText", R.style.PasswordErrorText, -1));
// Animations.PopUpMenu.Center names Animations.PopUpMenu, which names Animations, registered
// further down: two hops. Right and Left follow the same path.
INSTANCE.put(R.style.Animations_PopUpMenu_Center, new StyleNode("Animations.PopUpMenu.Center", R.style.Animations_PopUpMenu_Center, R.style.Animations_PopUpMenu));
INSTANCE.put(R.style.Animations_PopUpMenu, new StyleNode("Animations.PopUpMenu", R.style.Animations_PopUpMenu, R.style.Animations));
INSTANCE.put(R.style.Animations_PopUpMenu_Right, new StyleNode("Animations.PopUpMenu.Right", R.style.Animations_PopUpMenu_Right, R.style.Animations_PopUpMenu));
INSTANCE.put(R.style.Animations_PopUpMenu_Left, new StyleNode("Animations.PopUpMenu.Left", R.style.Animations_PopUpMenu_Left, R.style.Animations_PopUpMenu));
// AppBgd carries -1; the many *.AppBgd entries name their own prefixes and never this id.
INSTANCE.put(R.style.AppBgd, new StyleNode("AppBgd", R.style.AppBgd, -1));
// Animations.PopUpWindow.ArrowUp carries -1 though Animations is registered; no PopUpWindow entry
// exists.
INSTANCE.put(R.style.Animations_PopUpWindow_ArrowUp, new StyleNode("Animations.PopUpWindow.ArrowUp", R.style.Animations_PopUpWindow_ArrowUp, -1));
// AppHomeHeaderText.Primary is put before AppHomeHeaderText; Primary.ViewAll names Primary, two
// hops. The two AppHomeTitle styles carry -1.
INSTANCE.put(R.style.AppHomeHeaderText_Primary, new StyleNode("AppHomeHeaderText.Primary", R.style.AppHomeHeaderText_Primary, R.style.AppHomeHeaderText));
INSTANCE.put(R.style.AppHomeHeaderText, new StyleNode("AppHomeHeaderText", R.style.AppHomeHeaderText, -1));
INSTANCE.put(R.style.AppHomeTitleCollapsed, new StyleNode("AppHomeTitleCollapsed", R.style.AppHomeTitleCollapsed, -1));
INSTANCE.put(R.style.AppHomeHeaderText_Primary_ViewAll, new StyleNode("AppHomeHeaderText.Primary.ViewAll", R.style.AppHomeHeaderText_Primary_ViewAll, R.style.AppHomeHeaderText_Primary));
// The entries from here to the tab-text style carry -1, and no entry names any of them.
INSTANCE.put(R.style.AtlasActionBar, new StyleNode("AtlasActionBar", R.style.AtlasActionBar, -1));
INSTANCE.put(R.style.AppHomeTitleExpanded, new StyleNode("AppHomeTitleExpanded", R.style.AppHomeTitleExpanded, -1));
INSTANCE.put(R.style.AtlasActionBarOverflowButton, new StyleNode("AtlasActionBarOverflowButton", R.style.AtlasActionBarOverflowButton, -1));
INSTANCE.put(R.style.AtlasActionBarButton, new StyleNode("AtlasActionBarButton", R.style.AtlasActionBarButton, -1));
INSTANCE.put(R.style.AtlasActionBarTitleText, new StyleNode("AtlasActionBarTitleText", R.style.AtlasActionBarTitleText, -1));
INSTANCE.put(R.style.AtlasActionBarTabText, new StyleNode("AtlasActionBarTabText", R.style.AtlasActionBarTabText, -1));
// ActionBarMenuText, AccountProviderHeaderText and ActionBarTitleText carry -1.
INSTANCE.put(R.style.ActionBarMenuText, new StyleNode("ActionBarMenuText", R.style.ActionBarMenuText, -1));
INSTANCE.put(R.style.AccountProviderHeaderText, new StyleNode("AccountProviderHeaderText", R.style.AccountProviderHeaderText, -1));
// AlertDialog.AppCompat is the -1 root for AlertDialog.AppCompat.Light; the
// Base.AlertDialog.AppCompat pair below forms a separate, matching chain.
INSTANCE.put(R.style.AlertDialog_AppCompat, new StyleNode("AlertDialog.AppCompat", R.style.AlertDialog_AppCompat, -1));
INSTANCE.put(R.style.ActionBarTitleText, new StyleNode("ActionBarTitleText", R.style.ActionBarTitleText, -1));
// Animation.AppCompat.* uses the singular Animation and carries -1; these entries are not linked
// to the plural Animations root.
INSTANCE.put(R.style.Animation_AppCompat_Dialog, new StyleNode("Animation.AppCompat.Dialog", R.style.Animation_AppCompat_Dialog, -1));
INSTANCE.put(R.style.AlertDialog_AppCompat_Light, new StyleNode("AlertDialog.AppCompat.Light", R.style.AlertDialog_AppCompat_Light, R.style.AlertDialog_AppCompat));
INSTANCE.put(R.style.Animation_AppCompat_Tooltip, new StyleNode("Animation.AppCompat.Tooltip", R.style.Animation_AppCompat_Tooltip, -1));
INSTANCE.put(R.style.Animation_AppCompat_DropDownUp, new StyleNode("Animation.AppCompat.DropDownUp", R.style.Animation_AppCompat_DropDownUp, -1));
// Animations is the -1 root for PopUpMenu, DropDownMenu, DropDownDown and PopDownMenu;
// Animation.Design.BottomSheetDialog on the next line has no link to it.
INSTANCE.put(R.style.Animations, new StyleNode("Animations", R.style.Animations, -1));
INSTANCE.put(R.style.Animation_Design_BottomSheetDialog, new StyleNode("Animation.Design.BottomSheetDialog", R.style.Animation_Design_BottomSheetDialog, -1));
INSTANCE.put(R.style.Animations_DropDownMenu, new StyleNode("Animations.DropDownMenu", R.style.Animations_DropDownMenu, R.style.Animations));
INSTANCE.put(R.style.Animations_DropDownDown, new StyleNode("Animations.DropDownDown", R.style.Animations_DropDownDown, R.style.Animations));
// PopDownMenu.Center, Right and Left name Animations.PopDownMenu, mirroring the PopUpMenu branch:
// two hops from Animations.
INSTANCE.put(R.style.Animations_PopDownMenu_Center, new StyleNode("Animations.PopDownMenu.Center", R.style.Animations_PopDownMenu_Center, R.style.Animations_PopDownMenu));
INSTANCE.put(R.style.Animations_PopDownMenu, new StyleNode("Animations.PopDownMenu", R.style.Animations_PopDownMenu, R.style.Animations));
INSTANCE.put(R.style.Animations_PopDownMenu_Right, new StyleNode("Animations.PopDownMenu.Right", R.style.Animations_PopDownMenu_Right, R.style.Animations_PopDownMenu));
INSTANCE.put(R.style.Animations_PopDownMenu_Left, new StyleNode("Animations.PopDownMenu.Left", R.style.Animations_PopDownMenu_Left, R.style.Animations_PopDownMenu));
// Base.TextAppearance.AppCompat.Body1 is put just before Base.TextAppearance.AppCompat, the -1
// root that most Base.TextAppearance.AppCompat.* entries name directly.
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Body1, new StyleNode("Base.TextAppearance.AppCompat.Body1", R.style.Base_TextAppearance_AppCompat_Body1, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat, new StyleNode("Base.TextAppearance.AppCompat", R.style.Base_TextAppearance_AppCompat, -1));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Button, new StyleNode("Base.TextAppearance.AppCompat.Button", R.style.Base_TextAppearance_AppCompat_Button, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Body2, new StyleNode("Base.TextAppearance.AppCompat.Body2", R.style.Base_TextAppearance_AppCompat_Body2, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Display1, new StyleNode("Base.TextAppearance.AppCompat.Display1", R.style.Base_TextAppearance_AppCompat_Display1, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Caption, new StyleNode("Base.TextAppearance.AppCompat.Caption", R.style.Base_TextAppearance_AppCompat_Caption, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Display3, new StyleNode("Base.TextAppearance.AppCompat.Display3", R.style.Base_TextAppearance_AppCompat_Display3, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Display2, new StyleNode("Base.TextAppearance.AppCompat.Display2", R.style.Base_TextAppearance_AppCompat_Display2, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Headline, new StyleNode("Base.TextAppearance.AppCompat.Headline", R.style.Base_TextAppearance_AppCompat_Headline, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Display4, new StyleNode("Base.TextAppearance.AppCompat.Display4", R.style.Base_TextAppearance_AppCompat_Display4, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Large, new StyleNode("Base.TextAppearance.AppCompat.Large", R.style.Base_TextAppearance_AppCompat_Large, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Inverse, new StyleNode("Base.TextAppearance.AppCompat.Inverse", R.style.Base_TextAppearance_AppCompat_Inverse, R.style.Base_TextAppearance_AppCompat));
// The Light.Widget.PopupMenu.* entries under Base carry -1, as their non-Base counterparts do.
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large, new StyleNode("Base.TextAppearance.AppCompat.Light.Widget.PopupMenu.Large", R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large, -1));
// Large.Inverse names Large, two hops from the Base root; Medium.Inverse, Small.Inverse,
// Subhead.Inverse and Title.Inverse below follow the same shape.
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Large_Inverse, new StyleNode("Base.TextAppearance.AppCompat.Large.Inverse", R.style.Base_TextAppearance_AppCompat_Large_Inverse, R.style.Base_TextAppearance_AppCompat_Large));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Medium, new StyleNode("Base.TextAppearance.AppCompat.Medium", R.style.Base_TextAppearance_AppCompat_Medium, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small, new StyleNode("Base.TextAppearance.AppCompat.Light.Widget.PopupMenu.Small", R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small, -1));
INSTANCE.put(R.style.AtlasAlertDialog, new StyleNode("AtlasAlertDialog", R.style.AtlasAlertDialog, -1));
INSTANCE.put(R.style.AtlasAddressBar, new StyleNode("AtlasAddressBar", R.style.AtlasAddressBar, -1));
INSTANCE.put(R.style.AtlasMessageComposer, new StyleNode("AtlasMessageComposer", R.style.AtlasMessageComposer, -1));
INSTANCE.put(R.style.AtlasConversationsRecyclerView, new StyleNode("AtlasConversationsRecyclerView", R.style.AtlasConversationsRecyclerView, -1));
INSTANCE.put(R.style.AtlasTypingIndicator, new StyleNode("AtlasTypingIndicator", R.style.AtlasTypingIndicator, -1));
INSTANCE.put(R.style.AtlasMessagesRecyclerView, new StyleNode("AtlasMessagesRecyclerView", R.style.AtlasMessagesRecyclerView, -1));
INSTANCE.put(R.style.Badge_Drawer, new StyleNode("Badge.Drawer", R.style.Badge_Drawer, R.style.Badge));
INSTANCE.put(R.style.Badge, new StyleNode("Badge", R.style.Badge, -1));
INSTANCE.put(R.style.Base_AlertDialog_AppCompat_Light, new StyleNode("Base.AlertDialog.AppCompat.Light", R.style.Base_AlertDialog_AppCompat_Light, R.style.Base_AlertDialog_AppCompat));
INSTANCE.put(R.style.Base_AlertDialog_AppCompat, new StyleNode("Base.AlertDialog.AppCompat", R.style.Base_AlertDialog_AppCompat, -1));
INSTANCE.put(R.style.Base_Animation_AppCompat_DropDownUp, new StyleNode("Base.Animation.AppCompat.DropDownUp", R.style.Base_Animation_AppCompat_DropDownUp, -1));
INSTANCE.put(R.style.Base_Animation_AppCompat_Dialog, new StyleNode("Base.Animation.AppCompat.Dialog", R.style.Base_Animation_AppCompat_Dialog, -1));
INSTANCE.put(R.style.Base_CardView, new StyleNode("Base.CardView", R.style.Base_CardView, -1));
INSTANCE.put(R.style.Base_Animation_AppCompat_Tooltip, new StyleNode("Base.Animation.AppCompat.Tooltip", R.style.Base_Animation_AppCompat_Tooltip, -1));
INSTANCE.put(R.style.Base_DialogWindowTitleBackground_AppCompat, new StyleNode("Base.DialogWindowTitleBackground.AppCompat", R.style.Base_DialogWindowTitleBackground_AppCompat, -1));
INSTANCE.put(R.style.Base_DialogWindowTitle_AppCompat, new StyleNode("Base.DialogWindowTitle.AppCompat", R.style.Base_DialogWindowTitle_AppCompat, -1));
// Base Widget.ActionMode.Subtitle names Base.TextAppearance.AppCompat directly, whereas the
// non-Base ActionMode.Subtitle carries -1; the two families differ in which entries are linked.
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle, new StyleNode("Base.TextAppearance.AppCompat.Widget.ActionMode.Subtitle", R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle, R.style.Base_TextAppearance_AppCompat));
// Base Widget.ActionBar.Title.Inverse names Widget.ActionBar.Title, which names the Base root: two
// hops, while the non-Base Title.Inverse stops after one.
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse, new StyleNode("Base.TextAppearance.AppCompat.Widget.ActionBar.Title.Inverse", R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse, R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title));
// Widget.Button names the Base root; Colored, Borderless.Colored and Inverse name Widget.Button,
// mirroring the non-Base group.
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Widget_Button, new StyleNode("Base.TextAppearance.AppCompat.Widget.Button", R.style.Base_TextAppearance_AppCompat_Widget_Button, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Title, new StyleNode("Base.TextAppearance.AppCompat.Widget.ActionMode.Title", R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Title, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Widget_Button_Colored, new StyleNode("Base.TextAppearance.AppCompat.Widget.Button.Colored", R.style.Base_TextAppearance_AppCompat_Widget_Button_Colored, R.style.Base_TextAppearance_AppCompat_Widget_Button));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored, new StyleNode("Base.TextAppearance.AppCompat.Widget.Button.Borderless.Colored", R.style.Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored, R.style.Base_TextAppearance_AppCompat_Widget_Button));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Widget_DropDownItem, new StyleNode("Base.TextAppearance.AppCompat.Widget.DropDownItem", R.style.Base_TextAppearance_AppCompat_Widget_DropDownItem, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Widget_Button_Inverse, new StyleNode("Base.TextAppearance.AppCompat.Widget.Button.Inverse", R.style.Base_TextAppearance_AppCompat_Widget_Button_Inverse, R.style.Base_TextAppearance_AppCompat_Widget_Button));
// Base Widget.PopupMenu.Large, Header and Small name the Base root, while their non-Base
// counterparts carry -1.
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Large, new StyleNode("Base.TextAppearance.AppCompat.Widget.PopupMenu.Large", R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Large, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Header, new StyleNode("Base.TextAppearance.AppCompat.Widget.PopupMenu.Header", R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Header, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Widget_Switch, new StyleNode("Base.TextAppearance.AppCompat.Widget.Switch", R.style.Base_TextAppearance_AppCompat_Widget_Switch, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Small, new StyleNode("Base.TextAppearance.AppCompat.Widget.PopupMenu.Small", R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Small, R.style.Base_TextAppearance_AppCompat));
// Base.TextAppearance.Widget.AppCompat.* entries, with Widget before AppCompat, carry -1;
// Widget.TextView.SpinnerItem under Base names the Base root.
INSTANCE.put(R.style.Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item, new StyleNode("Base.TextAppearance.Widget.AppCompat.ExpandedMenu.Item", R.style.Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item, -1));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem, new StyleNode("Base.TextAppearance.AppCompat.Widget.TextView.SpinnerItem", R.style.Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Title, new StyleNode("Base.TextAppearance.Widget.AppCompat.Toolbar.Title", R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Title, -1));
INSTANCE.put(R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle, new StyleNode("Base.TextAppearance.Widget.AppCompat.Toolbar.Subtitle", R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle, -1));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Menu, new StyleNode("Base.TextAppearance.AppCompat.Menu", R.style.Base_TextAppearance_AppCompat_Menu, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Medium_Inverse, new StyleNode("Base.TextAppearance.AppCompat.Medium.Inverse", R.style.Base_TextAppearance_AppCompat_Medium_Inverse, R.style.Base_TextAppearance_AppCompat_Medium));
// Base SearchResult.Subtitle names Base SearchResult, which names the Base root: two hops, unlike
// the non-Base SearchResult entries, which name TextAppearance.AppCompat directly.
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_SearchResult_Subtitle, new StyleNode("Base.TextAppearance.AppCompat.SearchResult.Subtitle", R.style.Base_TextAppearance_AppCompat_SearchResult_Subtitle, R.style.Base_TextAppearance_AppCompat_SearchResult));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_SearchResult, new StyleNode("Base.TextAppearance.AppCompat.SearchResult", R.style.Base_TextAppearance_AppCompat_SearchResult, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Small, new StyleNode("Base.TextAppearance.AppCompat.Small", R.style.Base_TextAppearance_AppCompat_Small, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_SearchResult_Title, new StyleNode("Base.TextAppearance.AppCompat.SearchResult.Title", R.style.Base_TextAppearance_AppCompat_SearchResult_Title, R.style.Base_TextAppearance_AppCompat_SearchResult));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Subhead, new StyleNode("Base.TextAppearance.AppCompat.Subhead", R.style.Base_TextAppearance_AppCompat_Subhead, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Small_Inverse, new StyleNode("Base.TextAppearance.AppCompat.Small.Inverse", R.style.Base_TextAppearance_AppCompat_Small_Inverse, R.style.Base_TextAppearance_AppCompat_Small));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Title, new StyleNode("Base.TextAppearance.AppCompat.Title", R.style.Base_TextAppearance_AppCompat_Title, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Subhead_Inverse, new StyleNode("Base.TextAppearance.AppCompat.Subhead.Inverse", R.style.Base_TextAppearance_AppCompat_Subhead_Inverse, R.style.Base_TextAppearance_AppCompat_Subhead));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Tooltip, new StyleNode("Base.TextAppearance.AppCompat.Tooltip", R.style.Base_TextAppearance_AppCompat_Tooltip, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Title_Inverse, new StyleNode("Base.TextAppearance.AppCompat.Title.Inverse", R.style.Base_TextAppearance_AppCompat_Title_Inverse, R.style.Base_TextAppearance_AppCompat_Title));
// Widget.ActionBar.Subtitle, Menu and Title name the Base root; Subtitle.Inverse names Subtitle,
// two hops.
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle, new StyleNode("Base.TextAppearance.AppCompat.Widget.ActionBar.Subtitle", R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Menu, new StyleNode("Base.TextAppearance.AppCompat.Widget.ActionBar.Menu", R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Menu, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title, new StyleNode("Base.TextAppearance.AppCompat.Widget.ActionBar.Title", R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title, R.style.Base_TextAppearance_AppCompat));
INSTANCE.put(R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse, new StyleNode("Base.TextAppearance.AppCompat.Widget.ActionBar.Subtitle.Inverse", R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse, R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle));
// Base.ThemeOverlay.AppCompat.Dark.ActionBar names Dark, which names Base.ThemeOverlay.AppCompat,
// registered further down: two hops. Dialog.Alert follows the same shape through Dialog.
INSTANCE.put(R.style.Base_ThemeOverlay_AppCompat_Dark_ActionBar, new StyleNode("Base.ThemeOverlay.AppCompat.Dark.ActionBar", R.style.Base_ThemeOverlay_AppCompat_Dark_ActionBar, R.style.Base_ThemeOverlay_AppCompat_Dark));
INSTANCE.put(R.style.Base_ThemeOverlay_AppCompat_Dark, new StyleNode("Base.ThemeOverlay.AppCompat.Dark", R.style.Base_ThemeOverlay_AppCompat_Dark, R.style.Base_ThemeOverlay_AppCompat));
INSTANCE.put(R.style.Base_ThemeOverlay_AppCompat_Dialog_Alert, new StyleNode("Base.ThemeOverlay.AppCompat.Dialog.Alert", R.style.Base_ThemeOverlay_AppCompat_Dialog_Alert, R.style.Base_ThemeOverlay_AppCompat_Dialog));
INSTANCE.put(R.style.Base_ThemeOverlay_AppCompat_Dialog, new StyleNode("Base.ThemeOverlay.AppCompat.Dialog", R.style.Base_ThemeOverlay_AppCompat_Dialog, R.style.Base_ThemeOverlay_AppCompat));
// The Base.V11 and V12 entries, the V14 AppBarLayout and the V21 ThemeOverlay Dialog carry -1;
// unlike the V21 Theme entries below, the two V11 Theme dialogs are not linked to each other.
INSTANCE.put(R.style.Base_V11_Theme_AppCompat_Dialog, new StyleNode("Base.V11.Theme.AppCompat.Dialog", R.style.Base_V11_Theme_AppCompat_Dialog, -1));
// Base.ThemeOverlay.AppCompat.Light names the Base ThemeOverlay root, one hop.
INSTANCE.put(R.style.Base_ThemeOverlay_AppCompat_Light, new StyleNode("Base.ThemeOverlay.AppCompat.Light", R.style.Base_ThemeOverlay_AppCompat_Light, R.style.Base_ThemeOverlay_AppCompat));
INSTANCE.put(R.style.Base_V11_ThemeOverlay_AppCompat_Dialog, new StyleNode("Base.V11.ThemeOverlay.AppCompat.Dialog", R.style.Base_V11_ThemeOverlay_AppCompat_Dialog, -1));
INSTANCE.put(R.style.Base_V11_Theme_AppCompat_Light_Dialog, new StyleNode("Base.V11.Theme.AppCompat.Light.Dialog", R.style.Base_V11_Theme_AppCompat_Light_Dialog, -1));
INSTANCE.put(R.style.Base_V12_Widget_AppCompat_EditText, new StyleNode("Base.V12.Widget.AppCompat.EditText", R.style.Base_V12_Widget_AppCompat_EditText, -1));
INSTANCE.put(R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView, new StyleNode("Base.V12.Widget.AppCompat.AutoCompleteTextView", R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView, -1));
INSTANCE.put(R.style.Base_V21_Theme_AppCompat, new StyleNode("Base.V21.Theme.AppCompat", R.style.Base_V21_Theme_AppCompat, -1));
INSTANCE.put(R.style.Base_V14_Widget_Design_AppBarLayout, new StyleNode("Base.V14.Widget.Design.AppBarLayout", R.style.Base_V14_Widget_Design_AppBarLayout, -1));
INSTANCE.put(R.style.Base_V21_Theme_AppCompat_Light, new StyleNode("Base.V21.Theme.AppCompat.Light", R.style.Base_V21_Theme_AppCompat_Light, R.style.Base_V21_Theme_AppCompat));
INSTANCE.put(R.style.Base_V21_Theme_AppCompat_Dialog, new StyleNode("Base.V21.Theme.AppCompat.Dialog", R.style.Base_V21_Theme_AppCompat_Dialog, R.style.Base_V21_Theme_AppCompat));
INSTANCE.put(R.style.Base_V21_ThemeOverlay_AppCompat_Dialog, new StyleNode("Base.V21.ThemeOverlay.AppCompat.Dialog", R.style.Base_V21_ThemeOverlay_AppCompat_Dialog, -1));
INSTANCE.put(R.style.Base_V21_Theme_AppCompat_Light_Dialog, new StyleNode("Base.V21.Theme.AppCompat.Light.Dialog", R.style.Base_V21_Theme_AppCompat_Light_Dialog, R.style.Base_V21_Theme_AppCompat_Light));
// Base.Theme.AppCompat.CompactMenu is put before Base.Theme.AppCompat; the Base root's direct
// children are CompactMenu, Dialog, Light and DialogWhenLarge.
INSTANCE.put(R.style.Base_Theme_AppCompat_CompactMenu, new StyleNode("Base.Theme.AppCompat.CompactMenu", R.style.Base_Theme_AppCompat_CompactMenu, R.style.Base_Theme_AppCompat));
INSTANCE.put(R.style.Base_Theme_AppCompat, new StyleNode("Base.Theme.AppCompat", R.style.Base_Theme_AppCompat, -1));
// Dialog.Alert, MinWidth and FixedSize name Base Dialog, two hops from the Base root.
INSTANCE.put(R.style.Base_Theme_AppCompat_Dialog_Alert, new StyleNode("Base.Theme.AppCompat.Dialog.Alert", R.style.Base_Theme_AppCompat_Dialog_Alert, R.style.Base_Theme_AppCompat_Dialog));
INSTANCE.put(R.style.Base_Theme_AppCompat_Dialog, new StyleNode("Base.Theme.AppCompat.Dialog", R.style.Base_Theme_AppCompat_Dialog, R.style.Base_Theme_AppCompat));
INSTANCE.put(R.style.Base_Theme_AppCompat_Dialog_MinWidth, new StyleNode("Base.Theme.AppCompat.Dialog.MinWidth", R.style.Base_Theme_AppCompat_Dialog_MinWidth, R.style.Base_Theme_AppCompat_Dialog));
INSTANCE.put(R.style.Base_Theme_AppCompat_Dialog_FixedSize, new StyleNode("Base.Theme.AppCompat.Dialog.FixedSize", R.style.Base_Theme_AppCompat_Dialog_FixedSize, R.style.Base_Theme_AppCompat_Dialog));
INSTANCE.put(R.style.Base_Theme_AppCompat_Light, new StyleNode("Base.Theme.AppCompat.Light", R.style.Base_Theme_AppCompat_Light, R.style.Base_Theme_AppCompat));
INSTANCE.put(R.style.Base_Theme_AppCompat_DialogWhenLarge, new StyleNode("Base.Theme.AppCompat.DialogWhenLarge", R.style.Base_Theme_AppCompat_DialogWhenLarge, R.style.Base_Theme_AppCompat));
// Base Light.Dialog names Base Light, not Base Dialog; Light.Dialog.FixedSize, Alert and MinWidth
// are three hops from Base.Theme.AppCompat, while Light.DarkActionBar and Light.DialogWhenLarge
// are two.
INSTANCE.put(R.style.Base_Theme_AppCompat_Light_Dialog, new StyleNode("Base.Theme.AppCompat.Light.Dialog", R.style.Base_Theme_AppCompat_Light_Dialog, R.style.Base_Theme_AppCompat_Light));
INSTANCE.put(R.style.Base_Theme_AppCompat_Light_DarkActionBar, new StyleNode("Base.Theme.AppCompat.Light.DarkActionBar", R.style.Base_Theme_AppCompat_Light_DarkActionBar, R.style.Base_Theme_AppCompat_Light));
INSTANCE.put(R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize, new StyleNode("Base.Theme.AppCompat.Light.Dialog.FixedSize", R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize, R.style.Base_Theme_AppCompat_Light_Dialog));
INSTANCE.put(R.style.Base_Theme_AppCompat_Light_Dialog_Alert, new StyleNode("Base.Theme.AppCompat.Light.Dialog.Alert", R.style.Base_Theme_AppCompat_Light_Dialog_Alert, R.style.Base_Theme_AppCompat_Light_Dialog));
INSTANCE.put(R.style.Base_Theme_AppCompat_Light_DialogWhenLarge, new StyleNode("Base.Theme.AppCompat.Light.DialogWhenLarge", R.style.Base_Theme_AppCompat_Light_DialogWhenLarge, R.style.Base_Theme_AppCompat_Light));
INSTANCE.put(R.style.Base_Theme_AppCompat_Light_Dialog_MinWidth, new StyleNode("Base.Theme.AppCompat.Light.Dialog.MinWidth", R.style.Base_Theme_AppCompat_Light_Dialog_MinWidth, R.style.Base_Theme_AppCompat_Light_Dialog));
// Base.ThemeOverlay.AppCompat.ActionBar is put before its root, Base.ThemeOverlay.AppCompat, which
// carries -1 and has ActionBar, Dark, Dialog and Light as direct children.
INSTANCE.put(R.style.Base_ThemeOverlay_AppCompat_ActionBar, new StyleNode("Base.ThemeOverlay.AppCompat.ActionBar", R.style.Base_ThemeOverlay_AppCompat_ActionBar, R.style.Base_ThemeOverlay_AppCompat));
INSTANCE.put(R.style.Base_ThemeOverlay_AppCompat, new StyleNode("Base.ThemeOverlay.AppCompat", R.style.Base_ThemeOverlay_AppCompat, -1));
// Base.Widget.AppCompat.ActionBar is the -1 root for TabBar, Solid, TabView and TabText;
// Base.V7.Widget.AppCompat.Toolbar is a separate -1 entry.
INSTANCE.put(R.style.Base_Widget_AppCompat_ActionBar, new StyleNode("Base.Widget.AppCompat.ActionBar", R.style.Base_Widget_AppCompat_ActionBar, -1));
INSTANCE.put(R.style.Base_V7_Widget_AppCompat_Toolbar, new StyleNode("Base.V7.Widget.AppCompat.Toolbar", R.style.Base_V7_Widget_AppCompat_Toolbar, -1));
INSTANCE.put(R.style.Base_Widget_AppCompat_ActionBar_TabBar, new StyleNode("Base.Widget.AppCompat.ActionBar.TabBar", R.style.Base_Widget_AppCompat_ActionBar_TabBar, R.style.Base_Widget_AppCompat_ActionBar));
INSTANCE.put(R.style.Base_Widget_AppCompat_ActionBar_Solid, new StyleNode("Base.Widget.AppCompat.ActionBar.Solid", R.style.Base_Widget_AppCompat_ActionBar_Solid, R.style.Base_Widget_AppCompat_ActionBar));
INSTANCE.put(R.style.Base_Widget_AppCompat_ActionBar_TabView, new StyleNode("Base.Widget.AppCompat.ActionBar.TabView", R.style.Base_Widget_AppCompat_ActionBar_TabView, R.style.Base_Widget_AppCompat_ActionBar));
INSTANCE.put(R.style.Base_Widget_AppCompat_ActionBar_TabText, new StyleNode("Base.Widget.AppCompat.ActionBar.TabText", R.style.Base_Widget_AppCompat_ActionBar_TabText, R.style.Base_Widget_AppCompat_ActionBar));
// ActionButton.CloseMode is put before Base ActionButton; CloseMode and Overflow name it, and Base
// ActionMode carries -1.
INSTANCE.put(R.style.Base_Widget_AppCompat_ActionButton_CloseMode, new StyleNode("Base.Widget.AppCompat.ActionButton.CloseMode", R.style.Base_Widget_AppCompat_ActionButton_CloseMode, R.style.Base_Widget_AppCompat_ActionButton));
INSTANCE.put(R.style.Base_Widget_AppCompat_ActionButton, new StyleNode("Base.Widget.AppCompat.ActionButton", R.style.Base_Widget_AppCompat_ActionButton, -1));
INSTANCE.put(R.style.Base_Widget_AppCompat_ActionMode, new StyleNode("Base.Widget.AppCompat.ActionMode", R.style.Base_Widget_AppCompat_ActionMode, -1));
INSTANCE.put(R.style.Base_Widget_AppCompat_ActionButton_Overflow, new StyleNode("Base.Widget.AppCompat.ActionButton.Overflow", R.style.Base_Widget_AppCompat_ActionButton_Overflow, R.style.Base_Widget_AppCompat_ActionButton));
INSTANCE.put(R.style.Base_Widget_AppCompat_AutoCompleteTextView, new StyleNode("Base.Widget.AppCompat.AutoCompleteTextView", R.style.Base_Widget_AppCompat_AutoCompleteTextView, -1));
INSTANCE.put(R.style.Base_Widget_AppCompat_ActivityChooserView, new StyleNode("Base.Widget.AppCompat.ActivityChooserView", R.style.Base_Widget_AppCompat_ActivityChooserView, -1));
// Base Button.Borderless is put before Base Button; Button.ButtonBar.AlertDialog names Button
// directly, and Borderless.Colored is two hops from Button.
INSTANCE.put(R.style.Base_Widget_AppCompat_Button_Borderless, new StyleNode("Base.Widget.AppCompat.Button.Borderless", R.style.Base_Widget_AppCompat_Button_Borderless, R.style.Base_Widget_AppCompat_Button));
INSTANCE.put(R.style.Base_Widget_AppCompat_Button, new StyleNode("Base.Widget.AppCompat.Button", R.style.Base_Widget_AppCompat_Button, -1));
INSTANCE.put(R.style.Base_Widget_AppCompat_Button_ButtonBar_AlertDialog, new StyleNode("Base.Widget.AppCompat.Button.ButtonBar.AlertDialog", R.style.Base_Widget_AppCompat_Button_ButtonBar_AlertDialog, R.style.Base_Widget_AppCompat_Button));
INSTANCE.put(R.style.Base_Widget_AppCompat_Button_Borderless_Colored, new StyleNode("Base.Widget.AppCompat.Button.Borderless.Colored", R.style.Base_Widget_AppCompat_Button_Borderless_Colored, R.style.Base_Widget_AppCompat_Button_Borderless));
INSTANCE.put(R.style.Base_V22_Theme_AppCompat, new StyleNode("Base.V22.Theme.AppCompat", R.style.Base_V22_Theme_AppCompat, -1));
// Base.V21.Widget.Design.AppBarLayout carries -1, like the V14 and V26 AppBarLayout entries.
INSTANCE.put(R.style.Base_V21_Widget_Design_AppBarLayout, new StyleNode("Base.V21.Widget.Design.AppBarLayout", R.style.Base_V21_Widget_Design_AppBarLayout, -1));
INSTANCE.put(R.style.Base_V23_Theme_AppCompat, new StyleNode("Base.V23.Theme.AppCompat", R.style.Base_V23_Theme_AppCompat, -1));
INSTANCE.put(R.style.Base_V22_Theme_AppCompat_Light, new StyleNode("Base.V22.Theme.AppCompat.Light", R.style.Base_V22_Theme_AppCompat_Light, R.style.Base_V22_Theme_AppCompat));
INSTANCE.put(R.style.Base_V26_Theme_AppCompat, new StyleNode("Base.V26.Theme.AppCompat", R.style.Base_V26_Theme_AppCompat, -1));
INSTANCE.put(R.style.Base_V23_Theme_AppCompat_Light, new StyleNode("Base.V23.Theme.AppCompat.Light", R.style.Base_V23_Theme_AppCompat_Light, R.style.Base_V23_Theme_AppCompat));
// Base.V26.Widget.AppCompat.Toolbar and the V26 Widget.Design.AppBarLayout carry -1.
INSTANCE.put(R.style.Base_V26_Widget_AppCompat_Toolbar, new StyleNode("Base.V26.Widget.AppCompat.Toolbar", R.style.Base_V26_Widget_AppCompat_Toolbar, -1));
INSTANCE.put(R.style.Base_V26_Theme_AppCompat_Light, new StyleNode("Base.V26.Theme.AppCompat.Light", R.style.Base_V26_Theme_AppCompat_Light, R.style.Base_V26_Theme_AppCompat));
// Base.V7.Theme.AppCompat is the -1 root for V7 Light and V7 Dialog; V7 Light.Dialog names V7
// Light, two hops. The V7 ThemeOverlay Dialog and V7 widget entries carry -1.
INSTANCE.put(R.style.Base_V7_Theme_AppCompat, new StyleNode("Base.V7.Theme.AppCompat", R.style.Base_V7_Theme_AppCompat, -1));
INSTANCE.put(R.style.Base_V26_Widget_Design_AppBarLayout, new StyleNode("Base.V26.Widget.Design.AppBarLayout", R.style.Base_V26_Widget_Design_AppBarLayout, -1));
INSTANCE.put(R.style.Base_V7_Theme_AppCompat_Light, new StyleNode("Base.V7.Theme.AppCompat.Light", R.style.Base_V7_Theme_AppCompat_Light, R.style.Base_V7_Theme_AppCompat));
INSTANCE.put(R.style.Base_V7_Theme_AppCompat_Dialog, new StyleNode("Base.V7.Theme.AppCompat.Dialog", R.style.Base_V7_Theme_AppCompat_Dialog, R.style.Base_V7_Theme_AppCompat));
INSTANCE.put(R.style.Base_V7_ThemeOverlay_AppCompat_Dialog, new StyleNode("Base.V7.ThemeOverlay.AppCompat.Dialog", R.style.Base_V7_ThemeOverlay_AppCompat_Dialog, -1));
INSTANCE.put(R.style.Base_V7_Theme_AppCompat_Light_Dialog, new StyleNode("Base.V7.Theme.AppCompat.Light.Dialog", R.style.Base_V7_Theme_AppCompat_Light_Dialog, R.style.Base_V7_Theme_AppCompat_Light));
INSTANCE.put(R.style.Base_V7_Widget_AppCompat_EditText, new StyleNode("Base.V7.Widget.AppCompat.EditText", R.style.Base_V7_Widget_AppCompat_EditText, -1));
INSTANCE.put(R.style.Base_V7_Widget_AppCompat_AutoCompleteTextView, new StyleNode("Base.V7.Widget.AppCompat.AutoCompleteTextView", R.style.Base_V7_Widget_AppCompat_AutoCompleteTextView, -1));
// Base Light.ActionBar.TabView names Base Light.ActionBar, registered further down with -1;
// TabText.Inverse names TabText, two hops from that root.
INSTANCE.put(R.style.Base_Widget_AppCompat_Light_ActionBar_TabView, new StyleNode("Base.Widget.AppCompat.Light.ActionBar.TabView", R.style.Base_Widget_AppCompat_Light_ActionBar_TabView, R.style.Base_Widget_AppCompat_Light_ActionBar));
INSTANCE.put(R.style.Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse, new StyleNode("Base.Widget.AppCompat.Light.ActionBar.TabText.Inverse", R.style.Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse, R.style.Base_Widget_AppCompat_Light_ActionBar_TabText));
// Base Light.PopupMenu.Overflow names Base Light.PopupMenu, on the next line with -1.
INSTANCE.put(R.style.Base_Widget_AppCompat_Light_PopupMenu_Overflow, new StyleNode("Base.Widget.AppCompat.Light.PopupMenu.Overflow", R.style.Base_Widget_AppCompat_Light_PopupMenu_Overflow, R.style.Base_Widget_AppCompat_Light_PopupMenu));
INSTANCE.put(R.style.Base_Widget_AppCompat_Light_PopupMenu, new StyleNode("Base.Widget.AppCompat.Light.PopupMenu", R.style.Base_Widget_AppCompat_Light_PopupMenu, -1));
INSTANCE.put(R.style.Base_Widget_AppCompat_ListPopupWindow, new StyleNode("Base.Widget.AppCompat.ListPopupWindow", R.style.Base_Widget_AppCompat_ListPopupWindow, -1));
INSTANCE.put(R.style.Base_Widget_AppCompat_ListMenuView, new StyleNode("Base.Widget.AppCompat.ListMenuView", R.style.Base_Widget_AppCompat_ListMenuView, -1));
// Base ListView.DropDown is put before Base ListView; DropDown and Menu name it, and Base
// PopupMenu.Overflow names Base PopupMenu.
INSTANCE.put(R.style.Base_Widget_AppCompat_ListView_DropDown, new StyleNode("Base.Widget.AppCompat.ListView.DropDown", R.style.Base_Widget_AppCompat_ListView_DropDown, R.style.Base_Widget_AppCompat_ListView));
INSTANCE.put(R.style.Base_Widget_AppCompat_ListView, new StyleNode("Base.Widget.AppCompat.ListView", R.style.Base_Widget_AppCompat_ListView, -1));
INSTANCE.put(R.style.Base_Widget_AppCompat_PopupMenu, new StyleNode("Base.Widget.AppCompat.PopupMenu", R.style.Base_Widget_AppCompat_PopupMenu, -1));
INSTANCE.put(R.style.Base_Widget_AppCompat_ListView_Menu, new StyleNode("Base.Widget.AppCompat.ListView.Menu", R.style.Base_Widget_AppCompat_ListView_Menu, R.style.Base_Widget_AppCompat_ListView));
INSTANCE.put(R.style.Base_Widget_AppCompat_PopupWindow, new StyleNode("Base.Widget.AppCompat.PopupWindow", R.style.Base_Widget_AppCompat_PopupWindow, -1));
INSTANCE.put(R.style.Base_Widget_AppCompat_PopupMenu_Overflow, new StyleNode("Base.Widget.AppCompat.PopupMenu.Overflow", R.style.Base_Widget_AppCompat_PopupMenu_Overflow, R.style.Base_Widget_AppCompat_PopupMenu));
// Base ProgressBar.Horizontal names ProgressBar, put next; RatingBar.Indicator names RatingBar in
// the same way.
INSTANCE.put(R.style.Base_Widget_AppCompat_ProgressBar_Horizontal, new StyleNode("Base.Widget.AppCompat.ProgressBar.Horizontal", R.style.Base_Widget_AppCompat_ProgressBar_Horizontal, R.style.Base_Widget_AppCompat_ProgressBar));
INSTANCE.put(R.style.Base_Widget_AppCompat_ProgressBar, new StyleNode("Base.Widget.AppCompat.ProgressBar", R.style.Base_Widget_AppCompat_ProgressBar, -1));
INSTANCE.put(R.style.Base_Widget_AppCompat_RatingBar_Indicator, new StyleNode("Base.Widget.AppCompat.RatingBar.Indicator", R.style.Base_Widget_AppCompat_RatingBar_Indicator, R.style.Base_Widget_AppCompat_RatingBar));
INSTANCE.put(R.style.Base_Widget_AppCompat_RatingBar, new StyleNode("Base.Widget.AppCompat.RatingBar", R.style.Base_Widget_AppCompat_RatingBar, -1));
// Base Button.Small and Button.Colored name Base Button; ButtonBar.AlertDialog names Base
// ButtonBar, put on the next line with -1.
INSTANCE.put(R.style.Base_Widget_AppCompat_Button_Small, new StyleNode("Base.Widget.AppCompat.Button.Small", R.style.Base_Widget_AppCompat_Button_Small, R.style.Base_Widget_AppCompat_Button));
INSTANCE.put(R.style.Base_Widget_AppCompat_Button_Colored, new StyleNode("Base.Widget.AppCompat.Button.Colored", R.style.Base_Widget_AppCompat_Button_Colored, R.style.Base_Widget_AppCompat_Button));
INSTANCE.put(R.style.Base_Widget_AppCompat_ButtonBar_AlertDialog, new StyleNode("Base.Widget.AppCompat.ButtonBar.AlertDialog", R.style.Base_Widget_AppCompat_ButtonBar_AlertDialog, R.style.Base_Widget_AppCompat_ButtonBar));
INSTANCE.put(R.style.Base_Widget_AppCompat_ButtonBar, new StyleNode("Base.Widget.AppCompat.ButtonBar", R.style.Base_Widget_AppCompat_ButtonBar, -1));
// Base CompoundButton.* entries carry -1; DrawerArrowToggle.Common names DrawerArrowToggle,
// registered three entries above it.
INSTANCE.put(R.style.Base_Widget_AppCompat_CompoundButton_RadioButton, new StyleNode("Base.Widget.AppCompat.CompoundButton.RadioButton", R.style.Base_Widget_AppCompat_CompoundButton_RadioButton, -1));
INSTANCE.put(R.style.Base_Widget_AppCompat_CompoundButton_CheckBox, new StyleNode("Base.Widget.AppCompat.CompoundButton.CheckBox", R.style.Base_Widget_AppCompat_CompoundButton_CheckBox, -1));
INSTANCE.put(R.style.Base_Widget_AppCompat_DrawerArrowToggle, new StyleNode("Base.Widget.AppCompat.DrawerArrowToggle", R.style.Base_Widget_AppCompat_DrawerArrowToggle, -1));
INSTANCE.put(R.style.Base_Widget_AppCompat_CompoundButton_Switch, new StyleNode("Base.Widget.AppCompat.CompoundButton.Switch", R.style.Base_Widget_AppCompat_CompoundButton_Switch, -1));
INSTANCE.put(R.style.Base_Widget_AppCompat_DropDownItem_Spinner, new StyleNode("Base.Widget.AppCompat.DropDownItem.Spinner", R.style.Base_Widget_AppCompat_DropDownItem_Spinner, -1));
INSTANCE.put(R.style.Base_Widget_AppCompat_DrawerArrowToggle_Common, new StyleNode("Base.Widget.AppCompat.DrawerArrowToggle.Common", R.style.Base_Widget_AppCompat_DrawerArrowToggle_Common, R.style.Base_Widget_AppCompat_DrawerArrowToggle));
INSTANCE.put(R.style.Base_Widget_AppCompat_ImageButton, new StyleNode("Base.Widget.AppCompat.ImageButton", R.style.Base_Widget_AppCompat_ImageButton, -1));
INSTANCE.put(R.style.Base_Widget_AppCompat_EditText, new StyleNode("Base.Widget.AppCompat.EditText", R.style.Base_Widget_AppCompat_EditText, -1));
// Base Light.ActionBar.Solid is put before Base Light.ActionBar; Solid, TabText, TabBar and
// TabView name it.
INSTANCE.put(R.style.Base_Widget_AppCompat_Light_ActionBar_Solid, new StyleNode("Base.Widget.AppCompat.Light.ActionBar.Solid", R.style.Base_Widget_AppCompat_Light_ActionBar_Solid, R.style.Base_Widget_AppCompat_Light_ActionBar));
INSTANCE.put(R.style.Base_Widget_AppCompat_Light_ActionBar, new StyleNode("Base.Widget.AppCompat.Light.ActionBar", R.style.Base_Widget_AppCompat_Light_ActionBar, -1));
INSTANCE.put(R.style.Base_Widget_AppCompat_Light_ActionBar_TabText, new StyleNode("Base.Widget.AppCompat.Light.ActionBar.TabText", R.style.Base_Widget_AppCompat_Light_ActionBar_TabText, R.style.Base_Widget_AppCompat_Light_ActionBar));
INSTANCE.put(R.style.Base_Widget_AppCompat_Light_ActionBar_TabBar, new StyleNode("Base.Widget.AppCompat.Light.ActionBar.TabBar", R.style.Base_Widget_AppCompat_Light_ActionBar_TabBar, R.style.Base_Widget_AppCompat_Light_ActionBar));
// Bubble.TextAppearance.Light and Dark carry -1; no Bubble entry exists.
INSTANCE.put(R.style.Bubble_TextAppearance_Light, new StyleNode("Bubble.TextAppearance.Light", R.style.Bubble_TextAppearance_Light, -1));
INSTANCE.put(R.style.Bubble_TextAppearance_Dark, new StyleNode("Bubble.TextAppearance.Dark", R.style.Bubble_TextAppearance_Dark, -1));
// Bullet.Row names Bullet, registered next.
INSTANCE.put(R.style.Bullet_Row, new StyleNode("Bullet.Row", R.style.Bullet_Row, R.style.Bullet));
INSTANCE.put(R.style.Bullet, new StyleNode("Bullet", R.style.Bullet, -1));
// Button.Blue is put before Button; thirteen entries name Button directly, and its deepest
// descendants are three hops away.
INSTANCE.put(R.style.Button_Blue, new StyleNode("Button.Blue", R.style.Button_Blue, R.style.Button));
INSTANCE.put(R.style.Button, new StyleNode("Button", R.style.Button, -1));
INSTANCE.put(R.style.Button_Cover, new StyleNode("Button.Cover", R.style.Button_Cover, R.style.Button));
INSTANCE.put(R.style.Button_Close, new StyleNode("Button.Close", R.style.Button_Close, R.style.Button));
// Button.Danger.Large is put before Button.Danger, which names Button: two hops.
INSTANCE.put(R.style.Button_Danger_Large, new StyleNode("Button.Danger.Large", R.style.Button_Danger_Large, R.style.Button_Danger));
INSTANCE.put(R.style.Button_Danger, new StyleNode("Button.Danger", R.style.Button_Danger, R.style.Button));
INSTANCE.put(R.style.Button_Flat, new StyleNode("Button.Flat", R.style.Button_Flat, R.style.Button));
INSTANCE.put(R.style.Button_Facebook, new StyleNode("Button.Facebook", R.style.Button_Facebook, R.style.Button));
// Flat.Small and Flat.Dialog name Button.Flat, two hops from Button.
INSTANCE.put(R.style.Button_Flat_Small, new StyleNode("Button.Flat.Small", R.style.Button_Flat_Small, R.style.Button_Flat));
INSTANCE.put(R.style.Button_Flat_Dialog, new StyleNode("Button.Flat.Dialog", R.style.Button_Flat_Dialog, R.style.Button_Flat));
INSTANCE.put(R.style.Button_Primary, new StyleNode("Button.Primary", R.style.Button_Primary, R.style.Button));
INSTANCE.put(R.style.Button_Outline, new StyleNode("Button.Outline", R.style.Button_Outline, R.style.Button));
// Base SearchView carries -1 and Base SearchView.ActionBar names it; Base RatingBar.Small names
// Base RatingBar from further up, and Base SeekBar.Discrete names Base SeekBar, put three entries
// before it.
INSTANCE.put(R.style.Base_Widget_AppCompat_SearchView, new StyleNode("Base.Widget.AppCompat.SearchView", R.style.Base_Widget_AppCompat_SearchView, -1));
INSTANCE.put(R.style.Base_Widget_AppCompat_RatingBar_Small, new StyleNode("Base.Widget.AppCompat.RatingBar.Small", R.style.Base_Widget_AppCompat_RatingBar_Small, R.style.Base_Widget_AppCompat_RatingBar));
INSTANCE.put(R.style.Base_Widget_AppCompat_SeekBar, new StyleNode("Base.Widget.AppCompat.SeekBar", R.style.Base_Widget_AppCompat_SeekBar, -1));
INSTANCE.put(R.style.Base_Widget_AppCompat_SearchView_ActionBar, new StyleNode("Base.Widget.AppCompat.SearchView.ActionBar", R.style.Base_Widget_AppCompat_SearchView_ActionBar, R.style.Base_Widget_AppCompat_SearchView));
INSTANCE.put(R.style.Base_Widget_AppCompat_Spinner, new StyleNode("Base.Widget.AppCompat.Spinner", R.style.Base_Widget_AppCompat_Spinner, -1));
INSTANCE.put(R.style.Base_Widget_AppCompat_SeekBar_Discrete, new StyleNode("Base.Widget.AppCompat.SeekBar.Discrete", R.style.Base_Widget_AppCompat_SeekBar_Discrete, R.style.Base_Widget_AppCompat_SeekBar));
INSTANCE.put(R.style.Base_Widget_AppCompat_TextView_SpinnerItem, new StyleNode("Base.Widget.AppCompat.TextView.SpinnerItem", R.style.Base_Widget_AppCompat_TextView_SpinnerItem, -1));
INSTANCE.put(R.style.Base_Widget_AppCompat_Spinner_Underlined, new StyleNode("Base.Widget.AppCompat.Spinner.Underlined", R.style.Base_Widget_AppCompat_Spinner_Underlined, R.style.Base_Widget_AppCompat_Spinner));
INSTANCE.put(R.style.Base_Widget_AppCompat_Toolbar_Button_Navigation, new StyleNode("Base.Widget.AppCompat.Toolbar.Button.Navigation", R.style.Base_Widget_AppCompat_Toolbar_Button_Navigation, R.style.Base_Widget_AppCompat_Toolbar));
INSTANCE.put(R.style.Base_Widget_AppCompat_Toolbar, new StyleNode("Base.Widget.AppCompat.Toolbar", R.style.Base_Widget_AppCompat_Toolbar, -1));
// Base.Widget.Design.TabLayout and AppBarLayout carry -1.
INSTANCE.put(R.style.Base_Widget_Design_TabLayout, new StyleNode("Base.Widget.Design.TabLayout", R.style.Base_Widget_Design_TabLayout, -1));
INSTANCE.put(R.style.Base_Widget_Design_AppBarLayout, new StyleNode("Base.Widget.Design.AppBarLayout", R.style.Base_Widget_Design_AppBarLayout, -1));
// BaseLockView.Small is put before BaseLockView; Small.Row names Small, two hops.
// BrandedLaunchTheme carries -1 and is not linked to LaunchTheme.
INSTANCE.put(R.style.BaseLockView_Small, new StyleNode("BaseLockView.Small", R.style.BaseLockView_Small, R.style.BaseLockView));
INSTANCE.put(R.style.BaseLockView, new StyleNode("BaseLockView", R.style.BaseLockView, -1));
INSTANCE.put(R.style.BrandedLaunchTheme, new StyleNode("BrandedLaunchTheme", R.style.BrandedLaunchTheme, -1));
INSTANCE.put(R.style.BaseLockView_Small_Row, new StyleNode("BaseLockView.Small.Row", R.style.BaseLockView_Small_Row, R.style.BaseLockView_Small));
// Button.Toolbar.UserViewButton names Button.Toolbar, which is registered near the end of the
// block; from here it is two hops to Button.
INSTANCE.put(R.style.Button_Toolbar_UserViewButton, new StyleNode("Button.Toolbar.UserViewButton", R.style.Button_Toolbar_UserViewButton, R.style.Button_Toolbar));
INSTANCE.put(R.style.Button_Toolbar_Secondary, new StyleNode("Button.Toolbar.Secondary", R.style.Button_Toolbar_Secondary, R.style.Button_Toolbar));
// ButtonGroupRow has no dot and carries -1; the next entry names Button directly.
INSTANCE.put(R.style.ButtonGroupRow, new StyleNode("ButtonGroupRow", R.style.ButtonGroupRow, -1));
INSTANCE.put(R.style.Button_UpdateGuidebook, new StyleNode("Button.UpdateGuidebook", R.style.Button_UpdateGuidebook, R.style.Button));
// ButtonText.Footer is put before ButtonText; Footer.Small and Footer.Feed name Footer, two hops
// from ButtonText.
INSTANCE.put(R.style.ButtonText_Footer, new StyleNode("ButtonText.Footer", R.style.ButtonText_Footer, R.style.ButtonText));
INSTANCE.put(R.style.ButtonText, new StyleNode("ButtonText", R.style.ButtonText, -1));
INSTANCE.put(R.style.ButtonText_Footer_Small, new StyleNode("ButtonText.Footer.Small", R.style.ButtonText_Footer_Small, R.style.ButtonText_Footer));
INSTANCE.put(R.style.ButtonText_Footer_Feed, new StyleNode("ButtonText.Footer.Feed", R.style.ButtonText_Footer_Feed, R.style.ButtonText_Footer));
// Card, CalendarWeek and CardIcon carry -1; Card.Interact names Card, and CardIcon is not linked
// to Card.
INSTANCE.put(R.style.Card, new StyleNode("Card", R.style.Card, -1));
INSTANCE.put(R.style.CalendarWeek, new StyleNode("CalendarWeek", R.style.CalendarWeek, -1));
INSTANCE.put(R.style.CardIcon, new StyleNode("CardIcon", R.style.CardIcon, -1));
INSTANCE.put(R.style.Card_Interact, new StyleNode("Card.Interact", R.style.Card_Interact, R.style.Card));
// CardView.Dark and CardView.Light name CardView; Checkmark, registered between them, is the root
// for the three Checkmark children far above.
INSTANCE.put(R.style.CardView_Dark, new StyleNode("CardView.Dark", R.style.CardView_Dark, R.style.CardView));
INSTANCE.put(R.style.CardView, new StyleNode("CardView", R.style.CardView, -1));
INSTANCE.put(R.style.Checkmark, new StyleNode("Checkmark", R.style.Checkmark, -1));
INSTANCE.put(R.style.CardView_Light, new StyleNode("CardView.Light", R.style.CardView_Light, R.style.CardView));
// Primary.Large.Rectangular names Primary.Large, on the next line, which leads through Primary to
// Button: three hops.
INSTANCE.put(R.style.Button_Primary_Large_Rectangular, new StyleNode("Button.Primary.Large.Rectangular", R.style.Button_Primary_Large_Rectangular, R.style.Button_Primary_Large));
INSTANCE.put(R.style.Button_Primary_Large, new StyleNode("Button.Primary.Large", R.style.Button_Primary_Large, R.style.Button_Primary));
// NoPadding.Small names NoPadding, then Primary, then Button: three hops.
INSTANCE.put(R.style.Button_Primary_NoPadding_Small, new StyleNode("Button.Primary.NoPadding.Small", R.style.Button_Primary_NoPadding_Small, R.style.Button_Primary_NoPadding));
INSTANCE.put(R.style.Button_Primary_NoPadding, new StyleNode("Button.Primary.NoPadding", R.style.Button_Primary_NoPadding, R.style.Button_Primary));
// Primary.Small and Primary.Pill name Button.Primary, two hops; Primary has four direct children:
// Large, NoPadding, Small and Pill.
INSTANCE.put(R.style.Button_Primary_Small, new StyleNode("Button.Primary.Small", R.style.Button_Primary_Small, R.style.Button_Primary));
INSTANCE.put(R.style.Button_Primary_Pill, new StyleNode("Button.Primary.Pill", R.style.Button_Primary_Pill, R.style.Button_Primary));
// Secondary and ResponseError name Button; Secondary.Small and Secondary.Large name Secondary, two
// hops.
INSTANCE.put(R.style.Button_Secondary, new StyleNode("Button.Secondary", R.style.Button_Secondary, R.style.Button));
INSTANCE.put(R.style.Button_ResponseError, new StyleNode("Button.ResponseError", R.style.Button_ResponseError, R.style.Button));
INSTANCE.put(R.style.Button_Secondary_Small, new StyleNode("Button.Secondary.Small", R.style.Button_Secondary_Small, R.style.Button_Secondary));
INSTANCE.put(R.style.Button_Secondary_Large, new StyleNode("Button.Secondary.Large", R.style.Button_Secondary_Large, R.style.Button_Secondary));
// Button.Small.Badge names Button.Small, put next, which names Button.
INSTANCE.put(R.style.Button_Small_Badge, new StyleNode("Button.Small.Badge", R.style.Button_Small_Badge, R.style.Button_Small));
INSTANCE.put(R.style.Button_Small, new StyleNode("Button.Small", R.style.Button_Small, R.style.Button));
// Back, SearchView and Close name Button.Toolbar, which names Button; with UserViewButton and
// Secondary, Button.Toolbar has five direct children, each two hops from Button.
INSTANCE.put(R.style.Button_Toolbar_Back, new StyleNode("Button.Toolbar.Back", R.style.Button_Toolbar_Back, R.style.Button_Toolbar));
INSTANCE.put(R.style.Button_Toolbar, new StyleNode("Button.Toolbar", R.style.Button_Toolbar, R.style.Button));
INSTANCE.put(R.style.Button_Toolbar_SearchView, new StyleNode("Button.Toolbar.SearchView", R.style.Button_Toolbar_SearchView, R.style.Button_Toolbar));
// Last put in the block; once it returns, class initialization completes and any thread waiting to
// use ChameleonStyleGraph can read the filled map.
INSTANCE.put(R.style.Button_Toolbar_Close, new StyleNode("Button.Toolbar.Close", R.style.Button_Toolbar_Close, R.style.Button_Toolbar));
}
}
