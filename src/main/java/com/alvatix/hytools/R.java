package com.alvatix.hytools;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296263;
        public static final int activity_vertical_margin = 2131296264;
    }
    public static final class drawable {
        public static final int ic_launcher = 2130837687;
    }
    public static final class string {
        public static final int action_settings = 2131427393;
        public static final int app_name = 2131427391;
        public static final int hello_world = 2131427392;
    }
}
