package news.jaywei.com.pureverticalseekbar;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int circle_color = 2130968769;
        public static final int circle_radius = 2130968770;
        public static final int dragable = 2130968902;
        public static final int vertical_color = 2130969710;

        private attr() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820613;

        private string() {
        }
    }

    public static final class styleable {
        public static final int VerticalSeekBar_circle_color = 0;
        public static final int VerticalSeekBar_circle_radius = 1;
        public static final int VerticalSeekBar_dragable = 2;
        public static final int VerticalSeekBar_vertical_color = 3;
        public static final int[] VerticalSeekBar = {2130968769, 2130968770, 2130968902, 2130969710};

        private styleable() {
        }
    }
}
