package com.pelnemex.is.gold.api;

import c.b.a_2;
import c.b.o;
import c.b_2;

import com.pelnemex.is.gold.data.EncodedResult;

import java.util.Map;

/**
 * Retrofit-style service. Every call POSTs a parameter map to a relative path under the configured
 * base URL, and every reply decodes to EncodedResult.
 */
public interface AppApi {
  @o("app/start") b_2<EncodedResult> reqAppStartInfo(@a_2 Map<String, String> params);
  @o("app/lockscreen") b_2<EncodedResult> reqLockScreenSetting(@a_2 Map<String, String> params);
  @o("app/mission") b_2<EncodedResult> reqMissionCountingInfo(@a_2 Map<String, String> params);
  @o("app/advert") b_2<EncodedResult> reqAdsCountingInfo(@a_2 Map<String, String> params);
  @o("app/recommender") b_2<EncodedResult> reqRecommenderCode(@a_2 Map<String, String> params);
  @o("app/leave") b_2<EncodedResult> reqLeaveInfo(@a_2 Map<String, String> params);
}
