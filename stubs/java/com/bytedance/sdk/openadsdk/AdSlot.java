// Stand-in for the Pangle (Toutiao) client SDK (ad services are not rebuilt here): called members only.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private AdSlot() {
    }

    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
