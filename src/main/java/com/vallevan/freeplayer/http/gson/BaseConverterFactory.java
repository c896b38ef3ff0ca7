/*
 * Plugs into Retrofit as the converter for response bodies: for each declared return type, it
 * takes Gson's adapter for that type and wraps it in BaseResponseBodyConverter.
 */
package com.vallevan.freeplayer.http.gson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Makes Retrofit read every reply through BaseResponseBodyConverter (code/msg check, then Gson).
 */
public class BaseConverterFactory extends Converter.Factory {

    /**
     * One Gson instance, shared by every converter that this factory creates.
     */
    private final Gson gson;

    private BaseConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * The only way to build the factory, because the constructor is private. It uses a Gson with
     * default settings.
     */
    public static BaseConverterFactory create() {
        return new BaseConverterFactory(new Gson());
    }

    /**
     * The annotations and the Retrofit instance are not used. The adapter comes from the full
     * generic type, so a List<X> return is read as that list type.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new BaseResponseBodyConverter<>(gson.getAdapter(TypeToken.get(type)));
    }
}
