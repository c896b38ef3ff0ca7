/*
 * Reads the whole body as a string and checks the JSON envelope's code before passing that same
 * string to the Gson adapter. Any code other than 1, or JSON without code or msg, becomes a
 * BaseException.
 */
package com.vallevan.freeplayer.http.gson;

import com.google.gson.TypeAdapter;
import com.vallevan.freeplayer.base.BaseException;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class BaseResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private static final int LOG_OUT_TIME = -1001;  //登录过期
    private final TypeAdapter<T> adapter;

    BaseResponseBodyConverter( TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body is read once into this string, which serves both the check and adapter.fromJson
        // after close.
        String response = value.string();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            //服务器成功状态码为1
            if (code != 1) {
                //登录失效的code=-1001
                if (code == LOG_OUT_TIME) {
                    msg = "登录失效，请重新登录";
                }
                // For example, code -1001 throws with the fixed re-login message instead of the
                // server's msg.
                throw new BaseException(code, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            //解析错误
            throw new BaseException("解析数据失败");
        } finally {
            value.close();
        }
        return adapter.fromJson(response);
    }
}
