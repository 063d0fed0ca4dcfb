package net.dravonor.dokteralami;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
        public static int approach_breath = 2130968576;
        public static int approach_herbal = 2130968577;
        public static int approach_jamu = 2130968578;
        public static int approach_mindbody = 2130968579;
        public static int approach_modern = 2130968580;
        public static int approach_movement = 2130968581;
        public static int approach_sleep_hygiene = 2130968582;
        public static int approach_wholefoods = 2130968583;
        public static int hero_valley = 2130968586;
        public static int ic_launcher_foreground = 2130968593;
        public static int leaf_icon = 2130968595;
        public static int leaves_bottom_left = 2130968596;
        public static int leaves_bottom_right = 2130968597;
        public static int leaves_icon_circle = 2130968598;
        public static int leaves_top_left = 2130968599;
        public static int logo_lockup = 2130968600;
        public static int logo_mark = 2130968601;
        public static int onboarding_leaf = 2130968615;
        public static int product_curcuma = 2130968616;
        public static int product_digest = 2130968617;
        public static int product_jsr = 2130968618;
        public static int product_pegal = 2130968619;
        public static int product_skin = 2130968620;
        public static int product_sleep = 2130968621;
        public static int product_stress = 2130968622;
    }

    public static final class color {
        private color() {}
        public static int ic_launcher_background = 2130837508;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131230720;
        public static int ic_launcher_round = 2131230721;
    }

    public static final class string {
        private string() {}
        public static int app_name = 2131296257;
    }

    public static final class style {
        private style() {}
        public static int Theme_DokterAlami = 2131361809;
    }
}
