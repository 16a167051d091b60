// Stand-in for the Yandex Mobile Ads client SDK (ad services are not rebuilt here): called members only.
package com.yandex.mobile.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
