package com.vallevan.freeplayer.ui.Login;

import static org.junit.Assert.assertEquals;

import com.vallevan.freeplayer.TestBackend;
import com.vallevan.freeplayer.bean.MatchSearchListBean;
import com.vallevan.freeplayer.presenter.search.ISearch;
import com.vallevan.freeplayer.presenter.search.SearchPresenter;
import com.vallevan.freeplayer.xutils.SpUtil;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A presenter against the backend stand-in with a token the server no longer knows (logging in by
 * password and by code, and searching, are driven through the screens in StartFlowTest and HomeTest).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    @Test
    public void staleTokenAsksToLogInAgain() throws Exception {
        // A token the backend does not know, set before the presenter reads it.
        SpUtil.setString("cookies", "token-of-an-ended-session");
        // Holds the bean or the message, whichever callback fires. It stays null until then, which
        // keeps await polling.
        AtomicReference<Object> reply = new AtomicReference<>();
        new SearchPresenter(new ISearch() {
            @Override
            public void showSuccess(MatchSearchListBean bean, int code) {
                reply.set(bean);
            }

            @Override
            public void showFailed(String msg) {
                reply.set(msg);
            }
        }).searchInfo("足球");
        // The expired-session reply reaches the screen as the fixed re-login text.
        assertEquals("登录失效，请重新登录", TestBackend.await(reply::get));
    }
}
