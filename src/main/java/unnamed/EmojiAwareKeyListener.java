/*
 * Wraps an emoji edit text's key listener, passing every call on to it.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

/**
 * Each method forwards its arguments unchanged to the wrapped listener and returns that listener's
 * result, so behaviour matches the wrapped listener exactly. A null listener fails on the first
 * call.
 */
public final class EmojiAwareKeyListener implements KeyListener {
    public final KeyListener listener;

    public EmojiAwareKeyListener(KeyListener listener) {
        this.listener = listener;
    }

    @Override
    public int getInputType() {
        // The input type comes from the wrapped listener, so the keyboard requested is the one it
        // asks for.
        return listener.getInputType();
    }

    @Override
    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        // The wrapped listener's boolean is returned as is, keeping whether the key was consumed
        // so that unhandled keys still reach the view.
        return listener.onKeyDown(view, text, keyCode, event);
    }

    @Override
    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        return listener.onKeyUp(view, text, keyCode, event);
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return listener.onKeyOther(view, text, event);
    }

    @Override
    public void clearMetaKeyState(View view, Editable text, int states) {
        listener.clearMetaKeyState(view, text, states);
    }
}
