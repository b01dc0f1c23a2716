package com.solnolin.anclock.main;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the clock under Robolectric, its host here, as a device would on a charger: the first
 * draw, a few seconds of running, then a picture of the screen in target/clock.png.
 */
public class StartClock extends AncTestBase {

  @Test
  public void start() throws Exception {
    battery(80, true);
    AncActivity activity = Robolectric.buildActivity(AncActivity.class).setup().get();
    draw(activity);
    run(3000);
    try (OutputStream out = new FileOutputStream("target/clock.png")) {
      draw(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("The clock shows " + shown(activity) + "; its picture is target/clock.png");
  }
}
