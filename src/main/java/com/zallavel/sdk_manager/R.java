package com.zallavel.sdk_manager;

public final class R {

    private R() {
    }

    public static final class string {
        public static int _233 = 0x7f120006;
        public static int _4399 = 0x7f120007;
        public static int oppo = 0x7f120170;
        public static int vivo = 0x7f120208;
        public static int xiaomi = 0x7f12020b;

        private string() {
        }
    }
}
