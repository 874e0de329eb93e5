/*
 * Gathers int resource id constants for code that cannot rely on generated resource classes.
 */
package com.sydato.theme;

public final class ResourceIds {
  /**
   * The plain static final int fields below are compile-time constants. Java copies their values
   * into every class that reads them, so a changed value reaches those classes only after they are
   * recompiled.
   */
  public static final class Id {
    /**
     * Each value here must equal the id the app's resource build gives the same name. A mismatch
     * makes lookups by these ids find a different resource or none.
     */
    public static final int action_bar = 2131296285;
    public static final int action_bar_activity_content = 2131296286;
    public static final int action_bar_container = 2131296287;
    public static final int action_bar_root = 2131296289;
    public static final int action_bar_spinner = 2131296290;
    public static final int action_bar_subtitle = 2131296291;
    public static final int action_bar_title = 2131296292;
    public static final int action_container = 2131296293;
    public static final int action_context_bar = 2131296294;
    public static final int action_divider = 2131296295;
    public static final int action_image = 2131296296;
    public static final int action_menu_divider = 2131296297;
    public static final int action_menu_presenter = 2131296298;
    public static final int action_mode_bar = 2131296299;
    public static final int action_mode_bar_stub = 2131296300;
    public static final int action_mode_close_button = 2131296301;
    public static final int action_text = 2131296302;
    public static final int actions = 2131296303;
    public static final int activity_chooser_view_content = 2131296305;
    public static final int add = 2131296319;
    public static final int alertTitle = 2131296360;
    public static final int async = 2131296375;
    public static final int blocking = 2131296403;
    public static final int buttonPanel = 2131296422;
    public static final int checkbox = 2131296483;
    public static final int chronometer = 2131296488;
    public static final int contentPanel = 2131296567;
    public static final int custom = 2131296606;
    public static final int customPanel = 2131296608;
    public static final int decor_content_parent = 2131296630;
    public static final int default_activity_button = 2131296631;
    public static final int edit_query = 2131296688;
    public static final int expand_activities_button = 2131296750;
    public static final int expanded_menu = 2131296751;
    public static final int forever = 2131296816;
    public static final int home = 2131296887;
    public static final int icon = 2131296895;
    public static final int icon_group = 2131296899;
    public static final int image = 2131296902;
    public static final int info = 2131296910;
    public static final int italic = 2131296921;
    public static final int line1 = 2131296956;
    public static final int line3 = 2131296957;
    public static final int listMode = 2131296974;
    public static final int list_item = 2131296977;
    public static final int message = 2131297051;
    public static final int multiply = 2131297069;
    public static final int none = 2131297096;
    public static final int normal = 2131297097;
    public static final int notification_background = 2131297112;
    public static final int notification_main_column = 2131297113;
    public static final int notification_main_column_container = 2131297114;
    public static final int parentPanel = 2131297133;
    public static final int progress_circular = 2131297243;
    public static final int progress_horizontal = 2131297245;
    public static final int radio = 2131297262;
    public static final int right_icon = 2131297303;
    public static final int right_side = 2131297305;
    public static final int screen = 2131297336;
    public static final int scrollIndicatorDown = 2131297338;
    public static final int scrollIndicatorUp = 2131297339;
    public static final int scrollView = 2131297340;
    public static final int search_badge = 2131297363;
    public static final int search_bar = 2131297364;
    public static final int search_button = 2131297367;
    public static final int search_close_btn = 2131297368;
    public static final int search_edit_frame = 2131297369;
    public static final int search_go_btn = 2131297370;
    public static final int search_mag_icon = 2131297371;
    public static final int search_plate = 2131297373;
    public static final int search_src_text = 2131297374;
    public static final int search_voice_btn = 2131297375;
    public static final int select_dialog_listview = 2131297382;
    public static final int shortcut = 2131297424;
    public static final int spacer = 2131297454;
    public static final int split_action_bar = 2131297459;
    public static final int src_atop = 2131297466;
    public static final int src_in = 2131297467;
    public static final int src_over = 2131297468;
    public static final int submenuarrow = 2131297496;
    public static final int submit_area = 2131297498;
    public static final int tabMode = 2131297512;
    public static final int tag_transition_group = 2131297527;
    public static final int text = 2131297533;
    public static final int text2 = 2131297535;
    public static final int textSpacerNoButtons = 2131297538;
    public static final int textSpacerNoTitle = 2131297539;
    public static final int time = 2131297548;
    public static final int title = 2131297556;
    public static final int titleDividerNoCustom = 2131297558;
    public static final int title_template = 2131297566;
    public static final int topPanel = 2131297579;
    public static final int uniform = 2131297614;
    public static final int up = 2131297617;
    public static final int wrap_content = 2131297672;

    // Assigned in a static block so the value is not inlined as a compile-time constant.
    public static final int chameleon_style;

    static {
      // ThemeInflater and ChameleonViewHelper use this value as the key for View.setTag and
      // View.getTag. Android expects such keys to be resource ids declared by the application, so
      // this value must stay one.
      chameleon_style = 2131296457;
    }
  }
}
