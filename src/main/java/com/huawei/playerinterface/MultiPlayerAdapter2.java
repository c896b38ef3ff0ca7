/*
 * Adapts a multi-view set-top-box player interface onto one core StbMultiPlayerBase, held in a
 * process-wide singleton. Callers go through getInstance, then init, which creates the core player
 * and a main-looper Handler, then an optional setConfig, then addView, which checks the views and
 * URLs, configures the core and may start it. The core posts events to that handler, and
 * dealMessage sends them on to the listeners, to buffering and error handling, or to reOpen.
 * Playback begins in updateBuffering: once buffering reaches 100, play() is called if needPlay is
 * set and paused is clear. Suspend, resume and leaving full screen restart the core through
 * playFrom, using the views, URLs, handler and bookmark config cached by setupPlayer.
 */
package com.huawei.playerinterface;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.huawei.PEPlayerInterface.StbMultiPlayerBase;
import com.huawei.cloudplayer.sdk.HCPConfig;
import com.huawei.cloudplayer.sdk.HCPMediaType;
import com.huawei.cloudplayer.sdk.HuaweiCloudMultiPlayer4Stb;
import com.huawei.player.dmpbase.DmpBase;
import com.huawei.player.dmpbase.PlayerLog;
import com.huawei.playerinterface.parameter.PlayerParameter;

/**
 * getInstance creates the single instance and init creates its core player, so every call on a
 * missing player returns early or returns a default value.
 */
public class MultiPlayerAdapter2 extends HuaweiCloudMultiPlayer4Stb
{
    /**
     * Copy of the views given to addView; playFrom hands it back to the core player on each
     * restart.
     */
    private View[] views;
    
    /**
     * Copy of the URLs given to addView, reused by playFrom in the same way as views.
     */
    private String[] urls;
    /**
     * Handler captured in setupPlayer and given back to the core player by playFrom; destroy
     * clears it.
     */
    private Handler playbackHandler;
    private Context context = null;
    /**
     * Sets the exact array length addView requires and the upper bound for setBaseDisplay; only
     * changed by init when it creates the player.
     */
    private int viewCount = 4;
    /**
     * Set by the first successful addView and cleared by destroy; it only changes which log line
     * addView writes.
     */
    private boolean viewsAdded = false;

    /**
     * Starts at -1, outside the accepted 0 to 1 range, so the first valid setVolume call is never
     * skipped as a repeat.
     */
    private float volume = -1;

    /**
     * Stays -1 until the first prepared message (type 1) reads it from the core player. Values 2
     * and 3 enable setFullScreen and the save-and-restart path of suspend and resume.
     */
    private int stbType = -1;
    private boolean fullScreen = false; // whether current is in full screen

    // position saved on suspend, used when stbType = 2 or 3
    private long savedPosition=0; 
    
    private StbMultiPlayerBase player = null;
    private HCPConfig config = null;
    /**
     * Set whenever a start is requested (start, resume, reOpen, leaving full screen) and cleared
     * by pause. updateBuffering uses it up by calling play() once buffering reaches 100.
     */
    private boolean needPlay = false;
    /**
     * Set by suspend only when it pauses a VOD in play state 4, so that resume calls start only
     * for a pause it caused itself.
     */
    private boolean resumePending = false;
    /**
     * Set by pause and cleared by start and reOpen; while it is set, updateBuffering never calls
     * play() on its own.
     */
    private boolean paused=false;
    
    private OnStbBufferingUpdateListener bufferingListener = null;
    private OnStbCompletionListener completionListener = null;
    private OnStbErrorListener errorListener = null;
    private OnStbPreparedListener preparedListener = null;
    private OnStbInfoListener infoListener = null;

    /**
     * Created once by init on the main looper. Message -100 drops its queued messages and sets it
     * to null, so a later init builds a new one.
     */
    private Handler messageHandler = null;
    private static MultiPlayerAdapter2 instance;

    /**
     * After setupPlayer this points at the same object as config, so a bookmark set on it in
     * playFrom also shows up in config.
     */
    private HCPConfig bookmarkConfig = null;

    private MultiPlayerAdapter2()
    {

    }

