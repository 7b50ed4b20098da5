/*
 * Starts MActivity with a page URL in its Intent. It checks that the activity loads that page into
 * a CcWebView, records network state in the static bnetconnect, and turns remote-control keys into
 * a JavaScript keydown on the page. start replaces the WebView's provider with a proxy whose view
 * delegate records each onKeyDown in own. The test can then tell keys the activity handled itself
 * from those passed down to the WebView's own handling.
 */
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
import android.webkit.WebViewProvider;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MActivityTest {
    static final String PAGE = "http://127.0.0.1/game.html";
    CcWebView web;
    List<Integer> own = new ArrayList<>(); // keys the WebView's own handling got (it answers true)

    void start() {
        MActivity a = Robolectric.buildActivity(MActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE))).setup().get();
        // The CcWebView is the first child of the content view.
        web = (CcWebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        WebViewProvider p = ReflectionHelpers.getField(web, "mProvider");
        // A delegate proxy whose onKeyDown records the key; all other calls go to the real
        // delegate.
        Object d = proxy(WebViewProvider.ViewDelegate.class, p.getViewDelegate(), "onKeyDown", null);
        // A provider proxy that hands out that delegate and forwards everything else.
        ReflectionHelpers.setField(WebView.class, web, "mProvider",
                proxy(WebViewProvider.class, p, "getViewDelegate", d));
    }

    Object proxy(Class<?> c, Object real, String name, Object answer) {
        return Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[] {c}, (o, m, a) ->
                !m.getName().equals(name) ? m.invoke(real, a) : answer != null ? answer : own.add((Integer) a[0]));
    }

    boolean press(int key) {
        return web.onKeyDown(key, new KeyEvent(ACTION_DOWN, key));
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
        // Pairs of Android key code and the keyCode expected in the page: digit 7 gives 55, numpad
        // 3 gives 99, the arrows give 37 to 40 and back gives 27.
        int[][] map = {{KEYCODE_7, 55}, {KEYCODE_NUMPAD_3, 99}, {KEYCODE_DPAD_LEFT, 37},
                {KEYCODE_DPAD_UP, 38}, {KEYCODE_DPAD_RIGHT, 39}, {KEYCODE_DPAD_DOWN, 40},
                {KEYCODE_BACK, 27}};
        start();
        for (int[] m : map) {
            assertTrue(press(m[0]));
            assertTrue(last(), last().startsWith("javascript:")
                    && last().contains("ev.which=ev.keyCode=" + m[1] + ";")
                    && last().contains("'keydown'"));
        }
        // With the network up, no mapped key reached the WebView's own handling.
        assertEquals(List.of(), own);
        MActivity.bnetconnect = false;
        web.loadUrl(PAGE);
        // With bnetconnect false, back still injects 27 and is also passed to the WebView.
        assertTrue(press(KEYCODE_BACK));
        assertTrue(last().contains("ev.which=ev.keyCode=27;"));
        assertEquals(List.of(KEYCODE_BACK), own);
    }

    @Test
    public void unmappedAndHomeKeysInjectNothing() {
        start();
        assertTrue(MActivity.bnetconnect);
        // An unmapped key is not consumed, and nothing is loaded.
        assertFalse(press(KEYCODE_A));
        // Home is answered by the WebView's own handling, and the page URL stays the last one
        // loaded.
        assertTrue(press(KEYCODE_HOME));
        assertEquals(PAGE, last());
        assertEquals(List.of(KEYCODE_HOME), own);
    }
}
