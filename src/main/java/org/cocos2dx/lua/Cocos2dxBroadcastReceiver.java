/*
 * Turns a matching broadcast into a local notification, reading the ticker, title, text, package
 * name and id from the intent's extras.
 */
package org.cocos2dx.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxBroadcastReceiver extends BroadcastReceiver
{
     public void onReceive(Context context, Intent intent)
     {
         String appChannel = TargetConfigure.getAppChannel();
         // A null channel accepts every action; otherwise the action must equal the channel
         // exactly.
         if (appChannel == null || intent.getAction().equals(appChannel))
         {
             Log.v("MyService", "Cocos2dxPushService onReceive");
             Bundle bundle = intent.getExtras();
             // A missing flag reads as 0 and becomes the notification id, so broadcasts with the
             // same flag replace each other's notification.
             int flag = bundle.getInt("flag");
             String packageName =bundle.getString("packageName");
             String ticker = bundle.getString("ticker");
             String title = bundle.getString("title");
             String text = bundle.getString("text");

             Log.v("BroadcastReceiver", "Cocos2dxPushService onReceive "+packageName);
             Cocos2dxNotification.doNotify(context,packageName,ticker,title,text,flag);

         }
         Log.v("MyService", "Cocos2dxPushService onReceiveing "+appChannel);
     }
}
