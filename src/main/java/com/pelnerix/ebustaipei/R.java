package com.pelnerix.ebustaipei;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int colorAccent = 2131034175;
        public static final int colorPrimary = 2131034177;
        public static final int colorPrimaryDark = 2131034178;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 2131623937;
    }

    public static final class string {
        private string() {}

        public static final int HWBannerId = 2131820544;
        public static final int HWInterstitialId = 2131820545;
        public static final int HWNativeId = 2131820546;
        public static final int adAppId = 2131820575;
        public static final int appName = 2131820577;
        public static final int bannerId = 2131820579;
        public static final int configURL = 2131820610;
        public static final int defaultBusCity = 2131820612;
        public static final int interstitialId = 2131820633;
        public static final int nativeId = 2131820742;
        public static final int reference = 2131820774;
        public static final int reportURL = 2131820776;
        public static final int vponBannerId = 2131820796;
        public static final int vponInterstitialId = 2131820797;
        public static final int vponNativeId = 2131820798;
    }
}
