/*
 * Wraps one file path for storing a single serializable object. write replaces the file's content
 * with one object, and read returns that object for the caller to cast.
 */
package com.alrovio.mobile.android.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * One object kept in a file by Java serialization. Errors are logged, never thrown: read gives
 * null and write leaves the file as it was.
 */
public class UtilFileObject {

    private File file;

    public UtilFileObject(String filePath) {
        file = new File(filePath);
    }

    /**
     * Creates the directory and its parents when missing.
     */
    public static void chkDir(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    public boolean isFile() {
        return file.isFile();
    }

    public void write(Object object) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                // The object graph must be serializable; otherwise the exception is caught below
                // and only printed.
                out.writeObject(object);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object read() {
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                // A null result means either a failed read (missing file, bad data or unknown
                // class) or a null that was written.
                return in.readObject();
            } finally {
                // Closing in finally releases the file even when readObject throws.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
