package com.telvevel.exitcrosspromote;

public final class R {
    public static final class color {
        public static final int abs__background_holo_dark=2131099678;
        public static final int abs__background_holo_light=2131099679;
        public static final int abs__bright_foreground_disabled_holo_dark=2131099682;
        public static final int abs__bright_foreground_disabled_holo_light=2131099683;
        public static final int abs__bright_foreground_holo_dark=2131099680;
        public static final int abs__bright_foreground_holo_light=2131099681;
        public static final int abs__primary_text_disable_only_holo_dark=2131099684;
        public static final int abs__primary_text_disable_only_holo_light=2131099685;
        public static final int abs__primary_text_holo_dark=2131099686;
        public static final int abs__primary_text_holo_light=2131099687;
    }
    public static final class drawable {
        public static final int ic_launcher=2130837578;
    }
    public static final class id {
        public static final int apps_grid=2131492918;
        public static final int cp_icon=2131492914;
        public static final int cp_name=2131492915;
        public static final int loading=2131492917;
        public static final int title=2131492916;
    }
    public static final class layout {
        public static final int confirm_exit_app_item=2130903056;
        public static final int confirm_exit_apps=2130903057;
    }
    public static final class string {
        public static final int app_name=2131165243;
        public static final int shared_user=2131165242;
    }
    public static final class style {
        public static final int ExitCPTheme=2131230728;
        public static final int ExitCPThemeNoFullscreen=2131230729;
    }
}
