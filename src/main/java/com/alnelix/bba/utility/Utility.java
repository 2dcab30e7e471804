/*
 * Deletes the plain files inside the androidlift folder under the app's files directory.
 */
package com.alnelix.bba.utility;

import android.content.Context;

import java.io.File;

public class Utility {

    /**
     * Empties the files dir + "/androidlift" folder that Home_Fragment makes, when it exists.
     */
    public static void clearDirIfExist(Context context) {
        File dir = new File(context.getFilesDir() + "/androidlift");
        // listFiles returns null when the folder is missing or is not a directory, so nothing is
        // deleted then; nested folders are only removed if they are already empty.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
