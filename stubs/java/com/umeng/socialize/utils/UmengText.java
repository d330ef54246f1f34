// Stand-in for Umeng share's UmengText (not served by any registry): the share SDK's log messages.
package com.umeng.socialize.utils;

public class UmengText {
    public static class CACHE {
        public static final String SD_NOT_FOUNT = "SD card not found, using the app cache folder";
    }

    public static class IMAGE {
        public static final String READ_IMAGE_ERROR = "could not read the image file";
        public static final String CLOSE = "could not close the image streams";
    }
}
