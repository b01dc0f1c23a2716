package com.solnolin.android.file.eui.walker;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Walks the tree depth-first from a start path and yields only files accepted by WalkFilter,
 * wrapping on past the start until it comes back to it.
 */
public class FileWalker {
    File[] files;
    /**
     * -1 means the walk has not started, and -2 means it has ended, after which next() keeps
     * returning null.
     */
    int index = -1;
    File current;
    String startPath;
    /**
     * The start's path, or the first entry met when the start is not listed; meeting it again
     * means the walk has wrapped round the whole tree, so it ends.
     */
    String initPath;
    Pattern pattern;

    public FileWalker(String path, String regexExtension) {
        startPath = path;
        pattern = Pattern.compile(regexExtension);
    }

    /**
     * Only the last path component is tested. The parent is canonicalized first, so a link higher
     * up does not count: if /a links to /b, /a/c becomes /b/c on both sides.
     */
    public static boolean isSymlink(File file) throws IOException {
        if (file.getParent() != null) {
            File fileInCanonicalDir = file.getParentFile().getCanonicalFile();
            file = new File(fileInCanonicalDir, file.getName());
        }

        return !file.getCanonicalFile().equals(file.getAbsoluteFile());
    }

    /**
     * Advance to the next file in this walker.
     *
     * @throws IOException
     *             if an I/O error occurs while trying to read the current
     *             directory.
     */
    void advance() throws IOException {
        current = null;

        while (!Thread.interrupted()) {
            // The listing is used up, so climb to the nearest ancestor with a non-empty listing
            // and resume just after the directory being left.
            if (index >= files.length) {
                File child = files[0].getParentFile();
                File parent = child.getParentFile();

                while (parent != null) {
                    // Symlinked ancestors are passed over, never listed.
                    if (!isSymlink(parent)) {
                        files = listChildren(parent);

                        if (files != null && files.length > 0) {
                            break;
                        }
                    }

                    child = parent;
                    parent = parent.getParentFile();
                }

                // Reached the root without finding another listing
                if (parent == null) {
                    // Nothing has been met in this walk, so it ends; otherwise it wraps to
                    // index 0.
                    if (initPath == null) {
                        index = -2;
                        return;
                    }
                    index = 0;
                }

                for (int i=0; i<files.length; i++) {
                    if (files[i].getPath().equals(child.getPath())) {
                        index = i + 1;
                        break;
                    }
                }
                continue;
            }

            File f = files[index];
            index++;

            if (initPath == null) {
                initPath = f.getPath();
            } else if (f.getPath().equals(initPath)) {
                index = -2;
                return;
            }

            // Only files are returned. Directories are entered but never yielded.
            if (!f.isDirectory()) {
                current = f;
                break;
            }

            // Symlinked directories are not entered. An empty listing or a null one (unreadable)
            // is skipped.
            if (!isSymlink(f)) {
                File[] children = listChildren(f);

                if (children != null) {
                    if (children.length == 0) {
                        continue;
                    }

                    files = children;
                    index = 0;
                }
            }
        }
    }

    /**
     * Returns the next file in this walker, or null if there are no
     * more files.
     *
     * @return File the next file in this walker.
     * @throws IOException
     *             if an I/O error occurs.
     */
    public File next() throws IOException {
        if (index == -2) {
            return current;
        }

        if (index != -1) {
            advance();
        } else {
            // On the first call, climb from startPath and start just after its entry, or at 0 if
            // the filter dropped it.
            if (startPath != null) {
                File child = new File(startPath);

                // Thread.interrupted() clears the flag. An interrupt makes next() return null
                // without marking the walk ended.
                while (!Thread.interrupted()) {
                    File parent = child.getParentFile();

                    if (parent.exists() && !isSymlink(parent)) {
                        files = listChildren(parent);
                        if (files != null && files.length != 0) {
                            index = 0;
                            for (int i=0; i<files.length; i++) {
                                if (files[i].getPath().equals(child.getPath())) {
                                    index = i + 1;
                                    initPath = child.getPath();
                                    break;
                                }
                            }

                            advance();
                            break;
                        }
                    }

                    // Stops at the root, whose parent would be null.
                    if (parent.getPath().equals("/")) {
                        break;
                    }

                    child = parent;
                }
            } else {
                // With no start path the walk begins at the root.
                files = listChildren(new File("/"));
                if (files != null) {
                    if (files.length == 0) {
                        return current;
                    }
                    index = 0;
                    advance();
                }
            }
        }

        return current;
    }

    File[] listChildren(File dir) {
        return dir.listFiles(new WalkFilter(this));
    }
}
