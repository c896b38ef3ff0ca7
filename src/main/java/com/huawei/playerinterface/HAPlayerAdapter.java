/*
 * Implements the extended cloud player API on top of a PowerPlayer created by MediaFactory. Public
 * calls check that powerPlayer exists and forward to it, while the player's callbacks return
 * through the Player listener interfaces. Those callbacks become Messages on a main-looper Handler
 * and are dispatched to the listeners the app registered. initPlayer must run first, because it
 * creates both the handler and powerPlayer; listener setters called earlier store nothing. For
 * live sources with a backup URL, info events rebuild the player on the other stream through
 * switchPlayer, replaying config, display, listeners and mute. A scheduled task adjusts speed or
 * seeks to follow a remote timeline, and move and zoom pan and scale the picture.
 */
package com.huawei.playerinterface;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.PEPlayerInterface.PECoordinate;
import com.huawei.PEPlayerInterface.PERect;
import com.huawei.PEPlayerInterface.PESTBRect;
import com.huawei.PEPlayerInterface.PEVolume;
import com.huawei.cloudplayer.sdk.HCPAudioTrackInfo;
import com.huawei.cloudplayer.sdk.HCPConfig;
import com.huawei.cloudplayer.sdk.HCPMediaType;
import com.huawei.cloudplayer.sdk.HCPPicture;
import com.huawei.cloudplayer.sdk.HCPScalingMode;
import com.huawei.cloudplayer.sdk.HCPSubtitle;
import com.huawei.cloudplayer.sdk.HCPSubtitleTrackInfo;
import com.huawei.cloudplayer.sdk.HCPVideoTrackInfo;
import com.huawei.cloudplayer.sdk.HCPVideoTrackStrategy;
import com.huawei.cloudplayer.sdk.HuaweiCloudPlayer;
import com.huawei.player.dmpbase.DmpBase;
import com.huawei.player.dmpbase.PlayerLog;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.parameter.PlayerParameter;

