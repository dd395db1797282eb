// Stand-in for the Cocos2d-x engine's GL view: a plain view filling the activity, nothing is drawn.
package org.cocos2dx.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class Cocos2dxGLSurfaceView extends FrameLayout {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
