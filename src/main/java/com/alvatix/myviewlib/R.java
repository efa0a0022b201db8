package com.alvatix.myviewlib;

public final class R {
    public static final class attr {
        public static final int alphaFactor = 0x7f010081;
        public static final int auto_play = 0x7f01007c;
        public static final int barColor = 0x7f01008f;
        public static final int barSpinCycleTime = 0x7f010093;
        public static final int barWidth = 0x7f010096;
        public static final int border_inside_color = 0x7f010075;
        public static final int border_outside_color = 0x7f010076;
        public static final int border_thickness = 0x7f010074;
        public static final int bottomcircle_x = 0x7f01009d;
        public static final int bottomcircle_y = 0x7f01009e;
        public static final int circleRadius = 0x7f010094;
        public static final int cpv_animAutostart = 0x7f0100a7;
        public static final int cpv_animDuration = 0x7f0100a1;
        public static final int cpv_animSteps = 0x7f0100a8;
        public static final int cpv_animSwoopDuration = 0x7f0100a2;
        public static final int cpv_animSyncDuration = 0x7f0100a3;
        public static final int cpv_color = 0x7f0100a4;
        public static final int cpv_indeterminate = 0x7f0100a6;
        public static final int cpv_maxProgress = 0x7f0100a0;
        public static final int cpv_progress = 0x7f01009f;
        public static final int cpv_startAngle = 0x7f0100a9;
        public static final int cpv_thickness = 0x7f0100a5;
        public static final int direction = 0x7f010083;
        public static final int fillRadius = 0x7f010095;
        public static final int header = 0x7f01007d;
        public static final int headerHeight = 0x7f01007e;
        public static final int headerVisibleHeight = 0x7f01007f;
        public static final int hover = 0x7f010082;
        public static final int iconPadding = 0x7f010097;
        public static final int isOpen = 0x7f010087;
        public static final int max_circle_radius = 0x7f010098;
        public static final int minTextSize = 0x7f010079;
        public static final int min_circle_radius = 0x7f010099;
        public static final int precision = 0x7f01007a;
        public static final int progressIndeterminate = 0x7f01008e;
        public static final int rimColor = 0x7f010090;
        public static final int rimWidth = 0x7f010091;
        public static final int rippleColor = 0x7f010080;
        public static final int roundHeight = 0x7f010078;
        public static final int roundWidth = 0x7f010077;
        public static final int shape = 0x7f010088;
        public static final int sizeToFit = 0x7f01007b;
        public static final int sl_cornerRadius = 0x7f010089;
        public static final int sl_dx = 0x7f01008c;
        public static final int sl_dy = 0x7f01008d;
        public static final int sl_shadowColor = 0x7f01008b;
        public static final int sl_shadowRadius = 0x7f01008a;
        public static final int spinSpeed = 0x7f010092;
        public static final int themeColor = 0x7f010084;
        public static final int themeColorFalse = 0x7f010085;
        public static final int themeColorSpot = 0x7f010086;
        public static final int topcircle_x = 0x7f01009b;
        public static final int topcircle_y = 0x7f01009c;
        public static final int waterdrop_color = 0x7f01009a;
    }
    public static final class bool {
        public static final int cpv_default_anim_autostart = 0x7f0c0007;
        public static final int cpv_default_is_indeterminate = 0x7f0c0006;
    }
    public static final class color {
        public static final int black = 0x7f08001e;
        public static final int cpv_default_color = 0x7f0800dd;
        public static final int default_fill_color = 0x7f0800db;
        public static final int default_shadow_color = 0x7f0800da;
        public static final int gray = 0x7f08001a;
        public static final int light_blue = 0x7f0800dc;
        public static final int white = 0x7f080016;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f090007;
        public static final int activity_vertical_margin = 0x7f090008;
        public static final int cpv_default_thickness = 0x7f0900a8;
        public static final int default_corner_radius = 0x7f0900a6;
        public static final int default_shadow_radius = 0x7f0900a7;
    }
    public static final class drawable {
        public static final int ic_action_search = 0x7f0200b5;
        public static final int ic_launcher = 0x7f0200b7;
        public static final int ic_pulltorefresh_arrow = 0x7f0200b8;
        public static final int ic_pulltorefresh_arrow_up = 0x7f0200b9;
        public static final int refresh_arrow = 0x7f020110;
        public static final int start_play = 0x7f020128;
        public static final int xlistview_arrow = 0x7f0201f0;
    }
    public static final class id {
        public static final int both = 0x7f070020;
        public static final int bottom = 0x7f07001f;
        public static final int circle = 0x7f070022;
        public static final int progress = 0x7f07017f;
        public static final int progresslayout = 0x7f0702b5;
        public static final int pull_to_load_image = 0x7f07021a;
        public static final int pull_to_load_progress = 0x7f070219;
        public static final int pull_to_load_text = 0x7f07021b;
        public static final int pull_to_refresh_header = 0x7f070218;
        public static final int pull_to_refresh_image = 0x7f07021d;
        public static final int pull_to_refresh_progress = 0x7f07021c;
        public static final int pull_to_refresh_text = 0x7f07021e;
        public static final int pull_to_refresh_updated_at = 0x7f07021f;
        public static final int rect = 0x7f070021;
        public static final int text = 0x7f070180;
        public static final int top = 0x7f07001e;
        public static final int txt_progresstext = 0x7f0702b7;
        public static final int waterdroplist_header_progressbar = 0x7f0702ba;
        public static final int waterdroplist_waterdrop = 0x7f0702b9;
        public static final int waterdroplistview_footer_content = 0x7f0702b4;
        public static final int waterdroplistview_footer_hint_textview = 0x7f0702b8;
        public static final int waterdroplistview_footer_progressbar = 0x7f0702b6;
        public static final int xlistview_footer_content = 0x7f0702bc;
        public static final int xlistview_footer_hint_textview = 0x7f0702be;
        public static final int xlistview_footer_progressbar = 0x7f0702bd;
        public static final int xlistview_header_arrow = 0x7f0702c3;
        public static final int xlistview_header_content = 0x7f0702bf;
        public static final int xlistview_header_hint_textview = 0x7f0702c1;
        public static final int xlistview_header_progressbar = 0x7f0702c4;
        public static final int xlistview_header_text = 0x7f0702c0;
        public static final int xlistview_header_time = 0x7f0702c2;
    }
    public static final class integer {
        public static final int cpv_default_anim_duration = 0x7f0d0003;
        public static final int cpv_default_anim_steps = 0x7f0d0006;
        public static final int cpv_default_anim_swoop_duration = 0x7f0d0004;
        public static final int cpv_default_anim_sync_duration = 0x7f0d0005;
        public static final int cpv_default_max_progress = 0x7f0d0002;
        public static final int cpv_default_progress = 0x7f0d0001;
        public static final int cpv_default_start_angle = 0x7f0d0007;
    }
    public static final class layout {
        public static final int circular_process_dialog = 0x7f030065;
        public static final int process_loading_dialog = 0x7f030097;
        public static final int refresh_footer = 0x7f03009f;
        public static final int refresh_header = 0x7f0300a0;
        public static final int waterdroplistview_footer = 0x7f0300c9;
        public static final int waterdroplistview_header = 0x7f0300ca;
        public static final int xlistview_footer = 0x7f0300ce;
        public static final int xlistview_header = 0x7f0300cf;
    }
    public static final class menu {
        public static final int main = 0x7f0e0011;
    }
    public static final class string {
        public static final int action_settings = 0x7f0b0041;
        public static final int app_name = 0x7f0b003f;
        public static final int hello_world = 0x7f0b0040;
        public static final int listfooterview_normal = 0x7f0b0063;
        public static final int listfooterview_ready = 0x7f0b0064;
        public static final int pull_to_refresh_footer_pull_label = 0x7f0b0066;
        public static final int pull_to_refresh_footer_refreshing_label = 0x7f0b0067;
        public static final int pull_to_refresh_footer_release_label = 0x7f0b0065;
        public static final int pull_to_refresh_pull_label = 0x7f0b0003;
        public static final int pull_to_refresh_refreshing_label = 0x7f0b0005;
        public static final int pull_to_refresh_release_label = 0x7f0b0004;
        public static final int xlistview_footer_hint_normal = 0x7f0b0061;
        public static final int xlistview_footer_hint_ready = 0x7f0b0062;
        public static final int xlistview_header_hint_loading = 0x7f0b005f;
        public static final int xlistview_header_hint_normal = 0x7f0b005d;
        public static final int xlistview_header_hint_ready = 0x7f0b005e;
        public static final int xlistview_header_last_time = 0x7f0b0060;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0a0013;
        public static final int AppTheme = 0x7f0a0014;
        public static final int LoadingDialog = 0x7f0a009f;
    }
    public static final class styleable {
        /**  Attributes that can be used with a AutofitTextView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AutofitTextView_minTextSize com.alvatix.myviewlib.R.attr.minTextSize}</code></td><td></td></tr>
           <tr><td><code>{@link #AutofitTextView_precision com.alvatix.myviewlib.R.attr.precision}</code></td><td></td></tr>
           <tr><td><code>{@link #AutofitTextView_sizeToFit com.alvatix.myviewlib.R.attr.sizeToFit}</code></td><td></td></tr>
           </table>
           @see #AutofitTextView_minTextSize
           @see #AutofitTextView_precision
           @see #AutofitTextView_sizeToFit
         */
        public static final int[] AutofitTextView = { 0x7f010079, 0x7f01007a, 0x7f01007b };
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#minTextSize}
          attribute's value can be found in the {@link #AutofitTextView} array.
         */
        public static final int AutofitTextView_minTextSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#precision}
          attribute's value can be found in the {@link #AutofitTextView} array.
         */
        public static final int AutofitTextView_precision = 1;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#sizeToFit}
          attribute's value can be found in the {@link #AutofitTextView} array.
         */
        public static final int AutofitTextView_sizeToFit = 2;
        /** Attributes that can be used with a CircularProgressView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CircularProgressView_cpv_animAutostart com.alvatix.myviewlib.R.attr.cpv_animAutostart}</code></td><td></td></tr>
           <tr><td><code>{@link #CircularProgressView_cpv_animDuration com.alvatix.myviewlib.R.attr.cpv_animDuration}</code></td><td></td></tr>
           <tr><td><code>{@link #CircularProgressView_cpv_animSteps com.alvatix.myviewlib.R.attr.cpv_animSteps}</code></td><td></td></tr>
           <tr><td><code>{@link #CircularProgressView_cpv_animSwoopDuration com.alvatix.myviewlib.R.attr.cpv_animSwoopDuration}</code></td><td></td></tr>
           <tr><td><code>{@link #CircularProgressView_cpv_animSyncDuration com.alvatix.myviewlib.R.attr.cpv_animSyncDuration}</code></td><td></td></tr>
           <tr><td><code>{@link #CircularProgressView_cpv_color com.alvatix.myviewlib.R.attr.cpv_color}</code></td><td></td></tr>
           <tr><td><code>{@link #CircularProgressView_cpv_indeterminate com.alvatix.myviewlib.R.attr.cpv_indeterminate}</code></td><td></td></tr>
           <tr><td><code>{@link #CircularProgressView_cpv_maxProgress com.alvatix.myviewlib.R.attr.cpv_maxProgress}</code></td><td></td></tr>
           <tr><td><code>{@link #CircularProgressView_cpv_progress com.alvatix.myviewlib.R.attr.cpv_progress}</code></td><td></td></tr>
           <tr><td><code>{@link #CircularProgressView_cpv_startAngle com.alvatix.myviewlib.R.attr.cpv_startAngle}</code></td><td></td></tr>
           <tr><td><code>{@link #CircularProgressView_cpv_thickness com.alvatix.myviewlib.R.attr.cpv_thickness}</code></td><td></td></tr>
           </table>
           @see #CircularProgressView_cpv_animAutostart
           @see #CircularProgressView_cpv_animDuration
           @see #CircularProgressView_cpv_animSteps
           @see #CircularProgressView_cpv_animSwoopDuration
           @see #CircularProgressView_cpv_animSyncDuration
           @see #CircularProgressView_cpv_color
           @see #CircularProgressView_cpv_indeterminate
           @see #CircularProgressView_cpv_maxProgress
           @see #CircularProgressView_cpv_progress
           @see #CircularProgressView_cpv_startAngle
           @see #CircularProgressView_cpv_thickness
         */
        public static final int[] CircularProgressView = { 0x7f01009f, 0x7f0100a0, 0x7f0100a1, 0x7f0100a2, 0x7f0100a3, 0x7f0100a4, 0x7f0100a5, 0x7f0100a6, 0x7f0100a7, 0x7f0100a8, 0x7f0100a9 };
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#cpv_animAutostart}
          attribute's value can be found in the {@link #CircularProgressView} array.
         */
        public static final int CircularProgressView_cpv_animAutostart = 8;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#cpv_animDuration}
          attribute's value can be found in the {@link #CircularProgressView} array.
         */
        public static final int CircularProgressView_cpv_animDuration = 2;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#cpv_animSteps}
          attribute's value can be found in the {@link #CircularProgressView} array.
         */
        public static final int CircularProgressView_cpv_animSteps = 9;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#cpv_animSwoopDuration}
          attribute's value can be found in the {@link #CircularProgressView} array.
         */
        public static final int CircularProgressView_cpv_animSwoopDuration = 3;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#cpv_animSyncDuration}
          attribute's value can be found in the {@link #CircularProgressView} array.
         */
        public static final int CircularProgressView_cpv_animSyncDuration = 4;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#cpv_color}
          attribute's value can be found in the {@link #CircularProgressView} array.
         */
        public static final int CircularProgressView_cpv_color = 5;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#cpv_indeterminate}
          attribute's value can be found in the {@link #CircularProgressView} array.
         */
        public static final int CircularProgressView_cpv_indeterminate = 7;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#cpv_maxProgress}
          attribute's value can be found in the {@link #CircularProgressView} array.
         */
        public static final int CircularProgressView_cpv_maxProgress = 1;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#cpv_progress}
          attribute's value can be found in the {@link #CircularProgressView} array.
         */
        public static final int CircularProgressView_cpv_progress = 0;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#cpv_startAngle}
          attribute's value can be found in the {@link #CircularProgressView} array.
         */
        public static final int CircularProgressView_cpv_startAngle = 10;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#cpv_thickness}
          attribute's value can be found in the {@link #CircularProgressView} array.
         */
        public static final int CircularProgressView_cpv_thickness = 6;
        /** Attributes that can be used with a IconButton.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #IconButton_iconPadding com.alvatix.myviewlib.R.attr.iconPadding}</code></td><td></td></tr>
           </table>
           @see #IconButton_iconPadding
         */
        public static final int[] IconButton = { 0x7f010097 };
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#iconPadding}
          attribute's value can be found in the {@link #IconButton} array.
         */
        public static final int IconButton_iconPadding = 0;
        /** Attributes that can be used with a PowerImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #PowerImageView_auto_play com.alvatix.myviewlib.R.attr.auto_play}</code></td><td></td></tr>
           </table>
           @see #PowerImageView_auto_play
         */
        public static final int[] PowerImageView = { 0x7f01007c };
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#auto_play}
          attribute's value can be found in the {@link #PowerImageView} array.
         */
        public static final int PowerImageView_auto_play = 0;
        /** Attributes that can be used with a ProgressWheel.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ProgressWheel_barColor com.alvatix.myviewlib.R.attr.barColor}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_barSpinCycleTime com.alvatix.myviewlib.R.attr.barSpinCycleTime}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_barWidth com.alvatix.myviewlib.R.attr.barWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_circleRadius com.alvatix.myviewlib.R.attr.circleRadius}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_fillRadius com.alvatix.myviewlib.R.attr.fillRadius}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_progressIndeterminate com.alvatix.myviewlib.R.attr.progressIndeterminate}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_rimColor com.alvatix.myviewlib.R.attr.rimColor}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_rimWidth com.alvatix.myviewlib.R.attr.rimWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_spinSpeed com.alvatix.myviewlib.R.attr.spinSpeed}</code></td><td></td></tr>
           </table>
           @see #ProgressWheel_barColor
           @see #ProgressWheel_barSpinCycleTime
           @see #ProgressWheel_barWidth
           @see #ProgressWheel_circleRadius
           @see #ProgressWheel_fillRadius
           @see #ProgressWheel_progressIndeterminate
           @see #ProgressWheel_rimColor
           @see #ProgressWheel_rimWidth
           @see #ProgressWheel_spinSpeed
         */
        public static final int[] ProgressWheel = { 0x7f01008e, 0x7f01008f, 0x7f010090, 0x7f010091, 0x7f010092, 0x7f010093, 0x7f010094, 0x7f010095, 0x7f010096 };
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#barColor}
          attribute's value can be found in the {@link #ProgressWheel} array.
         */
        public static final int ProgressWheel_barColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#barSpinCycleTime}
          attribute's value can be found in the {@link #ProgressWheel} array.
         */
        public static final int ProgressWheel_barSpinCycleTime = 5;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#barWidth}
          attribute's value can be found in the {@link #ProgressWheel} array.
         */
        public static final int ProgressWheel_barWidth = 8;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#circleRadius}
          attribute's value can be found in the {@link #ProgressWheel} array.
         */
        public static final int ProgressWheel_circleRadius = 6;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#fillRadius}
          attribute's value can be found in the {@link #ProgressWheel} array.
         */
        public static final int ProgressWheel_fillRadius = 7;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#progressIndeterminate}
          attribute's value can be found in the {@link #ProgressWheel} array.
         */
        public static final int ProgressWheel_progressIndeterminate = 0;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#rimColor}
          attribute's value can be found in the {@link #ProgressWheel} array.
         */
        public static final int ProgressWheel_rimColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#rimWidth}
          attribute's value can be found in the {@link #ProgressWheel} array.
         */
        public static final int ProgressWheel_rimWidth = 3;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#spinSpeed}
          attribute's value can be found in the {@link #ProgressWheel} array.
         */
        public static final int ProgressWheel_spinSpeed = 4;
        /** Attributes that can be used with a PullScrollView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #PullScrollView_header com.alvatix.myviewlib.R.attr.header}</code></td><td></td></tr>
           <tr><td><code>{@link #PullScrollView_headerHeight com.alvatix.myviewlib.R.attr.headerHeight}</code></td><td></td></tr>
           <tr><td><code>{@link #PullScrollView_headerVisibleHeight com.alvatix.myviewlib.R.attr.headerVisibleHeight}</code></td><td></td></tr>
           </table>
           @see #PullScrollView_header
           @see #PullScrollView_headerHeight
           @see #PullScrollView_headerVisibleHeight
         */
        public static final int[] PullScrollView = { 0x7f01007d, 0x7f01007e, 0x7f01007f };
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#header}
          attribute's value can be found in the {@link #PullScrollView} array.
         */
        public static final int PullScrollView_header = 0;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#headerHeight}
          attribute's value can be found in the {@link #PullScrollView} array.
         */
        public static final int PullScrollView_headerHeight = 1;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#headerVisibleHeight}
          attribute's value can be found in the {@link #PullScrollView} array.
         */
        public static final int PullScrollView_headerVisibleHeight = 2;
        /** Attributes that can be used with a RippleView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #RippleView_alphaFactor com.alvatix.myviewlib.R.attr.alphaFactor}</code></td><td></td></tr>
           <tr><td><code>{@link #RippleView_hover com.alvatix.myviewlib.R.attr.hover}</code></td><td></td></tr>
           <tr><td><code>{@link #RippleView_rippleColor com.alvatix.myviewlib.R.attr.rippleColor}</code></td><td></td></tr>
           </table>
           @see #RippleView_alphaFactor
           @see #RippleView_hover
           @see #RippleView_rippleColor
         */
        public static final int[] RippleView = { 0x7f010080, 0x7f010081, 0x7f010082 };
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#alphaFactor}
          attribute's value can be found in the {@link #RippleView} array.
         */
        public static final int RippleView_alphaFactor = 1;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#hover}
          attribute's value can be found in the {@link #RippleView} array.
         */
        public static final int RippleView_hover = 2;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#rippleColor}
          attribute's value can be found in the {@link #RippleView} array.
         */
        public static final int RippleView_rippleColor = 0;
        /** Attributes that can be used with a RoundAngleImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #RoundAngleImageView_roundHeight com.alvatix.myviewlib.R.attr.roundHeight}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundAngleImageView_roundWidth com.alvatix.myviewlib.R.attr.roundWidth}</code></td><td></td></tr>
           </table>
           @see #RoundAngleImageView_roundHeight
           @see #RoundAngleImageView_roundWidth
         */
        public static final int[] RoundAngleImageView = { 0x7f010077, 0x7f010078 };
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#roundHeight}
          attribute's value can be found in the {@link #RoundAngleImageView} array.
         */
        public static final int RoundAngleImageView_roundHeight = 1;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#roundWidth}
          attribute's value can be found in the {@link #RoundAngleImageView} array.
         */
        public static final int RoundAngleImageView_roundWidth = 0;
        /** Attributes that can be used with a RoundedImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #RoundedImageView_border_inside_color com.alvatix.myviewlib.R.attr.border_inside_color}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundedImageView_border_outside_color com.alvatix.myviewlib.R.attr.border_outside_color}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundedImageView_border_thickness com.alvatix.myviewlib.R.attr.border_thickness}</code></td><td></td></tr>
           </table>
           @see #RoundedImageView_border_inside_color
           @see #RoundedImageView_border_outside_color
           @see #RoundedImageView_border_thickness
         */
        public static final int[] RoundedImageView = { 0x7f010074, 0x7f010075, 0x7f010076 };
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#border_inside_color}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_border_inside_color = 1;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#border_outside_color}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_border_outside_color = 2;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#border_thickness}
          attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_border_thickness = 0;
        /** Attributes that can be used with a ShadowLayout.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ShadowLayout_sl_cornerRadius com.alvatix.myviewlib.R.attr.sl_cornerRadius}</code></td><td></td></tr>
           <tr><td><code>{@link #ShadowLayout_sl_dx com.alvatix.myviewlib.R.attr.sl_dx}</code></td><td></td></tr>
           <tr><td><code>{@link #ShadowLayout_sl_dy com.alvatix.myviewlib.R.attr.sl_dy}</code></td><td></td></tr>
           <tr><td><code>{@link #ShadowLayout_sl_shadowColor com.alvatix.myviewlib.R.attr.sl_shadowColor}</code></td><td></td></tr>
           <tr><td><code>{@link #ShadowLayout_sl_shadowRadius com.alvatix.myviewlib.R.attr.sl_shadowRadius}</code></td><td></td></tr>
           </table>
           @see #ShadowLayout_sl_cornerRadius
           @see #ShadowLayout_sl_dx
           @see #ShadowLayout_sl_dy
           @see #ShadowLayout_sl_shadowColor
           @see #ShadowLayout_sl_shadowRadius
         */
        public static final int[] ShadowLayout = { 0x7f010089, 0x7f01008a, 0x7f01008b, 0x7f01008c, 0x7f01008d };
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#sl_cornerRadius}
          attribute's value can be found in the {@link #ShadowLayout} array.
         */
        public static final int ShadowLayout_sl_cornerRadius = 0;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#sl_dx}
          attribute's value can be found in the {@link #ShadowLayout} array.
         */
        public static final int ShadowLayout_sl_dx = 3;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#sl_dy}
          attribute's value can be found in the {@link #ShadowLayout} array.
         */
        public static final int ShadowLayout_sl_dy = 4;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#sl_shadowColor}
          attribute's value can be found in the {@link #ShadowLayout} array.
         */
        public static final int ShadowLayout_sl_shadowColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#sl_shadowRadius}
          attribute's value can be found in the {@link #ShadowLayout} array.
         */
        public static final int ShadowLayout_sl_shadowRadius = 1;
        /** Attributes that can be used with a SlideSwitch.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #SlideSwitch_isOpen com.alvatix.myviewlib.R.attr.isOpen}</code></td><td></td></tr>
           <tr><td><code>{@link #SlideSwitch_shape com.alvatix.myviewlib.R.attr.shape}</code></td><td></td></tr>
           <tr><td><code>{@link #SlideSwitch_themeColor com.alvatix.myviewlib.R.attr.themeColor}</code></td><td></td></tr>
           <tr><td><code>{@link #SlideSwitch_themeColorFalse com.alvatix.myviewlib.R.attr.themeColorFalse}</code></td><td></td></tr>
           <tr><td><code>{@link #SlideSwitch_themeColorSpot com.alvatix.myviewlib.R.attr.themeColorSpot}</code></td><td></td></tr>
           </table>
           @see #SlideSwitch_isOpen
           @see #SlideSwitch_shape
           @see #SlideSwitch_themeColor
           @see #SlideSwitch_themeColorFalse
           @see #SlideSwitch_themeColorSpot
         */
        public static final int[] SlideSwitch = { 0x7f010084, 0x7f010085, 0x7f010086, 0x7f010087, 0x7f010088 };
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#isOpen}
          attribute's value can be found in the {@link #SlideSwitch} array.
         */
        public static final int SlideSwitch_isOpen = 3;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#shape}
          attribute's value can be found in the {@link #SlideSwitch} array.
         */
        public static final int SlideSwitch_shape = 4;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#themeColor}
          attribute's value can be found in the {@link #SlideSwitch} array.
         */
        public static final int SlideSwitch_themeColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#themeColorFalse}
          attribute's value can be found in the {@link #SlideSwitch} array.
         */
        public static final int SlideSwitch_themeColorFalse = 1;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#themeColorSpot}
          attribute's value can be found in the {@link #SlideSwitch} array.
         */
        public static final int SlideSwitch_themeColorSpot = 2;
        /** Attributes that can be used with a SwipyRefreshLayout.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #SwipyRefreshLayout_direction com.alvatix.myviewlib.R.attr.direction}</code></td><td></td></tr>
           </table>
           @see #SwipyRefreshLayout_direction
         */
        public static final int[] SwipyRefreshLayout = { 0x7f010083 };
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#direction}
          attribute's value can be found in the {@link #SwipyRefreshLayout} array.
         */
        public static final int SwipyRefreshLayout_direction = 0;
        /** Attributes that can be used with a WaterDropView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #WaterDropView_bottomcircle_x com.alvatix.myviewlib.R.attr.bottomcircle_x}</code></td><td></td></tr>
           <tr><td><code>{@link #WaterDropView_bottomcircle_y com.alvatix.myviewlib.R.attr.bottomcircle_y}</code></td><td></td></tr>
           <tr><td><code>{@link #WaterDropView_max_circle_radius com.alvatix.myviewlib.R.attr.max_circle_radius}</code></td><td></td></tr>
           <tr><td><code>{@link #WaterDropView_min_circle_radius com.alvatix.myviewlib.R.attr.min_circle_radius}</code></td><td></td></tr>
           <tr><td><code>{@link #WaterDropView_topcircle_x com.alvatix.myviewlib.R.attr.topcircle_x}</code></td><td></td></tr>
           <tr><td><code>{@link #WaterDropView_topcircle_y com.alvatix.myviewlib.R.attr.topcircle_y}</code></td><td></td></tr>
           <tr><td><code>{@link #WaterDropView_waterdrop_color com.alvatix.myviewlib.R.attr.waterdrop_color}</code></td><td></td></tr>
           </table>
           @see #WaterDropView_bottomcircle_x
           @see #WaterDropView_bottomcircle_y
           @see #WaterDropView_max_circle_radius
           @see #WaterDropView_min_circle_radius
           @see #WaterDropView_topcircle_x
           @see #WaterDropView_topcircle_y
           @see #WaterDropView_waterdrop_color
         */
        public static final int[] WaterDropView = { 0x7f010098, 0x7f010099, 0x7f01009a, 0x7f01009b, 0x7f01009c, 0x7f01009d, 0x7f01009e };
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#bottomcircle_x}
          attribute's value can be found in the {@link #WaterDropView} array.
         */
        public static final int WaterDropView_bottomcircle_x = 5;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#bottomcircle_y}
          attribute's value can be found in the {@link #WaterDropView} array.
         */
        public static final int WaterDropView_bottomcircle_y = 6;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#max_circle_radius}
          attribute's value can be found in the {@link #WaterDropView} array.
         */
        public static final int WaterDropView_max_circle_radius = 0;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#min_circle_radius}
          attribute's value can be found in the {@link #WaterDropView} array.
         */
        public static final int WaterDropView_min_circle_radius = 1;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#topcircle_x}
          attribute's value can be found in the {@link #WaterDropView} array.
         */
        public static final int WaterDropView_topcircle_x = 3;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#topcircle_y}
          attribute's value can be found in the {@link #WaterDropView} array.
         */
        public static final int WaterDropView_topcircle_y = 4;
        /**
          <p>This symbol is the offset where the {@link com.alvatix.myviewlib.R.attr#waterdrop_color}
          attribute's value can be found in the {@link #WaterDropView} array.
         */
        public static final int WaterDropView_waterdrop_color = 2;
    }
}
