package com.selsarix.sky.ccapi;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MActivityTest {
    static final String PAGE = "http://127.0.0.1/game.html";
    CcWebView web;

    CcWebView start() {
        MActivity a = Robolectric.buildActivity(MActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE))).setup().get();
        return web = (CcWebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    boolean press(WebView v, int key) {
        return v.onKeyDown(key, new KeyEvent(ACTION_DOWN, key));
    }

    boolean plain(int key) {
        return press(new WebView(RuntimeEnvironment.getApplication()), key);
    }

    String last() {
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void loadsTheIntentPageAndReadsTheNetwork() {
        start();
        assertEquals(PAGE, last());
        assertTrue(MActivity.bnetconnect);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        assertFalse(MActivity.bnetconnect);
    }

    @Test
    public void remoteKeysBecomePageKeydown() {
        int[][] map = {{KEYCODE_7, 55}, {KEYCODE_NUMPAD_3, 99}, {KEYCODE_DPAD_LEFT, 37},
                {KEYCODE_DPAD_UP, 38}, {KEYCODE_DPAD_RIGHT, 39}, {KEYCODE_DPAD_DOWN, 40},
                {KEYCODE_BACK, 27}};
        start();
        for (int[] m : map) {
            web.loadUrl(PAGE);
            assertTrue(press(web, m[0]));
            assertTrue(last(), last().startsWith("javascript:")
                    && last().contains("ev.which=ev.keyCode=" + m[1] + ";")
                    && last().contains("'keydown'"));
        }
        MActivity.bnetconnect = false;
        web.loadUrl(PAGE);
        assertEquals(plain(KEYCODE_BACK), press(web, KEYCODE_BACK));
        assertTrue(last().contains("ev.which=ev.keyCode=27;"));
    }

    @Test
    public void unmappedAndHomeKeysInjectNothing() {
        start();
        assertTrue(MActivity.bnetconnect);
        assertFalse(press(web, KEYCODE_A));
        assertEquals(plain(KEYCODE_HOME), press(web, KEYCODE_HOME));
        assertEquals(PAGE, last());
    }
}
