/*
 * Watches an emoji edit text: while emoji handling is enabled, each change is brought in line with
 * the emoji manager's load state. initCallback is the callback it has waiting on a load, if any.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class EmojiEditTextWatcher implements TextWatcher {
    public final EditText editText;
    public boolean enabled = true;
    public EmojiInitCallback initCallback;

    public EmojiEditTextWatcher(EditText editText) {
        this.editText = editText;
    }

    /**
     * Emoji spans draw from the loaded emoji data, so until a load has succeeded any emoji spans on
     * the text are removed and it shows as typed.
     */
    public static void applyLoadState(EditText editText, int loadState) {
        if (loadState != EmojiManager.LOADED) {
            Editable text = editText.getEditableText();
            for (EmojiReplacementSpan span : text.getSpans(0, text.length(), EmojiReplacementSpan.class)) {
                text.removeSpan(span);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // Only the finished change matters, in afterTextChanged.
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Only the finished change matters, in afterTextChanged.
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (enabled) {
            applyLoadState(editText, EmojiManager.get().getLoadState());
        }
    }
}