import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HAPlayerAdapter extends HuaweiCloudPlayer implements Player.OnPreparedListener,
    Player.OnCompletionListener, Player.OnCameraChangedListener, Player.OnInfoListener, Player.OnErrorListener,
    Player.OnStartStopListener, Player.OnVideoSizeChangedListener, Player.OnReleaseListener,
    Player.OnSubtitleListener, Player.OnBufferingUpdateListener, Player.OnBulletTimeMp4ResultListener {
  private final static String TAG = "HAPlayer_Adapt";

  /**
   * Message codes posted to eventHandler by the PowerPlayer callbacks below and switched on in
   * dispatchMessage; MEDIA_PLAYER_DESTROY is posted by destroy and purges the queue instead of
   * reaching a listener.
   */
  private static final int MEDIA_PLAYER_PREPARED = 1;

  private static final int MEDIA_PLAYER_COMPLETION = 2;

  private static final int MEDIA_PLAYER_BUFFERING_UPDATE = 3;

  private static final int MEDIA_BULLETTIME_MP4_RESULT = 21;

  private static final int MEDIA_PLAYER_VIDEO_SIZE_CHANGED = 5;

  private static final int MEDIA_PLAYER_INFO = 200;

  private static final int MEDIA_PLAYER_DESTROY = -100;

  private static final int MEDIA_PLAYER_UPDATE_SUBTITLE = 18;

  private static final int MEDIA_PLAYER_ERROR = 100;

  private static final int MEDIA_PLAYER_CAMERA_CHANGED = 221095714;

  /**
   * View size captured by initPictureInfo when picture info is first built; it is the 1x reference
   * for zoom multiples and the minimum size checkLocation accepts, and while it is 0 checkLocation
   * rejects every rect.
   */
  private int originWidth, originHeight;

  /**
   * Created once in setDisplay and reused for later views; destroy removes it from the current
   * view.
   */
  private View.OnLayoutChangeListener mLayoutChangeListener;

  /**
   * Kept so switchPlayer can call initPlayer again with the same context when it rebuilds the
   * player.
   */
  protected Context context = null;

  /**
   * App listeners stored by the setOn... methods; dispatchMessage calls them on the main looper
   * rather than from the PowerPlayer callback.
   */
  private HuaweiCloudPlayer.OnCompletionListener mCompletionListener;

  private HuaweiCloudPlayer.OnBufferingUpdateListener mBufferingUpdateListener;

  private HuaweiCloudPlayer.OnUpdateSubtitleListener mUpdateSubtitleListener;

  protected HuaweiCloudPlayer.OnErrorListener mErrorListener;

  private HuaweiCloudPlayer.OnPreparedListener mPreparedListener;

  private HuaweiCloudPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener;

  private HuaweiCloudPlayer.OnBulletTimeMp4ResultListener mBulletTimeMp4ResultListener;

  private HuaweiCloudPlayer.OnInfoListener mInfoListener;

  /**
   * Both camera listeners are fed from the same onCameraChanged callback; dispatchMessage calls
   * each one that is set.
   */
  private OnCameraChangedListener mCameraChangedListener;
  private OnCameraIdChangedListener mCameraIdChangedListener;
  /**
   * Bound to the main looper in initPlayer and replaced on every call to it; while null, the send
   * helpers log and drop the event.
   */
  private Handler eventHandler = null;

  // HCP state
  private boolean looping = false;

  // play config
  private HCPConfig config = new HCPConfig();

  // orientation
  private PECoordinate coordinate = new PECoordinate();

  /**
   * Time of the last orientation sent by setOrientation; -1 makes the very first call pass the 200
   * ms check.
   */
  private long orientationTime = -1;

  // player
  private PowerPlayer powerPlayer = null;

  /**
   * Set when a surface is destroyed and playback suspended; the next surfaceCreated or
   * onSurfaceTextureAvailable resumes playback with resume(-1) and clears it.
   */
  private boolean shouldResumeSurface = false;

  /**
   * Only one SurfaceHolder callback is kept at a time; setSurfaceViewDisplay removes the previous
   * one from the holder before creating a new one.
   */
  private SurfaceHolder.Callback surfaceCallback = null;

  // view
  private View mView = null;

  /**
   * Stored by setVrDisplay even when powerPlayer is null, so prepareForUrl can attach it to a
   * player created later.
   */
  private Surface surface = null;

  private Surface fovSurface = null;

  /**
   * Position, size and zoom multiple of the picture. getCurrentPictureInfo builds it lazily, move,
   * zoom and size or layout changes update it in place, and destroy clears it.
   */
  private HCPPicture currentInfo = null;

  // local variables
  private int volumeLevel = 10000;

  /**
   * Last value given to setVolume; 1 matches the initial volumeLevel of 10000, so the first
   * setVolume(1) sends nothing.
   */
  private float volume = 1;

  /**
   * Mute state last sent to the player; switchPlayer replays it onto a rebuilt player.
   */
  private boolean isMute = false;

  /**
   * True on API level 19 unless a TextureView is set. It routes zoom through a player property
   * instead of resizing the view, and skips the layout listener.
   */
  private boolean isStb = false;

  /**
   * Cached result of getAudioDetected; -1 means the player has not been asked yet.
   */
  private int audioDetected = -1;

  // freeview backup url
  private String mainStreamUrl;

  /**
   * Read from the config in setConfig; a non-empty value turns on supportBackupStream.
   */
  private String backupStreamUrl;

  /**
   * Which stream the current player is playing. switchPlayer sets it, prepareSource resets it to
   * false, and setConfig uses it to pick which URL to hand the player.
   */
  private boolean isPlayBackupStream = false;

  private boolean supportBackupStream = false;

  /**
   * Set by info type 905 and cleared by 906; while set, playMainStream refuses to switch back from
   * the backup.
   */
  private boolean mainStreamIsBlocked = false;

  /**
   * Set by markStarted and kept across switchPlayer, so a rebuilt player is also given
   * blockFreeView.
   */
  private boolean hasStart = false;

  // timeline sync
  private long mTimelineMaxDiff = 0;

  /**
   * Offset in ms above which checkRemoteSync seeks or resets instead of adjusting speed;
   * updateTimeline computes it and endRemoteSync zeroes it.
   */
  private long maxTimelineDiff = 0;

  /**
   * Executor running the periodic sync check; startRemoteSync replaces it and endRemoteSync shuts
   * it down.
   */
  private ScheduledExecutorService mExecutor = null;

  /**
   * Offset between system time and the remote timeline, saved by updateTimeline and read by the
   * executor task; -1 marks that no sync is running.
   */
  private volatile long syncDiff = -1;

  /**
   * Speed chosen by setSpeed; endRemoteSync restores it after a sync has changed the play speed.
   */
  private volatile double currentSpeed = 1.0;

  /**
   * Speed multiples used while syncing: the max when the local timeline lags, the min when it runs
   * ahead; setMaxSpeedDiff and setMinSpeedDiff replace them.
   */
  private double timelineMaxSpeed = 1.2;

  private double timelineMinSpeed = 0.8;

  /**
   * Dead band in ms: offsets smaller than this count as in sync, and setMaxTimelineDiff ignores
   * values that are not above it.
   */
  private static final int MIN_SYNC_TIME = 120;

  /**
   * Upper bound on the zoom multiple; calculateCoordinate also caps the zoomed rect at this many
   * times the origin size.
   */
  private static final float MAX_MULTIPLE = 3;

  /**
   * The send helpers let PowerPlayer callbacks hand events to eventHandler's main-looper thread;
   * before initPlayer the handler is null and the event is logged and lost.
   */
  private void sendMessage(Handler handler, int what) {
    if (null == handler) {
      PlayerLog.error(TAG, "handleSendMessage fail eventHandler is null");
      return;
    }
    handler.sendMessage(handler.obtainMessage(what));
  }

  private void sendMessageWithArg(Handler handler, int what, int arg1) {
    if (null == handler) {
      PlayerLog.error(TAG, "handleSendMessage fail eventHandler is null");
      return;
    }
    Message msg = handler.obtainMessage(what);
    msg.arg1 = arg1;
    handler.sendMessage(msg);
  }

  /**
   * Width/height and error what/extra travel in arg1 and arg2.
   */
  private void sendMessageWithArgs(Handler handler, int what, int arg1, int arg2) {
    if (null == handler) {
      PlayerLog.error(TAG, "handleSendMessage fail eventHandler is null");
      return;
    }
    handler.sendMessage(handler.obtainMessage(what, arg1, arg2));
  }

  /**
   * Carries the info or subtitle payload in obj, with the type or id in arg1.
   */
  private void sendMessageWithObj(Handler handler, int what, int arg1, Object obj) {
    if (null == handler) {
      PlayerLog.error(TAG, "handleSendMessage fail eventHandler is null");
      return;
    }
    Message msg = handler.obtainMessage(what);
    msg.arg1 = arg1;
    msg.obj = obj;
    handler.sendMessage(msg);
  }

  /**
   * Returns 0 on success and -1 when MediaFactory gives no player; switchPlayer checks this
   * result. Each call replaces eventHandler and powerPlayer.
   */
  public int initPlayer(Context context) {
    PlayerLog.kpi(TAG, "KPI_initPlayer");
    this.context = context;
    // Devices on API level 19 start in isStb mode; setDisplay clears it again when the view is a
    // TextureView.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
      isStb = true;
    }

    // Routing callbacks through the main looper makes listeners and view work run on the UI
    // thread; dispatchMessage then holds the adapter lock while they run.
    eventHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        HAPlayerAdapter.this.dispatchMessage(msg);
      }
    };
    powerPlayer = MediaFactory.createPlayer(context);
    if (powerPlayer == null) {
      PlayerLog.error(TAG, "create player failed");
      return -1;
    }
    return 0;
  }

  /**
   * Builds the 1x picture info from the view's current position and size and records that size as
   * originWidth/originHeight. It returns null while the view is unset or not laid out yet, so
   * getCurrentPictureInfo retries on its next call. Example: a 1920x1080 view at (0,0) gives
   * HCPPicture(0, 0, 1920, 1080, 1).
   */
  private synchronized HCPPicture initPictureInfo() {
    if (mView == null) {
      PlayerLog.error(TAG, "initLocation failed! view is not init!");
      return null;
    }
    PlayerLog.debug(TAG, "begin initLocation");
    int width = mView.getWidth();
    int height = mView.getHeight();
    if (width <= 0 || height <= 0) {
      PlayerLog.error(TAG, "getInitLocation failed! [width]" + width + " [height]" + height);
      return null;
    }

    originWidth = width;
    originHeight = height;
    PlayerLog.debug(TAG, "initLocation success! [x]" + mView.getX() + "[y]" + mView.getY() +
            "[width]" + width + "[height]" + height);
    return new HCPPicture((int)mView.getX(), (int)mView.getY(), width, height, 1);
  }

  /**
   * Runs on the main looper for each posted event and, holding the adapter lock, translates it
   * into calls on the app's listeners.
   */
  private synchronized void dispatchMessage(Message msg) {
    PlayerLog.debug(TAG, "dealMsg type:" + msg.what);
    // Checked before the null-player test because destroy posts this code and then nulls
    // powerPlayer; purging the queue keeps events that are still pending from reaching listeners
    // after destroy.
    if (msg.what == MEDIA_PLAYER_DESTROY) {
      eventHandler.removeCallbacksAndMessages(null);
      return;
    }

    // Events arriving after destroy, or after a failed switchPlayer, find no player and are
    // dropped here.
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "dealMessage powerPlayer is null");
      return;
    }

    switch (msg.what) {
      case MEDIA_PLAYER_INFO:
        handleInfoMessage(msg);
        break;
      case MEDIA_PLAYER_COMPLETION:
        PlayerLog.debug(TAG, "onCompletion");
        // With looping on, completion is not reported to the app; the player is reset through
        // stopAndReset instead.
        if (looping) {
          powerPlayer.stopAndReset();
          PlayerLog.debug(TAG, "into loop player");
        } else {
          if (mCompletionListener != null) {
            mCompletionListener.onCompletion(this);
          }
        }
        break;
      case MEDIA_PLAYER_ERROR:
        if (mErrorListener != null) {
          PlayerLog.debug(TAG,
              "onError:" + powerPlayer.getLastErrorCode() + " " + msg.arg1 + " " + msg.arg2);
          // The listener receives the player's last error code, not msg.arg1; arg1 and arg2 are
          // only logged, and the message string is always empty.
          int errorCode = powerPlayer.getLastErrorCode();
          mErrorListener.onError(this, errorCode, "");
        }
        break;
      case MEDIA_PLAYER_VIDEO_SIZE_CHANGED:
        if (mVideoSizeChangedListener != null) {
          PlayerLog.debug(TAG, "onVideoSizeChanged:" + msg.arg1 + " : " + msg.arg2);
          mVideoSizeChangedListener.onVideoSizeChanged(this, msg.arg1, msg.arg2);
        }
        break;
      case MEDIA_BULLETTIME_MP4_RESULT:
        if (mBulletTimeMp4ResultListener != null) {
          PlayerLog.debug(TAG, "onBulletTimeMp4 report:" + msg.arg1);
          // onBulletTimeMp4Result sends true as 0 and false as -1, so 0 maps back to true here.
          boolean result = msg.arg1 == 0;
          mBulletTimeMp4ResultListener.onBulletTimeMp4Result(this, result);
        }
        break;
      case MEDIA_PLAYER_PREPARED:
        if (mPreparedListener != null) {
          mPreparedListener.onPrepared(this);
        }
        // After the prepared listener runs, the audio-detected flag is read once and cached; then,
        // if the config has autoStart, playback starts without a start() call.
        getAudioDetected(true);
        if (config.getAutoStart()) {
          PlayerLog.debug(TAG, "into auto play");
          powerPlayer.notifyStart();
        }
        break;
      case MEDIA_PLAYER_UPDATE_SUBTITLE:
        if (mUpdateSubtitleListener != null) {
          PlayerLog.debug(TAG, "onUpdateSubtitle tosend:" + msg.arg1);
          // onSubtitle put the HCPSubtitle in obj and the subtitle id in arg1.
          HCPSubtitle subtitle = (HCPSubtitle)msg.obj;
          mUpdateSubtitleListener.onUpdateSubtitle(this, subtitle, msg.arg1);
        }
        break;
      case MEDIA_PLAYER_BUFFERING_UPDATE:
        if (mBufferingUpdateListener != null) {
          PlayerLog.debug(TAG, "onBufferingUpdate tosend:" + msg.arg1);
          mBufferingUpdateListener.onBufferingUpdate(this, msg.arg1);
        }
        break;
      case MEDIA_PLAYER_CAMERA_CHANGED:
        if (mCameraChangedListener != null) {
          mCameraChangedListener.onCameraChanged(msg.arg1);
        }
        if (mCameraIdChangedListener != null) {
          mCameraIdChangedListener.onCameraChanged(this, msg.arg1);
        }
        break;
      default:
        break;
    }
    return;
  }

  /**
   * Records details of a new source in local state only; nothing is sent to powerPlayer here. A
   * non-empty URL becomes the main stream, the main camera id is copied, and the bookmark is
   * copied only for VOD sources.
   */
  public void prepareSource(String url, HCPConfig sourceConfig) {
    // save to local
    if (url != null && !url.isEmpty()) {
      mainStreamUrl = url;
    }

    if (sourceConfig != null) {
      config.setMainCameraId(sourceConfig.getMainCameraId());
    }

    if (sourceConfig != null && sourceConfig.getMediaType() == HCPMediaType.MEDIA_TYPE_VOD) {
      config.setBookmark(sourceConfig.getBookmark());
    }

    // reset play back stream status if play new source
    isPlayBackupStream = false;
    mainStreamIsBlocked = false;
  }

  /**
   * Chooses the surface path by view type; any view that is neither a SurfaceView nor a
   * TextureView is logged and ignored.
   */
  private synchronized void setDisplayForPlayer(View view) {
    PlayerLog.debug(TAG, "setDisplay view:" + view + " id:" + view.getId());
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "setDisplayForPlayer powerPlayer is null");
      return;
    }

    if (view instanceof SurfaceView) {
      setSurfaceViewDisplay((SurfaceView) view);
    } else if (view instanceof TextureView ){
      setTextureViewDisplay((TextureView) view);
    }else {
      PlayerLog.error(TAG, "invalid view type");
    }
  }

  /**
   * Registers a holder callback that keeps powerPlayer's surface in step with the SurfaceView's
   * lifecycle, then attaches the surface at once if it already exists. Otherwise surfaceCreated
   * attaches it later.
   */
  private void setSurfaceViewDisplay(SurfaceView view) {
    PlayerLog.debug(TAG, "setDisplay SurfaceView");

    final SurfaceHolder holder = view.getHolder();
    // Removing the previous callback from this holder keeps a repeated setDisplay on the same view
    // from registering two callbacks.
    if (surfaceCallback != null) {
      holder.removeCallback(surfaceCallback);
    }

    surfaceCallback = new SurfaceHolder.Callback() {
      @Override
      public void surfaceCreated(SurfaceHolder surfaceholder) {
        synchronized (HAPlayerAdapter.this) {
          PlayerLog.debug(TAG, "surfaceview surfaceCreated");
          // A callback still registered after destroy removes itself on its next event.
          if (powerPlayer == null) {
            PlayerLog.debug(TAG, "powerPlayer is null");
            if (surfaceCallback != null) {
              surfaceholder.removeCallback(surfaceCallback);
            }
            return;
          }
          // After surfaceDestroyed suspended playback, the new holder is handed over and playback
          // resumed. On a first creation only the surface and its frame are passed.
          if (shouldResumeSurface) {
            powerPlayer.setDisplayHolder(surfaceholder);
            powerPlayer.resume(-1);
            shouldResumeSurface = false;
          } else {
            powerPlayer.setSurfaceSize(surfaceholder.getSurface(), surfaceholder.getSurfaceFrame());
          }
        }
      }

      @Override
      public void surfaceChanged(SurfaceHolder holder, int format, int width,
          int height) {
        PlayerLog.debug(TAG, "surfaceview changed " + "[width]" + width + " [height]" + height);
        PlayerLog.debug(TAG, "mView [width]" + mView.getWidth() + " [height]"
            + mView.getHeight() + " [x]" + mView.getX() + " [y]" + mView.getY());
        synchronized (HAPlayerAdapter.this) {
          if (powerPlayer == null) {
            PlayerLog.debug(TAG, "powerPlayer is null");
            if (surfaceCallback != null) {
              holder.removeCallback(surfaceCallback);
            }
            return;
          }

          // Picture info is tracked only after something asked for it (move or zoom). The new size
          // goes through updatePictureInfo, which accepts only rects at least as large as the
          // origin size.
          if (currentInfo != null && mView != null) {
            updatePictureInfo(
                    new PERect((int) mView.getX(), (int) mView.getY(), width, height));
          }

          // The new frame is pushed only when the player already holds a surface.
          if (powerPlayer.getSurface() != null) {
            powerPlayer.setProperties(HASetParam.SET_SURFACE_SIZE, holder.getSurfaceFrame());
          }
        }
      }

      @Override
      public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        PlayerLog.debug(TAG, "surfaceveiw destroyed");
        synchronized (HAPlayerAdapter.this) {
          if (powerPlayer == null) {
            PlayerLog.debug(TAG, "powerPlayer is null");
            if (surfaceCallback != null) {
              surfaceholder.removeCallback(surfaceCallback);
            }
            return;
          }
          // Suspended rather than stopped, with shouldResumeSurface set, so the next
          // surfaceCreated resumes playback.
          powerPlayer.suspend();
          shouldResumeSurface = true;
        }
      }
    };
    holder.addCallback(surfaceCallback);

    if (holder.getSurface().isValid()) {
      powerPlayer.setSurfaceSize(holder.getSurface(), holder.getSurfaceFrame());
    }else {
      PlayerLog.debug(TAG, "setDisplay surface is not valid, wait surface created to set");
    }
  }

  /**
   * TextureView counterpart of the SurfaceView path. setSurfaceTextureListener replaces any
   * earlier listener, so nothing needs removing; each available texture is wrapped in a new
   * Surface with a rect of its own size.
   */
  private void setTextureViewDisplay(TextureView view) {
    PlayerLog.debug(TAG, "setDisplay TextureView");
    view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener(){
      @Override
      public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
          int height) {
        PlayerLog.debug(TAG, "textureview avalilable");
        Rect rect = new Rect(0, 0, width, height);
        synchronized (HAPlayerAdapter.this) {
          if (powerPlayer == null) {
            PlayerLog.debug(TAG, "powerPlayer is null");
            return;
          }
          powerPlayer.setSurfaceSize(new Surface(surface), rect);
          // Unlike the SurfaceView path, the new surface is set first and resume follows, so the
          // resumed player already has the texture.
          if (shouldResumeSurface) {
            powerPlayer.resume(-1);
            shouldResumeSurface = false;
          }
        }

      }

      @Override
      public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        PlayerLog.debug(TAG, "textureview destroyed");
        synchronized (HAPlayerAdapter.this) {
          if (powerPlayer == null) {
            PlayerLog.debug(TAG, "powerPlayer is null");
          } else {
            powerPlayer.suspend();
            shouldResumeSurface = true;
          }
          // Returning false means the TextureView does not release the SurfaceTexture itself.
          return false;
        }
      }

      @Override
      public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
          int height) {
        PlayerLog.debug(TAG, "textureview size changed: " + "[width]" + width + "[height]" + height);
        PlayerLog.debug(TAG,"mView size is: [width]" + mView.getWidth() + "[height]" + mView.getHeight());
        synchronized (HAPlayerAdapter.this) {
          if (powerPlayer == null) {
            PlayerLog.debug(TAG, "powerPlayer is null");
            return;
          }

          if (currentInfo != null && mView != null) {
            updatePictureInfo(
                    new PERect((int) mView.getX(), (int) mView.getY(), width, height));
          }

          if (powerPlayer.getSurface() != null) {
            Rect rect = new Rect(0, 0, width, height);
            powerPlayer.setProperties(HASetParam.SET_SURFACE_SIZE, rect);
          }
        }
      }

      @Override
      public void onSurfaceTextureUpdated(SurfaceTexture surface) {
      }

    });
    // Attaches at once when the texture already exists; otherwise onSurfaceTextureAvailable does
    // it.
    if (view.getSurfaceTexture() != null) {
      PlayerLog.debug(TAG, "textureview is valid");
      Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
      powerPlayer.setSurfaceSize(new Surface(view.getSurfaceTexture()), rect);
    }else {
      PlayerLog.debug(TAG, "textureview is not valid, wait when it's created");
    }
  }

  /**
   * Stores both surfaces before the null check so prepareForUrl can attach them to a player
   * created later. The rect passed is a fixed 1000x800 rather than the surface's real size, and
   * the fov surface is only sent when present.
   */
  @Override
  public synchronized void setVrDisplay(Surface surface, Surface fovSurface) {
    this.surface = surface;
    this.fovSurface = fovSurface;

    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "setVrDisplay powerPlayer is null");
      return;
    }

    Rect rect = new Rect(0, 0, 1000, 800);
    powerPlayer.setSurfaceSize(surface, rect);
    if (fovSurface != null) {
      powerPlayer.setProperties(HASetParam.SET_FOV_WINDOW, fovSurface);
    }
  }

  @Override
  public void setBulletTimeDisplay(View view) {
    // Accepted and ignored by this adapter.
    return;
  }

  /**
   * Opens the URL, attaches the display, and then prepares, so the display is attached between
   * openSource and prepareSource. A set view takes priority over VR surfaces. Preparation ends in
   * onPrepared, which reaches the app through MEDIA_PLAYER_PREPARED.
   */
  @Override
  public synchronized void prepareForUrl(String url) {
    PlayerLog.debug(TAG, "prepareForUrl url:" + url);
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "prepareForUrl powerPlayer is null");
      return;
    }

    // With Crash.Policy "2", crash handlers are opened on prepare and start and closed again in
    // stop.
    if ("2".equals(DmpBase.getGlobalConfig("Crash.Policy"))) {
      DmpBase.openCrashHandlers();
    }

    // reset url for freeview backup stream switch
    if (supportBackupStream && !isPlayBackupStream) {
      mainStreamUrl = url;
    }

    powerPlayer.openSource(url);
    if (this.mView != null) {
      setDisplayForPlayer(this.mView);
    } else if (this.surface != null) {
      // The VR surface stays stored, so a player rebuilt by switchPlayer renders into it too.
      setVrDisplay(this.surface, this.fovSurface);
    }
    powerPlayer.prepareSource();
  }

  @Override
  public synchronized void generateBulletTimeMp4(String type) {
    if (powerPlayer == null) {
      PlayerLog.error(TAG, "generateBulletTimeMp4(), powerPlayer is null");
      return;
    }

    PlayerLog.debug(TAG, "generateBulletTimeMp4 direction: " + type);
    powerPlayer.generateBulletTime(type);
  }

  @Override
  public synchronized boolean isPlaying() {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "isPlaying powerPlayer is null");
      return false;
    }

    return powerPlayer.isPlaying();
  }

  @Override
  public synchronized void pause() {
    PlayerLog.debug(TAG, "pause");
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "pause powerPlayer is null");
      return;
    }
    // Ending any running timeline sync first stops its speed changes and restores the speed last
    // set with setSpeed; suspend, seek, stop and startBulletTime do the same.
    endRemoteSync();
    powerPlayer.pausePlayback();
  }

  @Override
  public synchronized void resume() {
    PlayerLog.debug(TAG, "resume");
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "resume powerPlayer is null");
      return;
    }
    powerPlayer.resume(-1);
  }

  @Override
  public synchronized void suspend() {
    PlayerLog.debug(TAG, "suspend");
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "suspend powerPlayer is null");
      return;
    }
    endRemoteSync();
    powerPlayer.suspend();
  }

  @Override
  public synchronized void seek(long pos) {
    PlayerLog.kpi(TAG, "KPI_seek:" + pos);
    // Negative positions are ignored, although the log line names only the missing player.
    if (powerPlayer == null || pos < 0) {
      PlayerLog.debug(TAG, "seek powerPlayer is null");
      return;
    }
    endRemoteSync();

    // seekTo takes an int, so larger positions are clamped. Example: 3,000,000,000 becomes
    // 2,147,483,647.
    if (pos > Integer.MAX_VALUE) {
      pos = Integer.MAX_VALUE;
    }

    powerPlayer.seekTo((int)pos, -1);
  }

  /**
   * Clears the base class's media quality listener, ends the sync, and posts MEDIA_PLAYER_DESTROY
   * so the main looper purges pending events. It then releases the player and nulls it, after
   * which most methods return early.
   */
  @Override
  public synchronized void destroy() {
    PlayerLog.debug(TAG, "destroy");
    HuaweiCloudPlayer.setMediaQualityListener(null);
    currentInfo = null;
    endRemoteSync();
    // endRemoteSync has already shut the executor down; dropping the reference leaves nothing for
    // a later end to shut down again.
    mExecutor = null;

    sendMessage(eventHandler, MEDIA_PLAYER_DESTROY);

    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "destroy powerPlayer is null");
      return;
    }
    
    if (mView != null && mLayoutChangeListener != null) {
      mView.removeOnLayoutChangeListener(mLayoutChangeListener);
    }

    powerPlayer.releasePlayer();
    powerPlayer = null;
  }

  /**
   * Not synchronized itself; setDisplayForPlayer takes the lock. A TextureView clears isStb, so
   * zoom then resizes the view instead of using the player property.
   */
  @Override
  public void setDisplay(View view) {
    mView = view;

    if (view instanceof TextureView) {
      isStb = false;
    }

    setDisplayForPlayer(mView);

    // In isStb mode no layout listener is installed, because zoom does not change the view's
    // layout there.
    if (isStb) {
      return;
    }

    if (mView != null) {
      // The listener is created once and reused; removing it before adding keeps it from being
      // registered twice on the same view.
      if (mLayoutChangeListener == null) {
        mLayoutChangeListener = new View.OnLayoutChangeListener() {
          @Override
          public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
            PlayerLog.debug(TAG, "onLayoutChange [left]" + left + " [top]" + top +
                    " [right]" + right + " [bottom]" + bottom);
            // Layout changes feed the view's new bounds into the picture info, but only once
            // currentInfo exists. Example: left 0, top 0, right 1920, bottom 1080 gives PERect(0,
            // 0, 1920, 1080).
            if (mView.equals(v) && currentInfo != null) {
              PlayerLog.debug(TAG, "doLayoutChange ");
              updatePictureInfo(new PERect(left, top, right - left, bottom - top));
            }
          }
        };
      } else {
        mView.removeOnLayoutChangeListener(mLayoutChangeListener);
      }

      mView.addOnLayoutChangeListener(mLayoutChangeListener);
    }
  }

  @Override
  public void setLoop(boolean loop) {
    PlayerLog.debug(TAG, "setloop:" + loop);
    // Read in dispatchMessage when playback completes.
    this.looping = loop;
  }

  /**
   * Each listener setter needs a live powerPlayer; called earlier, the listener is not stored. The
   * adapter registers itself with powerPlayer and keeps the app's listener to call from
   * dispatchMessage, and switchPlayer re-registers the adapter on a rebuilt player.
   */
  @Override
  public synchronized void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "setOnBufferingUpdateListener powerPlayer is null");
      return;
    }
    mBufferingUpdateListener = listener;
    powerPlayer.setOnBufferingUpdateListener(this);
  }

  @Override
  public synchronized void setOnCompletionListener(OnCompletionListener listener) {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "setOnCompletionListener powerPlayer is null");
      return;
    }
    mCompletionListener = listener;
    powerPlayer.setOnCompletionListener(this);
  }

  @Override
  public synchronized void setOnErrorListener(OnErrorListener listener) {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "setOnErrorListener powerPlayer is null");
      return;
    }
    mErrorListener = listener;
    powerPlayer.setOnErrorListener(this);
  }

  @Override
  public synchronized void setOnPreparedListener(OnPreparedListener listener) {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "setOnPreparedListener powerPlayer is null");
      return;
    }
    mPreparedListener = listener;
    powerPlayer.setOnPreparedListener(this);
  }

  @Override
  public synchronized void setOnUpdateSubtitleListener(OnUpdateSubtitleListener listener) {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "setOnErrorListener powerPlayer is null");
      return;
    }
    mUpdateSubtitleListener = listener;
    powerPlayer.setOnUpdateSubtitleListener(this);
  }

  @Override
  public synchronized void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "setOnVideoSizeChangedListener powerPlayer is null");
      return;
    }
    mVideoSizeChangedListener = listener;
    powerPlayer.setOnVideoSizeChangedListener(this);
  }

  @Override
  public synchronized void setOnInfoListener(OnInfoListener listener) {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "setOnInfoListener powerPlayer is null");
      return;
    }
    mInfoListener = listener;
    powerPlayer.setOnInfoListener(this);
  }

  @Override
  public synchronized void setOnCameraChangedListener(OnCameraChangedListener listener) {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "setOnCameraChangedListener powerPlayer is null");
      return;
    }
    mCameraChangedListener = listener;
    powerPlayer.setOnCameraChangedListener(this);
  }

  @Override
  public void setOnCameraIdChangedListener(OnCameraIdChangedListener listener) {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "setOnCameraIdChangedListener powerPlayer is null");
      return;
    }
    this.mCameraIdChangedListener = listener;
    powerPlayer.setOnCameraChangedListener(this);
  }

  @Override
  public synchronized void setOnBulletTimeMp4ResultListener(OnBulletTimeMp4ResultListener listener) {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "setOnInfoListener powerPlayer is null");
      return;
    }
    mBulletTimeMp4ResultListener = listener;
    powerPlayer.setOnBulletTimeMp4ResultListener(this);
  }

  @Override
  public synchronized void setConfig(HCPConfig playConfig) {
    if (playConfig == null || powerPlayer == null) {
      PlayerLog.error(TAG, "setConfig fail, config:" + playConfig
          + " mplayer" + powerPlayer);
      return;
    }

    // clone config
    this.config = playConfig.clone();

    powerPlayer.setHardwareDecode(config.getHardwareDecoder());
    powerPlayer.setProperties(HASetParam.HISTORY_PLAY_POINT, (int) config.getBookmark());

    // main camera id
    int mainCameraId = config.getMainCameraId();
    // Camera ids in the config count from 1: values 1 to 256 map to 0 to 255, and anything else
    // falls back to 0. Example: mainCameraId 3 sends 2, while 0 or 300 sends 0.
    int cameraId = 0;
    if (mainCameraId > 0 && mainCameraId <= 256) {
      cameraId = mainCameraId - 1;
    }
    PlayerLog.debug(TAG, "[MAINCAMERAID] " + cameraId);
    powerPlayer.setProperties(HASetParam.SET_MAIN_CAMERA_ID, cameraId);

    // Progressive scan
    PlayerLog.debug(TAG, "[setProgressiveScan] " + config.getProgressiveScanFlag());
    // The flag is sent only when true; a false flag sends nothing.
    if(config.getProgressiveScanFlag())
    {
      powerPlayer.setProperties(HASetParam.SET_STB_PROGRESSIVE_SCAN, 1);
    }

    // TileDownloadModel
    int tileDownloadModel = config.getTileDownloadModel();
    PlayerLog.debug(TAG, "[TileDownloadModel] " + tileDownloadModel);
    powerPlayer.setProxyValue(tileDownloadModel);

    // time shift
    if (config.getTimeShiftBufferDepth() != 0) {
      powerPlayer.setProperties(HASetParam.TSTV_LENGTH, config.getTimeShiftBufferDepth());
    }

    int rtpBufferDelayTime = config.getRtpBufferDelay();
    powerPlayer.setProperties(HASetParam.RTP_BUFFER_DELAY, rtpBufferDelayTime);

    // set video advance time and media type
    int advanceTime = config.getAdvanceTime();
    // VIDEO_TYPE is 1 for live, 2 for TSTV, 4 for CUTV and 0 for any other type; the advance time
    // is sent only for live and TSTV.
    if (config.getMediaType() == HCPMediaType.MEDIA_TYPE_LIVE) {
      powerPlayer.setProperties(HASetParam.VIDEO_TYPE, 1);
      PlayerLog.debug(TAG, "[setConfig] LIVE TV advance time:" + advanceTime);

      powerPlayer.setAdvanceTime(advanceTime);
    }else if (config.getMediaType() == HCPMediaType.MEDIA_TYPE_TSTV) {
      powerPlayer.setProperties(HASetParam.VIDEO_TYPE, 2);
      PlayerLog.debug(TAG, "[setConfig] LIVE TSTV advance time:" + advanceTime);

      powerPlayer.setAdvanceTime(advanceTime);
    }
    else if (config.getMediaType() == HCPMediaType.MEDIA_TYPE_CUTV) {
      powerPlayer.setProperties(HASetParam.VIDEO_TYPE, 4);
    }
    else {
      powerPlayer.setProperties(HASetParam.VIDEO_TYPE, 0);
    }

    // panoramic or not
    int panoramicFlag = config.getPanoramic() ? 1 : 0;
    PlayerLog.debug(TAG, "[setPanoramic] " + config.getPanoramic());
    powerPlayer.setProperties(HASetParam.CAMERA_PANORAMIC, panoramicFlag);

    int rotateFramesOneCamera = config.getRotateFramesOneCamera();
    PlayerLog.debug(TAG, "[setRotateFramesOneCamera] " + rotateFramesOneCamera);
    powerPlayer.setProperties(HASetParam.SET_ROTATE_FRAMES_ONE_CAMERA, rotateFramesOneCamera);

    // backup url of freeview play back
    backupStreamUrl = config.getBackupUrl();
    PlayerLog.debug(TAG, "[setBackupUrl] " + backupStreamUrl);
    // A non-empty backup URL enables failover, and the player is given the URL of the stream it is
    // not playing. A null or empty backup URL leaves supportBackupStream as earlier calls set it.
    if (backupStreamUrl != null && !backupStreamUrl.isEmpty()) {
      supportBackupStream = true;
      if (isPlayBackupStream) {
        powerPlayer.setProperties(HASetParam.SET_FREEVIEW_MAIN_URL, mainStreamUrl);
      } else {
        powerPlayer.setProperties(HASetParam.SET_FREEVIEW_BACKUP_URL, backupStreamUrl);
      }
    }
    return;
  }

  @Override
  public synchronized void start() {
    PlayerLog.debug(TAG, "start");
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "start powerPlayer is null");
      return;
    }

    if ("2".equals(DmpBase.getGlobalConfig("Crash.Policy"))) {
      DmpBase.openCrashHandlers();
    }

    // Starts playback through notifyStart, the same call auto start uses after preparation.
    powerPlayer.notifyStart();
  }

  @Override
  public synchronized void stop() {
    PlayerLog.debug(TAG, "stop");
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "stop powerPlayer is null");
      return;
    }
    endRemoteSync();
    if ("2".equals(DmpBase.getGlobalConfig("Crash.Policy"))) {
      DmpBase.closeCrashHandlers();
    }

    powerPlayer.stop();
  }

  @Override
  public synchronized long getCurrentPosition() {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "getCurrentPosition powerPlayer is null");
      return 0;
    }

    return powerPlayer.getCurrentPosition();
  }

  @Override
  public synchronized long getDuration() {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "getDuration powerPlayer is null");
      return 0;
    }

    return powerPlayer.readDuration();
  }

  @Override
  public synchronized float getVolume() {
    // Returns the cached value without asking the player.
    return volume;
  }

  @Override
  public synchronized void setVolume(float vol) {
    if (powerPlayer == null) {
      return;
    }
    PlayerLog.debug(TAG, "setVolume: " + vol);
    // An unchanged value sends nothing. Example: 0.5 gives level 5000, sent together with the
    // current mute flag.
    if (volume == vol) {
      return;
    }

    volume = vol;
    PEVolume volumeObj = new PEVolume();
    // Volume is scaled to 0 to 10000 (1.0 gives 10000) and kept in volumeLevel, because setMute
    // must resend the same level with the mute flag.
    volumeLevel = (int) (volume * 10000);
    volumeObj.setVolume(volumeLevel);
    volumeObj.setMute(isMute);
    powerPlayer.setProperties(HASetParam.SET_VOLUME, volumeObj);
  }

  @Override
  public synchronized boolean isMute() {
    return isMute;
  }

  @Override
  public synchronized void setMute(boolean mute) {

    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "setMute Failed , powerPlayer is null");
      return;
    }

    if (isMute == mute) {
      return;
    }

    PlayerLog.debug(TAG, "setMute " + mute);
    PEVolume pevolume = new PEVolume();

    isMute = mute;
    pevolume.setMute(mute);
    pevolume.setVolume(volumeLevel);
    powerPlayer.setProperties(HASetParam.SET_VOLUME, pevolume);

    return;
  }

  @Override
  public synchronized boolean isOnBackupStream() {
    // Only live sources with a backup URL can be on the backup stream; for anything else this
    // returns false.
    if (config.getMediaType() != HCPMediaType.MEDIA_TYPE_LIVE || backupStreamUrl == null) {
      return false;
    }

    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "isPlaying powerPlayer is null");
      return false;
    }

    return isPlayBackupStream;
  }

  @Override
  public synchronized boolean playMainStream() {
    if (config.getMediaType() != HCPMediaType.MEDIA_TYPE_LIVE) {
      PlayerLog.debug(TAG, "playMainStream failed: media type not live");
      return false;
    }

    if (!isPlayBackupStream) {
      PlayerLog.debug(TAG, "playMainStream failed: not backupStream");
      return false;
    }

    if (mainStreamIsBlocked) {
      PlayerLog.debug(TAG, "playMainStream failed: mainStreamInterrupted");
      return false;
    }

    return switchPlayer(mainStreamUrl, !isPlayBackupStream);
  }

  /**
   * hasStart is set even without a player, so a player built later by switchPlayer also gets
   * blockFreeView.
   */
  public void markStarted() {
    hasStart = true;
    if (powerPlayer == null) {
      return;
    }
    powerPlayer.blockFreeView();
  }

  /**
   * Replaces the current player with a new one for url. Pending events are purged, the old player
   * is released, and initPlayer builds a new handler and player. Config, display, start state,
   * listeners and mute are then replayed before prepareForUrl. The isPlayBackupStream argument
   * records which stream the new player plays. Returns false for a null url or a failed creation,
   * leaving powerPlayer null.
   */
  protected synchronized boolean switchPlayer(String url, boolean isPlayBackupStream) {
    if (url == null) {
      PlayerLog.info(TAG, "switchPlayer failed: url is null");
      return false;
    }

    if (powerPlayer == null) {
      PlayerLog.info(TAG, "switchPlayer: powerPlayer is null");
    } else {
      PlayerLog.info(TAG, "switchPlayer: release old power player");
      // Purging before the release keeps events from the old player from reaching listeners after
      // the switch.
      eventHandler.removeCallbacksAndMessages(null);
      powerPlayer.releasePlayer();
      powerPlayer = null;
    }

    PlayerLog.info(TAG, "switchPlayer: init new player isPlayBackupStream = " + isPlayBackupStream);
    if (initPlayer(context) != 0 || powerPlayer == null) {
      PlayerLog.error(TAG, "recreate player failed");
      return false;
    }

    this.isPlayBackupStream = isPlayBackupStream;
    // isPlayBackupStream is updated before setConfig, so setConfig hands the new player the URL of
    // the stream it is not playing.
    setConfig(config);
    if (this.mView != null) {
      // Re-attaches the view and its layout listener to the new player; a VR surface is
      // re-attached later by prepareForUrl.
      setDisplay(this.mView);
    }

    // If start was already called on the old player, the new one is advanced with blockFreeView to
    // match.
    if (hasStart) {
      powerPlayer.blockFreeView();
    }

    // reset listener
    powerPlayer.setOnPreparedListener(this);
    powerPlayer.setOnCompletionListener(this);
    powerPlayer.setOnBufferingUpdateListener(this);
    powerPlayer.setOnVideoSizeChangedListener(this);
    powerPlayer.setOnErrorListener(this);
    powerPlayer.setOnUpdateSubtitleListener(this);
    powerPlayer.setOnBulletTimeMp4ResultListener(this);
    powerPlayer.setOnCameraChangedListener(this);
    powerPlayer.setOnInfoListener(this);

    // setMute returns early when the flag already matches, so isMute is cleared first to force the
    // mute through to the new player.
    if (isMute) {
      isMute = false;
      setMute(true);
    }

    prepareForUrl(url);

    return true;
  }

  /**
   * Checks info events for stream failover before forwarding them; arg1 is the info type and obj
   * the payload. A successful switch is reported to the app as type 907 with obj 0 after moving to
   * the backup, or obj 1 after moving back to main. Otherwise the original type and payload are
   * passed on unchanged.
   */
  private void handleInfoMessage(Message msg) {
    boolean handeled = false;
    int type = msg.arg1;
    Object obj = msg.obj;
    switch (type) {
      case 905:
        // The main stream is marked blocked whether or not a switch follows; a switch happens only
        // when a backup URL exists and the main stream is playing.
        mainStreamIsBlocked = true;
        if (supportBackupStream && !isPlayBackupStream) {
          handeled = switchPlayer(backupStreamUrl, !isPlayBackupStream);
        }

        if (handeled) {
          type = 907;
          obj = 0;
        }
        break;

      case 906:
        mainStreamIsBlocked = false;
        break;

      case 907:
        // Switches back to the main URL only while on the backup and when arg2 is 1.
        if (isPlayBackupStream && msg.arg2 == 1) {
          handeled = switchPlayer(mainStreamUrl, !isPlayBackupStream);
        } else {
          handeled = false;
        }

        if (handeled) {
          type = 907;
          obj = 1;
        }
        break;

      default:
        break;
    }

    if (mInfoListener != null) {
      mInfoListener.onInfo(this, type, obj);
    }
    return;
  }

  /**
   * Returns -1 without a player; the sync task treats any state other than 4 as a reason to end
   * the sync.
   */
  protected int getPlayerState() {
    if (powerPlayer != null) {
      return powerPlayer.getPlayerState();
    }else {
      return -1;
    }
  }

  @Override
  public Object getProperties(PlayerParameter index) {
    PlayerLog.debug(TAG, "getProperties " + index.getPeKey());
    if (powerPlayer != null) {
      return powerPlayer.getProperties(index);
    } else {
      return null;
    }
  }

  @Override
  public void setProperties(HASetParam index, Object value) {
    PlayerLog.debug(TAG, "setProperties " + index.getPeKey());
    if (powerPlayer != null) {
      powerPlayer.setProperties(index, value);
    }
  }

  @Override
  public float getYaw() {
    PlayerLog.error(TAG, "not support method getYaw");
    return 0;
  }

  @Override
  public HuaweiCloudPlayer setYaw(float yaw) {
    PlayerLog.error(TAG, "not support method setYaw");
    return this;
  }

  @Override
  public float getPitch() {
    PlayerLog.error(TAG, "not support method getPitch");
    return 0;
  }

  @Override
  public HuaweiCloudPlayer setPitch(float pitch) {
    PlayerLog.error(TAG, "not support method setPitch");
    return this;
  }

  @Override
  public float getRoll() {
    PlayerLog.error(TAG, "not support method getRoll");
    return  0;
  }

  @Override
  public HuaweiCloudPlayer setRoll(float roll) {
    PlayerLog.error(TAG, "not support method setRoll");
    return this;
  }

  @Override
  public float getNearScale() {
    PlayerLog.error(TAG, "not support method getNearScale");
    return 0;
  }

  @Override
  public HuaweiCloudPlayer setNearScale(float nearScale) {
    PlayerLog.error(TAG, "not support method setNearScale");
    return this;
  }

  @Override
  public synchronized HCPAudioTrackInfo[] getAllAudioTrackInfo() {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "getAllAudioTrackInfo Failed , powerPlayer is null");
      return new AudioTrackInfo[0];
    }
    String[] audiotracks = (String[]) powerPlayer
        .getProperties(PlayerParameter.AUDIO_TRACK_INFO);

    if (audiotracks == null) {
      return new AudioTrackInfo[0];
    }
    AudioTrackInfo[] audios = new AudioTrackInfo[audiotracks.length];
    int index = 0;
    int id = 200;
    for (String audiotrack : audiotracks) {
      audios[index] = new AudioTrackInfo();
      audios[index].trackId = id;
      audios[index].name = audiotrack;
      audios[index].language = audiotrack;
      index++;
      id++;
    }

    return audios;
  }

  @Override
  public synchronized HCPAudioTrackInfo getCurrentAudioTrackInfo() {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "getCurrentAudioTrackInfo Failed , powerPlayer is null");
      return null;
    }
    String current = (String) powerPlayer
        .getProperties(PlayerParameter.PRESENT_AUDIO);
    HCPAudioTrackInfo[] audios = getAllAudioTrackInfo();
    if (audios == null) {
      return new AudioTrackInfo();
    }
    for (HCPAudioTrackInfo info : audios) {
      // current comes from the player unchecked and may be null; the track names are not.
      if (info.getName().equals(current)) {
        return info;
      }
    }
    return new AudioTrackInfo();
  }

  @Override
  public synchronized HCPVideoTrackInfo[] getAllVideoTrackInfo(int videoType) {
    if (powerPlayer == null) {
      PlayerLog.error(TAG, "[getAllVideoTrackInfo] powerPlayer is null");
      return null;
    }

    PlayerLog.debug(TAG, "[getAllVideoTrackInfo] videoType = " + videoType);
    PlayerParameter parameter = videoType == 1 ?
        PlayerParameter.MEDIA_ROTATION_BITRATES : PlayerParameter.MEDIA_BITRATES;

    int[] tracks = (int[]) powerPlayer.getProperties(parameter);

    VideoTrackInfo[] video = null;
    if (tracks != null && tracks.length > 0) {
      PlayerLog.debug(TAG, "[getAllVideoTrackInfo] bitrates length"  + tracks.length);

      video = new VideoTrackInfo[tracks.length];
      int index = 0;
      int id = 100;
      Arrays.sort(tracks);
      for (int track : tracks) {
        video[index] = new VideoTrackInfo();
        video[index].trackId = id;
        video[index].bitrate = track;
        index++;
        id++;
      }
    }

    return video;
  }

  @Override
  public synchronized HCPVideoTrackInfo getCurrentVideoTrackInfo(int videoType) {
    if (powerPlayer == null) {
      PlayerLog.error(TAG, "[getCurrentVideoTrackInfo] powerPlayer is null");
      return null;
    }

    HCPVideoTrackInfo[] videos = getAllVideoTrackInfo(videoType);
    if (videos == null) {
      PlayerLog.error(TAG, "[getCurrentVideoTrackInfo] no video track available. videoType = " + videoType);
      return new VideoTrackInfo();
    }

    PlayerLog.debug(TAG, "[getCurrentVideoTrackInfo] videoType = " + videoType);
    PlayerParameter parameter = videoType == 1 ?
        PlayerParameter.ROTATION_BITRATE : PlayerParameter.PLAY_BITRATE;

    int bitrate = (int)powerPlayer.getProperties(parameter);

    PlayerLog.debug(TAG, "[getCurrentVideoTrackInfo] playRate = " + bitrate);

    for (HCPVideoTrackInfo info : videos) {
      if (info.getBitrate() == bitrate) {
        return info;
      }
    }
    return new VideoTrackInfo();
  }

  @Override
  public synchronized void setAudioTrack(int trackId) {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "setAudioTrack powerPlayer is null");
      return;
    }
    HCPAudioTrackInfo[] tracks = getAllAudioTrackInfo();

    if (tracks == null) {
      PlayerLog.debug(TAG, "setAudioTrack audio track is empty");
      return;
    }

    for (HCPAudioTrackInfo track : tracks) {
      if (track == null) {
        continue;
      }
      if (track.getTrackId() == trackId) {
        powerPlayer.setProperties(HASetParam.SWITCH_AUDIO_TRACK, track.getName());
        return;
      }
    }
  }

  @Override
  public synchronized void setMaxTimelineDiff(long time) {
    if (time > MIN_SYNC_TIME ) {
      mTimelineMaxDiff = time;
    }
  }

  @Override
  public synchronized void setMaxSpeedDiff(double maxMultiple) {
    // Neither speed multiple is range-checked.
    timelineMaxSpeed = maxMultiple;
  }

  @Override
  public synchronized void setMinSpeedDiff(double minMultiple) {
    timelineMinSpeed = minMultiple;
  }

  @Override
  public synchronized void updateTimeline(long beginTime, long currentTime) {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "updateTimeline powerPlayer is null");
      return;
    }
    PlayerLog.debug(TAG, "updateTimeline start");
    // Any earlier sync is ended first, which also zeroes maxTimelineDiff before it is recomputed.
    endRemoteSync();
    int segmentDuration = powerPlayer.getSegmentDuration();
    int mediaType = powerPlayer.getMediaType();

    // Threshold priority: the value from setMaxTimelineDiff, else the segment duration for media
    // type 0, else 1000 ms.
    maxTimelineDiff = 0;
    // use set time first if it is available
    if (mTimelineMaxDiff > 0) {
      maxTimelineDiff = mTimelineMaxDiff;
    }
    else if (mediaType == 0) {
      maxTimelineDiff = segmentDuration;
    }

    if (maxTimelineDiff <= 0) {
      maxTimelineDiff = 1000;
    }
    PlayerLog.debug(TAG, "updateTimeline segDuration=" + segmentDuration + " maxTimelineDiff="
                + maxTimelineDiff + " mTimelineMaxSpeed=" + timelineMaxSpeed
                + " mTimelineMinSpeed=" + timelineMinSpeed);
    int playerState = powerPlayer.getPlayerState();
    // The sync runs only in player state 4; in any other state the threshold is computed but no
    // task starts.
    if (playerState != 4) {
      return;
    }

    long currentSysDate = System.currentTimeMillis();
    long currentTimeLen = powerPlayer.getCurrentTimeline();
    long remoteDiff = currentTime / 1000 - beginTime;

    long diffLen = currentSysDate - remoteDiff - currentTimeLen;
    PlayerLog.debug(TAG, "updateTimeline currentTimeLen=" + currentTimeLen +
                " currentSysDate=" + currentSysDate + " diffLen=" + diffLen);

    // resync with jump less than interval, ignore.
    if (Math.abs(diffLen) < MIN_SYNC_TIME) {
      return;
    }

    // Written just before the task starts; the task ends itself once syncDiff is back under the
    // dead band, as endRemoteSync sets it to -1.
    syncDiff = remoteDiff;
    startRemoteSync();
  }

  /**
   * Creates a single-thread executor that runs the check every 200 ms, starting at once. Each call
   * makes a new executor and overwrites mExecutor; updateTimeline calls endRemoteSync beforehand,
   * so the earlier one is already shut down.
   */
  private void startRemoteSync() {
    mExecutor = Executors.newSingleThreadScheduledExecutor();
    mExecutor.scheduleAtFixedRate(
        new Runnable() {
          @Override
          public void run() {
            // This runs off the main thread, so it takes the lock; a player released between ticks
            // reads as state -1 and ends the sync.
            synchronized (HAPlayerAdapter.this) {
              int playerState = getPlayerState();
              if (playerState == 4 &&
                      Math.abs(syncDiff) >= MIN_SYNC_TIME) {
                checkRemoteSync();
              } else {
                endRemoteSync();
              }
            }
          }
        },
        0, 200, TimeUnit.MILLISECONDS);
  }

  /**
   * Performs one sync step. Within 120 ms the sync ends. Beyond maxTimelineDiff, media type 0
   * seeks by the offset and other types are reset with stopAndReset. In between, speed is set to
   * the max multiple when lagging and the min when ahead. Example: with threshold 1000, diffLen
   * 500 sets speed 1.2, and diffLen 1500 seeks 1500 ms forward.
   */
  private synchronized void checkRemoteSync() {
    long currentSysDate = System.currentTimeMillis();
    long currentTimeLen = powerPlayer.getCurrentTimeline();
    // A negative timeline skips this tick; the task checks again 200 ms later.
    if (currentTimeLen < 0) {
      return;
    }
    long diffLen = currentSysDate - currentTimeLen - syncDiff;
    int mediaType = powerPlayer.getMediaType();

    PlayerLog.debug(TAG, "checkRemoteSync currentTimeLen=" + currentTimeLen + " currentSysDate="
            + currentSysDate + " syncDiff=" + syncDiff + " jump+" + diffLen
            + " mediaType is" + mediaType);
    // timeline is in sync
    if (Math.abs(diffLen) < MIN_SYNC_TIME) {
      PlayerLog.debug(TAG, "checkRemoteSync finished with diffLen " + diffLen);
      endRemoteSync();
      return;
    }

    if (Math.abs(diffLen) > maxTimelineDiff) {
      if (mediaType == 0) {
        long timepos = powerPlayer.getCurrentPosition() + diffLen;
        // Clamped to int range like seek, because seekTo takes an int.
        if (timepos > Integer.MAX_VALUE) {
          timepos = Integer.MAX_VALUE;
        }

        powerPlayer.seekTo((int) timepos, -1);
      } else {
        powerPlayer.stopAndReset();
      }
      return;
    }

    double multiple = 1.0;
    if (diffLen > 0) {
      multiple = timelineMaxSpeed;
    } else {
      multiple = timelineMinSpeed;
    }

    powerPlayer.setProperties(HASetParam.SET_PLAY_SPEED, multiple);
  }

  /**
   * Also called from the sync task itself, where shutdownNow stops later ticks. Restoring
   * currentSpeed leaves the speed the app last set with setSpeed, which is 1.0 if it never called
   * it.
   */
  private synchronized void endRemoteSync() {
    PlayerLog.debug(TAG, "[endRemoteSync] origin speed is:" + currentSpeed);
    // reset current sync value and stop the timer
    syncDiff = -1;
    if (mExecutor != null) {
      mExecutor.shutdownNow();
    }

    if (powerPlayer != null) {
      powerPlayer.setProperties(HASetParam.SET_PLAY_SPEED, currentSpeed);
    }
    maxTimelineDiff = 0;
  }

  @Override
  public synchronized void setVideoTrackStrategy(int videoType, HCPVideoTrackStrategy strategy) {
    PlayerLog.debug(TAG, "[setVideoTrackStrategy] begin, videoType =" + videoType + ", HCPVideoTrackStrategy =" + strategy);
    if (powerPlayer == null) {
      PlayerLog.error(TAG, "[setVideoTrackStrategy] powerPlayer is null");
      return;
    }

    if (videoType != 1) {
      PlayerLog.debug(TAG, "[setVideoTrackStrategy] videoType = " + videoType);
      return;
    }

    int bitrate= 0;
    HCPVideoTrackInfo[] tracks = getAllVideoTrackInfo(videoType);
    if (tracks != null && tracks.length > 0) {
      if (strategy == HCPVideoTrackStrategy.MAX) {
        bitrate = tracks[tracks.length - 1].getBitrate();
      } else {
        bitrate = tracks[0].getBitrate();
      }
      powerPlayer.setProperties(HASetParam.SWITCH_ROTATION_BITRATE, bitrate);
    } else {
      PlayerLog.error(TAG, "[setVideoTrackStrategy] no video track available.");
    }
  }

  @Override
  public synchronized void setVideoTrack(int videoType, int trackId) {
    PlayerLog.debug(TAG, "[setVideoTrack] begin, videoType =" + videoType + ", trackId =" + trackId);
    if (powerPlayer == null) {
      PlayerLog.error(TAG, "[setVideoTrack] powerPlayer is null");
      return;
    }
    HCPVideoTrackInfo[] tracks = getAllVideoTrackInfo(videoType);
    if (tracks == null) {
      PlayerLog.error(TAG, "[setVideoTrack] no video track available. videoType = " + videoType);
      return;
    }
    for (HCPVideoTrackInfo track : tracks) {
      PlayerLog.debug(TAG, "[setVideoTrack] trackInfo.getTrackId() =" + track.getTrackId() + ", videoType =" + videoType + ", bitrate =" + track.getBitrate());

      if (track.getTrackId() == trackId) {
        if (videoType == 1) {
          powerPlayer.setProperties(HASetParam.SWITCH_ROTATION_BITRATE, track.getBitrate());
        } else {
          if (config.getSmoothSwitchVideoTrack()) {
            powerPlayer.setProperties(HASetParam.SWITCH_BANDWIDTH_SMOOTH, track.getBitrate());
          } else {
            powerPlayer.setProperties(HASetParam.DESIGNATED_BITRATE, track.getBitrate());
          }
        }
        return;
      }
    }
  }

  @Override
  public synchronized void setSpeed(float multiple) {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "setSpeed Failed , powerPlayer is null");
      return;
    }
    // Remembered so endRemoteSync can restore this speed after a sync has changed it.
    currentSpeed = multiple;
    powerPlayer.setProperties(HASetParam.SET_PLAY_SPEED, (double) multiple);
  }

  @Override
  public synchronized void setScalingMode(HCPScalingMode mode) {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "setScalingMode Failed , powerPlayer is null");
      return;
    }

    // Keep-aspect sends 0 and stretch-fill sends 1; any other mode sends nothing.
    if (mode == HCPScalingMode.SCALING_MODE_KEEP_ASPECT) {
      powerPlayer.setProperties(HASetParam.SCALE_MODE, 0);
    } else if (mode == HCPScalingMode.SCALING_MODE_STRETCH_FILL) {
      powerPlayer.setProperties(HASetParam.SCALE_MODE, 1);
    }
    return;
  }

  @Override
  public int getCurrentCameraID() {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "getCurrentCameraID powerPlayer is null");
      return 0;
    }

    return powerPlayer.getCurrentCameraId();
  }

  @Override
  public synchronized void setCurrentFovQuality(int quality) {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "setCurrentFovQuality powerPlayer is null");
      return;
    }
    powerPlayer.setFovQuality(quality);
  }

  // Vr360
  @Override
  public synchronized byte[] getVrFovTileArray(long index) {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "getVrFovTileArray mPlayer is null");
      return null;
    }
    return powerPlayer.getTileRenderArray(index);
  }

  @Override
  public synchronized long getVrFovMask(long index) {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "getVrFovMask Failed , powerPlayer is null");
      return 0;
    }
    return powerPlayer.getTileRenderMask(index);
  }

  @Override
  public synchronized long getTotalDownloadByteNum() {
    if (powerPlayer == null) {
      return 0;
    }
    return powerPlayer.getProxyStat();
  }

  @Override
  public synchronized long getCurrentTimeline() {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "getCurrentTimeline powerPlayer is null");
      return 0;
    }

    return powerPlayer.getCurrentTimeline();
  }

  @Override
  public void setRenderFPS(String fps) {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "setRenderFPS powerPlayer is null");
      return;
    }
    powerPlayer.reportRenderFps(fps);
  }

  @Override
  public synchronized int getBufferedLength() {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "getBufferedLength powerPlayer is null");
      return 0;
    }
    return (Integer) powerPlayer.getProperties(PlayerParameter.BUFFER_LENTH);
  }

  @Override
  public synchronized void setOrientation(double longitude, double latitude) {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "setOrientation powerPlayer is null");
      return;
    }

    PlayerLog.debug(TAG, "setOrientation:" + longitude + latitude);
    double longiDiff = Math.abs(coordinate.getLongitude() - longitude);
    double latiDiff = Math.abs(coordinate.getLatitude()  - latitude);
    boolean update = Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT ?
        (longiDiff >= 0.5 || latiDiff >= 0.5) : (longiDiff >= 0.5 && latiDiff >= 0.5);
    if (update || System.currentTimeMillis() - orientationTime >= 200) {
      orientationTime = System.currentTimeMillis();
      coordinate.setLatitude(latitude);
      coordinate.setLongitude(longitude);
      // The same coordinate object is updated and resent each time, so the differences above are
      // measured against the last value sent.
      powerPlayer.setProperties(HASetParam.SET_LONGI_LATI_RAD, coordinate);
    } else {
      PlayerLog.debug(TAG, "setOrientation: not need to change");
    }
  }

  @Override
  public boolean onError(Player player, int what, int extra, Object o) {
    PlayerLog.debug(TAG, "onError what:" + what + " extra:" + extra);
    sendMessageWithArgs(eventHandler, MEDIA_PLAYER_ERROR, what, extra);
    return false;
  }

  @Override
  public boolean onInfo(Player player, int what, int extra, Object o) {
    PlayerLog.debug(TAG, "onInfo what:" + what + " extra:" + extra);
    // The info type goes in arg1 and the payload in obj; extra is only logged here.
    sendMessageWithObj(eventHandler, MEDIA_PLAYER_INFO, what, o);
    return false;
  }

  @Override
  public void onVideoSizeChanged(Player player, int width, int height) {
    PlayerLog.debug(TAG, "onVideoSizeChanged: w " + width + " h" + height);
    sendMessageWithArgs(eventHandler, MEDIA_PLAYER_VIDEO_SIZE_CHANGED, width, height);
  }

  @Override
  public void onCompletion(Player player) {
    PlayerLog.debug(TAG, "onCompletion");
    sendMessage(eventHandler, MEDIA_PLAYER_COMPLETION);
  }

  @Override
  public void onStarted(Player player) {
    PlayerLog.debug(TAG, "onSeekComplete");
  }

  @Override
  public void onPrepared(Player player) {
    PlayerLog.debug(TAG, "onPrepared");
    sendMessage(eventHandler, MEDIA_PLAYER_PREPARED);
  }

  @Override
  public void onBufferingUpdate(Player player, int percent) {
    PlayerLog.debug(TAG, "onBufferingUpdate percent:" + percent);
    sendMessageWithArg(eventHandler, MEDIA_PLAYER_BUFFERING_UPDATE, percent);
  }

  @Override
  public void onRelease(Player player) {
    PlayerLog.debug(TAG, "onPreparing");
    sendMessageWithArg(eventHandler, MEDIA_PLAYER_BUFFERING_UPDATE, 0);
  }

  /**
   * The camera id is posted to the main looper and fanned out there to both camera listeners.
   */
  @Override
  public void onCameraChanged(Player player, int cameraId) {
    sendMessageWithArg(eventHandler, MEDIA_PLAYER_CAMERA_CHANGED, cameraId);
  }

  @Override
  public void onStopped(Player player) {
    PlayerLog.debug(TAG, "onSeekStart");
  }

  @Override
  public void onStateChanged(Player player) {
    PlayerLog.kpi(TAG, "KPI_onStartPlaying");
  }

  @Override
  public boolean onSubtitle(Player player, int id, HCPSubtitle pe) {
    PlayerLog.debug(TAG, "onUpdateSubtitle index:" + pe.index + " isShow=" + pe.isShow +
            " str:" + pe.subtitle);
    sendMessageWithObj(eventHandler, MEDIA_PLAYER_UPDATE_SUBTITLE, id, pe);
    return true;
  }

  @Override
  public void onBulletTimeMp4Result(Player player, boolean isStart) {
    // Encoded as 0 for true and -1 for false; dispatchMessage turns 0 back into true.
    int op = isStart ? 0 : -1;
    sendMessageWithArg(eventHandler, MEDIA_BULLETTIME_MP4_RESULT, op);
  }

  @Override
  public void startBulletTime() {
    PlayerLog.kpi(TAG, "KPI_FREEVIEW_startBullettime_begin start bulletTime");
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "start powerPlayer is null");
      return;
    }
    endRemoteSync();
    powerPlayer.pausePlayback();

  }

  @Override
  public void stopBulletTime() {
    PlayerLog.kpi(TAG, "KPI_FREEVIEW_stopBullettime_begin stop bulletTime");
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "stop powerPlayer is null");
      return;
    }
    powerPlayer.notifyStart();
  }

  @Override
  public synchronized void setCameraRotationTrack(int index) {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "setRotationTrack powerPlayer is null");
      return;
    }
    PlayerLog.debug(TAG, "setCameraRotationTrack rotation: " + index +
                    ", panoramic: " + (config.getPanoramic() ? 1 : 0));
    powerPlayer.setCameraRotationTrack(index);
  }

  @Override
  public synchronized void setRotationDirection(int direction) {
    if (powerPlayer == null) {
      PlayerLog.error(TAG, "setRotationDirection(), powerPlayer is null");
      return;
    }

    PlayerLog.kpi(TAG, "KPI_FREEVIEW_start_Rotate_begin setRotationDirection direction: " + direction +
                    ", panoramic: " + (config.getPanoramic() ? 1 : 0));
    // Writes a trace event holding the current uptime for the start of rotation, under the session
    // id kept by PlayerLogic.
    String rotationDirectionStartInp = "" + DmpBase.getUpTime();
    int inpEvenId = 617;
    DmpBase.writeEventTrace(PlayerLogic.playSessionId, inpEvenId, rotationDirectionStartInp);

    powerPlayer.setRotationDirection(direction);
  }

  @Override
  public synchronized void stopRotating() {
    PlayerLog.kpi(TAG, "KPI_FREEVIEW_stopRotate_begin [inpTest] stopRotating begin");
    if (powerPlayer == null) {
      PlayerLog.error(TAG, "stopRotating(), powerPlayer is null");
      return;
    }
    powerPlayer.stopRotating();
  }

  @Override
  public synchronized void playFrameByFrame(int direction) {
    if (powerPlayer == null) {
      PlayerLog.error(TAG, "playFrameByFrame(), powerPlayer is null");
      return;
    }

    PlayerLog.debug(TAG, "playFrameByFrame direction: " + direction);
    powerPlayer.playFrameByFrame(direction);
  }

  @Override
  public synchronized void stopPlayingFrameByFrame() {
    if (powerPlayer == null) {
      PlayerLog.error(TAG, "playFrameByFrame(), powerPlayer is null");
      return;
    }

    powerPlayer.stopFrameByFrame();
  }

  /**
   * The protected helpers below are null-checked passthroughs to powerPlayer for subclasses.
   */
  protected int getSegDuration() {
    if (powerPlayer == null) {
      PlayerLog.error(TAG, "getSegDuration(), powerPlayer is null");
      return 0;
    }
    return powerPlayer.getSegmentDuration();
  }

  protected int getMediaType() {
    if (powerPlayer == null) {
      PlayerLog.error(TAG, "getMediaType(), powerPlayer is null");
      return 0;
    }
    return powerPlayer.getMediaType();
  }

  protected void setPlaybackSync(int value) {
    if (powerPlayer == null) {
      PlayerLog.error(TAG, "setPlaybackSyncMultiPlayer(), powerPlayer is null");
      return;
    }
    powerPlayer.setSyncMultiPlayer(value);
  }

  /**
   * Calls enablePlayState and leaves powerPlayer in place.
   */
  protected void releasePowerPlayer() {
    if (powerPlayer != null) {
      powerPlayer.enablePlayState();
    }
  }

  protected void syncAudioForNewPlayer(int value) {
    if (powerPlayer == null) {
      PlayerLog.error(TAG, "syncAudioForNewBasePlayer(), powerPlayer is null");
      return;
    }
    powerPlayer.syncAudio(value);
  }

  /**
   * Asks the player once and caches the answer. Later calls, or calls with isAutoDetect false,
   * return the cached value, which stays -1 until the first read.
   */
  protected int getAudioDetected(boolean isAutoDetect) {
    if (audioDetected < 0 && isAutoDetect) {
      audioDetected = (int) powerPlayer.getProperties(PlayerParameter.GET_AUDIO_DETECTED);
    }

    return audioDetected;
  }
  /**
   * Value holders filled by the track-list methods. Their defaults (id -1, empty strings, bitrate
   * 0) are what the getCurrent... methods return when nothing matches.
   */
  private class AudioTrackInfo implements HCPAudioTrackInfo {
    private int trackId = -1;
    private String name = "";
    private String language = "";

    @Override
    public String getLanguage() {
      return language;
    }

    @Override
    public String getName() {
      return name;
    }

    @Override
    @Deprecated
    public int getTrackId() {
      return trackId;
    }
  }

  private class VideoTrackInfo implements HCPVideoTrackInfo {
    private int trackId = -1;
    private int bitrate = 0;

    @Override
    public int getBitrate() {
      return bitrate;
    }

    @Override
    public int getTrackId() {
      return trackId;
    }
  }

  private class SubtitleTrackInfo implements HCPSubtitleTrackInfo {
    private int trackId = -1;
    private String name = "";
    private String language = "";

    @Override
    public String getLanguage() {
      return language;
    }

    @Override
    public String getName() {
      return name;
    }

    @Override
    public int getTrackId() {
      return trackId;
    }
  }

  @Override
  public synchronized void setSubtitleTrack(int trackId) {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "setSubtitleTrack powerPlayer is null");
      return;
    }
    HCPSubtitleTrackInfo[] tracks = getAllSubtitleTrackInfo();

    if (tracks == null) {
      PlayerLog.debug(TAG, "setSubtitleTrack subtilte track is empty");
      return;
    }

    for (HCPSubtitleTrackInfo track : tracks) {
      if (track.getTrackId() == trackId) {
        powerPlayer.setProperties(HASetParam.SWITCH_SUBTITLES_TRACK, track.getName());
        return;
      }
    }
  }

  @Override
  public synchronized HCPSubtitleTrackInfo getCurrentSubtitleTrackInfo() {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "getCurrentSubtitleTrackInfo powerPlayer is null");
      return null;
    }
    HCPSubtitleTrackInfo[] subtitles = getAllSubtitleTrackInfo();
    if (subtitles == null) {
      return new SubtitleTrackInfo();
    }

    String current = (String) powerPlayer
            .getProperties(PlayerParameter.PRESENT_SUBTITLE);

    for (HCPSubtitleTrackInfo subtitle : subtitles) {
      // Names are compared by reference first and then with equals, so a null present name matches
      // only a track whose name is null.
      if (subtitle.getName() == current || (current != null && current.equals(subtitle.getName()))) {
        return subtitle;
      }
    }
    return new SubtitleTrackInfo();
  }

  @Override
  public synchronized HCPSubtitleTrackInfo[] getAllSubtitleTrackInfo() {
    if (powerPlayer == null) {
      PlayerLog.debug(TAG, "getAllSubtitleTrackInfo powerPlayer is null");
      return null;
    }
    String[] subtitletracks = (String[]) powerPlayer
            .getProperties(PlayerParameter.SUBTITLES_TRACK_INFO);

    if (subtitletracks == null) {
      return null;
    }

    SubtitleTrackInfo[] subtitles = new SubtitleTrackInfo[subtitletracks.length];

    int index = 0;
    int id = 300;
    for (String subtitletrack : subtitletracks) {
      subtitles[index] = new SubtitleTrackInfo();
      subtitles[index].trackId = id;
      subtitles[index].name = subtitletrack;
      subtitles[index].language = subtitletrack;
      index++;
      id++;
    }
    return subtitles;
  }

  @Override
  public synchronized HCPPicture getCurrentPictureInfo() {
    if (mView == null || powerPlayer == null) {
      PlayerLog.error(TAG, "getCurrentPictureInfo failed! player is not init!");
      return null;
    }

    if (currentInfo == null) {
      currentInfo = initPictureInfo();
    }
    if (currentInfo == null) {
      PlayerLog.error(TAG, "getCurrentPictureInfo failed! init failed!");
      return null;
    }

    PlayerLog.debug(TAG, "getCurrentPictureInfo success. [x]"
            + currentInfo.getX() + " [y]" + currentInfo.getY() +
            " [width]" + currentInfo.getWidth() + " [height]" + currentInfo.getHeight() +
            " [multiple]" + currentInfo.getMultiple());
    return currentInfo;
  }

  @Override
  public synchronized int[] move(int dx, int dy) {
    if (powerPlayer == null || getCurrentPictureInfo() == null) {
      PlayerLog.error(TAG, "move failed! player is null or currentInfo is null.");
      return new int[]{0 ,0};
    }
    PlayerLog.debug(TAG, "move start: " + "viewToScreen is [x]" + currentInfo.getX() + " [y]"
            + currentInfo.getY() + " [width]" + currentInfo.getWidth() +
            "[height]" + currentInfo.getHeight() + " [dx]" + dx + " [dy]" + dy);
    PERect locationRect = new PERect(currentInfo.getX() + dx, currentInfo.getY() + dy,
            currentInfo.getWidth(), currentInfo.getHeight());
    locationRect = checkLocation(locationRect);
    if (locationRect != null) {
      locationRect.isZoom = 0;
      if (doViewChange(locationRect)) {
        currentInfo.setX(locationRect.x);
        currentInfo.setY(locationRect.y);
        PlayerLog.debug(TAG, "move success! " + "viewToScreen is [x]" + locationRect.x
                + "[y]" + locationRect.y + "[width]" + locationRect.width +
                "[height]" + locationRect.height);
      }
    }

    // If the rect was rejected or not applied, the unchanged position is returned.
    return new int[] {currentInfo.getX(), currentInfo.getY()};
  }

  @Override
  public synchronized float zoom(int x, int y, float multiple) {
    if (powerPlayer == null || getCurrentPictureInfo() == null) {
      PlayerLog.error(TAG, "zoom Failed! powerPlayer is null or init info failed");
      return 1.0f;
    }

    float current = currentInfo.getMultiple();

    // Already at a bound: a further zoom in returns 3 and a further zoom out returns 1 without
    // touching the view.
    if (multiple > 0 && current >= MAX_MULTIPLE) {
      PlayerLog.debug(TAG, "zoom cancel! max multiple:" + multiple + " currentMultiple: " + current);
      return MAX_MULTIPLE;
    } else if (multiple < 0 && current <= 1) {
      PlayerLog.debug(TAG, "zoom cancel! min multiple:" + multiple + " currentMultiple: " + current);
      return 1.0f;
    }

    float multi = Math.max(Math.min(Math.abs(multiple) <= 0.000001 ? 1 : multiple + current,
            MAX_MULTIPLE), 1);

    PlayerLog.debug(TAG, "zoom start: [x]" + x + " [y]" + y + " [multiple]" + multi);
    PlayerLog.debug(TAG, "before zoom " + "screenToView is [x]" + currentInfo.getX() + "[y]" +
            currentInfo.getY() + "[width]"+ currentInfo.getWidth() + "[height]" +
            currentInfo.getHeight()+ "[multiple]" + currentInfo.getMultiple());

    PERect locationRect = calculateCoordinate(x, y, multi);
    if (locationRect != null) {
      locationRect.isZoom = 1;
      if (doViewChange(locationRect)) {
        // The stored multiple comes from the applied width rather than the requested value,
        // because calculateCoordinate may have clamped the size.
        multiple = (float)locationRect.width / originWidth;
        currentInfo.setX(locationRect.x);
        currentInfo.setY(locationRect.y);
        currentInfo.setWidth(locationRect.width);
        currentInfo.setHeight(locationRect.height);
        PlayerLog.debug(TAG, "zoom success! " + "screenToView is [x]" + currentInfo.getX() + "[y]" +
                currentInfo.getY() + "[width]"+ currentInfo.getWidth() + "[height]" +
                currentInfo.getHeight());
        currentInfo.setMultiple(multiple);
        // In isStb mode the view itself is not resized, so the effective multiple is origin width
        // over the width of the player's reported rect, capped at 3. Example: origin 1280 and rect
        // width 640 give 2.0.
        if (isStb) {
          PESTBRect stbRect = (PESTBRect)powerPlayer.getProperties(PlayerParameter.STB_RECT_INFO);
          if (stbRect != null) {
            multiple = originWidth / (float)stbRect.width;
            currentInfo.setMultiple(Math.min(multiple, MAX_MULTIPLE));
            PlayerLog.debug(TAG, "stb multiple:" + multiple + " width:" + stbRect.width);
          } else {
            PlayerLog.debug(TAG, "stb multiple null!");
          }
          multiple = currentInfo.getMultiple();
        }
        return multiple;
      }
    }

    return current;
  }

  /**
   * Applies a rect observed from a surface or layout change, but only when it still covers the
   * origin area: at least origin size, with x and y at or below 0. Example: origin 1920x1080 and
   * rect (-100, -50, 2400, 1350) give multiple 1.25. Returns true whenever its inputs exist, even
   * if the rect was not applied.
   */
  private synchronized boolean updatePictureInfo(PERect locationRect) {
    if (mView == null || getCurrentPictureInfo() == null || locationRect == null) {
      PlayerLog.error(TAG, "getCurrentLocation failed! view is null or getInfo failed");
      return false;
    }
    int x = locationRect.x;
    int y = locationRect.y;
    int width = locationRect.width;
    int height = locationRect.height;
    float multiple = (float)width / originWidth;
    if (width >= originWidth && height >= originHeight && x <= 0 && y <= 0) {
      currentInfo.setWidth(width);
      currentInfo.setHeight(height);
      currentInfo.setX(x);
      currentInfo.setY(y);
      currentInfo.setMultiple(multiple);
      PlayerLog.debug(TAG, "updateCurrentLocation success! [x]"
              + x + "[y]" + y + "[width]" + width + "[height]" + height + " [multiple]" + multiple);
    }

    return true;
  }

  /**
   * Scales the current rect about the point (x, y) by the ratio of the new multiple to the current
   * one, so that point stays put on screen. Example: rect (0, 0, 1920, 1080) at 1x zoomed to 2
   * about (960, 540) gives (-960, -540, 3840, 2160). The size is then clamped to 1x..3x of the
   * origin, and checkLocation keeps the rect covering the view.
   */
  private synchronized PERect calculateCoordinate(int x, int y, float multiple) {
    if (getCurrentPictureInfo() == null) {
      PlayerLog.error(TAG, "calculateCoordinate failed! currentInfo is null.");
      return null;
    }

    if (isStb) {
      return computeZoomRect(x, y, multiple);
    }

    float changeX = (currentInfo.getX() - x) * multiple / currentInfo.getMultiple();
    float changeY = (currentInfo.getY() - y) * multiple / currentInfo.getMultiple();

    PlayerLog.debug(TAG, "begin calculateCoordinate [x]" + x + "[y]" + y + "[multiple]" + multiple);
    int newX = x - Math.round(-changeX);
    int newY = y - Math.round(- changeY);
    int screenWidth = Math.round((currentInfo.getX() + currentInfo.getWidth()  - x) * multiple
        / currentInfo.getMultiple()) + x - newX;
    int screenHeight = Math.round((currentInfo.getY() + currentInfo.getHeight()  - y) * multiple
        / currentInfo.getMultiple()) + y - newY;

    // If either side is at or below the origin size, both snap to exactly the origin size; at or
    // above 3x, both snap to 3x. This keeps the aspect ratio of the origin.
    if (screenWidth <= originWidth || screenHeight <= originHeight) {
      screenWidth = originWidth;
      screenHeight = originHeight;
    }

    if (screenWidth >= originWidth * MAX_MULTIPLE || screenHeight >= originHeight * MAX_MULTIPLE) {
      screenWidth = (int) (originWidth * MAX_MULTIPLE);
      screenHeight = (int) (originHeight * MAX_MULTIPLE);
    }

    return checkLocation(new PERect(newX, newY, screenWidth, screenHeight));
  }

  /**
   * Returns null when the origin size is unknown or the rect is smaller than it in either
   * dimension. Otherwise it shifts the rect without resizing it: a positive x or y is pulled to 0,
   * and a right or bottom edge inside the view is pushed out to the edge. Example: origin width
   * 1920 with x -2000 and width 3840 ends at 1840, so x moves by 80 to -1920.
   */
  private PERect checkLocation(PERect locationRect) {
    if (locationRect == null || originHeight <= 0 || originWidth <= 0) {
      PlayerLog.error(TAG, "checkLocation failed! rect is null or Origin <= 0" +
              " [OriginHeight]" + originHeight + " [OriginWidth]" + originWidth);
      return null;
    }

    if (originWidth > locationRect.width || originHeight > locationRect.height) {
      PlayerLog.error(TAG, "checkLocation failed! Rect smaller than screen");
      return null;
    }

    PlayerLog.debug(TAG, "beginLocationCheck [x]" + locationRect.x +
            "[y]" + locationRect.y + "[width]" + locationRect.width
            + "[height]" + locationRect.height + "[originW]" + originWidth
            + "[originH]" + originHeight);
    int deltaX = 0, deltaY = 0;

    if (locationRect.x > 0) {
      deltaX = -locationRect.x;
    }

    // Because the width is at least the origin width, this test and the one for a positive x can
    // never both hold, so each axis needs only one shift.
    if (locationRect.x + locationRect.width < originWidth) {
      deltaX = originWidth - (locationRect.x + locationRect.width);
    }

    if (locationRect.y > 0) {
      deltaY = -locationRect.y;
    }

    if (locationRect.y + locationRect.height < originHeight) {
      deltaY = originHeight - (locationRect.y + locationRect.height);
    }

    PlayerLog.debug(TAG, "LocationCheck success [x]" + (locationRect.x + deltaX) +
            "[y]" + (locationRect.y + deltaY) + "[width]" + locationRect.width
            + "[height]" + locationRect.height);
    return new PERect(locationRect.x + deltaX, locationRect.y + deltaY,
            locationRect.width, locationRect.height);
  }

  /**
   * isStb zoom moves in fixed steps. A multiple of 1 resets to the origin rect. Otherwise the rect
   * grows by 32 x 18 (16 and 9 per side) when the target exceeds the current multiple, and shrinks
   * by the same when it does not. Example: (0, 0, 1280, 720) stepped in gives (-16, -9, 1312,
   * 738).
   */
  private synchronized PERect computeZoomRect(int x, int y, float multiple) {
    PERect locationRect;
    if (multiple == 1) {
      locationRect = new PERect(0, 0, originWidth, originHeight);
    } else {
      if (currentInfo.getMultiple() > multiple) {
        locationRect = new PERect(currentInfo.getX() + 16, currentInfo.getY() + 9,
                currentInfo.getWidth() - 32, currentInfo.getHeight() - 18);
      } else {
        locationRect = new PERect(currentInfo.getX() - 16, currentInfo.getY() - 9,
                currentInfo.getWidth() + 32, currentInfo.getHeight() + 18);
      }
    }
    return checkLocation(locationRect);
  }

  /**
   * Applies an accepted rect. In isStb mode it becomes a zoom property on the player; otherwise
   * the view's layout size and margins are set and a layout requested. The view's layout params
   * must be MarginLayoutParams for the cast below.
   */
  private synchronized boolean doViewChange(PERect locationRect) {
    if (locationRect == null || mView == null || powerPlayer == null) {
      PlayerLog.error(TAG, "doViewChange failed! rect or view is null.");
      return false;
    }

    PlayerLog.debug(TAG, "doViewChange [isStb]" + isStb + " [width]" + locationRect.width + " [height]" + locationRect.height);
    if (isStb) {
      powerPlayer.setProperties(HASetParam.SET_STB_ZOOM, locationRect);
    } else {
      ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
      layoutParams.width = locationRect.width;
      layoutParams.height = locationRect.height;

      // getLayoutParams returns the same object as above, so size and margins are set on one
      // instance before the single requestLayout.
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)mView.getLayoutParams();
      params.topMargin = locationRect.y;
      params.leftMargin = locationRect.x;
      mView.requestLayout();
    }

    return true;
  }

}
