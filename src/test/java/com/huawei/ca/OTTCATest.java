/*
 * Runs each tested OTTCA DRM entry point while the native CA library cannot be loaded. The version
 * call returns "not support" and the rest return -1. It then checks that the library load failure
 * was written to a report file under external storage.
 */
package com.huawei.ca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.huawei.playerinterface.entity.DrmCertReq;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DRM calls without the CA library: "not support" or -1, and the failed load is reported. */
@RunWith(RobolectricTestRunner.class)
public class OTTCATest {
    @Test
    public void drmCallsAnswerNotSupportWithoutTheCaLibrary() throws Exception {
        assertEquals("not support", OTTCA.getVer());
        assertEquals(-1, OTTCA.playReadyGetLicense("http://license.example/"));
        assertEquals(-1, OTTCA.playReadyGetRootLicense("http://license.example/", "cdata", "dev-1", "s-1"));
        assertEquals(-1, OTTCA.playReadyJoinDomain("http://domain.example/", "d-1", "home"));
        assertEquals(-1, OTTCA.playReadyLeaveDomain("http://domain.example/", "d-1", "home"));
        assertEquals(-1, OTTCA.playReadySetPara(OTTCA.PLAYREADY_LICENSE_SERVER_URL, "http://license.example/"));
        // The certificate request has every field set, yet the call still returns -1.
        DrmCertReq req = new DrmCertReq();
        req.setDrmType("playready");
        req.setDeviceType("phone");
        req.setServerUrl("http://cert.example/");
        req.setAdditionalHeader("h");
        req.setNetworkDeviceId("dev-1");
        req.setjSessionId("s-1");
        assertEquals(-1, OTTCA.setPrDevCertReqParam(req));
        // The report is read as US-ASCII and only needs to contain the load failure line
        // somewhere.
        File report = new File(Environment.getExternalStorageDirectory(), "com.huawei.haplayer/report.txt");
        assertTrue(new String(Files.readAllBytes(report.toPath()), StandardCharsets.US_ASCII)
            .contains("Failed to load library: OttCaInterface"));
    }
}
