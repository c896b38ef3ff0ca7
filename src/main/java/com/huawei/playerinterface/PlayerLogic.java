/*
 * Runs the player's control logic. Callers turn player events into integer-coded Android messages
 * and post them to a handler on a dedicated looper thread, and dispatchMessage maps each code to a
 * listener notification from PlayerBase or to an abstract hook that subclasses supply. A separate
 * 100 ms scheduled tick does periodic, subtitle and debug work, and a delayed message acts as a 60
 * s buffering watchdog. The running flag and the error count in playerParams decide whether
 * messages are still acted on. startLogicThread must run before any message is sent, because the
 * send helpers log and drop messages while eventHandler is null; stopPlayer ends the thread by
 * posting code -100.
 */
package com.huawei.playerinterface;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.huawei.PEPlayerInterface.PEBWSwitchInfo;
import com.huawei.PEPlayerInterface.PEHttpDownInfo;
import com.huawei.PEPlayerInterface.PESegDownInfo;
import com.huawei.PEPlayerInterface.PESubtitle;
import com.huawei.player.dmpbase.DmpBase;
import com.huawei.player.dmpbase.PlayerLog;
import com.huawei.player.dmpbase.ReservedHolder;
import com.huawei.playerinterface.outputblocking.MediaRouterCallback;
import com.huawei.playerinterface.outputblocking.OutputBlocker;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.parameter.PlayerParameters;
import com.huawei.so.MediaCallback;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class PlayerLogic extends PlayerBase implements MediaCallback {
  private static final String PLAYER_LOGIC_TAG = "HAPlayer_PlayerLogic";

  /**
   * With the 100 ms tick, the buffer and CPU/memory trace events go out every tenth tick, about
   * once a second.
   */
  private static final int PERIOD_TICK_EVENT_COUNT = 10;

  /**
   * Delay, in milliseconds, of the buffering watchdog message 16; if buffering has not ended
   * within 60 s, it becomes error type 200.
   */
  private static final int BUFFER_CHECK_TIMEOUT = 60000;

  private static final int TICK_PERIOD_MS = 100;

  private Surface surface;

  private MediaRouterCallback mediaRouterCallback = null;

  private OutputBlocker outputBlocker = null;

  protected int bufferPercent = 0;

  protected Rect videoRect = null;

  protected StreamProtocol streamFormat = StreamProtocol.HLS;

  protected TimeShiftTimer timeShiftTimer = null;

  protected PlayerParameters playerParams = new PlayerParameters();

  protected PlayerProxy playerProxy = null;

  /**
   * Read and set under syncLock through isInterrupted and markInterrupted; while set, a start
   * error is reported as "Media Interruption"; resetState clears it.
   */
  protected boolean interrupted = false;

  /**
   * Cleared by stopPlayer; once false, dispatchMessage drops every message except -100, and the
   * tick skips onPeriodicTick.
   */
  protected boolean running = true;

  protected boolean reportBlackOut = false;

  private final ReservedHolder syncLock = new ReservedHolder();

  private Handler eventHandler = null;

  /**
   * Used only to give each logic thread a distinct name.
   */
  private static int threadIndex;

  private boolean subtitleTickEnabled = false;

  private int tickCounter = 0;

  /**
   * Only visible through getReportStatus while playerParams holds report info; otherwise that
   * getter returns 0.
   */
  private int reportStatus = 0;

  /**
   * Set to 20005000 when an error of type 110 is handled; resetState sets it back to 0.
   */
  private long lastError = 0;

  private static int nextThreadId() {
    return (threadIndex++);
  }

  protected void markInterrupted() {
    synchronized (syncLock) {
      interrupted = true;
    }
  }

  protected boolean isInterrupted() {
    synchronized (syncLock) {
      return interrupted;
    }
  }

  /**
   * The handler is created on the new thread after Looper.prepare; this returns once it exists, so
   * messages sent right after (an error from openSource, say) are not dropped.
   */
  protected void startLogicThread() {
    final CountDownLatch ready = new CountDownLatch(1);
    new Thread(new Runnable() {
      @Override
      public void run() {
        Looper.prepare();
        eventHandler = new Handler(new Handler.Callback() {
          @Override
          public boolean handleMessage(Message msg) {
            return dispatchMessage(msg);
          }
        });
        ready.countDown();
        // Blocks until the looper is quit by message -100, so the exit log below runs only after a
        // stop.
        Looper.loop();
        PlayerLog
            .debug(PLAYER_LOGIC_TAG, "InstanceId:" + instanceId + " PlayerLogic thread to exit.");
      }
    }, "PlayerLogic :" + nextThreadId()).start();
    try {
      ready.await();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  private boolean dispatchMessage(Message msg) {
    // The quit message is checked before the error-count and running checks, because stopPlayer
    // clears running first and the thread must still be able to exit; returning true marks it
    // handled.
    if (msg.what == -100) {
      Looper.myLooper().quit();
      return true;
    }

    // Ignore if already in error state
    if (playerParams != null && playerParams.getErrorCount() > 0) {
      PlayerLog.info(PLAYER_LOGIC_TAG, "handleMessage but errcnt > 0 so needn't send msg.what:"
          + msg.what + " arg1:" + msg.arg1 + "arg2: " + msg.arg2);
      return false;
    }

    // Ignore all messages after stop
    if (!running) {
      return false;
    }

    switch (msg.what) {
      case 0:
        PlayerLog.info(PLAYER_LOGIC_TAG,
            "InstanceId:" + instanceId + " handleMessage HAInternalMessage.HA_MESSAGE_PREPARING");
        // Code 0 reports the player as stopped to the listener.
        notifyStopped(this);
        break;
      case 100: {
        handleError(msg);
      }
      break;
      case 200:
        PlayerLog.info(PLAYER_LOGIC_TAG,
            "handleMessage HAInternalMessage.HA_MESSAGE_INFO, InfoType = " + msg.arg1 + ", InfoCode = "
                + msg.arg2);
        notifyInfo(this, msg.arg1, msg.arg2, msg.obj);
        break;
      case 1:
        // The prepared callback fires at most once while the flag in playerParams stays set;
        // duplicates are only logged.
        if (playerParams != null && !playerParams.isPreparedNotified()) {
          PlayerLog.info(PLAYER_LOGIC_TAG,
              "InstanceId:" + instanceId + " handleMessage HAInternalMessage.HA_MESSAGE_PREPARED");
          notifyPrepared(this);
          playerParams.setPreparedNotified(true);
        } else {
          PlayerLog.info(PLAYER_LOGIC_TAG,
              "handleMessage HAInternalMessage.HA_MESSAGE_PREPARED "
                  + "but internal state, needn't send msg");
        }
        break;
      case 2:
        notifyCompletion(this);
        PlayerLog.info(PLAYER_LOGIC_TAG, "InstanceId:" + instanceId
            + " handleMessage HAInternalMessage.HA_MESSAGE_PLAYBACK_COMPLETE");

        break;
      case 6:
        // running flag must check previously
        if (!running) {
          break;
        }
        long cur = this.getCurrentPosition2();
        // Only positive readings are stored, so a zero position does not overwrite the last known
        // position.
        if (cur > 0) {
          this.playerParams.setLastPosition(cur);
        }
        break;
      case 4:
        notifySeekComplete(this);
        PlayerLog.info(PLAYER_LOGIC_TAG, "InstanceId:" + instanceId + " handleMessage seek complete");
        break;
      case -101:
        onStartRequested();
        break;
      case 3:
        PlayerLog.info(PLAYER_LOGIC_TAG,
            "InstanceId:" + instanceId
                + " handleMessage HAInternalMessage.HA_MESSAGE_BUFFERING_UPDATE, buffering:" + msg.arg1);
        onBufferingUpdate(msg.arg1);
        break;
      case -102:
        applyProperty(HASetParam.valueOf(msg.arg1), msg.obj);
        break;

      case 5:
        PlayerLog.info(PLAYER_LOGIC_TAG,
            "InstanceId:" + instanceId + " videoSizeChange width = " + msg.arg1 + ", height = "
                + msg.arg2);
        notifyVideoSizeChanged(this, msg.arg1, msg.arg2);
        break;
      case 17:
        // Code 17 carries the player in obj; its current video frame is delivered as info type 11
        // with arg2 as the code.
        PowerPlayer powerplayer = (PowerPlayer) msg.obj;
        notifyInfo(this, 11, msg.arg2,
            powerplayer.getVideoFrame());
        break;
      case 7:
        PlayerLog.info(PLAYER_LOGIC_TAG,
            "InstanceId:" + instanceId + " handleMessage "
                + "HAInternalMessage.HA_MESSAGE_PLAYBACK_COMPLETE before");
        notifyHttpDownInfo(this, 808, msg.arg2,
            (PEHttpDownInfo) msg.obj);
        PlayerLog.info(PLAYER_LOGIC_TAG,
            "InstanceId:" + instanceId + " handleMessage "
                + "HAInternalMessage.HA_MESSAGE_PLAYBACK_COMPLETE end");
        break;
      case 8:
        PlayerLog.info(PLAYER_LOGIC_TAG,
            "InstanceId:" + instanceId + " handleMessage "
                + "HAInternalMessage.HA_MESSAGE_BWSWITCH_INFO before");
        notifyBWSwitchInfo(this, 810, msg.arg2,
            (PEBWSwitchInfo) msg.obj);
        PlayerLog.info(PLAYER_LOGIC_TAG,
            "InstanceId:" + instanceId + " handleMessage "
                + "HAInternalMessage.HA_MESSAGE_BWSWITCH_INFO end");

        break;
      case 9:
        PlayerLog.info(PLAYER_LOGIC_TAG,
            "InstanceId:" + instanceId + " handleMessage "
                + "HAInternalMessage.HA_MESSAGE_SEGMENT_DOWN_INFO before");
        notifySegDownInfo(this, 809, msg.arg2,
            (PESegDownInfo) msg.obj);
        PlayerLog.info(PLAYER_LOGIC_TAG,
            "InstanceId:" + instanceId + " handleMessage "
                + "HAInternalMessage.HA_MESSAGE_SEGMENT_DOWN_INFO end");

        break;
      case 13:
        handlePlayerEvent(msg.arg1);
        break;
      case 15:
        notifyStateChanged(this);
        break;
      case 16:
        // buffering did not finish in time
        handleSendMessage(100, 200, msg.arg2, null);
        break;
      case 14:
        addSubtitle(this, (PESubtitle) msg.obj);
        break;
      case 21: {
        boolean reportInfo = true;
        PlayerLog.info(PLAYER_LOGIC_TAG, "onBulletTimeMp4 report:" + msg.obj);
        // Any result in obj other than 0 reports failure; only 0 reports success.
        if (!Integer.valueOf(0).equals(msg.obj)) {
          reportInfo = false;
        }
        notifyBulletTimeResult(this, reportInfo);
        break;
      }
      default:
        break;
    }
    return false;
  }

  protected abstract void onStartRequested();

  protected abstract void stopPEPlayer();

  protected abstract void onPeriodicTick();

  protected void onSubtitleCheck() {
  }

  /**
   * Runs on each tick while debugCheckEnabled is set. Every 100 ticks (about 10 s) it posts error
   * type 111 if a debugger is attached and debug reporting is enabled. Because the counter starts
   * at 100, the first call goes to 101 and checks at once.
   */
  private void checkDebugLog() {
    debugCheckCounter++;

    if (debugCheckCounter >= 100) {
      debugCheckCounter = 0;

      if (DmpBase.isUnderDebug() && playerParams.isDebugReportEnabled()) {
        PlayerLog
            .debug(PLAYER_LOGIC_TAG, "InstanceId:" +
                instanceId + " DmpBase." + "isUnderDebug():" + DmpBase.isUnderDebug());
        handleSendMessage(100, 111, 0, null);
      }
    }
  }

  protected void startTimeTick() {
    PlayerLog.debug(PLAYER_LOGIC_TAG, "InstanceId:" +
        instanceId + " player start time tick");
    // Makes the call idempotent: a second start while the executor exists does not add another
    // schedule.
    if (tickExecutor != null) { // periodic tick has been started
      return;
    }
    PlayerLog.info("PlayerPara", "startPlayTime:0");
    tickExecutor = Executors.newSingleThreadScheduledExecutor();
    // The first run comes 100 ms after scheduling and then every 100 ms. These runs use the
    // executor's thread, not the logic thread, so they happen alongside dispatchMessage.
    tickExecutor.scheduleAtFixedRate(new Runnable() {
      @Override
      public void run() {
        try {
          // The running flag gates only onPeriodicTick; the subtitle and debug checks have their
          // own flags, which stopPlayer also clears.
          if (running) {
            onPeriodicTick();
          }

          if (subtitleTickEnabled) {
            onSubtitleCheck();
          }

          if (debugCheckEnabled) {
            checkDebugLog();
          }
          // Runs on every tick, whatever the flags are.
          updateSubtitleDisplay();

          tickCounter++;
          if (tickCounter >= PERIOD_TICK_EVENT_COUNT) {
            tickCounter = 0;
            // traceReporter is initialized in the constructor
            traceReporter.reportEvent(TraceEventType.TRACE_EVENT_TYPE_BUFFER, new Object[]{0});
            traceReporter.reportEvent(TraceEventType.TRACE_EVENT_CPU_MEM, new Object[]{0});
          }
        } catch (Exception e) {
          PlayerLog.exception(PLAYER_LOGIC_TAG, e);
        }
      }
    }, TICK_PERIOD_MS, TICK_PERIOD_MS, TimeUnit.MILLISECONDS);
  }


  protected void stopTimeTick() {
    if (tickExecutor != null) {
      PlayerLog.debug(PLAYER_LOGIC_TAG, "InstanceId:" + instanceId
          + " stop time tick");
      // shutdown lets a tick that is already running finish but starts no more; clearing the field
      // lets startTimeTick create a fresh executor later.
      tickExecutor.shutdown();
      tickExecutor = null;
      PlayerLog.info("PlayerPara", "stopPlayTime:0");

    }
  }

  protected void releaseOutputBlocker() {
    if (outputBlocker != null) {
      outputBlocker.release();
      outputBlocker = null;
    }
  }

  /**
   * Arms the watchdog only when none is pending, so repeated calls neither push the deadline back
   * nor change its percent. For example, calls at 20% and then 50% leave the first message, with
   * arg1 20 and its original deadline.
   */
  public void startBufferCheck(int percent) {
    if (eventHandler == null) {
      PlayerLog.info(PLAYER_LOGIC_TAG, "eventHandler is null ");
      return;
    }

    if (!eventHandler.hasMessages(16)) {
      PlayerLog.debug(PLAYER_LOGIC_TAG, "InstanceId:" + instanceId
          + " startBufferCheck has no message send:" + percent);
      eventHandler.sendMessageDelayed(eventHandler.obtainMessage(16, percent, 0), BUFFER_CHECK_TIMEOUT);
    }
  }

  // Hides the subtitle at the current position once it is no longer due
  protected void updateSubtitleDisplay() {
    // An index of -1 means no subtitle buffer matches the current position, and nothing is done.
    int index = findUsedSubtitleBuffer(getCurrentPosition2());
    if (index != -1) {
      if (subtitleBuffers[index].enabled) {
        // The entry is hidden and disabled only when a listener is set; without one it stays
        // enabled and is checked again on the next tick.
        if (subtitleListener != null) {
          subtitleBuffers[index].subtitle.isShow = false;
          subtitleListener.onSubtitle(this, subtitleBuffers[index].index,
              subtitleBuffers[index].subtitle);
          subtitleBuffers[index].enabled = false;
        }
      } else {
        PlayerLog.debug(PLAYER_LOGIC_TAG, "subtitleDuration:" + subtitleBuffers[index].remainingTime);
      }
    }
  }

  public void endBufferCheck() {
    if (eventHandler == null) {
      PlayerLog.info(PLAYER_LOGIC_TAG, "eventHandler is null ");
      return;
    }
    PlayerLog.debug(PLAYER_LOGIC_TAG, "InstanceId:" + instanceId + " endBufferCheck");
    // Cancels a pending watchdog, so no buffering-timeout error follows.
    eventHandler.removeMessages(16);
  }

  /**
   * The order matters: running is cleared first so dispatch and the tick stop acting, and state is
   * reset (which also stops the tick) before the quit message ends the looper thread.
   */
  protected void stopPlayer() {
    running = false;
    subtitleTickEnabled = false;
    debugCheckEnabled = false;
    super.releasePlayer();
    resetState();
    handleSendMessage(-100, 0, 0, null);
  }

  protected void startPlayback() {
    startTimeTick();
    // Arms the watchdog at 0%, so playback that never reports buffering progress errors out after
    // 60 s.
    startBufferCheck(0);
  }


  protected void resetState() {
    surface = null;
    videoRect = null;
    streamFormat = StreamProtocol.HLS;
    bufferPercent = 0;
    releaseOutputBlocker();
    outputBlocker = null;
    mediaRouterCallback = null;
    interrupted = false;
    // Set to 100 so the debug check runs on the first tick after a restart.
    debugCheckCounter = 100;
    subtitleTickEnabled = false;
    tickCounter = 0;
    stopTimeTick();
    lastError = 0;
  }

  protected void onBufferEnd() {
    endBufferCheck();
  }

  protected void setReportBlackOutSwitch(boolean status) {
    PlayerLog.debug(PLAYER_LOGIC_TAG, "InstanceId:" + instanceId
        + " set report black out switch stat is :" + status);
  }

  /**
   * Unlike onBufferingUpdate, this restarts the watchdog: a report of 40% cancels the old deadline
   * and arms a new 60 s one, while 100% only cancels.
   */
  public void onBufferProgress(int percent) {
    endBufferCheck();
    if (percent < 100) {
      startBufferCheck(percent);
    }
  }

  protected void onPlayerInfo(int infoType, int infoCode) {
    if (eventHandler == null) {
      PlayerLog.info(PLAYER_LOGIC_TAG, "eventHandler is null ");
      return;
    }

    // Info type 1102 cancels the watchdog and any queued buffering-update messages (code 3) before
    // the info itself is forwarded.
    if (1102 == infoType) {
      endBufferCheck();
      eventHandler.removeMessages(3);
    }

    handleSendMessage(200, infoType, infoCode, null);
  }

  protected void onBufferingUpdate(int percent) {
    // Below 100% the watchdog is armed only if none is pending, so an earlier deadline is kept; at
    // 100% or more it is cancelled.
    if (percent < 100) {
      startBufferCheck(percent);
    } else if (percent >= 100) {
      endBufferCheck();
    }
    super.notifyBufferingUpdate(this, percent);
  }

  protected void sendMessageAtPeriod(int msgType, int arg1, int arg2, Object msgObj,
                                     int period) {
    if (eventHandler == null) {
      PlayerLog.error(PLAYER_LOGIC_TAG, "InstanceId:" +
          instanceId + " sendMessageAtPeriod fail eventHandler is null");
      return;
    }

    // When arg1 is 107, obj is replaced with "DRM Error" whatever the caller passed.
    Message msg = eventHandler.obtainMessage(msgType, arg1, arg2, msgObj);
    if (msg.arg1 == 107) {
      msg.obj = "DRM Error";
    }
    // Skips the send when a message with the same code is already queued, so periodic callers do
    // not stack duplicates.
    if (!eventHandler.hasMessages(msgType)) {
      eventHandler.sendMessageDelayed(msg, period);
    }
  }

  protected void handleSendMessage(int msgType, int arg1, int arg2, Object msgObj) {
    if (eventHandler == null) {
      PlayerLog.error(PLAYER_LOGIC_TAG, "InstanceId:" +
          instanceId + " handleSendMessage fail eventHandler is null");
      return;
    }

    Message msg = eventHandler.obtainMessage(msgType, arg1, arg2, msgObj);
    // Same substitution as in sendMessageAtPeriod: arg1 107 always carries the text "DRM Error".
    if (msg.arg1 == 107) {
      msg.obj = "DRM Error";
    }
    eventHandler.sendMessage(msg);
  }

  protected void postMessage(int msgType, Object msgObj) {
    if (eventHandler == null) {
      PlayerLog.error(PLAYER_LOGIC_TAG, "InstanceId:" +
          instanceId + " handleSendMessage fail eventHandler is null");
      return;
    }

    // Only what and obj are set; arg1 and arg2 stay 0, as a newly obtained message has them
    // cleared.
    Message msg = eventHandler.obtainMessage();
    msg.what = msgType;
    msg.obj = msgObj;
    eventHandler.sendMessage(msg);
  }

  /**
   * Looks up the first PlayerErrorCode whose code equals errorType and uses its message; if none
   * matches, the result is "unsupported error". The full error is logged unless the matched
   * message is empty. handleError ignores the return value.
   */
  public static String describeError(int errorType, int errorCode, int reportCount, Object cause) {
    String prefix = "Error type is:" + errorType + ", error code is:" + errorCode
        + " ,report number is:" + reportCount + " ,The cause of the error is :";
    String description = "unsupported error";
    for (PlayerErrorCode type : PlayerErrorCode.values()) {
      if (type.getCode() == errorType) {
        description = type.getMessage();
        break;
      }
    }
    if (description.equals("")) {
      PlayerLog.error(PLAYER_LOGIC_TAG, "Unknown error");
    } else {
      PlayerLog.error(PLAYER_LOGIC_TAG, prefix + description + ",error type is :" + cause);
    }
    return description;
  }

  protected abstract void handlePlayerEvent(int event);

  public void setContext(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return this.context;
  }

  public long getLastError()  {
    PlayerLog.info(PLAYER_LOGIC_TAG, "InstanceId:"
        + instanceId + " getLastError:" + lastError);
    return lastError;
  }

  public Surface getSurface() {
    return surface;
  }

  public int getReportStatus() {
    return (playerParams.getReportInfo() != null) ? reportStatus : 0;
  }

  public boolean getReportBlackOut() {
    return this.reportBlackOut;
  }

  public boolean isRunning() {
    return this.running;
  }

  protected void onStopped() {
  }

  protected abstract void removeFrame();

  public void setReportStatus(int reportStatus) {
    this.reportStatus = reportStatus;
  }

  public void setLastError(long lastError) {
    PlayerLog.info(PLAYER_LOGIC_TAG, "InstanceId:"
        + instanceId + " setLastError:" + lastError);
    this.lastError = lastError;
  }

  public void setSurface(Surface s) {
    surface = s;
  }

  public abstract int applyProperty(HASetParam param, Object value);

  protected abstract long getPlayProgramTime();

  protected abstract long getCurrentPosition2();

  /**
   * Ignores both arguments and answers only whether the player is still running.
   */
  protected boolean shouldHandle(String tag, String message) {
    return running;
  }

  /**
   * The base version only logs and returns 0.
   */
  public int setProperties(HASetParam param, Object value) {
    PlayerLog.info(PLAYER_LOGIC_TAG, "InstanceId:" + instanceId
        + " super setProperties() : " + "key = " + param + ",value :" + value);
    return 0;
  }

  protected abstract void recordBufferCheckError();

  private Object resolveErrorMessage(Message msg, Object descriptionObj) {
    Object retObj = descriptionObj;

    // Every type except 111, and 128 while time-shift playback is paused, sets the error count to
    // 1, which makes dispatchMessage drop later messages. Type 111, the debug report, leaves the
    // count at 0, so playback messages keep flowing.
    switch (msg.arg1) {
      case 107:
        playerParams.setErrorCount(1);
        retObj = "DRM Error";
        break;
      case 111:
        break;
      case 128:
        if (!playerProxy.isTstvPaused()) {
          playerParams.setErrorCount(1);
        }
        break;
      case 200:
        // For a buffering timeout, the core's buffering error is recorded before it is counted.
        recordBufferCheckError();
        playerParams.setErrorCount(1);
        break;
      case 110:
        // Type 110 records its last-error value and then falls into the default branch, which
        // counts the error.
        this.setLastError(20005000L);
        // fall through
      default:
        PlayerLog.info(PLAYER_LOGIC_TAG,
            "InstanceId:" + instanceId + " onError:" + msg.arg1);
        playerParams.setErrorCount(1);
        break;
    }
    return retObj;
  }

  private void handleError(Message msg) {
    // Only the first error is handled; later ones return here, and errorHandling is cleared on
    // both paths.
    if (playerParams.getErrorCount() != 0) {
      errorHandling = false;
      return;
    }
    String message = "Media Start Error";

    if (this.isInterrupted()) {
      message = "Media Interruption";
    }
    Object retObj = resolveErrorMessage(msg, message);

    // Types 0 and 128 leave the native player running; every other type stops it and blanks its
    // picture before the error is reported.
    if (msg.arg1 != 0 && msg.arg1 != 128) {
      PlayerLog.info(PLAYER_LOGIC_TAG, "stopPEPlayer InstanceId:"
          + instanceId + " onError:" + msg.arg1);
      stopPEPlayer();
      removeFrame();
    }

    // The last error passes through a string to parseInt, so values outside the int range would
    // throw; 20005000, set for type 110, fits.
    traceReporter.reportEvent(TraceEventType.TRACE_EVENT_ON_EERROR, new Object[]{Integer
            .parseInt("" + this.getLastError()),
        msg.arg2});
    describeError(msg.arg1, msg.arg2, playerParams.getErrorCount(), retObj);
    PlayerProxy controller = playerProxy;
    // The listener is not told about type 128, and not about any error while the proxy is missing
    // or time-shift playback is paused; the error is still logged by describeError.
    if (msg.arg1 != 128 && controller != null && !controller.isTstvPaused()) {
      this.notifyError(this, msg.arg1, msg.arg2, retObj);
    } else {
      PlayerLog.debug(PLAYER_LOGIC_TAG, "InstanceId:"
          + instanceId + " onError: INVALID_STREAM_PLAYLIST_NOT_UPDATE "
          + "is canceld by TSTV pause");
    }
    errorHandling = false;
  }

  public void setReportBlackOut(boolean status) {
    this.reportBlackOut = status;
  }

  /**
   * Starts true and is cleared only by stopPlayer.
   */
  private boolean debugCheckEnabled = true;

  private int debugCheckCounter = 100;

  private Context context = null;

  private ScheduledExecutorService tickExecutor = null;

  protected EventTraceReporter traceReporter;

  protected static String playSessionId;

  protected boolean errorHandling = false;

  /**
   * Creates the trace reporter with a new random instance id.
   */
  public PlayerLogic() {
    // playSessionId is static, so each new instance replaces the id seen by all instances; each
    // reporter keeps the id it was given.
    playSessionId = UUID.randomUUID().toString();
    traceReporter = new EventTraceReporter(this, playerParams, playSessionId);
  }

  protected void initMediaRouter(Context context, Handler eventHandler) {
    // The callback is created once; later calls keep the existing one until resetState clears it.
    if (null == mediaRouterCallback) {
      mediaRouterCallback = new MediaRouterCallback(context, eventHandler);
    } else {
      PlayerLog.debug(PLAYER_LOGIC_TAG, "InstanceId:"
          + instanceId + " the  MediaRouterCallback dont is null");
    }
  }

  protected void initMediaRouterIfSupported(Context context) {
    int version = Build.VERSION.SDK_INT;
    // Media router support is set up only on API level 17 and above. The handler passed is
    // eventHandler, which is null if startLogicThread has not run yet.
    if (version >= 17) {
      initMediaRouter(context, eventHandler);
    } else {
      PlayerLog.debug(PLAYER_LOGIC_TAG, "InstanceId:"
          + instanceId + " the sdk version small to 17," + "the sdk version code is :" + version);
    }
  }

}
