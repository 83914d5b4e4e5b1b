/*
 * Builds the app's folder under the shared Pictures directory, named after the app_name string.
 */
package storage;

import android.content.Context;
import android.os.Environment;

import com.quavelin.momo.minecraftmod.R;

import java.io.File;

public final class StorageFolders {
    private StorageFolders() {
    }

    /** Pictures/<app name> on external storage, created if missing. */
    public static String getSkinFolder(Context context) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));
        // Also creates any missing parent folders; an existing folder is left as it is.
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
