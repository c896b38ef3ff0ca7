/*
 * Configures logging and global settings through the player factory, plays a short clip and checks
 * both the media quality reports and the records in the log file. A second test forces the base
 * layer's initialized flag off through reflection to check that setModelCert fails before the
 * engine is open, then restores the flag.
 */
package com.huawei.cloudplayer.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.huawei.player.dmpbase.DmpBase;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging, global configuration, version and media-quality reports, as the app sets them up. */
@RunWith(RobolectricTestRunner.class)
public class LogAndConfigTest {

    @Test
    public void fileLogCarriesTheTracesAndTheListenerTheQualityReports() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HuaweiCloudPlayer player = HuaweiPlayerFactory.createCommonPlayer(context);
        // The log directory under the app's files dir; setFileLog is given it with a trailing
        // separator, and the test reads HuaweiCloudPlayer.log from it.
        File dir = new File(context.getFilesDir(), "PlayerLog");
        HuaweiPlayerFactory.setConsoleLog(HCPLogLevel.HCP_LOG_LEVEL_ERROR);
        // KPI is the level of the event traces
        HuaweiPlayerFactory.setFileLog(HCPLogLevel.HCP_LOG_LEVEL_KPI, dir.getAbsolutePath() + File.separator);
        // Any non-empty version string passes.
        assertFalse(HuaweiPlayerFactory.getVersion().isEmpty());
        HuaweiPlayerFactory.setGlobalConfig(HCPGlobalConfig.REPORT_SUBSCRIBER_ID, "sub-7");
        // Checks that the value set through the factory can be read back from the base layer.
        assertEquals("sub-7", DmpBase.getGlobalConfig(HCPGlobalConfig.REPORT_SUBSCRIBER_ID));

        // A list that stays safe to stream over while the listener keeps adding to it.
        List<String> quality = new CopyOnWriteArrayList<>();
        // The listener is set on the class rather than the player, and receives report strings
        // whose leading "type=" names their kind.
        HuaweiCloudPlayer.setMediaQualityListener(quality::add);
        String url = "http://127.0.0.1/match.mp4?duration=5";
        player.prepareForUrl(url);
        // Waits only until some data is buffered, not for full buffering.
        Idle.until("buffered", () -> player.getBufferedLength() > 0);
        player.start();
        Idle.until("quality report", () -> quality.stream().anyMatch(q -> q.startsWith("type=play")));
        // A stream report must also have arrived by the time the first play report is seen.
        assertTrue(quality.toString(), quality.stream().anyMatch(q -> q.startsWith("type=stream")));
        player.pause();
        Idle.until("paused", () -> !player.isPlaying());
        player.destroy();
        // File logging is turned off before the log is read, so nothing more is written to it
        // meanwhile.
        HuaweiPlayerFactory.setFileLog(HCPLogLevel.HCP_LOG_LEVEL_DISABLE, "");

        String log = new String(Files.readAllBytes(new File(dir, "HuaweiCloudPlayer.log").toPath()),
                StandardCharsets.UTF_8);
        // the BEGIN record: subscriber id first, the URL in Base64 eighth, then the play type
        String begin = log.substring(log.indexOf("value=1 memo=") + 13).split("\n")[0];
        // begin is the rest of the first line after "value=1 memo=", which is 13 characters long,
        // split on commas into fields.
        String[] fields = begin.split(",");
        assertEquals("sub-7", fields[0]);
        // Base64 with NO_WRAP has no line breaks, so the encoded URL fits within one comma field.
        assertEquals(Base64.encodeToString(url.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), fields[7]);
        // Field 13 is expected to hold the app's package name.
        assertEquals(context.getPackageName(), fields[13]);
        // the PAUSE record (0x196): position, uptime, 0
        String pause = log.substring(log.indexOf("value=" + 0x196 + " memo=")).split("\n")[0];
        // The pause line is found with "value=" + 0x196, which concatenation writes in decimal as
        // "value=406". Its memo must end in two numbers and a final 0.
        assertTrue(pause, pause.matches(".*memo=\\d+,\\d+,0"));
    }

    @Test
    public void modelCertBeforeOpenIsNotReportedAsSet() throws Exception {
        // initialized is a private static field, so reflection reads and writes it with a null
        // instance.
        Field initialized = DmpBase.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        boolean open = initialized.getBoolean(null);
        // Forces the state before any open; the old value was saved first so it can be restored.
        initialized.setBoolean(null, false);
        try {
            // Any non-zero result counts as not set.
            assertNotEquals(0, HuaweiPlayerFactory.setModelCert(new byte[] {1}, new byte[] {2}));
        } finally {
            // Restored in finally, so other tests still see the real state even if the assertion
            // fails.
            initialized.setBoolean(null, open);
        }
    }
}
