/*
 * Mutable holder for subtitle display state: whether subtitles are on, the selected index, the
 * current subtitle, and its begin, end and remaining display times.
 */
package com.huawei.playerinterface;

import com.huawei.cloudplayer.sdk.HCPSubtitle;

public class SubtitleState {
    public boolean enabled = false;                            /* 记录是否当前打开字幕 */
    public int index = 0;                                /* 记录字幕索引 */
    public HCPSubtitle subtitle = null;                 /* 保存当前字幕 */
    public long beginTime;                               /* 字幕生效时间 */
    public long endTime;                                 /* 字幕结束时间 */
    public long remainingTime = 0;    /* 剩余显示时间 */
}
