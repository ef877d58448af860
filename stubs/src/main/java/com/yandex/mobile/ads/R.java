// Stand-in for the resource ids of the Yandex Mobile Ads instream SDK's player controls (see YandexAdsLoader.kt);
// the stand-in shows no ad controls, so no view carries these ids.
package com.yandex.mobile.ads;

public final class R {
    public static final class id {
        public static final int feedback = 0x7e0b0001;
        public static final int instream_mute = 0x7e0b0002;
        public static final int instream_skip = 0x7e0b0003;
    }
}
