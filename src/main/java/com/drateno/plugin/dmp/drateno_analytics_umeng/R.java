package com.drateno.plugin.dmp.drateno_analytics_umeng;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0e0029;
    }

}
