package com.zallavel.lib_commons;

public final class R {
    private R() {}

    public static final class color {
        public static int aliceblue = 0x7f060023;
        public static int antiquewhite = 0x7f060026;
        public static int azure = 0x7f06003d;
        public static int beige = 0x7f060042;
        public static int bisque = 0x7f060043;
        public static int black = 0x7f060044;
        public static int blanchedalmond = 0x7f060045;
        public static int blueviolet = 0x7f060046;
        public static int brown = 0x7f06004d;
        public static int burlywood = 0x7f060052;
        public static int chocolate = 0x7f06005c;
        public static int colorAccent = 0x7f06005d;
        public static int colorPrimary = 0x7f06005e;
        public static int colorPrimaryDark = 0x7f06005f;
        public static int coral = 0x7f06006b;
        public static int cornsilk = 0x7f06006c;
        public static int crimson = 0x7f06006d;
        public static int darkgoldenrod = 0x7f06006e;
        public static int darkgray = 0x7f06006f;
        public static int darkgrey = 0x7f060070;
        public static int darkkhaki = 0x7f060071;
        public static int darkmagenta = 0x7f060072;
        public static int darkorange = 0x7f060073;
        public static int darkorchid = 0x7f060074;
        public static int darkred = 0x7f060075;
        public static int darksalmon = 0x7f060076;
        public static int darkseagreen = 0x7f060077;
        public static int darkviolet = 0x7f060078;
        public static int deeppink = 0x7f060079;
        public static int dialog_gray = 0x7f0600a0;
        public static int encode_view = 0x7f0600a5;
        public static int firebrick = 0x7f0600b0;
        public static int floralwhite = 0x7f0600b1;
        public static int fuchsia = 0x7f0600b4;
        public static int gainsboro = 0x7f0600b5;
        public static int ghostwhite = 0x7f0600b6;
        public static int gold = 0x7f0600b7;
        public static int goldenrod = 0x7f0600b8;
        public static int greenyellow = 0x7f0600b9;
        public static int honeydew = 0x7f0600bc;
        public static int hotpink = 0x7f0600bd;
        public static int indianred = 0x7f0600be;
        public static int ivory = 0x7f0600bf;
        public static int khaki = 0x7f0600c0;
        public static int lavender = 0x7f0600c1;
        public static int lavenderblush = 0x7f0600c2;
        public static int lemonchiffon = 0x7f0600c3;
        public static int lightblue = 0x7f0600c4;
        public static int lightcoral = 0x7f0600c5;
        public static int lightcyan = 0x7f0600c6;
        public static int lightgoldenrodyellow = 0x7f0600c7;
        public static int lightgray = 0x7f0600c8;
        public static int lightgreen = 0x7f0600c9;
        public static int lightgrey = 0x7f0600ca;
        public static int lightpink = 0x7f0600cb;
        public static int lightsalmon = 0x7f0600cc;
        public static int lightskyblue = 0x7f0600cd;
        public static int lightsteelblue = 0x7f0600ce;
        public static int lightyellow = 0x7f0600cf;
        public static int linen = 0x7f0600d0;
        public static int magenta = 0x7f0600d1;
        public static int mediumorchid = 0x7f060130;
        public static int mediumpurple = 0x7f060131;
        public static int mediumvioletred = 0x7f060132;
        public static int mintcream = 0x7f060133;
        public static int mistyrose = 0x7f060134;
        public static int moccasin = 0x7f060135;
        public static int navajowhite = 0x7f060169;
        public static int oldlace = 0x7f06016d;
        public static int orange = 0x7f06016e;
        public static int orangered = 0x7f06016f;
        public static int orchid = 0x7f060170;
        public static int palegoldenrod = 0x7f060171;
        public static int palegreen = 0x7f060172;
        public static int paleturquoise = 0x7f060173;
        public static int palevioletred = 0x7f060174;
        public static int papayawhip = 0x7f060175;
        public static int peachpuff = 0x7f060176;
        public static int peru = 0x7f060177;
        public static int pink = 0x7f060178;
        public static int plum = 0x7f060179;
        public static int powderblue = 0x7f06017a;
        public static int red = 0x7f060185;
        public static int rosybrown = 0x7f060188;
        public static int saddlebrown = 0x7f060189;
        public static int salmon = 0x7f06018a;
        public static int sandybrown = 0x7f06018b;
        public static int seashell = 0x7f06018c;
        public static int sienna = 0x7f060191;
        public static int silver = 0x7f060192;
        public static int skyblue = 0x7f060193;
        public static int snow = 0x7f060194;
        public static int tan = 0x7f06019b;
        public static int thistle = 0x7f06019e;
        public static int tomato = 0x7f06019f;
        public static int transparent = 0x7f0601a2;
        public static int violet = 0x7f0601b4;
        public static int wheat = 0x7f0601c2;
        public static int white = 0x7f0601c3;
        public static int whitesmoke = 0x7f0601c4;
        public static int yellow = 0x7f0601c5;

        private color() {}
    }

    public static final class drawable {
        public static int background_dialog_xieyi = 0x7f0800e7;

        private drawable() {}
    }

    public static final class id {
        public static int btn_bottom = 0x7f0a00b7;
        public static int checkBox = 0x7f0a00cc;
        public static int privacy_content = 0x7f0a02c4;
        public static int privacy_no = 0x7f0a02c6;
        public static int privacy_title = 0x7f0a02c7;
        public static int privacy_welcom = 0x7f0a02c8;
        public static int privacy_yes = 0x7f0a02c9;
        public static int tv_cancle = 0x7f0a035f;
        public static int tv_content = 0x7f0a0360;
        public static int tv_title = 0x7f0a0361;
        public static int tv_xieyi = 0x7f0a0362;
        public static int tv_yinsi = 0x7f0a0363;

        private id() {}
    }

    public static final class layout {
        public static int activity_splash = 0x7f0d001c;
        public static int dialog_xieyi_yinsi_style = 0x7f0d003e;
        public static int privacy_dialog = 0x7f0d00db;
        public static int user_dialog_layout = 0x7f0d00f0;

        private layout() {}
    }

    public static final class style {
        public static int AppTheme = 0x7f13002a;
        public static int FullScreen = 0x7f13012c;
        public static int MyDialog = 0x7f13013a;

        private style() {}
    }
}
