/*
 * Holds int view-id constants in the nested id class. Most get their value in their declaration.
 * Nine are blank finals that are only assigned in a static initializer, so they are not
 * compile-time constants: they are read when id is initialized rather than inlined where they are
 * used.
 */
package android.support.transition;

public final class y {
    public static final class id {
        public static final int action_container = 2131296293;
        public static final int action_divider = 2131296295;
        public static final int action_image = 2131296296;
        public static final int action_text = 2131296302;
        public static final int actions = 2131296303;
        public static final int async = 2131296375;
        public static final int blocking = 2131296403;
        public static final int chronometer = 2131296488;
        public static final int forever = 2131296816;
        /**
         * Blank final, assigned in the static block below; because it is not a constant
         * expression, it cannot be used as a switch case label.
         */
        public static final int ghost_view;
        public static final int icon = 2131296895;
        public static final int icon_group = 2131296899;
        public static final int info = 2131296910;
        public static final int italic = 2131296921;
        public static final int line1 = 2131296956;
        public static final int line3 = 2131296957;
        public static final int normal = 2131297097;
        public static final int notification_background = 2131297112;
        public static final int notification_main_column = 2131297113;
        public static final int notification_main_column_container = 2131297114;
        /**
         * Like ghost_view, this is a blank final that takes its value only when the static block
         * runs.
         */
        public static final int parent_matrix;
        public static final int right_icon = 2131297303;
        public static final int right_side = 2131297305;
        public static final int save_image_matrix;
        public static final int save_non_transition_alpha;
        public static final int save_scale_type;
        public static final int tag_transition_group = 2131297527;
        public static final int text = 2131297533;
        public static final int text2 = 2131297535;
        public static final int time = 2131297548;
        public static final int title = 2131297556;
        public static final int transition_current_scene;
        public static final int transition_layout_save;
        public static final int transition_position;
        /**
         * Unlike the transition_* fields around it, this one is a compile-time constant and can be
         * inlined wherever it is used.
         */
        public static final int transition_scene_layoutid_cache = 2131297596;
        public static final int transition_transform;

        static {
            // This block runs once, when id is first initialized. Each blank final must be
            // assigned exactly once here, or the class does not compile.
            ghost_view = 2131296824;
            parent_matrix = 2131297134;
            save_image_matrix = 2131297325;
            save_non_transition_alpha = 2131297326;
            save_scale_type = 2131297327;
            transition_current_scene = 2131297593;
            transition_layout_save = 2131297594;
            transition_position = 2131297595;
            // It is the last of the nine assignments; a new blank final added above also needs a
            // line here.
            transition_transform = 2131297597;
        }
    }
}
