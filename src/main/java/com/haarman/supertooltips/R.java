package com.haarman.supertooltips;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2130837557;
        public static final int quickcontact_drop_shadow = 2130837586;
        public static final int tooltip_arrow_down = 2130837617;
        public static final int tooltip_arrow_up = 2130837618;
        public static final int tooltip_bottom_frame = 2130837619;
        public static final int tooltip_top_frame = 2130837620;
    }
    public static final class menu {
        public static final int main = 2131623936;
    }
    public static final class layout {
        public static final int tooltip = 2130903093;
    }
    public static final class id {
        public static final int action_settings = 2131296430;
        public static final int tooltip_bottomframe = 2131296422;
        public static final int tooltip_contenttv = 2131296420;
        public static final int tooltip_shadow = 2131296421;
        public static final int tooltip_pointer_down = 2131296423;
        public static final int tooltip_pointer_up = 2131296418;
        public static final int tooltip_topframe = 2131296417;
        public static final int tooltip_contentholder = 2131296419;
    }
    public static final class string {
        public static final int app_name = 2131165184;
        public static final int action_settings = 2131165185;
        public static final int hello_world = 2131165186;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
    }
    public static final class dimen {
        public static final int bg_tooltip_padding_top = 2131099648;
        public static final int bg_tooltip_padding_left = 2131099649;
        public static final int bg_tooltip_padding_right = 2131099650;
        public static final int bg_tooltip_padding_bottom = 2131099651;
        public static final int bg_tooltip_pointer_padding_bottom = 2131099652;
        public static final int activity_horizontal_margin = 2131099653;
    }
}
