package com.vallevan.freeplayer.base;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.http.API;
import com.vallevan.freeplayer.http.gson.BaseConverterFactory;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Gives each presenter the API service and keeps its requests until the screen goes.
 */
public class BasePresenter<V extends BaseView> {

    /**
     * Shared by every presenter. It uses the API.BASE_URL present at the first build, so a config
     * stored later does not change it.
     */
    private static API.WAZApi sApiServer;

    /**
     * One per presenter. After detachView, anything added is disposed at once.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    protected V baseView;
    protected API.WAZApi apiServer;

    public BasePresenter(V baseView) {
        this.baseView = baseView;
        // Needs App.getInstance, so presenters must be made after Application.onCreate.
        this.apiServer = getApiServer();
    }

    /**
     * Built once: every endpoint passes its full URL with @Url, so the base URL only resolves
     * relative ones. Before any config is stored API.BASE_URL is empty, which Retrofit refuses, so
     * the server of the app's own config URL stands in.
     */
    private static synchronized API.WAZApi getApiServer() {
        // Synchronized, so concurrent first calls build one instance.
        if (sApiServer == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
            sApiServer = new Retrofit.Builder()
                    .baseUrl(API.BASE_URL.isEmpty()
                            ? HttpUrl.get(App.getInstance().getString(R.string.config)).resolve("/").toString() : API.BASE_URL)
                    .client(client)
                    .addConverterFactory(BaseConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(API.WAZApi.class);
        }
        return sApiServer;
    }

    /**
     * Runs the request on the io threads and delivers the reply on the main thread, where the
     * callbacks touch views.
     */
    protected <T> void addDisposable(Observable<T> observable, BaseObserver<T> observer) {
        compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    /**
     * Called by the screen in onDestroy: pending replies are dropped and the screen released.
     */
    public void detachView() {
        compositeDisposable.dispose();
        // After this, baseView is null, so code running later must not assume a screen.
        baseView = null;
    }
}
