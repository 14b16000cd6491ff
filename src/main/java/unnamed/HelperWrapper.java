/*
 * Holds an emoji edit text's helper (kind 7) and, as core's font request callback, puts a
 * retrieved typeface on that edit text or logs why the request failed.
 */
package unnamed;

import android.graphics.Typeface;
import android.util.Log;
import android.widget.EditText;

import androidx.core.provider.FontsContractCompat;

public final class HelperWrapper extends FontsContractCompat.FontRequestCallback {
    public final MultiViewHelper helper;

    public HelperWrapper(EditText editText) {
        helper = new MultiViewHelper(editText, 7);
    }

    @Override
    public void onTypefaceRetrieved(Typeface typeface) {
        ((EditText) helper.target).setTypeface(typeface);
    }

    @Override
    public void onTypefaceRequestFailed(int reason) {
        Log.w("HelperWrapper", "Font request failed with reason " + reason);
    }
}
