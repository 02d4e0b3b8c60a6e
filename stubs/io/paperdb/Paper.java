// Stand-in for the Paper key-value store (io.paperdb), which no registry here serves: each key is
// one file, written with Java serialization, under the app's files folder.
package io.paperdb;

import android.content.Context;

import java.io.File;

public class Paper {

    private static File folder;

    public static void init(Context context) {
        folder = new File(context.getFilesDir(), "io.paperdb");
        folder.mkdirs();
    }

    public static Book book() {
        if (folder == null) {
            throw new IllegalStateException("Paper.init(context) was not called");
        }
        return new Book(folder);
    }
}
