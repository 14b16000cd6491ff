/*
 * The editable factory shared by all emoji edit texts, made once under lock; watcherClass is the
 * layout's change-watcher class when the platform has it.
 */
package unnamed;

import android.text.Editable;

public final class EmojiEditableFactory extends Editable.Factory {
    public static final Object lock = new Object();
    public static volatile EmojiEditableFactory instance;
    public static Class<?> watcherClass;
}