    /**
     * Runs for message 100. The code reported is the core player's getLastError, not msg.arg1,
     * which only goes to the log. The listener is told before the player is stopped, even when the
     * code is 0.
     */
    private void handleError(Message msg)
    {
        if (null == player)
        {
            return;
        }
        
        int lastError = player.getLastError();
        if (errorListener != null)
        {
            PlayerLog.debug("HAPlayer_MultiPlayerAdapt", "onError:" + lastError + " " + msg.arg1);
            errorListener.onError(lastError, "");
        }
        
        // any error other than 0 and 128 stops the player; the app handles the rest
        if ((lastError != 0) && (lastError != 128))
        {
            PlayerLog.debug("HAPlayer_MultiPlayerAdapt", "stop MultiPlayer onError:" + lastError);
            player.stop();
        }
    }

    /**
     * Only positive codes reach the listener. addView and init use it for their own checks, with
     * 30003000 and 30002000 respectively.
     */
    private void reportError(int lastError)
    {
        if (lastError <= 0)
        {
            return;
        }
        
        PlayerLog.error("HAPlayer_MultiPlayerAdapt", "setLastError:" + lastError);
        if (errorListener != null)
        {
            errorListener.onError(lastError, "");
        }
        
    }
    
    /**
     * Caches the core's STB type in stbType and reports it as info 817, with the type as the extra
     * value. dealMessage calls it only while stbType is -1, so the type is queried once after init
     * or destroy.
     */
    private void reportStbType()
    {
        if (null == player)
        {
            return;
        }
        
        stbType = player.getSTBType();
        if (infoListener != null)
        {
            PlayerLog.debug("HAPlayer_MultiPlayerAdapt", "onInfo type=817");
            infoListener.onInfo(817, stbType);
        }
    }

    @Override
    public synchronized boolean addView(View[] views, String[] urls)
    {
      PlayerLog.kpi("HAPlayer_MultiPlayerAdapt", "KPI_STB_MULTIVIEW_add_view_url_start");
        if (null == player)
        {
            return false;

        }        
        if (views == null || urls == null)
        {
            PlayerLog.error("HAPlayer_MultiPlayerAdapt", "input para view or url is null !");
            reportError(30003000);
            return false;
        }
        
        if (context == null)
        {
            PlayerLog.error("HAPlayer_MultiPlayerAdapt", "mContex is null !");
            return false;
        }
        
        int error = 0;
        if (views.length != viewCount || urls.length != viewCount)
        {
            PlayerLog.error("HAPlayer_MultiPlayerAdapt", "views or urls number does not match! required number is "
                + viewCount + " views num is " + views.length + " urls num is " + urls.length);
            error = 30003000;
        }
        
        // The item checks still run after a length mismatch, so every bad item is logged, but only
        // one error is reported.
        if (!(checkViews(views) && checkUrls(urls)))
        {
            error = 30003000;
        }
        
        if (0 != error)
        {
            reportError(error);
            return false;
        }
        
        if (viewsAdded)
        {// 表示已经添加了views，再次被调用
            PlayerLog.info("HAPlayer_MultiPlayerAdapt", "add views[]  again !");
        }
        else
        {// 第一次添加视图的场景处理
            PlayerLog.info("HAPlayer_MultiPlayerAdapt", "add views[]  first !");
            viewsAdded = true;
        }
        
        setupPlayer(views, urls);
        PlayerLog.kpi("HAPlayer_MultiPlayerAdapt", "KPI_STB_MULTIVIEW_add_view_url_end");
        // config is never null here, because setupPlayer falls back to createDefaultConfig when
        // the app set none.
        if (config.getAutoStart())
        {
            start();
        }
        
        return true;
    }

    /**
     * Puts the adapter state back to its defaults and destroys the core player. messageHandler,
     * the listeners, needPlay, paused, resumePending, viewCount and the singleton itself are kept,
     * so a later init only recreates the player.
     */
    @Override
    public synchronized void destroy() 
    {
        this.context = null;
        this.viewsAdded = false;
        this.config = null;
        this.bookmarkConfig = null;
        this.playbackHandler = null;
        this.urls = null;
        this.views = null;
        this.fullScreen = false;
        this.stbType = -1;
        this.savedPosition = 0;
        this.volume = -1;
        if (player != null)
        {
            PlayerLog.info("HAPlayer_MultiPlayerAdapt", "call player core destroy");
            player.destroy();
            player = null;
        }
    }
    
