package com.alvatix.dialoglib;

public final class R {
    public static final class anim {
        public static final int popw_close = 2130968585;
        public static final int popw_show = 2130968586;
    }

    public static final class color {
        public static final int blue_text = 2131230942;
        public static final int defalut_textcolor = 2131230943;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296263;
        public static final int activity_vertical_margin = 2131296264;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837687;
        public static final int popupwindow_one_btn_bg = 2130837764;
        public static final int popupwindow_sure_bg = 2130837765;
        public static final int popupwindow_sure_bottom_bg = 2130837766;
        public static final int popupwindow_sure_btnleft_bg = 2130837767;
        public static final int popupwindow_sure_btnright_bg = 2130837768;
    }

    public static final class id {
        public static final int dialog_no = 2131165688;
        public static final int dialog_yes = 2131165687;
        public static final int dialogMsg = 2131165685;
        public static final int des = 2131165686;
        public static final int text = 2131165568;
    }

    public static final class layout {
        public static final int popupwindow_one_dialog = 2130903186;
        public static final int popupwindow_sure_dialog = 2130903187;
    }

    public static final class menu {
        public static final int main = 2131623953;
    }

    public static final class string {
        public static final int action_settings = 2131427393;
        public static final int app_name = 2131427391;
        public static final int hello_world = 2131427392;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361811;
        public static final int AppTheme = 2131361812;
        public static final int myPopupWindow = 2131361952;
    }
}
