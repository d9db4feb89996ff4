/*
 * Starts the game from the launcher and checks two things: its window keeps the screen on, and the
 * SDKWrapper log shows it was initialised with AppActivity.
 */
package com.cocos.game;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;

import org.junit.Test;

public class StartTest extends GameTest {
    @Test
    public void launcherStartsTheGame() throws Exception {
        Activity game = start();

        assertNotEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertTrue(logs("SDKWrapper").contains("init com.cocos.game.AppActivity"));
    }
}
