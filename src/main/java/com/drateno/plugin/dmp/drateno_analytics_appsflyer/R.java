package com.drateno.plugin.dmp.drateno_analytics_appsflyer;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0e0029;
    }

    public static final class xml {
        private xml() {
        }

        public static final int appsflyer_backup_rules = 0x7f110000;
    }
}
