package io.github.lantedor.digitalwatchview;

public final class R {
    private R() {}

    public static final class attr {

        public static final int dwv_background_alpha = 2130968893;

        public static final int dwv_background_color = 2130968894;

        public static final int dwv_blink_colons = 2130968895;

        public static final int dwv_foreground_color = 2130968896;

        public static final int dwv_hours = 2130968897;

        public static final int dwv_minutes = 2130968898;

        public static final int dwv_normal_text_size = 2130968899;

        public static final int dwv_seconds = 2130968900;

        public static final int dwv_seconds_text_size = 2130968901;

        public static final int dwv_show_background = 2130968902;

        public static final int dwv_show_hours = 2130968903;

        public static final int dwv_show_seconds = 2130968904;

        public static final int dwv_show_two_digits = 2130968905;

        private attr() {}
    }

    public static final class font {
        public static final int digital_7_colon = 2131296256;
        public static final int digital_7_mono_nums = 2131296257;

        private font() {}
    }

    public static final class styleable {
        public static final int[] DigitalWatchView = {
            0x7f04013d, 0x7f04013e, 0x7f04013f, 0x7f040140, 0x7f040141, 0x7f040142, 0x7f040143, 0x7f040144,
            0x7f040145, 0x7f040146, 0x7f040147, 0x7f040148, 0x7f040149
        };
        public static final int DigitalWatchView_dwv_background_alpha = 0;
        public static final int DigitalWatchView_dwv_background_color = 1;
        public static final int DigitalWatchView_dwv_blink_colons = 2;
        public static final int DigitalWatchView_dwv_foreground_color = 3;
        public static final int DigitalWatchView_dwv_hours = 4;
        public static final int DigitalWatchView_dwv_minutes = 5;
        public static final int DigitalWatchView_dwv_normal_text_size = 6;
        public static final int DigitalWatchView_dwv_seconds = 7;
        public static final int DigitalWatchView_dwv_seconds_text_size = 8;
        public static final int DigitalWatchView_dwv_show_background = 9;
        public static final int DigitalWatchView_dwv_show_hours = 10;
        public static final int DigitalWatchView_dwv_show_seconds = 11;
        public static final int DigitalWatchView_dwv_show_two_digits = 12;

        private styleable() {}
    }
}
