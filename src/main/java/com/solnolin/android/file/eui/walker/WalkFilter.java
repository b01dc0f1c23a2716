/*
 * Filters a walker's directory listings, keeping every directory so the walk can descend, and
 * keeping other files only by their name.
 */
package com.solnolin.android.file.eui.walker;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Matcher;

class WalkFilter implements FileFilter {
    final FileWalker walker;

    WalkFilter(FileWalker walker) {
        this.walker = walker;
    }

    @Override
    public boolean accept(File pathname) {
        boolean res = pathname.isDirectory();

        if (!res) {
            Matcher matcher = walker.pattern.matcher(pathname.getName());
            // The whole name must match, so the pattern txt rejects notes.txt.
            res = matcher.matches();
        }

        return res;
    }
}
