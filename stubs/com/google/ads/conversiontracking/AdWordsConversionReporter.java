// Stand-in for Google AdWords conversion tracking: reports go to the Android log under the tag
// "GoogleConversionReporter".
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {
    public static void reportWithConversionId(Context context, String conversionId, String label, String value,
                                              boolean isRepeatable) {
        Log.i("GoogleConversionReporter", "conversion " + conversionId + " label=" + label + " value=" + value
                + " repeatable=" + isRepeatable);
    }
}