    @Override
    public int getBaseDisplay()
    {
       PlayerLog.kpi("HAPlayer_MultiPlayerAdapt", "KPI_STB_MULTIVIEW_start_get_base");
       // Without a core player -1 is returned, the same value the other getters use for "not
       // available".
       if (null == player)
       {
           return -1;
       }
       return player.getBaseDisplay();
    }

    @Override
    public synchronized int getBufferedLength()
    {
        if (null != player)
        {
            return player.getBufferedLength() ;
        }

        return -1;
    }

    @Override
    public synchronized long getCurrentPosition()
    {
        // only VOD has a current position; others return -1
        
        if (null == player)
        {
            return -1;
        }

        if (isVod())
        {
            return player.getCurrentPosition();
        }
        else
        {
            PlayerLog.debug("HAPlayer_MultiPlayerAdapt", "Living TV Type , no Current Position , return -1");
            return -1;
        }
    }

    @Override
    public synchronized long getDuration()
    {
        // only VOD has a duration; others return -1

        if ((!(isVod())) )
        {
            PlayerLog.debug("HAPlayer_MultiPlayerAdapt", "not VOD Type , no duration value ,return -1");

            return -1;
        }
        
        if (null != player)
        {
           return player.getDuration();
        }

        return -1;
    }

    @Override
    public synchronized long getTotalDownloadByteNum()
    {
        if (null == player)
        {
            return -1;
        }

        return player.getTotalDownloadByteNum();
    }

    /**
     * Without a player this reports muted.
     */
    @Override
    public synchronized boolean isMute()
    {
        if (null != player)
        {
            return player.isMute();
        }
        
        return true;
    }

    @Override
    public synchronized boolean isPlaying()
    {
        if (null != player)
        {
            return player.isPlaying();
        }
        
        return false;
    }

    /**
     * A missing player counts as a changed screen parameter; otherwise the result is true only
     * when the core returns 1.
     */
    @Override
    public synchronized boolean isScreenParamChanged()
    {
        if (null == player)
        {
            PlayerLog.debug("HAPlayer_MultiPlayerAdapt", "isScreenParamChanged Failed , stbMultiPlayer is null");
            return true;
        }

        int format = player.getSTBChangeFormatOrOffset();
        
        return (format == 1);
    }

    /**
     * Live content ignores pause, so suspend and resume handle it by stopping and reopening
     * instead.
     */
    @Override
    public synchronized void pause()
    {
        if (!(isVod()))
        {
            return;
        }
        if (null != player)
        {
            PlayerLog.info("HAPlayer_MultiPlayerAdapt", "call player core pause");

            // pause cancels any pending needPlay
            needPlay = false;
            paused=true;
            player.pause();
        }
    }
    
    /**
     * There are three paths. Non-VOD content reopens from the start. VOD with stbType 2 or 3
     * restores the window mode and restarts from savedPosition; for example, suspend at 60000 then
     * resume plays with bookmark 60000, while 0 restarts with no bookmark. Any other VOD calls
     * start only if suspend set resumePending.
     */
    @Override
    public synchronized void resume()
    {
        PlayerLog.debug("HAPlayer_MultiPlayerAdapt","resume");
        
        if (null != player)
        {
            PlayerLog.info("HAPlayer_MultiPlayerAdapt", "call player resume");
            
            // 直播4K，重新stbplay，从头开始播放。
            if (!isVod())
            {
                reOpen();
                return;
            }
            
            // used for 4k vod
            if ((stbType == 2) || (stbType == 3))
            {
                // The remembered window mode is applied again before playFrom rebuilds the core's
                // views.
                player.setFullScreen(fullScreen);
                needPlay = true;
                playFrom(savedPosition);
                return;
            }
            
            
            if (resumePending)
            {
                resumePending = false;
                start();
            }
            
        }
    }

    @Override
    public synchronized void seek(long time)
    {
        if (null != player)
        {
            PlayerLog.info("HAPlayer_MultiPlayerAdapt", "call player core seek");
            player.seek(time);
        }
    }

    /**
     * Returns false for an index at or above viewCount. Otherwise it clears the core's
     * base-changed flag and then selects the new base player.
     */
    @Override
    public boolean setBaseDisplay(int index)
    {
        if (index >= viewCount)
        {
            return false;
        }
        PlayerLog.kpi("HAPlayer_MultiPlayerAdapt", "KPI_STB_MULTIVIEW_start_set_base");
        player.setBasePlayerChanged(false);
        player.setBasePlayer(index);
        return true;
    }

