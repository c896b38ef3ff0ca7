// Stand-in for the player SDK's local download proxy (a native engine part that fetches the
// stream for the core and shares it through shared memory). Here the core stand-in reads the URL
// itself, so this proxy downloads nothing: it keeps the download state and seek time it is given
// and reports no traffic; the other settings change nothing here.
package com.huawei.playerinterface;

import com.huawei.so.MediaCallback;

public class PlayerProxy {
    private boolean downloadPaused = false;

    private long seekTime = 0;

    public boolean init(MediaCallback callback) {
        return true;
    }

    /** No shared memory is used: -1. */
    public long getShareMemoryFd() {
        return -1;
    }

    public void setInstanceId(String instanceId) {
    }

    public void setProxyOn(int on) {
    }

    public void setProxyValue(int value) {
    }

    public void setPlaylistSizeLimit(int limit) {
    }

    public void pauseDownload() {
        downloadPaused = true;
    }

    public void resumeDownload() {
        downloadPaused = false;
    }

    /** Time-shift downloads are paused while downloading is paused. */
    public boolean isTstvPaused() {
        return downloadPaused;
    }

    public void stopRequestStream() {
    }

    public void resumeRequestStream() {
    }

    public void setSeekTime(long time) {
        seekTime = time;
    }

    public void seekTo(int time) {
        seekTime = time;
    }

    /** Quick-seek time in seconds. */
    public long getQuickSeekTime() {
        return seekTime / 1000;
    }

    public long getNewQuickSeek() {
        return seekTime;
    }

    public void startReport() {
    }

    public void setLowLatency(int lowLatency) {
    }

    public void setContentType(int contentType) {
    }

    public void onDataSourceSet() {
    }

    public long getStat() {
        return 0;
    }

    /** The bitrates of the stream; none are known without a downloaded playlist. */
    public int[] getBitrates() {
        return new int[0];
    }

    public long getDownloadSpeed() {
        return 0;
    }

    public long getDownloadedSize() {
        return 0;
    }

    public String getFinalUrl() {
        return null;
    }

    public String getChunkSourceIp() {
        return null;
    }

    public int getChunkSourcePort() {
        return 0;
    }

    public String getChunkSourceHost() {
        return null;
    }

    public long getFirstPackageTime() {
        return 0;
    }

    public void setTimeZone(int offset) {
    }

    public void setMaxBitrate(int bitrate) {
    }

    public void setMinBitrate(int bitrate) {
    }

    public void setHttpLongConnection(int value) {
    }

    public void setThreeTcpThreads(int value) {
    }

    public void setThreeTcpSliceSize(int value) {
    }

    public void setNoCache(int value) {
    }

    public void setCdnDisasterRecovery(int value) {
    }

    public void setCloseIpv6(int value) {
    }

    public void setCookie(String cookie) {
    }

    public void setUserAgent(String userAgent) {
    }

    public void release() {
    }
}
