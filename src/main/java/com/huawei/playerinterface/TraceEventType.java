package com.huawei.playerinterface;

/**
 * Trace事件的定义
 */
public enum TraceEventType {

    /** *********** 事件类型 ********** */
    TRACE_EVENT_TYPE_BEGIN(0x01),    // 开始 Trace
    TRACE_EVENT_TYPE_END(0x02),    // 结束 Trace

    /* =================以下TraceId无等级========================= */
    /*******起播轨迹******/
    /* 此事件为群发事件，当播放器首帧直出后会通知 App，如果 App 需要此信息，可以调用 Player..trace() 接口开始，结束时调用 Player.stoptrace接口**/
    TRACE_EVENT_MEDIA_INFO(0x03),

    TRACE_EVENT_SWITCH_BANDWIDTH(0x191),    // 切换清晰度
    TRACE_EVENT_SEEK(0x192),    // SEEK
    TRACE_EVENT_SWITCH_AUDIO(0x193),    // 左右声道功能
    TRACE_EVENT_SWITCH_SBUTITLE(0x194),    // 改变字幕
    TRACE_EVENT_PAUSE(0x196),    // 暂停
    TRACE_EVENT_PLAY(0x197),    // 开始播放
    TRACE_EVENT_SUSPEND(0x198),    // 播放器进入后台
    TRACE_EVENT_RESUME(0x199),    // 播放器进入前台
    TRACE_EVENT_SMOOTH_SWITCH_BANDWIDTH(0x19A),    // Live专用,平滑切换码率模式
    TRACE_EVENT_BITRATE_RANGE(0x19B),   // 设置码率区间
    TRACE_EVENT_PLAY_SPEED(0x19C),   // 设置播放速率
    TRACE_EVENT_SWITCH_ROTATION_BANDWIDTH(0x19D),    // VR景区 切换清晰度

    /* ---------------------下载信息的kpi统计-------------*/
    TRACE_EVENT_TYPE_BUFFER(0x259),
    TRACE_EVENT_BANDWIDTH_CHANGE(0x25A),    // 播放器主动切换码率
    TRACE_EVENT_RENDER_FPS(0x266), /**< 缺帧率上报*/

    TRACE_EVENT_FOV_QUALITY_CHANGE(0x268), // VR景区 FOV清晰度切换不同步度
    /*******内存信息*******/
    TRACE_EVENT_CPU_MEM(0x321),    // CPU内存统计

    TRACE_EVENT_ON_EERROR(0x385);    // OnError 事件编号

    /**
     * Stored code for each constant, set only by the constructor.
     */
    private int value = 0;
    TraceEventType(int value) {
        this.value = value;
    }

    /** 枚举类的值 */
    public int getValue() {
        return value;
    }
};
