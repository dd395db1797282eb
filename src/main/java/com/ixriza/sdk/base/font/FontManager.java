/*
 * Sets a TextView's typeface to a bold or a regular font loaded from the app's assets under the
 * fonts folder, using the file names held in the two constants. Each typeface is created on first
 * use from the shared SDK context and kept in a static field, so later calls reuse the same
 * object. A null TextView is ignored and loads nothing.
 */
package com.ixriza.sdk.base.font;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.ixriza.sdk.base.SdkContext;

import java.io.File;

public class FontManager {

    private static final String boldFontFile = "BOOKOSB.TTF";
    private static final String regularFontFile = "BOOKOS.TTF";
    private static volatile FontManager instance;
    private static Typeface regularTypeface;
    private static Typeface boldTypeface;

    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }

        return instance;
    }

    public void applyBoldFont(TextView textView) {
        if (textView != null) {
            Typeface boldTypeface = loadBoldTypeface(SdkContext.getContext());
            textView.setTypeface(boldTypeface);
        }
    }

    public void applyRegularFont(TextView textView) {
        if (textView != null) {
            // The local holds the typeface returned by loadRegularTypeface.
            Typeface boldTypeface = loadRegularTypeface(SdkContext.getContext());
            textView.setTypeface(boldTypeface);
        }
    }

    private Typeface loadRegularTypeface(Context context) {
        if (regularTypeface == null) {
            // File.separator is a forward slash on Android, so the asset path is fonts/ followed
            // by the regular file name, matching asset paths.
            regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts" + File.separator + regularFontFile);
        }

        return regularTypeface;
    }

    private Typeface loadBoldTypeface(Context context) {
        if (boldTypeface == null) {
            boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts" + File.separator + boldFontFile);
        }

        return boldTypeface;
    }

}
