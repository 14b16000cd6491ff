/*
 * The start command (see README): Robolectric plays Android, creating App and MainActivity from a
 * VIEW intent with -Dlink=URL (the launcher intent without it). Prints the URL the WebView was
 * asked to load and what shows, and, with -Drobolectric.graphicsMode=NATIVE (none on Arm Linux),
 * writes the window to target/launch.png.
 */
package com.garritor.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        MainActivity activity = controller.get();
        // Robolectric's WebView fetches nothing: its client is told that the asked page loaded,
        // which lets the splash go before the window is first drawn.
        WebView webView = activity.getWebView();
        String url = shadowOf(webView).getLastLoadedUrl();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        client.onPageCommitVisible(webView, url);
        client.onPageFinished(webView, url);
        controller.start().postCreate(null).resume().visible();
        System.out.println("Loaded URL: " + url);
        System.out.println("Showing: " + (activity.binding.errorView.getVisibility() == View.VISIBLE
                ? "error panel" : "page"));
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/launch.png");
    }
}
