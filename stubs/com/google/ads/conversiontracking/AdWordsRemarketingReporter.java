// Stand-in for Google AdWords remarketing: reports go to the Android log under the tag
// "GoogleConversionReporter".
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AdWordsRemarketingReporter {
    public static void reportWithConversionId(Context context, String conversionId, Map<String, Object> customParameters) {
        Log.i("GoogleConversionReporter", "remarketing " + conversionId + " " + customParameters);
    }
}
