/*
 * Declares six Retrofit POST endpoints under app/. Each one sends a string-to-string map as the
 * request body and returns a Call that yields an EncodedResult. The caller decides whether to
 * execute or enqueue each Call.
 */
package com.pelnemex.is.gold.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import com.pelnemex.is.gold.data.EncodedResult;

import java.util.Map;

public interface AppApi {
  @POST("app/start") Call<EncodedResult> reqAppStartInfo(@Body Map<String, String> params);
  @POST("app/lockscreen") Call<EncodedResult> reqLockScreenSetting(@Body Map<String, String> params);
  @POST("app/mission") Call<EncodedResult> reqMissionCountingInfo(@Body Map<String, String> params);
  @POST("app/advert") Call<EncodedResult> reqAdsCountingInfo(@Body Map<String, String> params);
  @POST("app/recommender") Call<EncodedResult> reqRecommenderCode(@Body Map<String, String> params);
  @POST("app/leave") Call<EncodedResult> reqLeaveInfo(@Body Map<String, String> params);
}
