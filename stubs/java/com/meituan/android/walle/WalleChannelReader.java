// Stand-in for Walle's WalleChannelReader (not served by any registry): this build carries no channel, so it reads none.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {
    public static String getChannel(Context context) {
        // Always null here, even for an APK that has a channel written into it; Walle gives null
        // only when none is written.
        return null;
    }
}
