/*
 * Maps a file type and base name to a path under the app's external files directory and stores or
 * deletes files there. init must run first to set baseDir; paths take the form
 * baseDir/EmutterPass/images/name.jpg or baseDir/EmutterPass/documents/name.pdf. getTypeDirectory
 * and getFile return null when external storage is not mounted, and saveFile then returns null
 * too, because writeStream catches the resulting exception.
 */
package com.obdelor.emutterpass.datamodel;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileDataModel {
    public enum FileType {
        IMAGE,
        DOCUMENT;

        public static FileType[] getAll() {
            return new FileType[]{
                    IMAGE,
                    DOCUMENT
            };
        }
    }

    /**
     * Set only by init, from getExternalFilesDir(null).
     */
    public static File baseDir;

    public static File getTypeDirectory(FileType oType) {
        File oTypeDir = null;

        // The base path is only built while external storage reports MEDIA_MOUNTED; otherwise null
        // is returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            oTypeDir = new File(baseDir, "EmutterPass");
            oTypeDir = new File(oTypeDir, getFolderName(oType));
        }

        return oTypeDir;
    }

    public static File getFile(FileType oType, String filename) {
        File oTypeDir = getTypeDirectory(oType);

        // Example: IMAGE with filename 42 becomes EmutterPass/images/42.jpg under baseDir.
        return (oTypeDir != null) ? new File(oTypeDir, String.format("%s.%s", filename, getExtension(oType))) : null;
    }

    /**
     * A type with no case here gets null, and the same holds for getExtension.
     */
    public static String getFolderName(FileType oType) {
        switch(oType) {
            case IMAGE:
                return "images";
            case DOCUMENT:
                return "documents";
        }

        return null;
    }

    public static String getExtension(FileType oType) {
        switch(oType) {
            case IMAGE:
                return "jpg";
            case DOCUMENT:
                return "pdf";
        }

        return null;
    }

    // Copies the stream into the file; returns null if opening or writing fails
    public static File writeStream(InputStream iStream, File oOutputFile) {
        FileOutputStream output = null;

        try {
            // A null oOutputFile throws here, the outer catch handles it, and the method returns
            // null.
            oOutputFile.getParentFile().mkdirs();

            output = new FileOutputStream(oOutputFile);

            try {
                // Copies in 1024-byte chunks until read returns -1; iStream itself is not closed
                // here, so the caller still owns it.
                byte[] data = new byte[1024];
                int count;
                while ((count = iStream.read(data)) != -1) {
                    output.write(data, 0, count);
                }
            } catch(Exception e) {
                e.printStackTrace();
                // A failed copy returns null but can leave a partly written file on disk.
                oOutputFile = null;
            }
        } catch(Exception e) {
            e.printStackTrace();
            oOutputFile = null;
        } finally {
            try {
                if (output != null)
                    output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return oOutputFile;
    }

    public static void init(Application oApplication) {
        baseDir = oApplication.getExternalFilesDir(null);
    }

    /**
     * getFile may return null when storage is unmounted, which writeStream turns into a null
     * result.
     */
    public static File saveFile(InputStream iStream, FileType oType, String filename) {
        return writeStream(iStream, getFile(oType, filename));
    }

    /**
     * Does nothing when storage is unmounted or the PDF is not there.
     */
    public static void deleteDocument(String filename) {
        File oFile = getFile(FileType.DOCUMENT, filename);
        if (oFile != null && oFile.exists()) {
            oFile.delete();
        }
    }
}
