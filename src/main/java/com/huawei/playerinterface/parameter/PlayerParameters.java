/*
 * One mutable object per session; nothing in it is synchronized, so using it from more than one
 * thread needs outside locking. Client settings sit in a HashMap keyed by HASetParam and are
 * stored exactly as passed: putParam does not check a value against getValueType, so readers of
 * getParam must cast to the class that constant names. Every other field is plain state with a
 * default of 0, false, empty string or null, except historyPlayPoint, which starts at -1.
 */
package com.huawei.playerinterface.parameter;

import com.huawei.PEPlayerInterface.PEFontStyle;

import java.util.HashMap;
import java.util.Map;

/**
 * State of one playback session: the settings given by the client (by HASetParam key) and what
 * the player learns while it plays. Times are in ms.
 */
public class PlayerParameters {
    /**
     * A HashMap allows null values, so a stored null and a missing key both read back as null
     * through getParam.
     */
    private final Map<HASetParam, Object> params = new HashMap<HASetParam, Object>();

    private int contentType = 0;

    private int decodeType = 0;

    private int defaultDecodeType = 0;

    private String url;

    /**
     * Held as int ms, so the longest duration it can hold is 2147483647 ms, about 24.8 days, while
     * playPosition is a long.
     */
    private int mediaDuration = 0;

    private long playPosition = 0;

    /** -1 means no history play point. */
    private int historyPlayPoint = -1;

    private boolean inPlayState = false;

    private boolean inTstvMode = false;

    private boolean suspended = false;

    private boolean preparedNotified = false;

    /**
     * Plain int with a replacing setter; counting up means a read and a write, which are not
     * atomic together.
     */
    private int errorCount = 0;

    /**
     * Starts as an empty string rather than null, but the setter stores whatever it is given, null
     * included.
     */
    private String audioLang = "";

    private String textLang = "";

    private String ccSubtitle = "";

    private String smpteSubtitle = "";

    private Object reportInfo;

    private boolean debugReportEnabled = false;

    private long lastPosition = 0;

    private boolean paused = false;

    private int startMode = 0;

    private int tstvLength = 0;

    private boolean lowLatency = false;

    private Object extraInfo;

    private boolean dataSourceReady = false;

    private int definitionType = 0;

    private int productType = 0;

    private String vodUrl;

    /**
     * Returns null both when the key was never set and when null was stored; the caller casts the
     * result, e.g. to Integer for DEFAULT_BUFFER_SIZE, by the value class of that key.
     */
    public Object getParam(HASetParam key) {
        return params.get(key);
    }

    /**
     * Replaces any earlier value for the key with no type check, so a wrongly typed value only
     * fails later, at the caller's cast.
     */
    public void putParam(HASetParam key, Object value) {
        params.put(key, value);
    }

    /**
     * After removal getParam gives null for this key again, as it does before any putParam.
     */
    public void removeParam(HASetParam key) {
        params.remove(key);
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getDecodeType() {
        return decodeType;
    }

    public void setDecodeType(int decodeType) {
        this.decodeType = decodeType;
    }

    public int getDefaultDecodeType() {
        return defaultDecodeType;
    }

    public void setDefaultDecodeType(int defaultDecodeType) {
        this.defaultDecodeType = defaultDecodeType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(int mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public long getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(long playPosition) {
        this.playPosition = playPosition;
    }

    public int getHistoryPlayPoint() {
        return historyPlayPoint;
    }

    /**
     * Passing -1 restores the state of having no history play point.
     */
    public void setHistoryPlayPoint(int historyPlayPoint) {
        this.historyPlayPoint = historyPlayPoint;
    }

    public boolean isInPlayState() {
        return inPlayState;
    }

    public void setInPlayState(boolean inPlayState) {
        this.inPlayState = inPlayState;
    }

    public boolean isInTstvMode() {
        return inTstvMode;
    }

    public void setInTstvMode(boolean inTstvMode) {
        this.inTstvMode = inTstvMode;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public boolean isPreparedNotified() {
        return preparedNotified;
    }

    public void setPreparedNotified(boolean preparedNotified) {
        this.preparedNotified = preparedNotified;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public String getAudioLang() {
        return audioLang;
    }

    public void setAudioLang(String audioLang) {
        this.audioLang = audioLang;
    }

    public String getTextLang() {
        return textLang;
    }

    public void setTextLang(String textLang) {
        this.textLang = textLang;
    }

    public String getCcSubtitle() {
        return ccSubtitle;
    }

    public void setCcSubtitle(String ccSubtitle) {
        this.ccSubtitle = ccSubtitle;
    }

    public String getSmpteSubtitle() {
        return smpteSubtitle;
    }

    /** The font for the given font file, or null when no file is named. */
    public PEFontStyle getFontStyle(String fontFile) {
        // A null or empty name gives null, so callers must treat a null result as no font.
        if (fontFile == null || fontFile.isEmpty()) {
            return null;
        }
        // A new PEFontStyle is built on each call and nothing is cached; the path is stored
        // without checking that the file exists.
        PEFontStyle style = new PEFontStyle();
        style.fontFile = fontFile;
        return style;
    }

    public Object getReportInfo() {
        return reportInfo;
    }

    public boolean isDebugReportEnabled() {
        return debugReportEnabled;
    }

    public void setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setStartMode(int startMode) {
        this.startMode = startMode;
    }

    public void setTstvLength(int tstvLength) {
        this.tstvLength = tstvLength;
    }

    public void setLowLatency(boolean lowLatency) {
        this.lowLatency = lowLatency;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setDataSourceReady(boolean dataSourceReady) {
        this.dataSourceReady = dataSourceReady;
    }

    public int getDefinitionType() {
        return definitionType;
    }

    public int getProductType() {
        return productType;
    }

    public String getVodUrl() {
        return vodUrl;
    }
}
