/*
 * Launches the home screen against the test server, waits for its load and then reports it: the
 * texts it shows, a picture of the screen written as a PNG, and the venue settings the app read.
 */
package com.calveria.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calveria.app.object.ContactInfo;
import com.calveria.app.object.GlobalVar;
import com.calveria.app.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start here, where Robolectric is its host: the API stand-in on a free port, then the
 * launcher activity. Run with: mvn -q test -Dtest=StartApp (not part of the default test run).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    /**
     * Walks the view tree depth first, adding each shown TextView's text on its own line, indented
     * two spaces, in child order.
     */
    private static void collect(View view, StringBuilder texts) {
        // isShown skips views that are hidden themselves or under a hidden parent.
        if (view instanceof TextView && view.isShown()) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void start() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        waitLoaded(home);
        StringBuilder texts = new StringBuilder();
        collect(home.getWindow().getDecorView(), texts);
        View screen = home.getWindow().getDecorView();
        // Native graphics mode makes drawing into this bitmap render the real screen; the bitmap
        // is sized to the laid-out decor view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        // server.port() is the free port the server picked at startup.
        System.out.println("\n=== Home screen (API stand-in on port " + server.port() + ") ===\n" + texts
                + "Slideshow pictures: " + ((ViewFlipper) home.findViewById(R.id.mainflipper)).getChildCount()
                + "\nVenue: " + ContactInfo.getDealSocialMessage() + " | " + ContactInfo.getFacebookURL()
                + " | loyalty card of " + ContactInfo.getLoyaltyResetPoints() + " stamps | delivery charge "
                + GlobalVar.getDeliveryCharge() + "\nScreen picture: target/home.png\n");
    }
}
