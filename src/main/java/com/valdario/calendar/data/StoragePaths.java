package com.valdario.calendar.data;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the update APK is downloaded to.
 */
public final class StoragePaths {

    private static final StoragePaths instance = new StoragePaths();

    private StoragePaths() {
    }

    public static StoragePaths getInstance() {
        return instance;
    }

    /**
     * Deletes the APK left by an earlier update download, as the download manager will not
     * overwrite it; true when no such file remains.
     */
    public boolean removeLegacyFile(Context context) {
        // The name is fixed, so each download lands at the same path.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "0D15029AA9E4DC5E");
        // A file that is absent counts as success. A failed delete returns false.
        return !file.exists() || file.delete();
    }
}
