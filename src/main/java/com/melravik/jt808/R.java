package com.melravik.jt808;

public final class R {
    private R() {
    }

    public static final class style {
        public static int Base_Theme_Jt808 = 2131886167;
        public static int Theme_Jt808 = 2131886617;

        private style() {
        }
    }

    public static final class string {
        public static int action_settings = 2131820571;
        public static int app_name = 2131820573;
        public static int first_fragment_label = 2131820590;
        public static int lorem_ipsum = 2131820594;
        public static int next = 2131820692;
        public static int previous = 2131820698;
        public static int second_fragment_label = 2131820703;

        private string() {
        }
    }

    public static final class navigation {
        public static int nav_graph = 2131689472;

        private navigation() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class menu {
        public static int menu_main = 2131558400;

        private menu() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int content_main = 2131427357;
        public static int fragment_first = 2131427374;
        public static int fragment_second = 2131427375;
        public static int jt808 = 2131427376;

        private layout() {
        }
    }

    public static final class id {
        public static int FirstFragment = 2131230725;
        public static int SecondFragment = 2131230733;
        public static int action_FirstFragment_to_SecondFragment = 2131230773;
        public static int action_SecondFragment_to_FirstFragment = 2131230774;
        public static int action_settings = 2131230791;
        public static int button_first = 2131230825;
        public static int button_second = 2131230826;
        public static int fab = 2131230908;
        public static int ip = 2131230952;
        public static int nav_graph = 2131231030;
        public static int nav_host_fragment_content_main = 2131231032;
        public static int port = 2131231069;
        public static int port_text = 2131231070;
        public static int start = 2131231153;
        public static int stop = 2131231159;
        public static int textView = 2131231185;
        public static int textView2 = 2131231186;
        public static int textView4 = 2131231187;
        public static int textView5 = 2131231188;
        public static int textview_first = 2131231198;
        public static int textview_second = 2131231199;
        public static int tid = 2131231200;
        public static int time = 2131231201;
        public static int toolbar = 2131231206;

        private id() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165323;
        public static int ic_launcher_foreground = 2131165324;

        private drawable() {
        }
    }

    public static final class dimen {
        public static int fab_margin = 2131099792;

        private dimen() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int white = 2131034750;

        private color() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;

        private xml() {
        }
    }
}
