/*
 * Tests FileWalker, which steps from a start file through the tree's files that match a pattern.
 * It wraps past the tree's end and returns null on coming back to the start. Both tests override
 * listChildren to fix the listing order, and the second also confines the walk to the temporary
 * folder.
 */
package com.solnolin.android.file.eui.walker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileWalkerTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void walksOnFromTheStartThroughImagesOnlyAndIntoFolders() throws IOException {
    // Only b.JPG, c.gif and album/f.bmp should come back. d.txt and e.bmp.txt do not end in an
    // image extension, "my photo.png" has a space that [^\s]+ does not allow, and the start a.png
    // is not returned.
    for (String name : new String[] { "a.png", "b.JPG", "c.gif", "d.txt", "my photo.png", "e.bmp.txt" }) {
      folder.newFile(name);
    }
    folder.newFolder("album");
    folder.newFile("album/f.bmp");
    // The photo picker's pattern.
    String pattern = "([^\\s]+(\\.(?i)(jpg|png|gif|bmp))$)";
    File start = new File(folder.getRoot(), "a.png");
    Set<String> expected = new HashSet<>();
    for (String name : new String[] { "b.JPG", "c.gif", "album/f.bmp" }) {
      expected.add(new File(folder.getRoot(), name).getPath());
    }
    FileWalker walker = new FileWalker(start.getPath(), pattern) {
      // Listed first, the start leaves the rest of its folder to the walk before it climbs out.
      @Override
      File[] listChildren(File dir) {
        File[] children = super.listChildren(dir);
        // Boolean.compare puts false first, so the start, whose key is false, sorts ahead of its
        // siblings.
        Arrays.sort(children, (x, y) -> Boolean.compare(!x.equals(start), !y.equals(start)));
        return children;
      }
    };
    Set<String> found = new HashSet<>();
    // Three calls for three matches; the set comparison ignores the order they arrive in.
    for (int i = 0; i < expected.size(); i++) {
      found.add(walker.next().getPath());
    }
    assertEquals(expected, found);
  }

  /** A walk over the test folder alone, its files listed by name. */
  FileWalker walkFrom(String start) {
    File root = folder.getRoot();
    // For each ancestor of the test folder, listChildren returns only the next folder down toward
    // it, so climbing out leads straight back in; inside the folder, children are sorted by name.
    return new FileWalker(new File(root, start).getPath(), ".+\\.png") {
      @Override
      File[] listChildren(File dir) {
        for (File below = root; below.getParentFile() != null; below = below.getParentFile()) {
          if (below.getParentFile().equals(dir)) {
            return new File[] { below };
          }
        }
        File[] children = super.listChildren(dir);
        Arrays.sort(children);
        return children;
      }
    };
  }

  @Test
  public void wrapsPastTheEndOfTheTreeAndStopsAtTheStart() throws IOException {
    for (String name : new String[] { "a.png", "b.png", "c.png" }) {
      folder.newFile(name);
    }
    // From b.png the walk gives c.png, wraps to the first file a.png, then returns null on
    // reaching the start.
    FileWalker walker = walkFrom("b.png");
    assertEquals("c.png", walker.next().getName());
    assertEquals("a.png", walker.next().getName());
    assertNull(walker.next());
    // Started at the tree's last file, the walk wraps at once.
    walker = walkFrom("c.png");
    assertEquals("a.png", walker.next().getName());
    assertEquals("b.png", walker.next().getName());
    assertNull(walker.next());
  }
}
