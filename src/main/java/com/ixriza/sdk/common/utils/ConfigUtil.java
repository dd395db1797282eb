/*
 * Loads SDK metadata from the bundled config XML resource into SDKConstants. initConfig walks the
 * pull parser's events once. A start tag named sdk_version or publish_date raises a flag, and the
 * next text event is copied into SDKConstants.SDK_VERSION or PUBLISH_DATE, which also clears the
 * flag. Parse errors are printed and swallowed, so a value not found keeps whatever SDKConstants
 * already held.
 */
package com.ixriza.sdk.common.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.global.SDKConstants;

import org.xmlpull.v1.XmlPullParser;

public class ConfigUtil {

	public static void initConfig(Context context){
		XmlResourceParser xmlResourceParser = context.getResources().getXml(R.xml.config);
		try {
			// The first next() moves past the document start, so the loop begins at the root
			// element.
			xmlResourceParser.next();
			int eventType = xmlResourceParser.getEventType();
			boolean isStart_version = false;
			boolean isStart_published = false;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String tag = xmlResourceParser.getName();
					switch (tag) {
						case "sdk_version":
							isStart_version = true;
							break;

						case "publish_date":
							isStart_published = true;
							break;

					}
				}
				// A flag stays raised until some text event arrives. An element with no text
				// therefore lets the following text, wherever it appears, be taken instead.
				if (eventType == XmlPullParser.TEXT) {
					if (isStart_version) {
						SDKConstants.SDK_VERSION = xmlResourceParser.getText();
						isStart_version = false;
					}
					if (isStart_published) {
						SDKConstants.PUBLISH_DATE = xmlResourceParser.getText();
						isStart_published = false;
					}
				}
				eventType = xmlResourceParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the resource parser whether parsing finished or threw.
			xmlResourceParser.close();
		}
		initFont();
	}

	private static void initFont(){
	}
}