    /**
     * A null conf is ignored. The stored clone goes to the core at once if one exists; otherwise
     * setupPlayer uses it instead of the default config.
     */
    @Override
    public synchronized void setConfig(HCPConfig conf)
    {
        if (conf == null)
        {
            PlayerLog.debug("HAPlayer_MultiPlayerAdapt", "setConfig error config==null");
            return;
        }
        
        if (this.config != null)
        {
            PlayerLog.debug("HAPlayer_MultiPlayerAdapt", "setConfig:  a new config change old mConfig");
        }

        this.config = conf.clone();
        if (player != null)
        {
            player.setConfig(this.config);
        }
    }

    /**
     * Works only for stbType 2 or 3, and returns false if the requested mode is already set.
     * Entering full screen only switches the core's mode. Leaving it reads the position, switches
     * mode, then restarts through playFrom. For example, leaving at 30000 restarts with bookmark
     * 30000.
     */
    @Override
    public synchronized boolean setFullScreen(boolean isFullScreen)
    {
        PlayerLog.kpi("HAPlayer_MultiPlayerAdapt", "KPI_STB_MULTIVIEW_set_full_screen" + " " + isFullScreen);
        if (null == player)
        {
            PlayerLog.error("HAPlayer_MultiPlayerAdapt", "stbMultiPlayer is not available");
            return false;
        }
        
        if ((stbType != 2) && (stbType != 3))
        {
            return false;
        }
        
        if (isFullScreen)
        {
            if (fullScreen)
            {
                PlayerLog.warn("HAPlayer_MultiPlayerAdapt", "already in full screen");
                return false;
            }
            
            fullScreen = true;
            player.setFullScreen(true);
            PlayerLog.kpi("HAPlayer_MultiPlayerAdapt", "KPI_STB_MULTIVIEW_set_full_screen done");
        }
        else
        {
            if (!fullScreen)
            {
                PlayerLog.warn("HAPlayer_MultiPlayerAdapt", "not in full screen");
                return false;
            }
            
            // 先保存当前位置，然后切换窗口模式，并在最后面启动播放
            
            fullScreen = false;
            long curPos = player.getCurrentPosition();
            player.setFullScreen(false);
            
            needPlay  = true;
            // needPlay is set first so that the buffering check in playFrom calls play() as soon
            // as the buffer is full.
            playFrom(curPos);
        }
        
        return true;
    }

    @Override
    public synchronized void setMute(boolean isMute)
    {
        if (null != player)
        {
            PlayerLog.debug("HAPlayer_MultiPlayerAdapt", "call player core setMute " + isMute);
            player.setMute(isMute);
        }
    }
    
    @Override
    public synchronized void setOnBufferingUpdateListener(OnStbBufferingUpdateListener listener)
    {
        this.bufferingListener = listener;
    }

    @Override
    public synchronized void setOnCompletionListener(OnStbCompletionListener listener)
    {
        this.completionListener = listener;
    }

    @Override
    public synchronized void setOnErrorListener(OnStbErrorListener listener)
    {
        this.errorListener = listener;
    }

    @Override
    public synchronized void setOnInfoListener(OnStbInfoListener listener)
    {
        this.infoListener = listener;
    }



    @Override
    public synchronized void setOnPreparedListener(OnStbPreparedListener listener)
    {
        this.preparedListener = listener;
    }

    @Override
    public synchronized void setVolume(float leftVolume)
    {
        if ((leftVolume > 1) || (leftVolume < 0))
        {
            PlayerLog.debug("HAPlayer_MultiPlayerAdapt", "setVolume invalid  " + leftVolume);
            return;
        }
        // volume keeps the last value set on the player (-1 before any), so only a repeated value is
        // skipped.
        if (volume == leftVolume)
        {
            return;
        }
        // Without a player the value is not cached, so the same value is still sent once a player
        // exists.
        if (null != player)
        {
            PlayerLog.debug("HAPlayer_MultiPlayerAdapt", "call player core setVolume " + leftVolume);
            player.setVolume(leftVolume);
            volume = leftVolume;
        }

    }

    /**
     * needPlay and paused are set before player.start(). The buffer is then checked at once, so an
     * already full buffer plays straight away instead of waiting for a buffering message.
     */
    @Override
    public synchronized void start()
    {
        if (null != player)
        {
            PlayerLog.info("HAPlayer_MultiPlayerAdapt", "call player core start");
            needPlay = true;
            paused=false;
            player.start();
            updateBuffering(player.getBufPercent());
        }
    }

