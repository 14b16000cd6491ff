/*
 * Tests widgets and helpers in the unnamed package with Robolectric. These cover tinted seek and
 * rating bars, menu popups on narrow and wide screens, the elevation overlay provider, emoji
 * support for EditText, action mode wrapping, typeface results posted to the main thread, gradient
 * colour and position pairs, and tooltip window parameters. The themed, activity and idle helpers
 * give each test an AppTheme context, a running MainActivity, and a way to drain posted work.
 * Offsets and Ticks together record where tick marks land without any real drawing.
 */
package unnamed;

import static org.junit.Assert.*;
import static android.view.View.MeasureSpec.*;
import static android.view.WindowManager.LayoutParams.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.*;

import com.garritor.app.MainActivity;
import com.garritor.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.*;

/** The widgets and helpers that no screen uses yet. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    static Context themed() {
        // AppTheme is applied so that theme attributes resolve the way they do in the app.
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }

    static MainActivity activity() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        // Runs the main looper's pending tasks, which layout and posted results need.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A canvas that draws nothing and follows the x offset that saves, translates and restores give. */
    static final class Offsets extends Canvas {
        float x;
        final Deque<Float> saved = new ArrayDeque<>();
        public int save() { saved.push(x); return saved.size(); }
        public void restore() { x = saved.pop(); }
        public void restoreToCount(int count) { while (saved.size() >= count) restore(); }
        public void translate(float dx, float dy) { x += dx; }
    }

    /** A tick mark that records the x of its centre on the bar each time it is drawn. */
    static final class Ticks extends ColorDrawable {
        final List<Integer> at = new ArrayList<>();
        /**
         * Adds the canvas's current x to the bounds' centre, giving the tick's centre measured
         * from the bar's left edge.
         */
        public void draw(Canvas canvas) { at.add(Math.round(((Offsets) canvas).x) + getBounds().centerX()); }
    }

    static List<Integer> ticksOf(TintedSeekBar bar) {
        Ticks ticks = new Ticks();
        // Swaps in a recording drawable so the bar's own draw pass reports each tick position.
        bar.helper.tickDrawable = ticks;
        bar.draw(new Offsets());
        return ticks.at;
    }

    @Test
    public void seekBarFromLayoutTintsItsTickMarkAndDrawsMaxPlusOneTicks() {
        // The thumb and tick mark are both ic_splash, the tick is tinted half-transparent red with
        // src_over, there is 20px of padding on each side, and max is 4.
        TintedSeekBar bar = new TintedSeekBar(themed(), Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.thumb, "@drawable/ic_splash")
                .addAttribute(R.attr.tickMark, "@drawable/ic_splash")
                .addAttribute(R.attr.tickMarkTint, "#80FF0000")
                .addAttribute(R.attr.tickMarkTintMode, "src_over")
                .addAttribute(android.R.attr.paddingLeft, "20px")
                .addAttribute(android.R.attr.paddingRight, "20px")
                .addAttribute(android.R.attr.max, "4").build());
        Bitmap splash = ((BitmapDrawable) themed().getDrawable(R.drawable.ic_splash)).getBitmap();
        assertTrue(((BitmapDrawable) bar.getThumb()).getBitmap().sameAs(splash));
        assertTrue(((BitmapDrawable) bar.helper.tickDrawable).getBitmap().sameAs(splash));
        // The tint is read from the drawable's private blend-mode filter field.
        BlendModeColorFilter tint = ReflectionHelpers.getField(bar.helper.tickDrawable, "mBlendModeFilter");
        assertEquals(List.of(0x80FF0000, BlendMode.SRC_OVER), List.of(tint.getColor(), tint.getMode()));
        bar.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(40, EXACTLY));
        bar.layout(0, 0, 300, 40);
        // A width of 300 less 20px of padding on each side leaves a track of 260. Max 4 gives five
        // ticks spaced 260 / 4 = 65 apart, at 20, 85, 150, 215 and 280.
        assertEquals(List.of(20, 85, 150, 215, 280), ticksOf(bar));
        bar.setMax(1);
        // With max 1 no ticks are drawn at all.
        assertEquals(List.of(), ticksOf(bar));
    }

    /** The colour that a star layer's bitmap is tinted with. */
    static int tintOf(LayerDrawable stars, int id) {
        Drawable layer = stars.findDrawableByLayerId(id);
        // A progress layer may be wrapped in a ClipDrawable, so it is unwrapped to reach the
        // drawable that carries the tint.
        layer = layer instanceof ClipDrawable ? ((ClipDrawable) layer).getDrawable() : layer;
        return ((BlendModeColorFilter) ReflectionHelpers.getField(layer, "mBlendModeFilter")).getColor();
    }

    @Test
    public void ratingBarsKeepTheirStarTintsAndMeasureOneTilePerStarWithinTheSpec() {
        TintedRatingBar plain = new TintedRatingBar(themed(), Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.numStars, "3").build());
        plain.setStepSize(0.5f);
        plain.setRating(2.5f);
        LayerDrawable stars = (LayerDrawable) plain.getProgressDrawable();
        assertNotEquals(tintOf(stars, android.R.id.background), tintOf(stars, android.R.id.progress));
        // Level is rating / stars × 10000, so 2.5 / 3 × 10000 gives 8333 once truncated.
        assertEquals(8333, stars.findDrawableByLayerId(android.R.id.progress).getLevel());

        TintedRatingBar bar = new TintedRatingBar(themed(), Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.progressDrawable, "@drawable/abc_ratingbar_material")
                .addAttribute(android.R.attr.numStars, "5").build());
        // The helper keeps one star tile as its sample, 48 pixels wide.
        assertEquals(48, ((Bitmap) bar.helper.delegate).getWidth());
        bar.measure(makeMeasureSpec(1000, AT_MOST), makeMeasureSpec(0, UNSPECIFIED));
        // Five stars of 48 make 240, which fits within the 1000 at-most spec.
        assertEquals(48 * 5, bar.getMeasuredWidthAndState());
        bar.measure(makeMeasureSpec(100, AT_MOST), makeMeasureSpec(0, UNSPECIFIED));
        // Against an at-most spec of 100, the 240 needed is clamped to 100 and flagged
        // MEASURED_STATE_TOO_SMALL.
        assertEquals(100 | View.MEASURED_STATE_TOO_SMALL, bar.getMeasuredWidthAndState());
    }

    /** A controller for a two-item menu anchored to a 100x50 view at (40, 30). */
    static MenuPopupController controller(MainActivity activity) {
        View anchor = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 50);
        params.setMargins(40, 30, 0, 0);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(anchor, params);
        // Idling lets layout run so the anchor has its position before the popup uses it.
        idle();
        MenuModel menu = new MenuModel(activity);
        menu.add("One");
        menu.add("Two");
        return new MenuPopupController(activity, menu, anchor, false, R.attr.popupMenuStyle, 0);
    }

    static PopupWindow shownWindow() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void menuPopupShowsTheMenuAtTheOffsetAndIsRebuiltAfterADismissal() {
        MenuPopupController controller = controller(activity());
        controller.gravity = Gravity.END;
        List<String> told = new ArrayList<>();
        controller.dismissListener = () -> told.add("dismissed");
        // 200 and 60 are the x and y offsets checked below.
        controller.showAt(200, 60, true, false);

        // On the default screen size the standard popup is chosen; the 800dp test below gets the
        // cascading one.
        assertTrue(controller.popup instanceof StandardPopupWindow);
        assertTrue(controller.isShowing());
        PopupWindow window = shownWindow();
        ListView list = (ListView) window.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        // The list adapter serves the menu's own items, not copies.
        assertSame(controller.menu.getItem(1), list.getAdapter().getItem(1));
        // Right gravity: x loses the anchor's width (200 - 100) and the window's right edge lands
        // that far past the anchor's right edge (140); y is counted from the anchor's bottom (80).
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) list.getRootView().getLayoutParams();
        assertEquals(140 + 100, at.x + window.getWidth());
        assertEquals(80 + 60, at.y);
        // The epicenter is a 48-pixel square centred on (100, 60), the offsets after the END
        // adjustment.
        assertEquals(new Rect(100 - 24, 60 - 24, 100 + 24, 60 + 24), window.getEpicenterBounds()); // 48dp at density 1

        MenuPopupBase first = controller.popup;
        // Closing the menu dismisses the window, clears popup and tells the dismiss listener
        // exactly once.
        controller.menu.close();
        assertFalse(window.isShowing());
        assertNull(controller.popup);
        assertEquals(List.of("dismissed"), told);
        // Showing again after a dismissal builds a new popup instead of reusing the old one.
        controller.showAt(0, 0, false, false);
        assertNotSame(first, controller.popup);
        assertTrue(controller.isShowing());
    }

    @Test
    @Config(qualifiers = "w800dp-h800dp")
    public void aWideScreenGetsTheCascadingPopup() {
        MenuPopupController controller = controller(activity());
        controller.showAt(10, 20, true, false);
        assertTrue(controller.popup instanceof CascadingPopupWindow);
        assertTrue(controller.isShowing());
        assertEquals(2, ((ListView) shownWindow().getContentView()).getAdapter().getCount());
    }

    @Test
    public void elevationOverlayProviderReadsTheThemeOrDefaults() {
        ElevationOverlayProvider provider = new ElevationOverlayProvider(themed());
        // AppTheme does not turn the overlay on. The colours come out black, transparent and
        // white, and density is 1.
        assertFalse(provider.enabled);
        assertEquals(Color.BLACK, provider.overlayColor);
        assertEquals(Color.TRANSPARENT, provider.accentColor);
        assertEquals(Color.WHITE, provider.surfaceColor);
        assertEquals(1f, provider.density, 0f);
        ElevationOverlayProvider bare = new ElevationOverlayProvider(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), android.R.style.Theme_Material_Light));
        // A theme without these attributes yields false and three zero colours.
        assertEquals(List.of(false, 0, 0, 0), List.of(bare.enabled, bare.overlayColor, bare.accentColor, bare.surfaceColor));
    }

    static int emojiSpans(EditText edit) {
        Editable text = edit.getText();
        return text.getSpans(0, text.length(), EmojiReplacementSpan.class).length;
    }

    @Test
    public void emojiEditTextIsSetUpAndWrappedOnceAndFollowsTheEnabledFlag() {
        EditText edit = new EditText(themed());
        // Building the helper adds exactly one text watcher, the emoji watcher reached through two
        // delegate layers, and installs the shared emoji editable factory.
        MultiViewHelper helper = new MultiViewHelper(edit, 1);
        EmojiEditTextWatcher watcher = (EmojiEditTextWatcher) ((HelperWrapper) helper.delegate).helper.delegate;
        assertEquals(List.of(watcher), shadowOf(edit).getWatchers());
        assertSame(EmojiEditableFactory.instance, ReflectionHelpers.getField(edit, "mEditableFactory"));

        // Wrapping does not stack: an already wrapped key listener or input connection is returned
        // as it is. A DigitsKeyListener is left unwrapped, and a null connection stays null.
        KeyListener keys = helper.wrapKeyListener(edit.getKeyListener());
        assertTrue(keys instanceof EmojiAwareKeyListener);
        assertSame(keys, helper.wrapKeyListener(keys));
        KeyListener digits = DigitsKeyListener.getInstance("0123");
        assertSame(digits, helper.wrapKeyListener(digits));
        EditorInfo info = new EditorInfo();
        InputConnection connection = helper.wrapInputConnection(edit.onCreateInputConnection(info), info);
        assertTrue(connection instanceof EmojiInputConnection);
        assertSame(connection, helper.wrapInputConnection(connection, info));
        assertNull(helper.wrapInputConnection(null, info));

        // Switched off from the layout, emoji spans outlive edits; switched on, they go at once,
        // as the emoji data never loads.
        helper.loadAttributes(Robolectric.buildAttributeSet().addAttribute(R.attr.emojiCompatEnabled, "false").build(), 0);
        edit.setText("ab");
        edit.getText().setSpan(new EmojiReplacementSpan(new EmojiMetadata()), 0, 1, 33);
        // Appending after the span must not remove it while emoji support is off.
        edit.append("c");
        assertEquals(1, emojiSpans(edit));
        helper.setEmojiEnabled(true);
        assertEquals(0, emojiSpans(edit));
    }

    @Test
    public void filterSpansAnEmojiUnlessItsMetadataHasFlag4() {
        // A helper with no view but a span factory.
        MultiViewHelper helper = new MultiViewHelper(null, new SpanFactory(), 1);
        EmojiMetadata plain = new EmojiMetadata();
        plain.flags = 4;
        // Metadata with flag 4 is accepted, yet no spannable is produced.
        assertTrue(helper.filter("a:)b", 1, 3, plain));
        assertNull(helper.getSpannable());
        SpannableString text = new SpannableString("a:)b");
        EmojiMetadata emoji = new EmojiMetadata();
        // Default metadata spans characters 1 to 3 directly on the given SpannableString, and the
        // builder keeps that same text.
        assertTrue(helper.filter(text, 1, 3, emoji));
        assertSame(text, ((EmojiSpannableBuilder) helper.getSpannable()).text);
        EmojiReplacementSpan span = text.getSpans(0, 4, EmojiReplacementSpan.class)[0];
        assertSame(emoji, span.metadata);
        assertEquals(List.of(1, 3), List.of(text.getSpanStart(span), text.getSpanEnd(span)));
    }

    @Test
    public void progressDrawablesAreRebuiltAsTiledShapesWithOnlyProgressLayersClipped() {
        Bitmap back = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Bitmap front = Bitmap.createBitmap(6, 8, Bitmap.Config.ARGB_8888);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{new BitmapDrawable(null, back), new BitmapDrawable(null, front)});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        MultiViewHelper helper = new MultiViewHelper(new SeekBar(themed()));
        // Each bitmap layer becomes a ShapeDrawable painted with a BitmapShader, but only the
        // layer with the progress id is wrapped in a ClipDrawable.
        LayerDrawable rebuilt = (LayerDrawable) helper.convertDrawable(layers, false);

        ShapeDrawable background = (ShapeDrawable) rebuilt.findDrawableByLayerId(android.R.id.background);
        assertTrue(background.getPaint().getShader() instanceof BitmapShader);
        ClipDrawable progress = (ClipDrawable) rebuilt.findDrawableByLayerId(android.R.id.progress);
        assertTrue(((ShapeDrawable) progress.getDrawable()).getPaint().getShader() instanceof BitmapShader);
        assertSame(back, helper.delegate); // the first tile is the sample a rating bar measures by
    }

    /**
     * An action mode whose setters do nothing and whose getters return null, enough to pass
     * through the wrapper.
     */
    static class Mode extends CompatActionMode {
        public void setTitle(CharSequence title) {} public void setTitle(int title) {}
        public void setSubtitle(CharSequence subtitle) {} public void setSubtitle(int subtitle) {}
        public void setCustomView(View view) {} public void invalidate() {} public void finish() {}
        public Menu getMenu() { return null; } public View getCustomView() { return null; }
        public CharSequence getTitle() { return null; } public CharSequence getSubtitle() { return null; }
        public MenuInflater getMenuInflater() { return null; }
    }

    @Test
    public void actionModePreparesWithOneWrapperPerMenuAndDestroysWithAFadeOut() {
        MainActivity activity = activity();
        List<ActionMode> modes = new ArrayList<>();
        List<Menu> menus = new ArrayList<>();
        ActionMode.Callback callback = new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) { return true; }
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) { modes.add(mode); menus.add(menu); return true; }
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
            public void onDestroyActionMode(ActionMode mode) { modes.add(mode); }
        };
        AdBlockInstance delegate = activity.delegate;
        MultiViewHelper helper = new MultiViewHelper(delegate, new ActionQueue(activity, callback));
        Mode mode = new Mode();
        MenuModel menu = new MenuModel(activity);
        menu.add("Copy");
        // Both prepare calls reach the callback with the same wrapped menu, so one wrapper is made
        // per menu, not per call.
        assertTrue(helper.prepareActionMode(mode, menu));
        assertTrue(helper.prepareActionMode(mode, menu));
        assertSame(menus.get(0), menus.get(1));
        assertEquals("Copy", menus.get(0).getItem(0).getTitle());

        View modeView = new View(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(modeView);
        // The delegate must hold the mode and its view for the destroy step to have something to
        // clear and fade.
        delegate.actionMode = mode;
        delegate.actionModeView = modeView;
        helper.onActionModeDestroyed(mode);
        // Two prepares plus one destroy give three recorded modes. The destroy receives an
        // ActionModeWrapper around the original mode.
        assertEquals(3, modes.size());
        assertSame(mode, ((ActionModeWrapper) modes.get(2)).mode);
        assertNull(delegate.actionMode);
        // After the fade the view is fully transparent and gone, and the animator reference is
        // dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the fade runs out
        assertEquals(0f, modeView.getAlpha(), 0f);
        assertEquals(View.GONE, modeView.getVisibility());
        assertNull(delegate.fadeAnimator);
    }

    @Test
    public void typefaceResultReachesTheEditTextOnTheMainThreadAndAFailureIsReported() {
        EditText edit = new EditText(themed());
        MultiViewHelper helper = new MultiViewHelper(new HelperWrapper(edit), new MainExecutor(), 1);
        // The result is posted to the main thread, so the typeface stays unchanged until the
        // looper runs.
        helper.applyTypefaceResult(new FontResult(0, Typeface.MONOSPACE));
        assertNotSame(Typeface.MONOSPACE, edit.getTypeface());
        idle();
        assertSame(Typeface.MONOSPACE, edit.getTypeface());

        // A failure with reason 3 is only logged under the HelperWrapper tag, and the earlier
        // typeface is kept.
        helper.applyTypefaceResult(new FontResult(3, null));
        idle();
        assertEquals("Font request failed with reason 3", ShadowLog.getLogsForTag("HelperWrapper").get(0).msg);
        assertSame(Typeface.MONOSPACE, edit.getTypeface());
    }

    @Test
    public void gradientConstructorsPairColoursWithPositions() {
        MultiViewHelper two = new MultiViewHelper(1, 2), three = new MultiViewHelper(1, 2, 3);
        MultiViewHelper listed = new MultiViewHelper(new ArrayList<>(List.of(7, 8)), new ArrayList<>(List.of(.2f, .9f)));
        // Without positions, the colours are spread evenly: two give 0 and 1, three give 0, 0.5
        // and 1. Given lists are turned into arrays as they are.
        assertEquals("[1, 2] [0.0, 1.0]", Arrays.toString((int[]) two.target) + " " + Arrays.toString((float[]) two.delegate));
        assertEquals("[1, 2, 3] [0.0, 0.5, 1.0]", Arrays.toString((int[]) three.target) + " " + Arrays.toString((float[]) three.delegate));
        assertEquals("[7, 8] [0.2, 0.9]", Arrays.toString((int[]) listed.target) + " " + Arrays.toString((float[]) listed.delegate));
    }

    @Test
    public void tooltipWindowParamsWrapTheInflatedTooltip() {
        WebFileChooserHelper tooltip = new WebFileChooserHelper(themed());
        // The window parameters are titled with the class name. They use a sub-panel window, wrap
        // content on both axes, and take neither focus nor touches.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) tooltip.captureUri;
        assertEquals("WebFileChooserHelper", params.getTitle());
        assertEquals(List.of(TYPE_APPLICATION_SUB_PANEL, WRAP_CONTENT, WRAP_CONTENT, FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCHABLE),
                List.of(params.type, params.width, params.height, params.flags));
        TextView message = ((View) tooltip.callback).findViewById(R.id.message);
        // The inflated view is kept in callback, and its message TextView is the one stored as
        // messageView.
        assertSame(message, tooltip.messageView);
    }
}
