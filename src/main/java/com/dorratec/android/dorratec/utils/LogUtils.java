package com.dorratec.android.dorratec.utils;

import com.noveogroup.android.log.Logger;
import com.noveogroup.android.log.LoggerManager;

public class LogUtils {
    public static final Logger logger = LoggerManager.getLogger();

    /** Reports an unexpected state; here it goes to the log (no crash reporting service is part of the app). */
    public static void reportException(Throwable throwable) {
        logger.e(throwable, "Reported: %s", throwable.getMessage());
    }
}
