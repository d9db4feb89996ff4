// Stand-in for the Cocos engine's script bridge: no script runtime here, so each script the game would run is logged under TAG.
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static final String TAG = "CocosJsBridge";

    public static void evalString(String script) {
        Log.d(TAG, script);
    }
}
