/*
 * Checks that ConfigProvider.initApiUrl stores the keys of three XML sections (apiurl, apkmessage,
 * offset) for getConfigUrl, or stores none and returns false when a section is missing.
 */
package com.vallevan.freeplayer.xutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigProviderTest {

    /**
     * The &amp; must come back as a plain & in the stored URL, and the empty element <empty/> must
     * read as "".
     */
    private static final String URLS = "<apiurl><imgurl>http://127.0.0.1:8080/</imgurl>"
            + "<login>http://127.0.0.1:8080/api/login?a=1&amp;b=2</login><empty/></apiurl>";
    private static final String APK = "<apkmessage><appversion>1.0.4</appversion></apkmessage>";
    private static final String OFFSET = "<offset><x>0</x></offset>";

    @Test
    public void storesEveryKeyOfTheThreeSections() {
        assertTrue(ConfigProvider.initApiUrl("<config>" + URLS + APK + OFFSET + "</config>"));

        assertEquals("http://127.0.0.1:8080/", ConfigProvider.getConfigUrl("imgurl"));
        assertEquals("http://127.0.0.1:8080/api/login?a=1&b=2", ConfigProvider.getConfigUrl("login"));
        assertEquals("1.0.4", ConfigProvider.getConfigUrl("appversion"));
        assertEquals("", ConfigProvider.getConfigUrl("empty"));
    }

    @Test
    public void documentMissingASectionStoresNothing() {
        // With the offset section missing, even keys from the sections that are there must read as
        // "".
        assertFalse(ConfigProvider.initApiUrl("<config>" + URLS + APK + "</config>"));

        assertEquals("", ConfigProvider.getConfigUrl("login"));
        assertEquals("", ConfigProvider.getConfigUrl("appversion"));
    }
}
