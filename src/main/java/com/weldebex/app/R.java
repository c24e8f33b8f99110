package com.weldebex.app;

public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static int bg_bottom = 2131034145;
        public static int bg_top = 2131034146;
        public static int blue = 2131034147;
        public static int card_brd = 2131034158;
        public static int danger = 2131034163;
        public static int ic_launcher_background = 2131034212;
        public static int ink = 2131034213;
        public static int ok = 2131034870;
        public static int sky = 2131034885;
        public static int soft = 2131034886;
    }

    public static final class drawable {
        private drawable() {}
        public static int badge_free = 2131165305;
        public static int bg_sky = 2131165306;
        public static int btn_primary = 2131165311;
        public static int card = 2131165316;
        public static int field = 2131165322;
        public static int ic_logo = 2131165333;
        public static int logo_tile = 2131165343;
        public static int power_off = 2131165416;
        public static int power_on = 2131165417;
        public static int row_line = 2131165418;
    }

    public static final class id {
        private id() {}
        public static int accountText = 2131230768;
        public static int actionButton = 2131230769;
        public static int emailInput = 2131230896;
        public static int encryptionValue = 2131230898;
        public static int freeBadge = 2131230922;
        public static int loadingCard = 2131230966;
        public static int loadingText = 2131230967;
        public static int loginButton = 2131230968;
        public static int loginCard = 2131230969;
        public static int loginError = 2131230970;
        public static int loginSub = 2131230971;
        public static int loginTitle = 2131230972;
        public static int logoutButton = 2131230973;
        public static int planText = 2131231084;
        public static int powerButton = 2131231087;
        public static int serverRow = 2131231125;
        public static int serverValue = 2131231126;
        public static int statusSub = 2131231160;
        public static int statusTitle = 2131231161;
        public static int switchModeButton = 2131231167;
        public static int vpnCard = 2131231231;
    }

    public static final class layout {
        private layout() {}
        public static int activity_main = 2131427356;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;
    }

    public static final class string {
        private string() {}
        public static int account = 2131689499;
        public static int app_name = 2131689501;
        public static int bad_email = 2131689503;
        public static int connect = 2131689521;
        public static int connected = 2131689522;
        public static int connecting = 2131689523;
        public static int connecting_account = 2131689524;
        public static int connection_failed = 2131689525;
        public static int creating_account = 2131689526;
        public static int disconnect = 2131689527;
        public static int email_hint = 2131689528;
        public static int encryption = 2131689529;
        public static int encryption_off = 2131689530;
        public static int encryption_on = 2131689531;
        public static int footer = 2131689537;
        public static int free_badge = 2131689538;
        public static int have_account = 2131689539;
        public static int login_action = 2131689543;
        public static int login_sub = 2131689544;
        public static int login_title = 2131689545;
        public static int logout = 2131689546;
        public static int network_error = 2131689647;
        public static int no_account = 2131689648;
        public static int not_protected = 2131689649;
        public static int opening_tunnel = 2131689650;
        public static int plan = 2131689656;
        public static int restoring = 2131689657;
        public static int server = 2131689662;
        public static int server_paris = 2131689663;
        public static int signup_action = 2131689666;
        public static int signup_sub = 2131689667;
        public static int signup_title = 2131689668;
        public static int traffic_visible = 2131689670;
        public static int tunnel_active = 2131689671;
        public static int unknown_error = 2131689672;
    }

    public static final class style {
        private style() {}
        public static int Theme_WeldeBex = 2131755636;
    }
}
