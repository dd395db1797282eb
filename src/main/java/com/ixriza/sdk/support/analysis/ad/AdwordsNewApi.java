/*
 * Static entry points called by ReportManager for tutorial, castle-level and purchase events.
 */
package com.ixriza.sdk.support.analysis.ad;

public class AdwordsNewApi {
	   public static void tutorials(){
	   }
	   
	   public static void castleLevel(String level){
	   }
	   
	   public static void purchase(String price){
	   }
}
