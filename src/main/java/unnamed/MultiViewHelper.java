/*
 * Bundles several unrelated helper roles in one class, chosen by the kind field each constructor
 * sets, with the untyped slots target and delegate holding whatever that role needs. Each method
 * casts those slots to the types its own role stores: an edit text with an emoji watcher or
 * wrapper, a seek bar whose drawables are rebuilt, an activity being moved off its splash theme,
 * an action-mode callback queue paired with its activity delegate, a font result holder with an
 * executor, or colour and position arrays for a gradient. A method called on an instance built for
 * another role fails on its cast, so constructors and methods must be paired by kind.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsSeekBar;
import android.widget.EditText;

import com.garritor.app.MainActivity;
import com.garritor.app.R;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MultiViewHelper implements SpanProcessCallback {
    /**
     * Read by loadAttributes for a seek bar; index 0 is the indeterminate drawable and index 1 the
     * progress drawable, matching the getDrawable indexes used there.
     */
    public static final int[] PROGRESS_DRAWABLE_ATTRS = new int[]{android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable};
    /**
     * Fixed by the constructor; loadAttributes switches on it, while the other methods simply
     * assume the matching contents in target and delegate.
     */
    public final int kind;
    /**
     * Meaning depends on kind; for kind 9, for example, target holds an int array of colours and
     * delegate a float array of positions, always of equal length.
     */
    public Object target;
    public Object delegate;

    /**
     * Any kind other than 7 only wraps the edit text; kind 7 also installs a text watcher and
     * replaces the edit text's editable factory with the shared emoji factory.
     */
    public MultiViewHelper(final EditText editText, final int kind) {
        this.kind = kind;
        switch (kind) {
            default: {
                this.target = editText;
                delegate = new HelperWrapper(editText);
                break;
            }
            case 7: {
                target = editText;
                EmojiEditTextWatcher watcher = new EmojiEditTextWatcher(editText);
                delegate = watcher;
                // The watcher is both registered for text changes and kept in delegate, so it can
                // be found again later to switch emoji handling on or off.
                editText.addTextChangedListener(watcher);
                // Lazily create the shared editable factory once.
                if (EmojiEditableFactory.instance == null) {
                    synchronized (EmojiEditableFactory.lock) {
                        // The null check is repeated inside the lock so two threads racing here
                        // create only one factory, while the outer check skips locking once the
                        // factory exists.
                        if (EmojiEditableFactory.instance == null) {
                            EmojiEditableFactory factory = new EmojiEditableFactory();
                            try {
                                // Looked up without initialising the class; if the lookup throws,
                                // watcherClass is not assigned and the factory is still stored
                                // below.
                                EmojiEditableFactory.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false,
                                        EmojiEditableFactory.class.getClassLoader());
                            } catch (Throwable e) {
                                // The watcher class is optional.
                            }
                            // Assigned last, so the shared instance is stored only after the
                            // watcher class lookup has run.
                            EmojiEditableFactory.instance = factory;
                        }
                    }
                }
                editText.setEditableFactory(EmojiEditableFactory.instance);
                break;
            }
        }
    }

    @Override
    public Object getSpannable() {
        return (EmojiSpannableBuilder) target;
    }

    @Override
    public boolean filter(CharSequence charSequence, int start, int end, EmojiMetadata metadata) {
        // Metadata with bit 4 of its flags set is accepted without a span; otherwise an emoji span
        // covering start to end is attached. Both paths return true.
        if ((metadata.flags & 4) > 0) {
            return true;
        } else {
            // The builder is created on first use, reusing the text when it is already spannable,
            // so text that never reaches this branch never gets a builder.
            if (target == null) {
                target = new EmojiSpannableBuilder((charSequence instanceof Spannable) ? (Spannable) charSequence :
                        new SpannableString(charSequence));
            }
            SpanFactory spanFactory = ((SpanFactory) delegate);
            spanFactory.getClass();
            EmojiReplacementSpan span = new EmojiReplacementSpan(metadata);
            ((EmojiSpannableBuilder) target).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return true;
        }
    }

    /**
     * Number key listeners, listeners that are already emoji-aware and null all come back
     * unchanged; any other listener is wrapped once, so repeated calls never nest wrappers.
     */
    public KeyListener wrapKeyListener(KeyListener keyListener) {
        if (!(keyListener instanceof NumberKeyListener)) {
            if (keyListener instanceof EmojiAwareKeyListener) {
                return keyListener;
            } else if (keyListener == null) {
                return null;
            } else {
                return keyListener instanceof NumberKeyListener ? keyListener : new EmojiAwareKeyListener(keyListener);
            }
        } else {
            return keyListener;
        }
    }

    /**
     * Resolves the splash attributes from the activity's current theme, loads the animated icon
     * when that attribute resolves, and finally switches the activity to its post-splash theme.
     */
    public void applySplashTheme() {
        TypedValue typedValue = new TypedValue();
        MainActivity mainActivity = (MainActivity) target;
        Resources.Theme currentTheme = mainActivity.getTheme();
        currentTheme.resolveAttribute(R.attr.windowSplashScreenBackground, typedValue, true);
        if (currentTheme.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, typedValue, true)) {
            SupportUtils.loadDrawable(mainActivity, typedValue.resourceId);
        }
        currentTheme.resolveAttribute(R.attr.splashScreenIconSize, typedValue, true);
        // The theme switch is skipped when the attribute does not resolve or resolves to resource
        // id 0.
        if (currentTheme.resolveAttribute(R.attr.postSplashScreenTheme, typedValue, true) && typedValue.resourceId != 0) {
            mainActivity.setTheme(typedValue.resourceId);
        }
    }

    /**
     * Kind 0 rebuilds a seek bar's indeterminate and progress drawables; every other kind reads
     * the emoji-enabled flag for an edit text, defaulting to enabled when the attribute is absent.
     */
    public void loadAttributes(AttributeSet attributeSet, int defaultStyle) {
        switch (kind) {
            default: {
                TypedArray a = ((EditText) target).getContext().obtainStyledAttributes(
                        attributeSet, StyleableAttrs.EMOJI_EDIT_TEXT_ATTRS, defaultStyle, 0);
                boolean enabled = true;
                try {
                    if (a.hasValue(R.styleable.EmojiEditText_emojiCompatEnabled)) {
                        enabled = a.getBoolean(R.styleable.EmojiEditText_emojiCompatEnabled, true);
                    }
                } finally {
                    // Recycled in finally so the typed array is released even if reading it
                    // throws.
                    a.recycle();
                }
                setEmojiEnabled(enabled);
                break;
            }
            case 0: {
                AbsSeekBar seekBar = (AbsSeekBar) target;
                TintedTypedArray tintedTypedArray = TintedTypedArray.obtain(seekBar.getContext(), attributeSet,
                        PROGRESS_DRAWABLE_ATTRS, defaultStyle);
                Drawable drawable = tintedTypedArray.getDrawable(0);
                if (drawable != null) {
                    // An animated indeterminate drawable is copied frame by frame, keeping each
                    // frame's duration and the one-shot setting, with every frame converted as a
                    // progress drawable.
                    if (drawable instanceof AnimationDrawable) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                        int numFrames = animationDrawable.getNumberOfFrames();
                        AnimationDrawable animationDrawable2 = new AnimationDrawable();
                        animationDrawable2.setOneShot(animationDrawable.isOneShot());
                        for (int frameIndex = 0; frameIndex < numFrames; frameIndex++) {
                            Drawable frame = convertDrawable(animationDrawable.getFrame(frameIndex), true);
                            // Converted frames can be clip wrappers, which draw according to their
                            // level, so each frame and the finished copy get the same level 10000.
                            frame.setLevel(10000);
                            animationDrawable2.addFrame(frame, animationDrawable.getDuration(frameIndex));
                        }
                        animationDrawable2.setLevel(10000);
                        drawable = animationDrawable2;
                    }
                    // A non-animated indeterminate drawable is set as it is, without conversion.
                    seekBar.setIndeterminateDrawable(drawable);
                }
                Drawable progressDrawable = tintedTypedArray.getDrawable(1);
                if (progressDrawable != null) {
                    // Converted with progress false; inside a layer drawable the layer ids decide
                    // which layers get clipped.
                    seekBar.setProgressDrawable(convertDrawable(progressDrawable, false));
                }
                tintedTypedArray.recycle();
                break;
            }
        }
    }

    /**
     * Returns null for a null connection and passes an existing emoji input connection through;
     * any other connection is wrapped around the edit text held by the wrapper's helper, so
     * wrapping never stacks.
     */
    public EmojiInputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        HelperWrapper wrapper = (HelperWrapper) delegate;
        InputConnection wrapped;
        if (inputConnection == null) {
            wrapped = null;
        } else {
            MultiViewHelper helper = wrapper.helper;
            wrapped = !(inputConnection instanceof EmojiInputConnection)
                    ? new EmojiInputConnection(editorInfo, inputConnection, (EditText) helper.target)
                    : inputConnection;
        }
        return (EmojiInputConnection) wrapped;
    }

    /**
     * Tells the wrapped callback first, then cancels a pending popup show, fades the action mode
     * view out, clears the current action mode, requests new insets and updates the back callback
     * state.
     */
    public void onActionModeDestroyed(CompatActionMode actionMode) {
        ActionQueue actionQueue = (ActionQueue) target;
        ((ActionMode.Callback) actionQueue.callback).onDestroyActionMode(actionQueue.wrap(actionMode));
        AdBlockInstance activityDelegate = (AdBlockInstance) delegate;
        if (activityDelegate.actionModePopup != null) {
            // Removing the posted runnable keeps the popup from appearing after its action mode
            // has ended.
            activityDelegate.window.getDecorView().removeCallbacks(activityDelegate.showActionModePopup);
        }
        if (activityDelegate.actionModeView != null) {
            // Any running fade is cancelled before the fade-out starts so two animators never
            // drive the same view's alpha.
            PropertyAnimator animator = activityDelegate.fadeAnimator;
            if (animator != null) {
                animator.cancel();
            }
            PropertyAnimator fadeOut = ViewStyleApplier.animate(activityDelegate.actionModeView);
            fadeOut.alpha(0.0F);
            // Stored so a later show or destroy can cancel it; the listener is given this helper.
            activityDelegate.fadeAnimator = fadeOut;
            fadeOut.setListener(new AnimListener(2, this));
        }
        // Cleared before the back callback state is updated, so that update runs with no action
        // mode set.
        activityDelegate.actionMode = null;
        View subDecor = activityDelegate.subDecor;
        subDecor.requestApplyInsets();
        activityDelegate.updateBackCallbackState();
    }

    /**
     * Requests new insets, then forwards to the wrapped callback with a wrapped mode and menu,
     * returning the callback's answer.
     */
    public boolean prepareActionMode(CompatActionMode actionMode, Menu menu) {
        View subDecor = ((AdBlockInstance) delegate).subDecor;
        subDecor.requestApplyInsets();
        ActionQueue actionQueue = (ActionQueue) target;
        ActionMode.Callback callback = (ActionMode.Callback) actionQueue.callback;
        ActionModeWrapper wrappedMode = actionQueue.wrap(actionMode);
        SimpleMap menus = (SimpleMap) actionQueue.menus;
        Menu wrappedMenu = menus.get(menu);
        // Menu wrappers are cached in the queue's map keyed by the framework menu, so repeated
        // prepare calls for one menu reuse a single wrapper.
        if (wrappedMenu == null) {
            wrappedMenu = new MenuWrapper((Context) actionQueue.context, (MenuImpl) menu);
            menus.put(menu, wrappedMenu);
        }
        return callback.onPrepareActionMode(wrappedMode, wrappedMenu);
    }

    /**
     * A result of 0 builds a success task carrying the typeface; any other value builds a failure
     * task carrying that code. Either task is handed to the executor in delegate, for the holder
     * in target.
     */
    public void applyTypefaceResult(FontResult fontResult) {
        MainExecutor executor = (MainExecutor) delegate;
        HelperWrapper holder = (HelperWrapper) target;
        int result = fontResult.result;
        Runnable task;
        if (result == 0) {
            task = new CallbackTask(holder, fontResult.typeface, 4);
        } else {
            task = new FontFailureTask(holder, result);
        }
        executor.execute(task);
    }

    /**
     * Does nothing when the state is unchanged; otherwise unregisters any pending init callback
     * from the emoji manager, stores the new state, and on enabling reapplies the manager's
     * current load state.
     */
    public void setEmojiEnabled(boolean enable) {
        EmojiEditTextWatcher watcher = (EmojiEditTextWatcher) ((HelperWrapper) delegate).helper.delegate;
        if (watcher.enabled != enable) {
            if (watcher.initCallback != null) {
                EmojiManager emojiManager = EmojiManager.get();
                EmojiInitCallback initCallback = watcher.initCallback;
                emojiManager.getClass();
                SupportUtils.checkNotNull(initCallback, "initCallback cannot be null");
                ReentrantReadWriteLock lock = emojiManager.initLock;
                // The removal runs under the manager's write lock, which guards its list of init
                // callbacks.
                lock.writeLock().lock();
                try {
                    emojiManager.initCallbacks.remove(initCallback);
                } finally {
                    lock.writeLock().unlock();
                }
            }
            watcher.enabled = enable;
            if (enable) {
                // Enabling pushes the current load state at once so the text reflects whatever has
                // already loaded.
                EmojiEditTextWatcher.applyLoadState(watcher.editText, EmojiManager.get().getLoadState());
            }
        }
    }

    /**
     * Overwrites delegate, which for the activity constructor held the default splash condition,
     * then hooks a pre-draw listener on the content view that is given this helper and that view.
     */
    public void attachPreDrawListener(MainActivityCallback callback) {
        delegate = callback;
        MainActivity mainActivity = (MainActivity) target;
        View content = mainActivity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnPreDrawListener(new SplashPreDrawListener(this,
                content, 0));
    }

    /**
     * Recursively rebuilds a drawable for a progress bar: layer drawables are copied layer by
     * layer, bitmap drawables become tiled rounded shapes, clipped when progress is true, and
     * anything else is returned unchanged.
     */
    public Drawable convertDrawable(Drawable drawable, boolean progress) {
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            int numberOfLayers = layerDrawable.getNumberOfLayers();
            Drawable[] drawables = new Drawable[numberOfLayers];
            for (int layerIndex = 0; layerIndex < numberOfLayers; layerIndex++) {
                int layerId = layerDrawable.getId(layerIndex);
                // A layer counts as progress only when its id is progress or secondaryProgress, so
                // a background layer stays unclipped; the caller's own flag is not passed down.
                drawables[layerIndex] = convertDrawable(layerDrawable.getDrawable(layerIndex), layerId == android.R.id.progress || layerId == android.R.id.secondaryProgress);
            }
            LayerDrawable layerDrawable2 = new LayerDrawable(drawables);
            // Ids, gravity, size and insets are copied after the new layer drawable is built,
            // since its setters address layers by index.
            for (int layerIndex = 0; layerIndex < numberOfLayers; layerIndex++) {
                layerDrawable2.setId(layerIndex, layerDrawable.getId(layerIndex));
                layerDrawable2.setLayerGravity(layerIndex, layerDrawable.getLayerGravity(layerIndex));
                layerDrawable2.setLayerWidth(layerIndex, layerDrawable.getLayerWidth(layerIndex));
                layerDrawable2.setLayerHeight(layerIndex, layerDrawable.getLayerHeight(layerIndex));
                layerDrawable2.setLayerInsetLeft(layerIndex, layerDrawable.getLayerInsetLeft(layerIndex));
                layerDrawable2.setLayerInsetRight(layerIndex, layerDrawable.getLayerInsetRight(layerIndex));
                layerDrawable2.setLayerInsetTop(layerIndex, layerDrawable.getLayerInsetTop(layerIndex));
                layerDrawable2.setLayerInsetBottom(layerIndex, layerDrawable.getLayerInsetBottom(layerIndex));
                layerDrawable2.setLayerInsetStart(layerIndex, layerDrawable.getLayerInsetStart(layerIndex));
                layerDrawable2.setLayerInsetEnd(layerIndex, layerDrawable.getLayerInsetEnd(layerIndex));
            }
            return layerDrawable2;
        } else if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Only the first bitmap converted is remembered in delegate; later ones leave it
            // unchanged.
            if (delegate == null) {
                delegate = bitmap;
            }
            // All eight radii are 5, so every corner is rounded equally.
            RoundRectShape roundRectShape = new RoundRectShape(new float[]{5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F}, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
            // The shader repeats horizontally and clamps vertically; the source paint's colour
            // filter is carried over so a tint survives conversion.
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);
            shapeDrawable.getPaint().setColorFilter(((BitmapDrawable) drawable).getPaint().getColorFilter());
            return progress ? new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL) : shapeDrawable;
        } else {
            return drawable;
        }
    }

    /**
     * Stores both slots as given, for roles that need no further setup.
     */
    public MultiViewHelper(Object target, Object delegate, int kind) {
        this.kind = kind;
        this.target = target;
        this.delegate = delegate;
    }

    public MultiViewHelper(AbsSeekBar seekBar) {
        kind = 0;
        target = seekBar;
    }

    /**
     * Leaves target and delegate null.
     */
    public MultiViewHelper(int kind) {
        this.kind = kind;
    }

    /**
     * Copies parallel lists into the two arrays; positions must have at least as many entries as
     * colors or the loop throws, and a null element fails on unboxing.
     */
    public MultiViewHelper(ArrayList colors, ArrayList positions) {
        kind = 9;
        int n = colors.size();
        target = new int[n];
        delegate = new float[n];
        for (int i = 0; i < n; i++) {
            ((int[]) target)[i] = (Integer) colors.get(i);
            ((float[]) delegate)[i] = (Float) positions.get(i);
        }
    }

    /**
     * Two-stop gradient with the colours at positions 0 and 1.
     */
    public MultiViewHelper(int startColor, int endColor) {
        kind = 9;
        target = new int[]{startColor, endColor};
        delegate = new float[]{0.0F, 1.0F};
    }

    /**
     * Captures the calling thread's choreographer and looper, so it must be built on the thread
     * that will use them; Choreographer.getInstance needs a looper on that thread.
     */
    public MultiViewHelper() {
        kind = 2;
        target = Choreographer.getInstance();
        delegate = Looper.myLooper();
    }

    public MultiViewHelper(MainActivity activity) {
        kind = 11;
        target = activity;
        delegate = new DefaultSplashCondition();
    }

    /**
     * Three-stop gradient with the centre colour at position 0.5.
     */
    public MultiViewHelper(int startColor, int centerColor, int endColor) {
        kind = 9;
        target = new int[]{startColor, centerColor, endColor};
        delegate = new float[]{0.0F, 0.5F, 1.0F};
    }

    /**
     * Leaves target null; only the owner is kept.
     */
    public MultiViewHelper(DelegateOwner owner) {
        kind = 1;
        delegate = owner;
    }

    /**
     * Pairing used by prepareActionMode and onActionModeDestroyed.
     */
    public MultiViewHelper(AdBlockInstance activityDelegate, ActionQueue actionQueue) {
        kind = 3;
        delegate = activityDelegate;
        target = actionQueue;
    }
}
