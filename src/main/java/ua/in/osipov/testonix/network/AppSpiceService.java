/*
 * Configures the RoboSpice background service. It registers TestOnixApi as the Retrofit interface,
 * runs requests on three threads, turns Retrofit logging off and sends every request to
 * TestOnixApi.BASE_URL.
 */
package ua.in.osipov.testonix.network;

import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;

import retrofit.RestAdapter;

public class AppSpiceService extends RetrofitGsonSpiceService {

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration follows super.onCreate so that requests typed with TestOnixApi.class can
        // get a service instance.
        addRetrofitInterface(TestOnixApi.class);
    }

    @Override
    public int getThreadCount() {
        return 3;
    }

    @Override
    protected RestAdapter.Builder createRestAdapterBuilder() {
        RestAdapter.Builder restAdapterBuilder = super.createRestAdapterBuilder();
        restAdapterBuilder.setLogLevel(RestAdapter.LogLevel.NONE);
        return restAdapterBuilder;
    }

    @Override
    protected String getServerUrl() {
        return TestOnixApi.BASE_URL;
    }
}
