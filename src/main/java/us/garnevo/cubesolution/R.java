package us.garnevo.cubesolution;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static int bannerAdV = 2131296347;
        public static int banner_container = 2131296348;
        public static int bottomSpace = 2131296357;
        public static int btn0 = 2131296367;
        public static int btn1 = 2131296368;
        public static int btn10 = 2131296369;
        public static int btn11 = 2131296370;
        public static int btn12 = 2131296371;
        public static int btn13 = 2131296372;
        public static int btn14 = 2131296373;
        public static int btn15 = 2131296374;
        public static int btn16 = 2131296375;
        public static int btn17 = 2131296376;
        public static int btn18 = 2131296377;
        public static int btn19 = 2131296378;
        public static int btn2 = 2131296379;
        public static int btn20 = 2131296380;
        public static int btn21 = 2131296381;
        public static int btn22 = 2131296382;
        public static int btn23 = 2131296383;
        public static int btn3 = 2131296384;
        public static int btn4 = 2131296385;
        public static int btn5 = 2131296386;
        public static int btn6 = 2131296387;
        public static int btn7 = 2131296388;
        public static int btn8 = 2131296389;
        public static int btn9 = 2131296390;
        public static int button = 2131296391;
        public static int buttonBlue = 2131296392;
        public static int buttonCancel = 2131296393;
        public static int buttonClear = 2131296394;
        public static int buttonClearCube = 2131296395;
        public static int buttonContactUs = 2131296396;
        public static int buttonFinish = 2131296397;
        public static int buttonGreen = 2131296398;
        public static int buttonLoadExample = 2131296399;
        public static int buttonNext = 2131296400;
        public static int buttonOptions = 2131296401;
        public static int buttonOrange = 2131296402;
        public static int buttonPrev = 2131296404;
        public static int buttonPrivacyPolicy = 2131296405;
        public static int buttonRed = 2131296406;
        public static int buttonSolve = 2131296407;
        public static int buttonWhite = 2131296408;
        public static int buttonYellow = 2131296409;
        public static int imageView = 2131296570;
        public static int imageView1 = 2131296571;
        public static int llBody = 2131296593;
        public static int llComplete = 2131296594;
        public static int llFreePlay = 2131296595;
        public static int llNavigation = 2131296596;
        public static int llTop = 2131296597;
        public static int main = 2131296599;
        public static int progressBar2 = 2131296716;
        public static int progressBarPleaseWaitI = 2131296717;
        public static int textComplete = 2131296813;
        public static int textView = 2131296819;
        public static int textView0 = 2131296820;
        public static int textView1 = 2131296821;
        public static int textView6 = 2131296822;
        public static int textView8 = 2131296823;
        public static int textViewFreePlay = 2131296824;
        public static int textViewPleaseWaitI = 2131296825;
        public static int textViewStep = 2131296826;
        public static int topSpace = 2131296843;
        public static int txtAppVersion = 2131296856;
        public static int txtTitle = 2131296857;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int bc0 = 2131165308;
        public static int bcc0 = 2131165309;
        public static int c0 = 2131165318;
        public static int c1 = 2131165319;
        public static int c10 = 2131165320;
        public static int c11 = 2131165321;
        public static int c12 = 2131165322;
        public static int c13 = 2131165323;
        public static int c14 = 2131165324;
        public static int c15 = 2131165325;
        public static int c16 = 2131165326;
        public static int c17 = 2131165327;
        public static int c18 = 2131165328;
        public static int c19 = 2131165329;
        public static int c2 = 2131165330;
        public static int c20 = 2131165331;
        public static int c3 = 2131165332;
        public static int c4 = 2131165333;
        public static int c5 = 2131165334;
        public static int c6 = 2131165335;
        public static int c7 = 2131165336;
        public static int c8 = 2131165337;
        public static int c9 = 2131165338;
        public static int cc0 = 2131165339;
        public static int cc1 = 2131165340;
        public static int cc10 = 2131165341;
        public static int cc11 = 2131165342;
        public static int cc12 = 2131165343;
        public static int cc13 = 2131165344;
        public static int cc14 = 2131165345;
        public static int cc15 = 2131165346;
        public static int cc16 = 2131165347;
        public static int cc17 = 2131165348;
        public static int cc18 = 2131165349;
        public static int cc19 = 2131165350;
        public static int cc2 = 2131165351;
        public static int cc20 = 2131165352;
        public static int cc3 = 2131165353;
        public static int cc4 = 2131165354;
        public static int cc5 = 2131165355;
        public static int cc6 = 2131165356;
        public static int cc7 = 2131165357;
        public static int cc8 = 2131165358;
        public static int cc9 = 2131165359;
        public static int cube = 2131165379;
        public static int cube_blue = 2131165380;
        public static int cube_clear = 2131165381;
        public static int cube_green = 2131165382;
        public static int cube_orange = 2131165383;
        public static int cube_red = 2131165384;
        public static int cube_white = 2131165385;
        public static int cube_yellow = 2131165386;
        public static int cubeicon = 2131165387;
        public static int cubeiconv2 = 2131165388;
        public static int d0 = 2131165389;
        public static int d1 = 2131165390;
        public static int d2 = 2131165391;
        public static int d3 = 2131165392;
        public static int d4 = 2131165393;
        public static int d5 = 2131165394;
        public static int d6 = 2131165395;
        public static int d7 = 2131165396;
        public static int d8 = 2131165397;
        public static int l0 = 2131165457;
        public static int l1 = 2131165458;
        public static int l2 = 2131165459;
        public static int l3 = 2131165460;
        public static int l4 = 2131165461;
        public static int l5 = 2131165462;
        public static int l6 = 2131165463;
        public static int l7 = 2131165464;
        public static int l8 = 2131165465;
        public static int layout_border = 2131165466;
        public static int move_bc = 2131165488;
        public static int move_bcc = 2131165489;
        public static int move_c = 2131165490;
        public static int move_cc = 2131165491;
        public static int move_d = 2131165492;
        public static int move_l = 2131165493;
        public static int move_r = 2131165494;
        public static int move_u = 2131165495;
        public static int r0 = 2131165549;
        public static int r1 = 2131165550;
        public static int r2 = 2131165551;
        public static int r3 = 2131165552;
        public static int r4 = 2131165553;
        public static int r5 = 2131165554;
        public static int r6 = 2131165555;
        public static int r7 = 2131165556;
        public static int r8 = 2131165557;
        public static int u0 = 2131165561;
        public static int u1 = 2131165562;
        public static int u2 = 2131165563;
        public static int u3 = 2131165564;
        public static int u4 = 2131165565;
        public static int u5 = 2131165566;
        public static int u6 = 2131165567;
        public static int u7 = 2131165568;
        public static int u8 = 2131165569;
    }

    public static final class color {
        private color() {
        }

        public static int colorAccent = 2131034163;
        public static int colorBlack = 2131034164;
        public static int colorBlue = 2131034165;
        public static int colorClear = 2131034166;
        public static int colorGreen = 2131034167;
        public static int colorOrange = 2131034168;
        public static int colorPrimary = 2131034169;
        public static int colorPrimaryDark = 2131034170;
        public static int colorRed = 2131034171;
        public static int colorWhite = 2131034172;
        public static int colorYellow = 2131034173;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131755036;
    }

    public static final class style {
        private style() {
        }

        public static int AppTheme = 2131820555;
        public static int AppThemeFullscreen = 2131820556;
        public static int CubeButton = 2131820836;
    }

    public static final class font {
        private font() {
        }

        public static int block = 2131230720;
        public static int blocks = 2131230721;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_iad = 2131492892;
        public static int activity_map_cube = 2131492893;
        public static int activity_nag = 2131492894;
        public static int activity_new_version = 2131492895;
        public static int activity_solve_cube = 2131492896;
        public static int activity_splashscreen = 2131492897;
        public static int custom_dialog_select_color = 2131492902;
        public static int custom_dialog_select_option = 2131492903;
        public static int custom_dialog_solving = 2131492904;
    }
}
