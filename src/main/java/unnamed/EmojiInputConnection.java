/*
 * Wraps an emoji edit text's input connection; the framework's InputConnectionWrapper passes
 * every call on. The editor info and edit text are taken for that edit text but not needed here.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public final class EmojiInputConnection extends InputConnectionWrapper {
    public EmojiInputConnection(EditorInfo editorInfo, InputConnection connection, EditText editText) {
        super(connection, false);
    }
}
