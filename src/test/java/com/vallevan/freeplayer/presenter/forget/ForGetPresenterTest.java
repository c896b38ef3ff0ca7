package com.vallevan.freeplayer.presenter.forget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vallevan.freeplayer.bean.ForGetBean;
import com.vallevan.freeplayer.xutils.ConfigProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A request through BasePresenter (Retrofit, converter, io thread, main-thread reply) to a local
 * server: the reset form carries each value under its own name.
 */
@RunWith(RobolectricTestRunner.class)
public class ForGetPresenterTest {

    private HttpServer server;
    private volatile String form;
    private ForGetBean result;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/forgot", exchange -> {
            form = URLDecoder.decode(read(exchange.getRequestBody()), "UTF-8");
            byte[] reply = "{\"code\":1,\"msg\":\"修改成功\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        assertTrue(ConfigProvider.initApiUrl("<c><apiurl><imgurl>" + base + "</imgurl><forgotPassword>"
                + base + "forgot</forgotPassword></apiurl><apkmessage/><offset/></c>"));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void forgotPasswordSendsEachValueUnderItsName() {
        new ForGetPresenter(new IForGet() {
            @Override
            public void showSuccess(ForGetBean bean) {
                result = bean;
            }

            @Override
            public void showFailed(String error) {
            }
        }).forgotPassword("13800138000", "Abc@1234", "6543");

        long deadline = System.currentTimeMillis() + 10000;
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertNotNull(result);
        assertTrue(form, form.contains("newpassword=Abc@1234"));
        assertTrue(form, form.contains("code=6543"));
        assertTrue(form, form.contains("mobile=13800138000"));
        assertEquals(1, result.getCode());
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }
}
