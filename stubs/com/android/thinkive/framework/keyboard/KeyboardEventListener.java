package com.android.thinkive.framework.keyboard;

/**
 * Stand-in for the Thinkive framework's KeyboardEventListener (com.android.thinkive.framework, an SDK no registry
 * serves): told each key code a framework keyboard sends.
 */
public interface KeyboardEventListener {
    void onKeyEvent(int keyCode);
}
