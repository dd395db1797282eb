package com.ixriza.sdk.gamco.constants;

/**
 * 
 * @ClassName: IntentConstants 
 * @Description: intent参数
 *
 */
public class IntentConstants {

}
