package com.drateno.push.custom;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int builder_push = 0x7f070068;

        // Assigned in a static block, so it is not inlined as a compile-time constant.
        public static final int push_icon;

        static {
            push_icon = 0x7f0701ed;
        }

        private drawable() {
        }
    }
}
