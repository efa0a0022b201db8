package com.alvatix.selectarealib;

@SuppressWarnings("all")
public
final

class R {

    public static final class color {

        public static final int province_line_border = 0x7f080000;
        public static final int no_color = 0x7f080011;

        public static final int hint_color = 0x7f080012;
        public static final int bar_text = 0x7f080013;
        public static final int default_text = 0x7f080014;
        public static final int normal_color = 0x7f080015;
        public static final int white = 0x7f080016;

    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f090007;

        public static final int activity_vertical_margin = 0x7f090008;


    }

    public static final class drawable {
        public static final int btn_blue_selector = 0x7f02006d;
        public static final int btn_green_selector = 0x7f020072;
        public static final int ic_launcher = 0x7f0200b7;

        public static final int wheel_bg = 0x7f0201e2;
        public static final int wheel_val = 0x7f0201e3;
        public static final int wirte_bg_selector = 0x7f0201e8;

    }

    public static final class id {

        public static final int textView1 = 0x7f070098;

        public static final int no = 0x7f0701fc;
        public static final int wheel1 = 0x7f0701ff;
        public static final int wheel2 = 0x7f070200;
        public static final int wheel3 = 0x7f070201;
        public static final int yes = 0x7f0701fd;

    }

    public static final class layout {
        public static final int activity_main = 0x7f03002f;
        public static final int popw_select_area = 0x7f030096;
    }

    public static final class menu {
        public static final int main = 0x7f0e0011;
    }

    public static final class string {

        public static final int action_settings = 0x7f0b0041;
        public static final int app_name = 0x7f0b003f;
        public static final int hello_world = 0x7f0b0040;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f0a0013;

        public static final int AppTheme = 0x7f0a0014;

    }

}
