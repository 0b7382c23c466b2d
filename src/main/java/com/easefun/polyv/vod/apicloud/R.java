package com.easefun.polyv.vod.apicloud;

public final class R {
    public static final class string {
        public static final int app_name=0x7f050000;
    }
    public static final class layout {
        public static final int polyv_vod_activity_player=0x7f03001b;
    }
    public static final class id {
        public static final int left=0x7f08003b;
        public static final int loading_progress=0x7f080091;
        public static final int polyv_marquee_view=0x7f080090;
        public static final int polyv_video_view=0x7f08008f;
        public static final int right=0x7f08003c;
        public static final int view_layout=0x7f08008e;
    }
    public static final class drawable {
        public static final int polyv_vod_error_back=0x7f02000d;
    }
    public static final class color {
        public static final int polyv_vod_top_layout_color_white=0x7f060000;
    }
}
