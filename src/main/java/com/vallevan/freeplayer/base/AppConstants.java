package com.vallevan.freeplayer.base;

/**
 * Names of the remote config: the preferences file it is stored in and the three section tags
 * of the config XML that ConfigProvider reads.
 */
public class AppConstants {

    public static final String APP_WEB_CONFIG = "app_web_config";

    /**
     * The tags are matched as written and must agree with the config XML.
     */
    public static final String APK_CONFIG_APIURL = "apiurl";

    public static final String APK_CONFIG_APKMESSAGE = "apkmessage";

    public static final String APK_CONFIG_OFFSET = "offset";
}
