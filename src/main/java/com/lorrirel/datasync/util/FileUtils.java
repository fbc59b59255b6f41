/*
 * Wraps file-system operations as helpers that return a boolean: each public method routes to a
 * java.nio.file-based variant or to a stream-based fallback, chosen once when the class loads.
 * Every exception is swallowed and reported as false. Move, copy and link first create the
 * destination's parent directories, and the fallback move is the fallback copy followed by the
 * fallback delete.
 */
package com.lorrirel.datasync.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FileUtils {
    /**
     * Computed once during class initialisation, so every dispatching method below takes the same
     * path for the life of the program.
     */
    private static final boolean NIO_CLASSES_AVAILABLE = detectNioClassesAvailable();
    
    private static boolean detectNioClassesAvailable() {
        try {
            Class.forName("java.nio.file.Paths");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isLinkSupported() {
        return NIO_CLASSES_AVAILABLE;
    }
    
    public static boolean ensureDirectoryExists(File dir) {
        if (dir == null)
            return false;
        // An existing path counts as success even if it is a plain file rather than a directory;
        // mkdirs also creates any missing ancestors.
        return dir.exists() || dir.mkdirs();
    }
    
    public static boolean ensureParentDirectoryExists(File file) {
        if (file == null)
            return false;
        
        File dir = file.getParentFile();
        // A file with no parent component, such as a bare relative name, needs nothing created and
        // succeeds.
        return (dir == null || ensureDirectoryExists(dir));
    }

    public static boolean link(File src, File dst) {
        if (NIO_CLASSES_AVAILABLE) {
            return nioLink(src, dst);
        } else {
            // There is no stream-based way to make a symbolic link, so linking reports failure
            // here.
            return false;
        }
    }
    
    public static boolean move(File src, File dst) {
        if (NIO_CLASSES_AVAILABLE) {
            return nioMove(src, dst);
        } else {
            return customMove(src, dst);
        }
    }
    
    public static boolean copy(File src, File dst) {
        if (NIO_CLASSES_AVAILABLE) {
            return nioCopy(src, dst);
        } else {
            return customCopy(src, dst);
        }
    }
    
    public static boolean delete(File file) {
        if (file == null)
            return true;
        if (NIO_CLASSES_AVAILABLE) {
            return nioDelete(file);
        } else {
            return customDelete(file);
        }
    }
    
    private static boolean nioLink(File src, File dst) {
        try {
            if (!ensureParentDirectoryExists(dst))
                return false;
            // the link is created at dst and points to src
            Files.createSymbolicLink(Paths.get(dst.toURI()), Paths.get(src.toURI()));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean nioMove(File src, File dst) {
        try {
            if (!ensureParentDirectoryExists(dst))
                return false;
            // With ATOMIC_MOVE, Files.move throws when it cannot move atomically, for example
            // across file stores; that exception becomes false and the copy-and-delete fallback is
            // not tried.
            Files.move(Paths.get(src.toURI()), Paths.get(dst.toURI()), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean nioCopy(File src, File dst) {
        try {
            if (!ensureParentDirectoryExists(dst))
                return false;
            Files.copy(Paths.get(src.toURI()), Paths.get(dst.toURI()), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean nioDelete(File file) {
        try {
            // A path that is already absent counts as deleted; a non-empty directory makes
            // deleteIfExists throw, giving false.
            return (!file.exists() || Files.deleteIfExists(Paths.get(file.toURI())));
        } catch (Exception e) {
            return false;
        }
    }

    private static void safeClose(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Exception e) {
            /* ignore */
        }
    }
    
    private static boolean customMove(File src, File dst) {
        // The source is deleted only after the copy succeeded; if only the delete fails, dst
        // already holds the data but false is returned.
        return (customCopy(src, dst) && customDelete(src));
    }

    private static boolean customCopy(File src, File dst) {
        if (!ensureParentDirectoryExists(dst))
            return false;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            // FileOutputStream truncates an existing dst, so the copy replaces it as
            // REPLACE_EXISTING does in nioCopy.
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Runs even after the return in the try block, and each stream is closed on its own so
            // a null or failing one does not stop the other.
            safeClose(in);
            safeClose(out);
        }
    }

    private static boolean customDelete(File file) {
        try {
            return !file.exists() || file.delete();
        } catch (Exception e) {
            return false;
        }
    }
}
