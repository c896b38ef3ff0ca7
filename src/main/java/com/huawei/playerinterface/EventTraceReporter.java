/*
 * Writes playback trace records through DmpBase: the constructor opens a trace under traceName,
 * reportEvent turns each TraceEventType into a comma-separated value string and writes it with the
 * event's numeric value, and stop closes the trace. Most event kinds are written at once.
 * Buffer-length and CPU/memory/GPU samples are instead gathered in StringBuilder fields across
 * calls and written as one ';'-joined record after ten calls, or sooner when the caller's first
 * parameter is 1. Nothing is written while the player reports it is not running, and media info is
 * written at most once per instance.
 */
package com.huawei.playerinterface;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.player.dmpbase.DmpBase;
import com.huawei.player.dmpbase.PlayerLog;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.parameter.PlayerParameter;
import com.huawei.playerinterface.parameter.PlayerParameters;

import java.nio.charset.Charset;

public class EventTraceReporter {
    private static final String TAG = "TraceReporter";

    // 是否开始了event trace
    private boolean traceStarted = false;

    /**
     * Guards traceStarted so that the native trace is started and stopped at most once each per
     * cycle, even when the constructor and stop run on different threads.
     */
    private final Object traceLock = new Object();

    // 播放配置参数
    private PlayerParameters params;

    // 播放器引擎id
    private String traceName;

    // 播放控制句柄
    private PlayerLogic player = null;

    // 缓冲事件锁
    private final Object bufferLock = new Object();

    // 缓冲事件累计器
    private StringBuilder bufferBuilder = new StringBuilder();

    // cpu、memory事件累计器
    private StringBuilder memBuilder = new StringBuilder();

    /**
     * CPU usage samples, kept in step with memBuilder and extraBuilder; all three are replaced
     * together after each flush.
     */
    private StringBuilder cpuBuilder = new StringBuilder();

    /**
     * GPU usage samples, written as the fourth field of the CPU/memory record.
     */
    private StringBuilder extraBuilder = new StringBuilder();

    // 缓冲事件个数
    private int bufferCount = 0;

    // cpu、memory个数
    private int cpuMemCount = 0;

    // 媒体信息事件只能一次
    private boolean mediaInfoReported = false;

    /**
     * Constructor 构造函数
     *
     * @param player  播放控制句柄
     * @param params 播放配置参数
     * @param traceName 引擎句柄
     */
    public EventTraceReporter(PlayerLogic player, PlayerParameters params, String traceName) {
        this.params = params;
        this.traceName = traceName;
        this.player = player;
        this.mediaInfoReported = false;
        // traceStarted is false on a new instance, so the trace is always started here; the flag
        // lets stop() close it only once.
        synchronized(traceLock) {
            if (!this.traceStarted) {
                PlayerLog.info(TAG, "start event trace.");
                DmpBase.startEventTrace(this.traceName);
                PlayerLog.info(TAG, "start event trace ok.");
                this.traceStarted = true;
            }
        }
    }

    /**
     * Closes the trace opened by the constructor; calls after the first do nothing because the
     * flag is cleared. reportEvent does not check this flag, only whether the player is running.
     */
    public void stop() {
        synchronized(traceLock) {
            if (this.traceStarted) {
                PlayerLog.info(TAG, "stop event trace.");
                DmpBase.stopEventTrace(this.traceName);
                PlayerLog.info(TAG, "stop event trace ok.");
                this.traceStarted = false;
            }
        }
    }

