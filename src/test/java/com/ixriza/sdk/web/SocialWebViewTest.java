package com.ixriza.sdk.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SocialWebViewTest {

    /** A web page's JavaScript callback gets its arguments quoted and escaped. */
    @Test
    public void invokeJsFunctionQuotesAndEscapesArguments() {
        SocialWebView view = new SocialWebView(RuntimeEnvironment.getApplication());
        view.invokeJsFunction("onResult", "it's\n", 7);
        assertEquals("javascript:onResult('it\\'s\\n',7);", shadowOf(view).getLastLoadedUrl());
    }
}
