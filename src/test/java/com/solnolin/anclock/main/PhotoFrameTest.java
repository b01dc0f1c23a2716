/*
 * Tests photo skins with a temporary album of three single-colour 40 by 30 PNG images and one text
 * file. Before each test the first listed PNG is stored as the last photo shown, skin 17 is stored
 * as the starting background, and the battery reports charging at 80 percent. photoAreaColor draws
 * the clock view and reads the pixel at the centre of the photo area. The tests compare that pixel
 * with the colour of the image whose path ACPK_LAST_PHOTO_PATH holds.
 */
package com.solnolin.anclock.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

public class PhotoFrameTest extends AncTestBase {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  /** The colour of each image in the album, by path. */
  Map<String, Integer> colors = new HashMap<>();
  File first;

  /**
   * Each image is filled with one colour, so any pixel inside the photo area identifies the file.
   */
  File photo(String name, int color) throws IOException {
    File file = folder.newFile(name);
    Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    try (OutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    colors.put(file.getPath(), color);
    return file;
  }

  @Before
  public void album() throws IOException {
    photo("a.png", Color.RED);
    photo("b.png", Color.GREEN);
    photo("c.png", Color.BLUE);
    // A file without a .png name, so the folder holds more than images.
    folder.newFile("b.txt");
    // The walk takes the folder in the order it is listed, and the clock last showed the first.
    first = folder.getRoot().listFiles((dir, name) -> name.endsWith(".png"))[0];
    try (SQLiteDatabase db = settingsDb()) {
      SettingsDatabaseHelper.putStringSetting(db, "ACPK_LAST_PHOTO_PATH", first.getPath());
    }
    store("ACPK_INIT_BG_ID", 17);
    battery(80, true);
  }

  /** The colour the clock shows in the middle of its photo area. */
  static int photoAreaColor(AncActivity activity) {
    Bitmap bitmap = draw((View) activity.mainLayout.clockView);
    // photoAreaBounds are stored unshifted, so the offsets are rounded here the same way
    // BouncingClock.draw rounds them.
    Rect area = box(activity).clock.photoAreaBounds;
    return bitmap.getPixel(area.centerX() + Math.round(box(activity).offsetX),
        area.centerY() + Math.round(box(activity).offsetY));
  }

  @Test
  public void aPhotoSkinShowsTheNextImagesInItsPhotoArea() throws Exception {
    AncActivity activity = launch();
    assertTrue(await(() -> box(activity).hasPhoto()));
    String shown = stored("ACPK_LAST_PHOTO_PATH", "jjt");
    // The stored path must have moved past the first image, which was stored as already shown.
    assertNotEquals(first.getPath(), shown);
    assertEquals(colors.get(shown), Integer.valueOf(photoAreaColor(activity)));
    // This draw starts the tick thread, so later bounces ask for the next photo.
    draw(activity);
    assertTrue(await(() -> !shown.equals(stored("ACPK_LAST_PHOTO_PATH", "jjt"))));
    assertEquals(colors.get(stored("ACPK_LAST_PHOTO_PATH", "jjt")), Integer.valueOf(photoAreaColor(activity)));
  }

  @Test
  public void aSecondLaunchInTheSameProcessShowsPhotosAgain() throws Exception {
    AncActivity first = launch();
    // The clock's next bounce asks for a photo, and the clock exits before the scan reports.
    PhotoPicker.INSTANCE.nextFile();
    first.exit();
    // freshProcess runs only between tests, so this second activity shares PhotoPicker.INSTANCE
    // with the first.
    AncActivity second = Robolectric.buildActivity(AncActivity.class).setup().get();
    assertTrue(await(() -> box(second).hasPhoto()));
  }
}
