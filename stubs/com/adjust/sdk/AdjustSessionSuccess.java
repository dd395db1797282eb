// Stand-in for the Adjust SDK's AdjustSessionSuccess: the adid of a tracked session.
package com.adjust.sdk;

public class AdjustSessionSuccess {
    public String adid;
}