    /**
     * 上报事件
     *
     * @param eventType 事件类型
     * @param eventParam 附加内容
     */
    public void reportEvent(TraceEventType eventType, Object[] eventParam) {
        // Values 0 and 3 are handled as non-live below: they report playback position and a real
        // duration, while other types report getPlayProgramTime() and a duration of 0.
        int contentType = params.getContentType();
        // Most cases fill this builder and set value, which drives the log line at the end; cases
        // that only gather samples leave value null, so nothing is logged for them.
        StringBuilder builder = new StringBuilder();
        String value = null;

        // 播放器不工作，直接不上报
        if (!player.isRunning()) {
            // Returning here also skips the final log, and buffer and CPU/memory samples are
            // neither taken nor counted.
            return;
        }

        switch (eventType) {
            case TRACE_EVENT_TYPE_BEGIN:
                // playType maps definition type 0 to 1 and 1 to 2; any other value stays 0.
                int playType = 0;
                int definitionType = params.getDefinitionType();
                if (definitionType == 0) {
                    playType = 1;
                } else if (definitionType == 1) {
                    playType = 2;
                }
                // BEGIN fields, in order: subscriber id, device uid, physical id, content code,
                // model, hardware, uptime, Base64 url, play type, player version, Base64 name, a
                // fixed 0, product type, package name, device type and OS release, each followed
                // by a comma except the last.
                builder.append(DmpBase.getGlobalConfig("apigw_para.subscriber_id")+",");
                builder.append(DmpBase.getDeviceUid()+",");
                builder.append(DmpBase.getGlobalConfig("apigw_para.physical_id") + ",");
                builder.append(params.getParam(HASetParam.SET_CONTENT_CODE) + ",");
                builder.append(Build.MODEL + ",");
                builder.append(Build.HARDWARE + ",");
                builder.append(DmpBase.getUpTime() + ",");

                String url = "";
                // Product type 1 reports the VOD url; every other product type reports the general
                // url.
                if (params.getProductType() == 1) {
                    url = params.getVodUrl();
                } else {
                    url = params.getUrl();
                }
                // A null url leaves the field empty; its comma stays so later fields keep their
                // places in the BEGIN record.
                if (url != null) {
                    // Base64 with NO_WRAP leaves out line breaks, and the Base64 alphabet has no
                    // commas, so the encoded url cannot split the record.
                    builder.append(Base64.encodeToString(url.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
                }
                builder.append(",");
                builder.append(playType+",");
                builder.append(DmpBase.getPlayerVersion()+",");
                String name = (String)params.getParam(HASetParam.SET_CONTENT_NAME);
                // A null or empty name is replaced by the literal NULL before encoding, so this
                // field is never blank.
                if (TextUtils.isEmpty(name)) {
                    name = "NULL";
                }
                builder.append(Base64.encodeToString(name.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP)+",");
                builder.append("0,");
                builder.append(params.getProductType()+",");
                builder.append(player.getContext().getApplicationInfo().packageName+",");
                String type = "Android";
                UiModeManager uiModeManager = (UiModeManager)player.getContext().getSystemService(Context.UI_MODE_SERVICE);
                // Only a television UI mode changes the label; a null UiModeManager keeps
                // "Android".
                if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                    type = "Android TV";
                }

                builder.append(type+",");
                builder.append(Build.VERSION.RELEASE);
                value = builder.toString();
                PlayerLog.info(TAG, "TRACE_EVENT_TYPE_BEGIN write event trace.");
                DmpBase.writeEventTrace(traceName, eventType.getValue(), value);
                PlayerLog.info(TAG, "TRACE_EVENT_TYPE_BEGIN write event trace ok.");
                break;

            case TRACE_EVENT_TYPE_END:
                // Result is 1 when params report no errors and 2 otherwise, e.g. an error count of
                // 3 gives "2,<uptime>".
                int result = 1;
                if (params.getErrorCount() > 0) {
                    result = 2;
                }
                value = result + "," + DmpBase.getUpTime();
                DmpBase.writeEventTrace(traceName, eventType.getValue(), value);
                break;

            case TRACE_EVENT_MEDIA_INFO:
                // 只记录第一次
                if (mediaInfoReported) {
                    break;
                }

                // The flag is set before the record is built, so a later call never retries this
                // event, even if building it here does not complete.
                mediaInfoReported = true;

                //content_type
                builder.append(contentType+",");

                // duration 为非直播时长
                if (contentType == 0
                        || contentType == 3
                        || contentType == 2) {
                    builder.append(params.getMediaDuration()/1000 + ",");
                } else {
                    //direct
                    builder.append("0,");
                }

                //resolution
                builder.append(eventParam[0] + ",");

                // bitrates
                int[] bitratesFilter = (int[])player.getProperties(PlayerParameter.MEDIA_BITRATES);
                // Bitrates are joined with ';' and the trailing ';' is cut, e.g. {500, 1000} gives
                // "500;1000". With no bitrates the record ends with the resolution and its
                // trailing comma.
                if (bitratesFilter != null && bitratesFilter.length > 0) {
                    StringBuilder brBuilder = new StringBuilder();
                    for (int bitrate : bitratesFilter) {
                         brBuilder.append(bitrate + ";");
                    }
                    builder.append(brBuilder.substring(0, brBuilder.length() - 1));

                    value = builder.toString();
                    DmpBase.writeEventTrace(traceName, eventType.getValue(), value);
                } else {
                    value = builder.toString();
                    DmpBase.writeEventTrace(traceName, eventType.getValue(), value);
                }
                break;

            case TRACE_EVENT_SWITCH_BANDWIDTH:
                if (contentType == 0
                    || contentType == 3) {
                    builder.append(player.getCurrentPosition()+",");
                } else {
                    builder.append(player.getPlayProgramTime()+",");
                }
                builder.append(DmpBase.getUpTime()+",");
                // The designated bitrate comes from params, so this event does not read
                // eventParam.
                builder.append(params.getParam(HASetParam.DESIGNATED_BITRATE)+",");
                builder.append("0");
                value = builder.toString();
                DmpBase.writeEventTrace(traceName, eventType.getValue(), value);
                break;

            case TRACE_EVENT_SEEK:
            case TRACE_EVENT_PAUSE:
            case TRACE_EVENT_PLAY:
            case TRACE_EVENT_SUSPEND:
            case TRACE_EVENT_RESUME:
                if (contentType == 0
                    || contentType == 3) {
                    builder.append(player.getCurrentPosition()+",");
                } else {
                    builder.append(player.getPlayProgramTime()+",");
                }
                builder.append(DmpBase.getUpTime()+",");
                builder.append("0");
                value = builder.toString();
                DmpBase.writeEventTrace(traceName, eventType.getValue(), value);
                break;

            case TRACE_EVENT_RENDER_FPS:
                // The record is eventParam[0] alone; StringBuilder turns a null element into
                // "null".
                value = builder.append(eventParam[0]).toString();
                DmpBase.writeEventTrace(traceName, eventType.getValue(), value);
                break;

            case TRACE_EVENT_SWITCH_AUDIO:
            case TRACE_EVENT_SWITCH_SBUTITLE:
                // eventParam must hold at least two elements; both are written as they are, after
                // the uptime.
                builder.append(DmpBase.getUpTime()+",");
                builder.append(eventParam[0]+",");
                builder.append(eventParam[1]+",");
                builder.append("0");
                value = builder.toString();
                DmpBase.writeEventTrace(traceName, eventType.getValue(), value);
                break;
            case TRACE_EVENT_FOV_QUALITY_CHANGE:
                // Here eventParam[0] leads the record, ahead of the position, and eventParam[1]
                // closes it with no trailing 0.
                builder.append(eventParam[0]+",");
                if (contentType == 0
                    || contentType == 3) {
                    builder.append(player.getCurrentPosition()+",");
                } else {
                    builder.append(player.getPlayProgramTime()+",");
                }
                builder.append(DmpBase.getUpTime()+",");
                builder.append(eventParam[1]);
                value = builder.toString();
                DmpBase.writeEventTrace(traceName, eventType.getValue(), value);
                break;

            case TRACE_EVENT_SMOOTH_SWITCH_BANDWIDTH:
            case TRACE_EVENT_BANDWIDTH_CHANGE:
                if (contentType == 0
                    || contentType == 3) {
                    builder.append(player.getCurrentPosition()+",");
                } else {
                    builder.append(player.getPlayProgramTime()+",");
                }
                builder.append(DmpBase.getUpTime()+",");
                builder.append(eventParam[0]+",");
                builder.append("0");
                value = builder.toString();
                DmpBase.writeEventTrace(traceName, eventType.getValue(), value);
                break;

            case TRACE_EVENT_BITRATE_RANGE:
                if (contentType == 0
                    || contentType == 3) {
                    builder.append(player.getCurrentPosition()+",");
                } else {
                    builder.append(player.getPlayProgramTime()+",");
                }
                builder.append(DmpBase.getUpTime()+",");
                builder.append(eventParam[0]+",");
                builder.append(eventParam[1]);
                value = builder.toString();
                DmpBase.writeEventTrace(traceName, eventType.getValue(), value);
                break;

            case TRACE_EVENT_PLAY_SPEED:
                if (contentType == 0
                    || contentType == 3) {
                    builder.append(player.getCurrentPosition()+",");
                } else {
                    builder.append(player.getPlayProgramTime()+",");
                }
                builder.append(DmpBase.getUpTime()+",");
                builder.append(eventParam[0]);
                value = builder.toString();
                DmpBase.writeEventTrace(traceName, eventType.getValue(), value);
                break;

            case TRACE_EVENT_TYPE_BUFFER:
                // bufferLock keeps bufferCount and bufferBuilder consistent if reportEvent runs on
                // several threads; the CPU/memory case below takes no lock.
                synchronized (bufferLock) {
                    Object bufferObject = player.getProperties(PlayerParameter.BUFFER_LENTH);
                    // Without a buffer length the call is dropped before it is counted, and it is
                    // not logged.
                    if (bufferObject == null) {
                        return;
                    }
                    int bufferLenth = ((Integer)(bufferObject)).intValue();
                    bufferCount++;
                    // eventParam[0] must be an Integer, and 1 forces a flush. Otherwise calls 1 to
                    // 9 append "len;" and call 10 appends the last length without ';' and writes
                    // all ten, e.g. "300;280;...;310".
                    if (bufferCount < 10 && ((Integer)eventParam[0]).intValue() != 1) {
                        bufferBuilder.append(bufferLenth + ";");
                    } else {
                        bufferCount = 0;
                        bufferBuilder.append(bufferLenth);
                        value = bufferBuilder.toString();
                        DmpBase.writeEventTrace(traceName, eventType.getValue(), value);
                        // A fresh builder and the zeroed count start the next batch of up to ten.
                        bufferBuilder = new StringBuilder();
                    }
                }
                break;

            case TRACE_EVENT_ON_EERROR:
                // The error code and sub-code from eventParam feed describeError, and its text is
                // written between them and the uptime.
                String desc = PlayerLogic.describeError((Integer)eventParam[0],(Integer)eventParam[1], 1,null);
                builder.append(eventParam[0] + ",");
                builder.append(eventParam[1] + ",");
                builder.append(desc + ",");
                builder.append(DmpBase.getUpTime());
                value = builder.toString();
                DmpBase.writeEventTrace(traceName, eventType.getValue(), value);
                break;

            case TRACE_EVENT_CPU_MEM:
                cpuMemCount++;
                // Same batching as buffer events: nine gathering calls, then the tenth call, or
                // any call with eventParam[0] equal to 1, takes one more sample and writes the
                // record.
                if (cpuMemCount < 10 && ((Integer)eventParam[0]).intValue() != 1) {
                    int cpu = DmpBase.getCpuUsage();
                    cpuBuilder.append(cpu + ";");
                    memBuilder.append(DmpBase.getAppResidentMemory() + ";");
                    extraBuilder.append(DmpBase.getGpuUsage() + ";");
                } else {
                    cpuMemCount = 0;
                    // CPU占用百分比
                    int cpu = DmpBase.getCpuUsage();
                    cpuBuilder.append(cpu + ";");
                    memBuilder.append(DmpBase.getAppResidentMemory() + ";");
                    extraBuilder.append(DmpBase.getGpuUsage() + ";");
                    // Layout is memory samples, CPU samples, a fixed 0, then GPU samples. Each
                    // builder already holds the sample just taken, so substring only drops the
                    // trailing ';', e.g. CPU samples 12 and 15 give "12;15".
                    builder.append(memBuilder.substring(0, memBuilder.length() - 1) + ",");
                    builder.append(cpuBuilder.substring(0, cpuBuilder.length() - 1) + ",");
                    builder.append("0" + ",");
                    builder.append(extraBuilder.substring(0, extraBuilder.length() - 1));
                    value = builder.toString();
                    DmpBase.writeEventTrace(traceName, eventType.getValue(), value);
                    cpuBuilder = new StringBuilder();
                    memBuilder = new StringBuilder();
                    extraBuilder = new StringBuilder();
                }
                break;

            default:
                break;
        }

        // Only events that produced a record are logged, with the event's name and numeric key.
        if (value != null) {
            PlayerLog.info(TAG, eventType.toString() + " key:" + eventType.getValue() + " value:" + value);
        }
    }
}
