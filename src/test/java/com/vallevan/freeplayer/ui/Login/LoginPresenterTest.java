package com.vallevan.freeplayer.ui.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.vallevan.freeplayer.TestBackend;
import com.vallevan.freeplayer.bean.MatchSearchListBean;
import com.vallevan.freeplayer.presenter.search.ISearch;
import com.vallevan.freeplayer.presenter.search.SearchPresenter;
import com.vallevan.freeplayer.xutils.RSAUtil;
import com.vallevan.freeplayer.xutils.SpUtil;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login and search presenters against the backend stand-in, as the screens call them.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    private static final String MOBILE = "13800138000";

    /** "ok" after showLoginSuccess, else the text of showLoginFailed. */
    private final AtomicReference<String> login = new AtomicReference<>();
    private final AtomicReference<Object> search = new AtomicReference<>();

    private LoginPresenter presenter;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        presenter = new LoginPresenter(new ILoginView() {
            @Override
            public void showLoginSuccess() {
                login.set("ok");
            }

            @Override
            public void showLoginFailed(String msg) {
                login.set(msg);
            }
        });
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    @Test
    public void passwordLoginKeepsATokenThatSearchesWith() throws Exception {
        // as LoginAcitivty sends it: the RSA ciphertext of the password
        String password = RSAUtil.publicEncrypt("Abc@1234", RSAUtil.getPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9aGRgoAisGTFQn06n/NCO4qV0o+h/vLGBESrjWB0Pny1aKqBtRNMB217jTSRvUF8l5JjutZj2YmqHLbCk++WPHYSUOsDtjgsq+Nqppi837JuZX9UNROkTmDl/1d3WiK40497G/z7JkAYscPAJFO3GZj0kPdfoIs+34KpTPK6PtQIDAQAB"));
        presenter.LoginInfo(MOBILE, password, "", "1");
        assertEquals("ok", TestBackend.await(login::get));
        assertFalse(SpUtil.getString("cookies").isEmpty());

        MatchSearchListBean found = search("篮球");
        assertEquals(3, found.getData().getInfo().size());
        for (MatchSearchListBean.DataDTO.InfoDTO match : found.getData().getInfo()) {
            assertTrue(match.getMatchName(), match.getMatchName().contains("篮球"));
        }
        MatchSearchListBean none = search("冰球");
        assertEquals(1, none.getCode());
        assertTrue(none.getData().getInfo().isEmpty());
    }

    @Test
    public void smsCodeLoginUsesTheCodeSent() throws Exception {
        presenter.code(MOBILE);
        String code = TestBackend.await(() -> backend.Backend.sentCode(MOBILE));
        assertNotNull(code);

        presenter.LoginInfo(MOBILE, "", code, "2");
        assertEquals("ok", TestBackend.await(login::get));
        assertFalse(SpUtil.getString("cookies").isEmpty());
    }

    @Test
    public void staleTokenAsksToLogInAgain() throws Exception {
        SpUtil.setString("cookies", "token-of-an-ended-session");
        assertEquals("登录失效，请重新登录", search("足球"));
    }

    /** The bean of showSuccess, or the text of showFailed. */
    @SuppressWarnings("unchecked")
    private <T> T search(String word) throws Exception {
        search.set(null);
        new SearchPresenter(new ISearch() {
            @Override
            public void showSuccess(MatchSearchListBean bean, int code) {
                search.set(bean);
            }

            @Override
            public void showFailed(String msg) {
                search.set(msg);
            }
        }).searchInfo(word);
        return (T) TestBackend.await(search::get);
    }
}
