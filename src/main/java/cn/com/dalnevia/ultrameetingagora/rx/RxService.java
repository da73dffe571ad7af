package cn.com.dalnevia.ultrameetingagora.rx;

import cn.com.dalnevia.ultrameetingagora.constant.UltraConstant;
import cn.com.dalnevia.ultrameetingagora.rx.api.ApiService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit ApiService once and reuses it. The system property "ultra.base_url", when
 * set, replaces UltraConstant.BASE_URL (for runs against a local server); the service is rebuilt
 * if that value changes.
 */
public class RxService {

    private static ApiService apiService;
    private static String apiBaseUrl;

    public static synchronized ApiService createApi() {
        String baseUrl = System.getProperty("ultra.base_url", UltraConstant.BASE_URL);
        if (apiService == null || !baseUrl.equals(apiBaseUrl)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
            apiBaseUrl = baseUrl;
        }
        return apiService;
    }
}
