// Stand-in for the Cocos2d-x engine's Cocos2dxTypefaces: typefaces from the assets, loaded once per name.
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class Cocos2dxTypefaces {
    private static final HashMap<String, Typeface> sTypefaceCache = new HashMap<String, Typeface>();

    public static synchronized Typeface get(final Context context, final String assetName) {
        if (!sTypefaceCache.containsKey(assetName)) {
            Typeface typeface;
            if (assetName.startsWith("/")) {
                typeface = Typeface.createFromFile(assetName);
            } else {
                typeface = Typeface.createFromAsset(context.getAssets(), assetName);
            }
            sTypefaceCache.put(assetName, typeface);
        }
        return sTypefaceCache.get(assetName);
    }
}
