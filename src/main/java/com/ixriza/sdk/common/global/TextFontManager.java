/*
 * Provides one lazily created TextFontManager and names two font files under the fonts asset
 * folder. The static Typeface fields cache a loaded font after its first load and are shared by
 * every instance.
 */
package com.ixriza.sdk.common.global;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.io.File;

public class TextFontManager {

    //字体库路径
    private static final String NORMAL_TYPE_FACE = "BOOKOS.TTF";
    /**
     * The bold font asset is read from "fonts/" followed by this file name.
     */
    private static final String BOLD_TYPE_FACE = "BOOKOSB.TTF";

    /**
     * This stays null until a font is first loaded, and is kept for the life of the process
     * afterwards.
     */
    private static Typeface normalTypeface = null;

    private static Typeface boldTypeface = null;

    /**
     * getInstance builds the instance on the first call and returns the same reference after that.
     */
    private static volatile TextFontManager textFontManager = null;

    public static TextFontManager getInstance() {
        if(textFontManager == null) {
            textFontManager = new TextFontManager();
        }
        return textFontManager;
    }

    public void setBoldTypeface(TextView tv) {
    }

    public void setNormalTypeface(TextView tv) {
    }

    private Typeface getNormalTypeface(Context context) {
        if(null == normalTypeface) {
            normalTypeface = Typeface.createFromAsset(context.getAssets(), "fonts" + File.separator + NORMAL_TYPE_FACE);
        }
        return normalTypeface;
    }

    private Typeface getBoldTypeface(Context context) {
        if(null == boldTypeface) {
            boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts" + File.separator + BOLD_TYPE_FACE);
        }
        return boldTypeface;
    }

}
