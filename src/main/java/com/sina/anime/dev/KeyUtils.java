package com.sina.anime.dev;

/**
 * Request anti-spam values of the native library (NativeDevInfo). They are added to requests only
 * when the library has loaded ({@link #ANTISPAMT}); without it requests go out plain.
 */
public class KeyUtils {

    public static final boolean ANTISPAMT = NativeDevInfo.loaded;

    /**
     * "tar,enid" for the statistics requests.
     */
    public static String getStatParams() {
        return NativeDevInfo.getSplitInfo();
    }

    /**
     * The enresult header of a request URL, its enrandom value and the device uuid.
     */
    public static String sign(String url, String random, String uuid) {
        return NativeDevInfo.sign(url, random, uuid);
    }
}
