/*
 * Wraps a native player engine reached through JNI. Each instance keeps the handle returned by
 * initNative and passes it to every native call. The native side calls back into the protected
 * *Func methods, which forward events, subtitles and monitoring data to the listeners registered
 * on that instance. Media-quality messages arrive through a static callback and are split into a
 * queue that all instances share. A single scheduled thread drains that queue once a second;
 * setMediaQualityListener starts it and cancelMediaQualityReport flushes the queue and shuts the
 * thread down. Camera rotation sets a direction natively and schedules a stop on a shared pool,
 * and a player's new request cancels its own previous pending stop.
 */
package com.huawei.PEPlayerInterface;

import android.os.Build;
import android.view.SurfaceHolder;

import com.huawei.player.dmpbase.PlayerLog;
import com.huawei.util.NamedThreadFactory;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PEPlayer {
  private static final String TAG = "PEPlayer";
  /**
   * Written by playerEventTraceListenerFunc on the native callback thread and drained by
   * doMsgReport on the report thread; a ConcurrentLinkedQueue lets both sides work on it without
   * extra locking.
   */
  private static ConcurrentLinkedQueue<String> mediaMsgList = new ConcurrentLinkedQueue(); //保存客户端上报的客户信息
  private static PEPlayerMediaQualityListener mediaQualityListener;
  /**
   * Null means no report thread exists; initMediaQualityReportThread creates one only then, and
   * cancelMediaQualityReport resets it to null so a later listener registration starts a fresh
   * executor.
   */
  private static ScheduledExecutorService mExecutorMsg = null;  //周期性的上报信息

  /**
   * Two pooled threads shared by every instance serve the delayed rotation-stop tasks; each
   * player keeps its own rotationFuture, so a new request cancels only its own pending stop.
   */
  private static ScheduledThreadPoolExecutor executorService =
      new ScheduledThreadPoolExecutor(2, new NamedThreadFactory("CameraRotation-%d", Thread.MAX_PRIORITY, true));

  /**
   * Pending stop task from the latest setCameraRotationTrack call on this instance; read and
   * replaced only inside that synchronized method.
   */
  private Future<?> rotationFuture = null;

  /**
   * Handle from initNative, 0 until pePlayer_Init runs; every instance method passes it back to
   * native code.
   */
  private long playerJni = 0;
  /**
   * Start time in milliseconds of the latest rotation request, used only in log lines.
   */
  private long futureTime = 0;
  private OnPEPlayerEventListener onEventListener = null;
  private OnPEPlayerSubtitleListener onSubtitleListener = null;
  private OnPEPlayerHttpMonitorListener onHttpMonitorListener = null;
  private OnPEPlayerSegMonitorListener onSegMonitorListener = null;
  private OnPEPlayerBWSwitchMonitorListener onBWSwitchMonitorListener = null;

  private static native String getVersion();

  public native static void nativeSetEventTraceListener(boolean flag);

  private native long getTiletRenderMaskNative(long playerJni, long mask);

  private native byte[] getTileRenderArrayNative(long playerJni, long mask);

  /*
    * cancel media quality message reporting
    */
  public static void cancelMediaQualityReport() {
    PlayerLog.debug(TAG, "cancelMsgReport");

    // Queued messages are handed to the listener before the clear below, so messages received
    // before cancelling are still delivered.
    if (mediaQualityListener != null && ! mediaMsgList.isEmpty()) {
      doMsgReport();
    }

    mediaMsgList.clear();
    // Native tracing is switched off before the executor stops.
    nativeSetEventTraceListener(false);

    if (mExecutorMsg != null) {
      // shutdown cancels later periodic runs of the drain task, while a run already in progress
      // may finish.
      mExecutorMsg.shutdown();
    }

    mExecutorMsg = null;
  }

  /**
   * Drains the queue on the calling thread, giving each non-empty message to the listener in
   * arrival order; it is called both by the periodic task and by cancelMediaQualityReport.
   */
  private static void doMsgReport() {
    if (mediaQualityListener == null) {
      return;
    }

    PlayerLog.debug(TAG, "doMsgReport");

    int reportedMsgCount = 0;

    while (! mediaMsgList.isEmpty()) {
      String s = mediaMsgList.poll();

      // poll returns null if another thread emptied the queue between the isEmpty check and this
      // call; draining then stops.
      if (s == null) {
        return;
      }

      // Empty pieces come from the split in the callback: "a$$$$b" splits into "a", "" and "b",
      // and the middle one is skipped here without counting.
      if (s.length() == 0) {
        continue;
      }

      mediaQualityListener.onPEPlayerMediaQuality(s);
      reportedMsgCount++;

      //每发5次信令，休息10毫秒,以让信令发送线程有机会发送信令
      if (reportedMsgCount >= 5) {
        try {
          Thread.sleep(10);
        } catch (InterruptedException e) {
          PlayerLog.error(TAG, "doMsgReport sleep error");
        }
        reportedMsgCount = 0;
      }
    }
  }

  /*
  * init the report thread
  */
  private static void initMediaQualityReportThread() {
    PlayerLog.debug(TAG, "initMediaQualityReportThread");
    // Only the first call creates and schedules the executor; later calls return early, so at most
    // one periodic drain task exists.
    if (mExecutorMsg == null) {
      mExecutorMsg = Executors.newSingleThreadScheduledExecutor();  //线程池
    }
    else {
      return;
    }

    // Exceptions are caught inside the task because scheduleAtFixedRate stops scheduling further
    // runs once a run throws.
    mExecutorMsg.scheduleAtFixedRate(new Runnable() {
      @Override
      public void run() {
        try {
          doMsgReport();
        } catch (Exception e) {
          PlayerLog.exception(TAG, e);
        }
      }
    }, 1, 1, TimeUnit.SECONDS); //以固定频率触发上报任务，上报周期为1秒.

  }

  public static void loadPELibrary() {
  }

  /*
  * callback function from native
  */
  public static void playerEventTraceListenerFunc(Object mediaMessage) {
    if (mediaMessage == null) {
      return;
    }

    PlayerLog.debug(TAG, "receiveQualityMessage. " + mediaMessage);

    if (mediaQualityListener != null) {
      String msg = (String) mediaMessage;
      String[] dataGroup = msg.split("\\$\\$");
      mediaMsgList.addAll(Arrays.asList(dataGroup));
    }
  }


  /*
  * add interface for recording player message
  */
  public static synchronized void setMediaQualityListener(PEPlayerMediaQualityListener listener) {
    mediaQualityListener = listener;
    if (listener == null) {
      return;
    }

    PlayerLog.debug(TAG, "setMediaQualityListener  OK");
    // Tracing is enabled before the report thread is started.
    nativeSetEventTraceListener(true);

    initMediaQualityReportThread();
  }

  /**
   * Called from native code with an event type and forwarded to the event listener given to
   * pePlayer_Init.
   */
  protected void pePlayerNotifyFunc(int msgType) {
    onEventListener.onPEPlayerEvent(msgType);
  }

  /**
   * The subtitle array arrives as Object[] from native code; the cast to PESubtitle[] succeeds
   * only if the array was created with that element type.
   */
  protected void pePlayerSubtitleFunc(Object[] subtitles, int pts) {
    if (onSubtitleListener != null) {
      onSubtitleListener.onPEPlayerSubtitle((PESubtitle[]) subtitles, pts);
    }
  }

  protected void pePlayerHttpMonitorFunc(Object httpDownInfo) {
    if (onHttpMonitorListener != null) {
      onHttpMonitorListener.onPEPlayerHttpMonitor((PEHttpDownInfo) httpDownInfo);
    }
  }

  protected void pePlayerSegMonitorFunc(Object segDownInfo) {
    if (onSegMonitorListener != null) {
      onSegMonitorListener.onPEPlayerSegMonitor((PESegDownInfo) segDownInfo);
    }
  }

  protected void pePlayerBWSwitchMonitorFunc(Object bwInfo) {
    if (onBWSwitchMonitorListener != null) {
      onBWSwitchMonitorListener.onPEPlayerBWSwitchMonitor((PEBWSwitchInfo) bwInfo);
    }
  }

  /**
   * The handle is stored before the check, so on failure it holds -2 and the listeners stay as
   * they were; 0 means success.
   */
  public int pePlayer_Init(OnPEPlayerEventListener pePlayerEventListener,
          OnPEPlayerSubtitleListener pePlayerSubtitleListener) {
    playerJni = initNative();
    if (-2L == playerJni) {
      return -2;
    }
    onEventListener = pePlayerEventListener;
    onSubtitleListener = pePlayerSubtitleListener;
    return 0;
  }

  /**
   * Follows the same steps and return codes as the two-argument overload.
   */
  public int pePlayer_Init(OnPEPlayerEventListener pePlayerEventListener,
                           OnPEPlayerSubtitleListener pePlayerSubtitleListener, String picProcParam) {
    playerJni = initNative();
    if (-2L == playerJni) {
      return -2;
    }
    onEventListener = pePlayerEventListener;
    onSubtitleListener = pePlayerSubtitleListener;
    return 0;
  }

  public Object pePlayer_GetData(PEDataType dataType) throws IllegalArgumentException {
    // The key is the enum ordinal, so reordering the PEDataType constants changes which key
    // reaches native code.
    int key = dataType.ordinal();
    try {
      return getDataClassNative(playerJni, key);
    }
    catch (Exception e) {
      PlayerLog.exception(TAG, e);
      return null;
    }
  }

  public int pePlayer_SetUrl(String pathName) {
    // A null path returns -2, the same code pePlayer_Init uses for failure, without calling native
    // code.
    if (pathName == null) {
      return -2;
    }
    PlayerLog.debug(TAG, "set pePlayer url:" + pathName);
    return setUrlNative(playerJni, pathName);
  }

  public int pePlayer_SetParam(int key, SurfaceHolder param) {
    if (param == null) {
      return -2;
    }
    try {
      // Native code receives the Surface taken from the holder, not the holder itself.
      return setParamNative(playerJni, key, param.getSurface());
    }
    catch (Exception e) {
      PlayerLog.exception(TAG, e);
      return -2;
    }
  }

  public int pePlayer_SetParam(int key, Object param) throws IllegalArgumentException {
    if (param == null) {
      return -2;
    }
    else {
      try {
        return setParamNative(playerJni, key, param);
      }
      catch (Exception e) {
        PlayerLog.exception(TAG, e);
        return -2;
      }
    }
  }

  /**
   * The key's group picks the native getter and so the type returned: Integer, Long, class object,
   * int[], Double, String or Object[], with primitives autoboxed into callBackValue. For example,
   * 18068230 goes to getInfoLongLongNative and comes back as a Long. Keys in no group return null
   * without any native call.
   */
  public Object pePlayer_GetInfo(int key) throws IllegalArgumentException {
    Object callBackValue = null;
    switch (key) {
      case 18068226:
      case 18068227:
      case 18068232:
      case 18068240:
      case 34677146:
      case 35258801:
      case 35717712:
      case 192514007:
      case 209520269:
      case 209520535:
      case 210077655:
      case 239896582:
      case 240768654:
      case 243122910:
      case 288424924:
      case 288674646:
      case 288675664:
      case 288745119:
      case 288945948:
      case 292910744:
      case 292910928:
      case 323012696:
      case 347101712:
      case 442118945:
      case 442119182:
      case 494716439:
      case 495264545:
      case 540608279:
        callBackValue = getInfoIntegerNative(playerJni, key);
        break;
      case 18068230:
      case 31611379:
      case 240768228:
      case 442119204:
      case 442119822:
      case 442120087:
      case 442185623:
        callBackValue = getInfoLongLongNative(playerJni, key);
        break;
      case 18068233:
      case 189629465:
      case 223183897:
      case 288675286:
      case 292942622:
      case 541951001:
        // Only the class and string-array getters catch exceptions here; they log the exception
        // and return null.
        try {
          callBackValue = getInfoClassNative(playerJni, key);
        }
        catch (Exception e) {
          PlayerLog.exception(TAG, e);
          return null;
        }
        break;
      case 191542868:
      case 210069342:
      case 323012694:
        callBackValue = getInfoIntArrayNative(playerJni, key);
        break;
      case 539821725:
      case 540346013:
      case 541918877:
        callBackValue = getInfoDoubleNative(playerJni, key);
        break;
      case 292910733:
      case 442118878:
      case 442120030:
        callBackValue = getInfoStringNative(playerJni, key);
        break;
      case 192505694:
      case 292910742:
      case 494716318:
        try {
          callBackValue = getInfoStringArrayNative(playerJni, key);
        }
        catch (Exception e) {
          PlayerLog.exception(TAG, e);
          return null;
        }
        break;
      default:
        break;
    }
    return callBackValue;
  }

  /**
   * Exceptions from native code are logged and turned into a null result.
   */
  public Object pePlayer_GetLastError() throws IllegalArgumentException {
    try {
      return getLastErrorNative(playerJni);
    }
    catch (Exception e) {
      PlayerLog.exception(TAG, e);
      return null;
    }
  }

  public int pePlayer_Select(String trackIDs) {
    return selectNative(playerJni, trackIDs);
  }

  public int pePlayer_Switch(int type, Object value) throws IllegalArgumentException {
    try {
      // Exceptions from native code are logged and turned into -2, the code the setters use for
      // errors.
      return switchNative(playerJni, type, value);
    }
    catch (Exception e) {
      PlayerLog.exception(TAG, e);
      return -2;
    }
  }

  public int pePlayer_SwitchRotationBandwidth(int bandwidth) {
    return switchRotationBandwidthNative(playerJni, bandwidth);
  }

  public int pePlayer_Start() {
    return startNative(playerJni);
  }

  public int pePlayer_Play() {
    return playNative(playerJni);
  }

  public int pePlayer_Pause() {
    return pauseNative(playerJni);
  }

  public int pePlayer_Stop() {
    return stopNative(playerJni);
  }

  public int pePlayer_GetState() {
    return getStateNative(playerJni);
  }

  public int pePlayer_SeekTo(int time) {
    return seekToNative(playerJni, time);
  }

  public void pePlayer_Release() {
    releaseNative(playerJni);
  }

  public int playFrameByFrame(int mSecond) {
    return playFrameByFrameNative(playerJni, mSecond);
  }

  public int stopPlayingFrameByFrame() {
    return stopPlayingFrameByFrameNative(playerJni);
  }

  public int setPlaybackSyncMultiPlayer(int isSync) {
    return setPlaybackSyncMultiPlayerNative(playerJni, isSync);
  }

  public int syncAudioForNewBasePlayer(int isSync) {
    return syncAudioForNewBasePlayerNative(playerJni, isSync);
  }

  public int generateBulletTimeMp4(String outputFilePath) {
    return generateBulletTimeMp4Native(playerJni, outputFilePath);
  }

  public int blockFreeView() {
    return blockFreeViewNative(playerJni);
  }

  public byte[] getTileRenderArray(long mask) {
    return getTileRenderArrayNative(playerJni, mask);
  }

  public long getTileRenderMask(long mask) {
    return getTiletRenderMaskNative(playerJni, mask);
  }

  public int pePlayer_RedrawFrame() {
    return redrawFrameNative(playerJni);
  }

  public int setRotationDirection(int direction) {
    return setRotationDirectionNative(playerJni, direction);
  }

  public int stopRotating() {
    return stopRotatingNative(playerJni);
  }

  /**
   * The sign of direction picks the rotation way and its magnitude sets how long until the stop
   * runs. For example, -3 sends -1 and stops after 240 ms, 2 sends 1 and stops after 160 ms, and 0
   * sends -1 with a stop scheduled at 0 ms.
   */
  public synchronized int setCameraRotationTrack(int direction) {
    if (rotationFuture != null) { //保留最新的旋转请求，废弃前一个请求
      // cancel(true) drops the earlier pending stop so it cannot cut the new rotation short, and
      // interrupts it if it is already running; a stop that has already finished is unaffected.
      rotationFuture.cancel(true);
      PlayerLog.debug(TAG, "cancel CameraRotation, started at:" + futureTime);
    }
    futureTime = System.currentTimeMillis();
    // stop rotating after 80 ms per unit of the requested rotation
    rotationFuture = executorService.schedule(new Runnable() {
      @Override
      public void run() {
        PlayerLog.debug(TAG, "stop CameraRotation, started at:" + futureTime);
        stopRotating();
      }
    }, Math.abs(direction) * 80, TimeUnit.MILLISECONDS);
    PlayerLog.debug(TAG, "start CameraRotation at:" + futureTime + ", rotation duration: "
            + Math.abs(direction) * 80 + "ms");

    // Only the sign reaches native code, and zero counts as negative.
    if (direction <= 0) {
      direction = -1;
    }
    else {
      direction = 1;
    }
    return setRotationDirectionNative(playerJni, direction);
  }

  /**
   * Key 188318423 is always set to "OPENSLES" first. Mode 1 and mode 2 set the same three keys,
   * differing only in the value 1 or 2 for 541725389. Every other value, 0 included, sets
   * 540639959 to "OPENGLES". The int arguments are autoboxed and go through the Object overload of
   * pePlayer_SetParam.
   */
  public void setPEPara(int isUseMediacodec) {
    PlayerLog.debug(TAG, "setPEPara decodeType:" + isUseMediacodec);

    PlayerLog.debug(TAG, "setPEPara() Android sdk:" + Build.VERSION.SDK_INT
            + " use OPENSLES");
    pePlayer_SetParam(188318423, "OPENSLES");

    if (isUseMediacodec == 1) { //hardware
      pePlayer_SetParam(494715799, 1);
      pePlayer_SetParam(540639959, "STAGEFRIGHT");
      pePlayer_SetParam(541725389, 1);
    }
    else if (isUseMediacodec == 2) { //automatically switch between hardware and software
      PlayerLog.debug(TAG,
              "setPEPara() Android sdk:" + Build.VERSION.SDK_INT + " use autoDecode");

      pePlayer_SetParam(540639959, "STAGEFRIGHT");
      pePlayer_SetParam(494715799, 1);
      pePlayer_SetParam(541725389, 2);
    }
    else if (isUseMediacodec == 0) { //software
      pePlayer_SetParam(540639959, "OPENGLES");
    }
    else {
      pePlayer_SetParam(540639959, "OPENGLES");
    }
  }

  /**
   * The listener is stored first, then key 309978775 is set to 1 when a listener is given and 0
   * when it is cleared.
   */
  public void setPEPlayerSetHttpMonitorListener(OnPEPlayerHttpMonitorListener httpMonitorListener) {
    onHttpMonitorListener = httpMonitorListener;
    if (onHttpMonitorListener != null) {
      pePlayer_SetParam(309978775, 1);
    }
    else {
      pePlayer_SetParam(309978775, 0);
    }
  }

  /**
   * Same pattern as the HTTP monitor setter, using key 490542999.
   */
  public void setPEPlayerSetSegMonitorListener(OnPEPlayerSegMonitorListener segMonitorListener) {
    onSegMonitorListener = segMonitorListener;
    if (onSegMonitorListener != null) {
      pePlayer_SetParam(490542999, 1);
    }
    else {
      pePlayer_SetParam(490542999, 0);
    }
  }

  /**
   * Same pattern as the HTTP monitor setter, using key 210098263.
   */
  public void setPEPlayerSetBWSwitchMonitorListener(OnPEPlayerBWSwitchMonitorListener listener) {
    onBWSwitchMonitorListener = listener;
    if (onBWSwitchMonitorListener != null) {
      pePlayer_SetParam(210098263, 1);
    }
    else {
      pePlayer_SetParam(210098263, 0);
    }
  }


  /**
   * Returns the native handle, or -2 on failure as checked by pePlayer_Init.
   */
  private native long initNative();

  private native  int setUrlNative(long playerJni, String pathName);

  private native int setParamNative(long playerJni, int key, Object param)
          throws IllegalArgumentException;

  private native Object getDataClassNative(long playerJni, int key)
          throws IllegalArgumentException;

  private native Object getInfoClassNative(long playerJni, int key)
          throws IllegalArgumentException;

  private native int getInfoIntegerNative(long playerJni, int key);

  private native long getInfoLongLongNative(long playerJni, int key);

  private native String getInfoStringNative(long playerJni, int key);

  private native int[] getInfoIntArrayNative(long playerJni, int key);

  private native double getInfoDoubleNative(long playerJni, int key);

  private native Object[] getInfoStringArrayNative(long playerJni, int key)
          throws IllegalArgumentException;

  private native int selectNative(long playerJni, String trackIDs);

  private native int switchNative(long playerJni, int key, Object value)
          throws IllegalArgumentException;

  private native int switchRotationBandwidthNative(long playerJni, int bandwidth);


  private native int startNative(long playerJni);

  private native int pauseNative(long playerJni);

  private native int playNative(long playerJni);

  private native int stopNative(long playerJni);

  private native int seekToNative(long playerJni, int nMsec);

  private native int getStateNative(long playerJni);

  private native void releaseNative(long playerJni);

  private native int playFrameByFrameNative(long playerJni, int nMsec);

  private native int stopPlayingFrameByFrameNative(long playerJni);

  private native int setPlaybackSyncMultiPlayerNative(long playerJni, int isSync);

  private native int syncAudioForNewBasePlayerNative(long playerJni, int isSync);

  private native int generateBulletTimeMp4Native(long playerJni, String outputFilePath);

  private native int blockFreeViewNative(long playerJni);

  private native int redrawFrameNative(long playerJni);

  private native int stopRotatingNative(long playerJni);

  private native int setRotationDirectionNative(long playerJni, int direction);

  private native Object getLastErrorNative(long playerJni) throws IllegalArgumentException;
}
