/*
 * Stand-in for the game engine's activity (the cocos2d-x engine is not part of this project).
 * It only gives the game's AppActivity an empty screen to run in; no engine, renderer or native code.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));
	}
}