    @Override
    public synchronized void stop()
    {
        if (null != player)
        {
            PlayerLog.info("HAPlayer_MultiPlayerAdapt", "call player core stop");
            player.stop();
        }
    }

    /**
     * Non-VOD content is stopped outright. VOD with stbType 2 or 3 saves its position and then
     * stops. Other VOD content is paused only in play state 4, with resumePending marking it for
     * resume.
     */
    @Override
    public synchronized void suspend()
    {
        PlayerLog.debug("HAPlayer_MultiPlayerAdapt","suspend");
        
        if (null != player)
        {
            PlayerLog.info("HAPlayer_MultiPlayerAdapt", "call player suspend");
            // 直播或者点播4k，需要完全停止
            if (!(isVod()) )
            {
                stop();
                return;
            }
            
            if ((stbType == 2) || (stbType == 3))
            {
                savedPosition = player.getCurrentPosition();
                stop();
                return;
            }
            
            if (player.getPlayState() == 4)
            {
                resumePending = true;
                pause();
            }
            
        }
    }
    
    /**
     * The context is replaced on every call, so init and addView use whichever context was passed
     * last.
     */
    public static MultiPlayerAdapter2 getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new MultiPlayerAdapter2();
        }
        instance.context = context;
        return instance;
    }
    
    /**
     * 裸流播放特有接口，主要用于直播4K重新播放。
     */
    private synchronized void reOpen()
    {
        // Called by resume for non-VOD content and by message 19. It stops the core, sets
        // needPlay, clears paused and restarts from position 0 with no bookmark. When stbType is 1
        // the window mode is not applied again.
        PlayerLog.info("HAPlayer_MultiPlayerAdapt", "call player reOpen");
        if (null == player)
        {
            return;
        }
        
        // 停止当前播放
        player.stop();
        needPlay = true;
        paused = false;

        if (stbType == 1)
        {
            playFrom(0);
            return;
        }
        
        player.setFullScreen(fullScreen);
        playFrom(0);
    }
    
    /**
     * Call order is getInstance, then init, then optionally setConfig, then addView. The player
     * and the main-looper handler are created only once, so a second init with a different num
     * keeps the old viewCount and player until destroy clears the player. Returns 0, or -1 for an
     * illegal view count.
     */
    public int init(int num)
    {
        PlayerLog.kpi("HAPlayer_MultiPlayerAdapt", "KPI_STB_MULTIVIEW_Player_init:"+num);
        // DmpBase.open runs before the size check, so it also runs when num is illegal.
        DmpBase.open(this.context);   
        // Only 1 to 4 views are accepted; anything else reports 30002000, returns -1 and leaves the
        // player unset, so later calls return early or fail.
        if (num > 4 || num < 1)
        {
            PlayerLog.error("HAPlayer_MultiPlayerAdapt", "size param is illegal! size should between 1 and 4. actual size is "
                + num);
            reportError(30002000);
            return -1;
        }
        // The player is built only when none exists; this is the only place where viewCount
        // follows num.
        if (player==null)
        {
            viewCount = num;
            player = new StbMultiPlayerBase(context, num);
        }
        // The handler is built once. Its Looper.getMainLooper() binding means dealMessage always
        // runs on the main thread.
        if (null != messageHandler)
        {
            return 0;
        }
        messageHandler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                dealMessage(msg);
            }
            
        };

        PlayerLog.kpi("HAPlayer_MultiPlayerAdapt", "KPI_STB_MULTIVIEW_Player_end");
        return 0;
        
    }
    
    /**
     * Without a config this returns false, so before setConfig or addView the adapter behaves as
     * live: pause is ignored and position and duration return -1.
     */
    private boolean isVod()
    {
        if (config == null)
        {
            return false;
        }
        
        if (config.getMediaType() == HCPMediaType.MEDIA_TYPE_VOD)
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Turns a buffer percentage into listener callbacks and playback control. Example: in play
     * state 3 with 40 and a non-empty buffer, the listener gets 40 and a buffer check starts at
     * 40. A later message with 100 sends 100, ends the check and, if needPlay is set and paused is
     * clear, calls play().
     */
    private synchronized void updateBuffering(int bufPercent)
    {
        if(player==null)
        {
            return;
        }
        
        int playState = player.getPlayState();

        // A negative buffer length from the core is clamped to 0, so only a truly empty buffer
        // forces the percentage to 0 below.
        int currentBufferSize = Math.max(player.getInfoInteger(PlayerParameter.BUFFER_LENTH.getPeKey()), 0);
        PlayerLog.info("HAPlayer_MultiPlayerAdapt", "currentBufferSize is :" + currentBufferSize + "  playState:" + playState);

        // play states 9 and 7: no buffering handling
        if (playState == 9||playState==7)
        {
            PlayerLog.info("HAPlayer_MultiPlayerAdapt", "event buffer return playState is :" + playState);
            player.endBufferCheck();
            return;
        }

        // 无码流时
        if (currentBufferSize == 0)
        {
            bufPercent = 0;
        }

        bufPercent = Math.max(bufPercent, 0);
        
        PlayerLog.debug("HAPlayer_MultiPlayerAdapt", "PE_CONFIG_GET_BUFFERING_PERCENT origen percentage :" + bufPercent);
        
        // 缓冲完成
        if (playState == 5)
        {
            if (bufferingListener != null)
            {
                bufferingListener.onBufferingUpdate(100);
            }
            bufPercent = 100;
        }

        // Apart from state 5, progress is reported only in play states 2 and 3.
        boolean shouldCallback = (bufferingListener != null && ((playState == 2) || (playState == 3)));
        
        if (shouldCallback)
        {
            PlayerLog.debug("HAPlayer_MultiPlayerAdapt", "onBufferingUpdate " + bufPercent);
            bufferingListener.onBufferingUpdate(bufPercent);
        }

        
        // 缓冲完成，如果是Pause的，则不起播。
        if (bufPercent >= 100)
        {
            player.endBufferCheck();
            PlayerLog.debug("HAPlayer_MultiPlayerAdapt", "player isNeedPlay:" + needPlay+", isPaused:"+paused);
            
            if (paused)
            {
                PlayerLog.debug("HAPlayer_MultiPlayerAdapt", "buffering is 100% but player is paused, don't play.");
                return;
            }
            // needPlay works once: it is cleared before play(), so later 100% events in other
            // states do not call play() again.
            if (needPlay)
            {
                needPlay = false;
                PlayerLog.kpi("HAPlayer_MultiPlayerAdapt", "KPI_STB_MULTIVIEW_start_play");
                player.play();
            }
            // resume
            else if (playState == 3)
            {
                PlayerLog.info("HAPlayer_MultiPlayerAdapt", "call player core play");
                player.play();
            }
        }
        else // 缓冲过程，启动缓冲检测。
        {
            // Below 100, a buffer check is started only in play state 3; in other states nothing
            // happens.
            if (playState == 3)
            {
                player.startBufferCheck(bufPercent);
            }
        }
    }
    
    /**
     * Runs on the main looper through messageHandler. Because it is synchronized, it never
     * overlaps the app's synchronized calls on this instance.
     */
    private synchronized void dealMessage(Message msg)
    {
        PlayerLog.debug("HAPlayer_MultiPlayerAdapt", "dealMsg type:" + msg.what);
        switch (msg.what)
        {
            // Message -100 tears down the handler; after this, events cannot reach the adapter
            // until init builds a new handler.
            case -100:
            {
                messageHandler.removeCallbacksAndMessages(null);
                messageHandler = null;
                break;
            }
            
            // The app hears onPrepared before the STB type is queried, so stbType may still be -1
            // inside that callback.
            case 1:
                if (preparedListener != null)
                {
                    PlayerLog.debug("HAPlayer_MultiPlayerAdapt", "[onPrepared]");
                    preparedListener.onPrepared();
                }
                if(-1 == stbType)
                {
                  reportStbType();
                }
                break;
            
            case 2:
                if (completionListener != null)
                {
                    PlayerLog.debug("HAPlayer_MultiPlayerAdapt", "mCompletion");
                    completionListener.onCompletion();
                }
                break;
            
            // arg1 carries the buffer percentage used by updateBuffering.
            case 3:
                updateBuffering(msg.arg1);
                break;
            
            case 16:
                PlayerLog.debug("HAPlayer_MultiPlayerAdapt", "recv buffer check msg");
                if(null != player)
                {
                    player.getBufferCheckError();
                }
                
                break;
            case 19:
                reOpen();
                break;
            
            // The info code and its extra value are passed on unchanged from arg1 and obj.
            case 200:
                if (infoListener != null)
                {
                    PlayerLog.debug("HAPlayer_MultiPlayerAdapt", "onInfo type=" + msg.arg1);
                    infoListener.onInfo(msg.arg1, msg.obj);
                }
                break;
            
            case 100:
                handleError(msg);
                break;
         
            default:
                break;
        }
    }
    
    /**
     * The steps run in order: fall back to the default config, install crash handlers when the
     * global "Crash.Policy" is "2", set adapt type 4, then config, views, event handler and
     * bookmark. The inputs are then cached for playFrom.
     */
    private void setupPlayer(View[] views, String[] urls)
    {      
        if (null == player)
        {
           PlayerLog.error("HAPlayer_MultiPlayerAdapt", "stbMultiplayer == null,not init  !");
           return;
        }

        if (config == null)
        {
            config = createDefaultConfig();
            PlayerLog.debug("HAPlayer_MultiPlayerAdapt", "Default HCPConfig , App do not set HCPConfig para  !");
        }
        
        if ("2".equals(DmpBase.getGlobalConfig("Crash.Policy")))
        {
            DmpBase.openCrashHandlers();
        }
        player.setAdaptType(4);
        
        player.setConfig(config);
                
        player.setView(views, urls);
        player.setEventHandler(messageHandler);
        player.bookmark();
        
        bookmarkConfig = config;
        
        // 缓存数据，供重新起播使用
        this.views = views.clone();
        this.urls = urls.clone();
        playbackHandler = messageHandler;
    }

    /**
     * The default is VOD with autoStart off, so addView with no app config never starts playback
     * itself.
     */
    private HCPConfig createDefaultConfig()
    {
        HCPConfig config = new HCPConfig();
        config.setMediaType(HCPMediaType.MEDIA_TYPE_VOD);
        config.setAutoStart(false);
        // 是否平滑切换码流，默认关闭平滑切换
        config.setSmoothSwitchVideoTrack(false);
        return config;
    }
    
    /**
     * Only null entries are rejected; the length is checked separately by addView.
     */
    private boolean checkViews(View[] views)
    {
        for (int i = 0; i < views.length; i++)
        {
            if (views[i] == null)
            {
                PlayerLog.error("HAPlayer_MultiPlayerAdapt", "input para views has illegal item! item index is " + i);
                return false;
            }
        }
        return true;
    }

    private boolean checkUrls(String[] urls)
    {
        for (int i = 0; i < urls.length; i++)
        {
            String url = urls[i];
            if (url == null || url.trim().length() < 5
                || url.trim().length() > 4095)
            {
                PlayerLog.error("HAPlayer_MultiPlayerAdapt", "input para urls has illegal item! item index is " + i);
                return false;
            }
            if (!isValidUrl(url))
            {
                PlayerLog.error("HAPlayer_MultiPlayerAdapt", "input para urls has illegal item! item index is " + i);
                return false;
            }
        }
        return true;
    }
    
    private boolean isValidUrl(String url)
    {
        return url.startsWith("file://") || url.startsWith("https://") || url.startsWith("http://")
            || url.startsWith("rtmp://");
    }
    
    /**
     * 设置播放的起始位置
     *
     * @param time bookmark position; 0 or less starts without a bookmark
     */
    private void playFrom(long time)
    {
        // 如果已经销毁退出。
        if (null == player)
        {
            return;
        }

        // If setupPlayer never ran there is no bookmark config, so the default VOD config is used.
        if (bookmarkConfig == null)
        {
            bookmarkConfig = createDefaultConfig();
        }

        // Only a positive time sets a bookmark and calls bookmark() again; a time of 0 or less
        // just applies the config.
        if (time > 0)
        {
            // 如果是书签播放，重新bookmark
            bookmarkConfig.setBookmark(time);
            player.setConfig(bookmarkConfig);
            player.bookmark();
        }
        else
        {
            player.setConfig(bookmarkConfig);
        }
        
        // The core is rebuilt from the cached views, URLs and handler, then started, and the
        // buffer is checked at once, as in start().
        player.setView(views, urls);
        player.setEventHandler(playbackHandler);
        player.start();
        
        updateBuffering(player.getBufPercent());
    }
}
