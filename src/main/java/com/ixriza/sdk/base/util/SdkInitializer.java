/*
 * Loads the SDK version and channel once from a bundled XML resource into SdkVersion, then sets
 * the default font. initSdkConfig returns at once when SdkVersion already reports ready. Otherwise
 * it walks the XML with a pull parser: after a start tag named sdk_version or publish_date, it
 * stores the next text event through setVersion or setChannel. Parse errors are printed and do not
 * stop the font setup that follows.
 */
package com.ixriza.sdk.base.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.ixriza.sdk.base.SdkResources;
import com.ixriza.sdk.base.config.SdkVersion;

import org.xmlpull.v1.XmlPullParser;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class SdkInitializer {

    public static void initSdkConfig(Context context) {
        if (SdkVersion.isReady()) {
            return;
        }
        XmlResourceParser xmlParser = null;
        try {
            xmlParser = context.getResources().getXml(SdkResources.XmlRes.config);
            // The first next() moves past the document start before the event loop begins.
            xmlParser.next();
            int eventType = xmlParser.getEventType();
            boolean setVersion = false;
            boolean setChannel = false;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Each flag is cleared by the next TEXT event, so only the first text after the
                // tag is stored.
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = xmlParser.getName();
                    switch (tagName) {
                        case "sdk_version":
                            setVersion = true;
                            break;
                        // The text of publish_date is what gets stored as the channel.
                        case "publish_date":
                            setChannel = true;
                            break;
                    }
                }
                if (eventType == XmlPullParser.TEXT) {
                    if (setVersion) {
                        SdkVersion.setVersion(xmlParser.getText());
                        setVersion = false;
                    }
                    if (setChannel) {
                        SdkVersion.setChannel(xmlParser.getText());
                        setChannel = false;
                    }

                }
                eventType = xmlParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The parser is closed whether or not parsing succeeded.
            if (xmlParser != null) {
                xmlParser.close();
            }
        }
        initFontDefaults();
    }

    private static void initFontDefaults() {
        // Registers fonts/BOOKOS.TTF as the default asset font and fontPath as the attribute
        // Calligraphy reads for per-view fonts.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/BOOKOS.TTF")
                .setFontAttrId(SdkResources.FontRes.fontPath)
                .build()
        );
    }

}
