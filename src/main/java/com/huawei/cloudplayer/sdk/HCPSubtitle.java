package com.huawei.cloudplayer.sdk;

/**
 * A subtitle as given to clients: its text, its serial number and whether it is shown.
 */
public class HCPSubtitle {
    /**
     * isShow says whether the text is to be shown; the text can stay set while it is false.
     */
    public String subtitle;
    public int index;
    public boolean isShow;
}
