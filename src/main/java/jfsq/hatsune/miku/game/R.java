package jfsq.hatsune.miku.game;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f040000;
        public static final int white=0x7f040001;
        public static final int red=0x7f040002;
        public static final int gray=0x7f040003;
        public static final int slateGray=0x7f040004;
    }
    public static final class drawable {
        public static final int controller=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int push_icon=0x7f020002;
    }
    public static final class id {
        public static final int imageView=0x7f060000;
        public static final int textView=0x7f060001;
        public static final int gameView=0x7f060002;
        public static final int game_start=0x7f060003;
        public static final int free_download_title=0x7f060004;
        public static final int free_download_desc=0x7f060005;
        public static final int free_download=0x7f060006;
        public static final int more_games=0x7f060007;
    }
    public static final class layout {
        public static final int airpush_notify=0x7f030000;
        public static final int game_view=0x7f030001;
        public static final int main=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int free_download=0x7f050001;
        public static final int free_download_desc=0x7f050002;
        public static final int more_games=0x7f050003;
        public static final int game_start=0x7f050004;
        public static final int quit_game=0x7f050005;
        public static final int game_resume=0x7f050006;
        public static final int quit_view_title=0x7f050007;
        public static final int no_flash=0x7f050008;
        public static final int no_flash_try=0x7f050009;
        public static final int no_flash_download=0x7f05000a;
        public static final int no_flash_instructions=0x7f05000b;
    }
}
