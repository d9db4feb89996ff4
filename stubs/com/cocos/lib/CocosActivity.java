// Stand-in for the Cocos engine's activity: the engine (its renderer and script runtime) is not rebuilt here, so this is a plain Activity.
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
