/*
 * Turns remote-control key presses into page keyboard events. onKeyDown maps each recognised
 * Android key code to a JavaScript keyCode and passes it to simulateKeyEvent. simulateKeyEvent
 * runs a script in the loaded page that dispatches a synthetic keydown on document.body. Whether
 * the key also reaches the WebView's own handling depends on the static flag
 * MActivity.bnetconnect.
 */
package com.selsarix.sky.ccapi;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;

//WebView扩展类，将遥控器按键转换为网页的JavaScript键盘事件
public class CcWebView extends WebView{
    /**
     * Log tag for simulateKeyEvent; onKeyDown logs under a separate "CCAPI" tag.
     */
    static String TAG = "CCWEBVIEW";
    /**
     * The three constructors mirror WebView's, so the view can be built in code or inflated from
     * an XML layout.
     */
    public CcWebView(Context context) {
        super(context);
    }

    public CcWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CcWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //char_code 为网页端使用的 JavaScript keyCode
        int char_code = -99;
        // Keys with no case leave char_code at -99, so onKeyDown returns false without calling the
        // WebView's handling.
        switch (keyCode){
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                // Top-row digits become their ASCII codes: KEYCODE_5 gives '0' + 5 = 53, the
                // character '5'.
                char_code = keyCode + '0' - KeyEvent.KEYCODE_0;
                break;
            case KeyEvent.KEYCODE_NUMPAD_0:
            case KeyEvent.KEYCODE_NUMPAD_1:
            case KeyEvent.KEYCODE_NUMPAD_2:
            case KeyEvent.KEYCODE_NUMPAD_3:
            case KeyEvent.KEYCODE_NUMPAD_4:
            case KeyEvent.KEYCODE_NUMPAD_5:
            case KeyEvent.KEYCODE_NUMPAD_6:
            case KeyEvent.KEYCODE_NUMPAD_7:
            case KeyEvent.KEYCODE_NUMPAD_8:
            case KeyEvent.KEYCODE_NUMPAD_9:
                // Keypad digits map to the browser keypad range starting at 96, so
                // KEYCODE_NUMPAD_5 gives 101.
                char_code = keyCode + 96 - KeyEvent.KEYCODE_NUMPAD_0;
                break;
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_NUM:
                // Home and Num send nothing to the page and go only to the default WebView
                // handling.
                return super.onKeyDown(keyCode,event);
            case KeyEvent.KEYCODE_BACK:
                // Back is sent as Escape (27); the cases below use the browser codes for Enter,
                // the arrows and Backspace.
                char_code = 27;
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                char_code = 13;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                char_code = 40;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                char_code = 38;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                char_code = 37;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                char_code = 39;
                break;
            case KeyEvent.KEYCODE_DEL:
                char_code = 8;
                break;
        }
        boolean used = false;
        if (char_code != -99) {
            Log.i("CCAPI","msg");
            simulateKeyEvent("",char_code,true);
            // When the flag is false the key also goes to the WebView and that result is returned;
            // when true the key is reported as consumed.
            if(!MActivity.bnetconnect){
                used = super.onKeyDown(keyCode, event);
            }else{
                used =true;
            }
        }
        return used;
    }

    private void simulateKeyEvent(String key, int code, boolean keyDown) {
        Log.d(TAG, "simulateKeyEvent('" + key + "', " + code + ", " + keyDown + ")");

        // The key argument is used only in the log line.
        String eventType = (keyDown) ? "keydown" : "keyup";

        // A javascript: URL runs the script in the current page. The event is created bubbling and
        // cancelable, so listeners on the body, document or window see it with which and keyCode
        // set.
        loadUrl(
                "javascript:(function(){"
                        +"var ev=document.createEvent('HTMLEvents');"
                        +"ev.which=ev.keyCode="+code+";"
                        +"ev.initEvent('"+ eventType +"',true, true);"
                        +"document.body.dispatchEvent(ev);"
                        +"})()");
    }
}
