/*
 * Feeds JSON bodies through the converter from BaseConverterFactory and subscribes to the result
 * with a BaseObserver, which records whichever of onSuccess or onError it reaches in the bean and
 * error fields. Each test checks one outcome. A code of 1 gives the parsed bean, and any other
 * code gives the server's msg. A code of -1001 gives the login-again text, a body that is not JSON
 * gives the parse-failure text, and a network exception gives the network text.
 */
package com.vallevan.freeplayer.http.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vallevan.freeplayer.base.BaseObserver;
import com.vallevan.freeplayer.bean.HotMatchManyBean;

import java.lang.annotation.Annotation;
import java.net.SocketTimeoutException;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A reply read by the real converter and handed on by BaseObserver, as every presenter gets it.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseResponseBodyConverterTest {

    /**
     * Each stays null unless its callback ran, so a test can check that the other path was not
     * taken.
     */
    private HotMatchManyBean bean;
    private String error;

    /**
     * No scheduler is applied, so subscribe runs synchronously and both fields are set before the
     * test's asserts read them.
     */
    private void receive(Observable<HotMatchManyBean> reply) {
        reply.subscribe(new BaseObserver<HotMatchManyBean>(null, false) {
            @Override
            public void onSuccess(HotMatchManyBean o) {
                bean = o;
            }

            @Override
            public void onError(String msg) {
                error = msg;
            }
        });
    }

    /**
     * The converter is typed by wildcard, so its result is cast to the bean. fromCallable runs
     * convert on subscription, so an exception thrown by convert reaches BaseObserver as an error.
     */
    @SuppressWarnings("unchecked")
    private void reply(String body) {
        Converter<ResponseBody, ?> converter = BaseConverterFactory.create()
                .responseBodyConverter(HotMatchManyBean.class, new Annotation[0], null);
        receive(Observable.fromCallable(() -> (HotMatchManyBean) converter.convert(
                ResponseBody.create(MediaType.parse("application/json"), body))));
    }

    @Test
    public void code1GivesTheBean() {
        reply("{\"code\":1,\"msg\":\"ok\",\"data\":{\"info\":[{\"id\":\"7\",\"matchName\":\"决赛\"}]}}");
        assertNull(error);
        assertEquals("决赛", bean.getData().getInfo().get(0).getMatchName());
        assertEquals("7", bean.getData().getInfo().get(0).getId());
    }

    @Test
    public void otherCodeGivesTheServersMessage() {
        reply("{\"code\":0,\"msg\":\"验证码错误\"}");
        assertNull(bean);
        assertEquals("验证码错误", error);
    }

    @Test
    public void expiredSessionAsksToLogInAgain() {
        reply("{\"code\":-1001,\"msg\":\"token expired\"}");
        assertEquals("登录失效，请重新登录", error);
    }

    @Test
    public void bodyThatIsNotJsonIsAParseFailure() {
        reply("<html>502 Bad Gateway</html>");
        assertEquals("解析数据失败", error);
    }

    @Test
    public void networkFailureGivesTheNetworkText() {
        receive(Observable.error(new SocketTimeoutException("timeout")));
        assertEquals("网络连接失败，请检查网络", error);
    }
}
