package com.capstone.dllbot;

public final class R {
    private R() {}
    public static final class array {
        public static final int options = 0x7f030000;
        private array() {}
    }
    public static final class color {
        public static final int black = 0x7f060021;
        public static final int black_2 = 0x7f060022;
        public static final int blue = 0x7f060023;
        public static final int blue_2 = 0x7f060024;
        public static final int blue_3 = 0x7f060025;
        public static final int sec_blue = 0x7f0602d2;
        public static final int sec_blue_2 = 0x7f0602d3;
        public static final int shadow = 0x7f0602d8;
        public static final int transparent = 0x7f0602e1;
        public static final int white = 0x7f0602e2;
        public static final int white_2 = 0x7f0602e3;
        public static final int yellow = 0x7f0602e4;
        private color() {}
    }
    public static final class drawable {
        public static final int admin = 0x7f080077;
        public static final int announce_container = 0x7f080078;
        public static final int askme_btn = 0x7f080079;
        public static final int askme_btn_normal = 0x7f08007a;
        public static final int askme_btn_pressed = 0x7f08007b;
        public static final int back = 0x7f08007e;
        public static final int background_auth = 0x7f08007f;
        public static final int background_chat = 0x7f080080;
        public static final int bg = 0x7f080081;
        public static final int bot_bubble = 0x7f080082;
        public static final int btn_press = 0x7f080087;
        public static final int btn_unpress = 0x7f08008c;
        public static final int chat_bg = 0x7f08008d;
        public static final int chat_new_bg = 0x7f08008e;
        public static final int container = 0x7f0800a2;
        public static final int dll_logo = 0x7f0800a8;
        public static final int dllbot2_no_shadow = 0x7f0800a9;
        public static final int dllbot_splash_screen = 0x7f0800aa;
        public static final int eyes_blink = 0x7f0800ab;
        public static final int faq = 0x7f0800ac;
        public static final int faq_ic = 0x7f0800ad;
        public static final int faq_list = 0x7f0800ae;
        public static final int faq_normal = 0x7f0800af;
        public static final int faq_normal2 = 0x7f0800b0;
        public static final int faq_press = 0x7f0800b1;
        public static final int faq_un_press = 0x7f0800b2;
        public static final int faq_unpress = 0x7f0800b3;
        public static final int home_bg = 0x7f0800b6;
        public static final int home_new_bg = 0x7f0800b7;
        public static final int ic_dllbot_background = 0x7f0800bb;
        public static final int ic_user = 0x7f0800c5;
        public static final int input_field = 0x7f0800c6;
        public static final int left_arrow = 0x7f0800c7;
        public static final int left_press = 0x7f0800c8;
        public static final int line = 0x7f0800c9;
        public static final int logo_bot = 0x7f0800ca;
        public static final int mic_ic = 0x7f0800e0;
        public static final int navbar = 0x7f080106;
        public static final int press = 0x7f080114;
        public static final int profile_container = 0x7f080115;
        public static final int send_btn = 0x7f080116;
        public static final int send_btn_normal = 0x7f080117;
        public static final int send_btn_pressed = 0x7f080118;
        public static final int swipe_up = 0x7f080119;
        public static final int user_bubble = 0x7f08011d;
        public static final int user_edit = 0x7f08011e;
        public static final int user_menu = 0x7f08011f;
        public static final int voice_btn = 0x7f080120;
        public static final int voice_white = 0x7f080121;
        public static final int voice_yellow = 0x7f080122;
        public static final int waveform = 0x7f080123;
        public static final int welcome_bg = 0x7f080124;
        public static final int white_strokes = 0x7f080125;
        public static final int y_navbar = 0x7f080126;
        private drawable() {}
    }
    public static final class font {
        public static final int proxima_nova_regular = 0x7f090000;
        private font() {}
    }
    public static final class id {
        public static final int Logout_btn = 0x7f0a0005;
        public static final int announcement_header = 0x7f0a0052;
        public static final int announcement_view = 0x7f0a0053;
        public static final int arrow_scroll = 0x7f0a0057;
        public static final int askme_btn = 0x7f0a0059;
        public static final int back = 0x7f0a005f;
        public static final int back_btn = 0x7f0a0060;
        public static final int back_btn2 = 0x7f0a0061;
        public static final int back_to_login = 0x7f0a0062;
        public static final int bot_ic = 0x7f0a0069;
        public static final int bot_logo = 0x7f0a006a;
        public static final int btn_SignUp = 0x7f0a0075;
        public static final int btn_forgot_pass = 0x7f0a0076;
        public static final int btn_login = 0x7f0a0077;
        public static final int buttonSignIn = 0x7f0a0079;
        public static final int click = 0x7f0a008c;
        public static final int dllbot_speak = 0x7f0a00b7;
        public static final int dllbot_txt = 0x7f0a00b8;
        public static final int done_btn = 0x7f0a00b9;
        public static final int edit_profile_btn = 0x7f0a00c7;
        public static final int edit_profile_btn_profile_txt = 0x7f0a00c8;
        public static final int email = 0x7f0a00cb;
        public static final int email_forgot = 0x7f0a00cc;
        public static final int email_log = 0x7f0a00cd;
        public static final int email_txt = 0x7f0a00ce;
        public static final int end = 0x7f0a00d0;
        public static final int end2 = 0x7f0a00d1;
        public static final int end_Recycler = 0x7f0a00d3;
        public static final int exit = 0x7f0a00d7;
        public static final int faq = 0x7f0a00dc;
        public static final int faq_bbl = 0x7f0a00dd;
        public static final int faq_btn = 0x7f0a00de;
        public static final int faq_txt = 0x7f0a00df;
        public static final int first_txt = 0x7f0a00e4;
        public static final int firstname = 0x7f0a00e5;
        public static final int firstname_txt = 0x7f0a00e6;
        public static final int frameLayout = 0x7f0a00f1;
        public static final int frameLayout2 = 0x7f0a00f2;
        public static final int frameLayout3 = 0x7f0a00f3;
        public static final int frameLayout4 = 0x7f0a00f4;
        public static final int gifImageView = 0x7f0a00f9;
        public static final int go_back = 0x7f0a00fe;
        public static final int guideline = 0x7f0a0105;
        public static final int guidelineEnd = 0x7f0a0106;
        public static final int guidelineEnd1 = 0x7f0a0107;
        public static final int guidelineStart = 0x7f0a0108;
        public static final int guidelineStart1 = 0x7f0a0109;
        public static final int guidelineTop = 0x7f0a010a;
        public static final int guideline_bottom = 0x7f0a010b;
        public static final int guidelinebottom = 0x7f0a010c;
        public static final int home = 0x7f0a010f;
        public static final int iam_txt = 0x7f0a0113;
        public static final int idEdtMessage = 0x7f0a0117;
        public static final int idIBSend = 0x7f0a0118;
        public static final int idLLMessage = 0x7f0a0119;
        public static final int idRVChats = 0x7f0a011a;
        public static final int idTVBot = 0x7f0a011b;
        public static final int idTVQuery = 0x7f0a011c;
        public static final int idfaqTV = 0x7f0a011d;
        public static final int img_profile = 0x7f0a0122;
        public static final int last_txt = 0x7f0a012e;
        public static final int lastname = 0x7f0a012f;
        public static final int lastname_txt = 0x7f0a0130;
        public static final int linearLayout = 0x7f0a0139;
        public static final int listeningLayout = 0x7f0a013c;
        public static final int listening_text = 0x7f0a013d;
        public static final int message = 0x7f0a0159;
        public static final int message_RV = 0x7f0a015a;
        public static final int message_text = 0x7f0a015b;
        public static final int message_timestamp = 0x7f0a015c;
        public static final int message_username = 0x7f0a015d;
        public static final int micBtn = 0x7f0a015e;
        public static final int pa_end = 0x7f0a0198;
        public static final int pa_end2 = 0x7f0a0199;
        public static final int pa_start = 0x7f0a019a;
        public static final int pa_top = 0x7f0a019b;
        public static final int password = 0x7f0a01a2;
        public static final int password_log = 0x7f0a01a3;
        public static final int profile_btn = 0x7f0a01ad;
        public static final int profile_img = 0x7f0a01ae;
        public static final int repeat_btn = 0x7f0a01b4;
        public static final int save_profile = 0x7f0a01be;
        public static final int scrollView2 = 0x7f0a01c6;
        public static final int sendButton = 0x7f0a01e3;
        public static final int spinner = 0x7f0a01f5;
        public static final int spinner2 = 0x7f0a01f6;
        public static final int start = 0x7f0a0201;
        public static final int textCreateNewAccount = 0x7f0a021d;
        public static final int textView = 0x7f0a0223;
        public static final int textView10 = 0x7f0a0224;
        public static final int textView2 = 0x7f0a0225;
        public static final int textView3 = 0x7f0a0226;
        public static final int textView4 = 0x7f0a0227;
        public static final int textView5 = 0x7f0a0228;
        public static final int textView6 = 0x7f0a0229;
        public static final int textView7 = 0x7f0a022a;
        public static final int textView8 = 0x7f0a022b;
        public static final int timestamp = 0x7f0a0236;
        public static final int title = 0x7f0a0237;
        public static final int to_forgot_pass = 0x7f0a023a;
        public static final int top = 0x7f0a023c;
        public static final int user = 0x7f0a024c;
        public static final int user_profile_txt = 0x7f0a024d;
        public static final int username = 0x7f0a024e;
        public static final int username_txt = 0x7f0a024f;
        public static final int usr_txt = 0x7f0a0250;
        public static final int voice_chat = 0x7f0a025a;
        public static final int voice_chat_txt = 0x7f0a025b;
        public static final int wave = 0x7f0a025c;
        public static final int welcome = 0x7f0a025d;
        public static final int welcome_msg = 0x7f0a025e;
        private id() {}
    }
    public static final class layout {
        public static final int activity_announ = 0x7f0d001c;
        public static final int activity_chatscreen = 0x7f0d001d;
        public static final int activity_edit_profile = 0x7f0d001e;
        public static final int activity_forgot_pass = 0x7f0d001f;
        public static final int activity_home_screen = 0x7f0d0020;
        public static final int activity_messaging_screen = 0x7f0d0021;
        public static final int activity_sign_in = 0x7f0d0022;
        public static final int activity_sign_up = 0x7f0d0023;
        public static final int activity_splashscreen = 0x7f0d0024;
        public static final int activity_user_profile = 0x7f0d0025;
        public static final int announcement_list = 0x7f0d0026;
        public static final int bot_msg = 0x7f0d0027;
        public static final int dropdown_item = 0x7f0d003b;
        public static final int faq_msg = 0x7f0d003c;
        public static final int message_admin = 0x7f0d0050;
        public static final int message_user = 0x7f0d0051;
        public static final int query_box = 0x7f0d0081;
        public static final int user_msg = 0x7f0d0089;
        private layout() {}
    }
    public static final class mipmap {
        public static final int ic_dllbot = 0x7f0f0000;
        public static final int ic_dllbot_foreground = 0x7f0f0001;
        public static final int ic_dllbot_round = 0x7f0f0002;
        private mipmap() {}
    }
    public static final class string {
        public static final int app_name = 0x7f12001c;
        public static final int default_web_client_id = 0x7f12003b;
        public static final int firebase_database_url = 0x7f120045;
        public static final int gcm_defaultSenderId = 0x7f120046;
        public static final int google_api_key = 0x7f120047;
        public static final int google_app_id = 0x7f120048;
        public static final int google_crash_reporting_api_key = 0x7f120049;
        public static final int google_storage_bucket = 0x7f12004a;
        public static final int hello_blank_fragment = 0x7f12004b;
        public static final int project_id = 0x7f1200b7;
        private string() {}
    }
    public static final class style {
        public static final int Theme_Dllbot = 0x7f13021f;
        private style() {}
    }
    public static final class xml {
        public static final int backup_rules = 0x7f150000;
        public static final int data_extraction_rules = 0x7f150001;
        private xml() {}
    }
}
