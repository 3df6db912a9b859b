package unnamed;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * Holds an exclusive lock on a file in the application's base directory.
 */
public abstract class FileLockHolder
{
    /** The lock file at {@code {directory}/9983c160aa044115}. */
    public static File lockFile;

    /** The FileChannel for the lock file (RandomAccessFile "rw"). */
    public static FileChannel lockChannel;

    /** The FileLock instance. */
    public static FileLock fileLock;

    public static final Object monitor = new Object();

    /**
     * Acquire an exclusive file lock on the lock file.
     * Errors are suppressed.
     */
    public static synchronized void acquireLock()
    {
        if (lockFile == null) {
            // Resolved once and cached; later calls reuse this path even if the base directory
            // would now differ.
            lockFile = new File(StoragePaths.getBaseDirectory(AppHolder.instance.context) + File.separator + "9983c160aa044115");
        }
        boolean exists = lockFile.exists();
        if (!exists) {
            try {
                // Any failure below returns silently with no lock held, so callers cannot tell
                // whether they got the lock.
                lockFile.createNewFile();
            } catch (Exception e) {
                return;
            }
        }
        FileChannel ch = lockChannel;
        if (ch == null) {
            try {
                // Opened once and kept across calls until releaseLock closes it.
                ch = new RandomAccessFile(lockFile, "rw").getChannel();
                lockChannel = ch;
            } catch (Exception e2) {
                return;
            }
        }
        try {
            // Blocks until the OS grants the lock. A second call in this JVM while the lock is
            // held throws OverlappingFileLockException; that is swallowed and the first lock stays
            // in place.
            FileLock lock = ch.lock();
            fileLock = lock;
        } catch (Throwable t) {
            // swallow
        }
    }

    /**
     * Release the file lock and close the channel.
     * Errors are suppressed.
     */
    public static synchronized void releaseLock()
    {
        FileLock lock = fileLock;
        if (lock != null) {
            try {
                lock.release();
            } catch (Exception e) {
                // swallow
            } finally {
                // Cleared even when release fails, so a later acquire does not see a stale lock.
                fileLock = null;
            }
        }
        java.nio.channels.FileChannel ch = lockChannel;
        if (ch != null) {
            try {
                ch.close();
            } catch (Exception e) {
                // swallow
            } finally {
                lockChannel = null;
            }
        }
    }

    /**
     * Logs only the first null among the first limit entries and returns without throwing. A limit
     * larger than the array length throws ArrayIndexOutOfBoundsException.
     */
    public static void requireNonNullElements(Object[] array, int limit) {
        for (int i = 0; i < limit; i++) {
            if (array[i] == null) {
                Logger2.log(EncoderRegistry.buildMessage(i, "at index "));
                return;
            }
        }
    }
}
