package com.valbezo.ttkf;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * Starts the app here (README, "How to start"), not a test: the stand-in server, then the launcher
 * SplashActivity under Robolectric, which counts down and goes on to MainActivity; the screen is
 * then saved to target/screen.png. Run: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /** Runs before Robolectric makes the App, whose RegionManager asks the server for the city at once. */
    @BeforeClass
    public static void startServer() throws java.io.IOException {
        StubServer server = StubServer.start(0);
        System.setProperty("ttkf.base.url", "http://127.0.0.1:" + server.port() + "/");
    }

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + System.getProperty("ttkf.base.url"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView jump = splash.findViewById(R.id.tv_jump);
        String label = "";
        Intent next = null;
        for (int tick = 0; next == null && tick < 150; tick++) {
            if (!label.contentEquals(jump.getText())) System.out.println(label = jump.getText().toString());
            settle(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle(3000);
        View decor = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(main.getClass().getSimpleName() + " is shown; the screen is in " + png.getAbsolutePath());
    }

    /** Lets the app run for this long: answers from the server and timer ticks reach the main thread. */
    private static void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
