/*
 * Callback interface that receives one EventAction value per call to action.
 */
package com.ixriza.sdk.base.event;

public interface ActionListener {

    void action(EventAction action);

}
