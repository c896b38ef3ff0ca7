package com.vallevan.freeplayer.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.vallevan.freeplayer.TestBackend;
import com.vallevan.freeplayer.ui.Login.ILoginView;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Registration against the backend stand-in: a wrong SMS code is refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterPresenterTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() throws Exception {
        AtomicReference<String> reply = new AtomicReference<>();
        RegisterPresenter presenter = new RegisterPresenter(new ILoginView() {
            @Override
            public void showLoginSuccess() {
                reply.set("ok");
            }

            @Override
            public void showLoginFailed(String msg) {
                reply.set(msg);
            }
        });
        String mobile = "13900001111";
        presenter.code(mobile);
        String code = TestBackend.await(() -> backend.Backend.sentCode(mobile));
        assertNotNull(code);

        String wrong = code.equals("000000") ? "111111" : "000000";
        presenter.RegisterInfo(mobile, "Abc@1234", wrong);
        assertEquals("验证码错误", TestBackend.await(reply::get));
    }
}
