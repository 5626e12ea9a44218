/*
 * Stores byte packages per id in files named by the SHA-256 hex of the id, so any id maps to a
 * fixed-length file name. A record file holds a 4-byte package count, then each package as a
 * 4-byte length followed by its bytes; write adds a tag package and a data package by rewriting
 * the whole file, and read parses it back into an array. Every change goes through writeFile,
 * which writes a temp file and renames it over the target, so a reader never sees a half-written
 * file. The file methods are synchronized on the singleton, so within one process reads and writes
 * do not interleave.
 */
package cn.org.bjca.anysign.android.api.storage;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the SDK's encrypted signature cache: one record file per session id under the
 * app's files dir, holding packages in pairs (a type tag as a 4-byte big-endian int, then the
 * encrypted content), plus one backup copy that reset can restore. The licence and serial checks
 * (validate, verify, checkSerial) need a verification key that this build does not hold, so they
 * refuse every input.
 */
public class LocalSealStore {

    private static final int SUCCESS = 0;
    private static final int ERROR_WRITE = 31000902;
    private static final int ERROR_DELETE = 31000904;
    private static final int ERROR_NOT_FOUND = 31000906;
    private static final int ERROR_NOT_VERIFIED = 31000904;

    private static final String STORE_DIR = "anysign_store";
    private static final String RECORD_SUFFIX = ".rec";
    private static final String BACKUP_SUFFIX = ".bak";

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static LocalSealStore instance;

    /**
     * Not created here; writeFile makes the directory on first write.
     */
    private final File storeDir;

    private LocalSealStore(Context context) {
        storeDir = new File(context.getFilesDir(), STORE_DIR);
    }

    /**
     * The application context is used so the singleton does not keep an Activity; only the first
     * caller's context matters.
     */
    public static synchronized LocalSealStore getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new LocalSealStore(app != null ? app : context);
        }
        return instance;
    }

    /**
     * Returns SUCCESS or ERROR_WRITE. Without append, or when no record exists yet, the file is
     * replaced by just the new tag and data pair.
     */
    public synchronized int write(String id, String typeTag, byte[] data, boolean append, boolean sync) {
        if (id == null || typeTag == null || data == null) {
            return ERROR_WRITE;
        }
        int tag;
        try {
            // Must be a decimal int: " 7 " trims to 7 and is stored as 00 00 00 07; "a" fails with
            // ERROR_WRITE before any file is touched.
            tag = Integer.parseInt(typeTag.trim());
        } catch (NumberFormatException e) {
            return ERROR_WRITE;
        }
        List<byte[]> packages = new ArrayList<byte[]>();
        File record = recordFile(id);
        // Appending re-reads the whole record; a record that cannot be parsed makes write fail
        // instead of overwriting it.
        if (append && record.exists()) {
            byte[][] existing = read(id);
            if (existing == null) {
                return ERROR_WRITE;
            }
            for (byte[] p : existing) {
                packages.add(p);
            }
        }
        // ByteBuffer is big-endian by default, giving the 4-byte big-endian tag.
        packages.add(ByteBuffer.allocate(4).putInt(tag).array());
        packages.add(data);
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buffer);
            // Count first, matching read's layout. A fresh write of 3 data bytes gives count 2,
            // length 4 and the tag, length 3 and the data: 4+4+4+4+3 = 19 bytes.
            out.writeInt(packages.size());
            for (byte[] p : packages) {
                out.writeInt(p.length);
                out.write(p);
            }
            out.flush();
            // The file is rebuilt in memory and replaced as a whole; sync is passed through to
            // force the bytes to storage before the rename.
            writeFile(record, buffer.toByteArray(), sync);
            return SUCCESS;
        } catch (IOException e) {
            e.printStackTrace();
            return ERROR_WRITE;
        }
    }

    /**
     * Returns null for a null id, a missing file, a malformed layout or an I/O error; a count of 0
     * gives an empty array, and bytes after the last package are ignored.
     */
    public synchronized byte[][] read(String id) {
        if (id == null) {
            return null;
        }
        File record = recordFile(id);
        if (!record.isFile()) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(readFile(record)));
            // A truncated file makes readInt or readFully throw EOFException, which ends in the
            // null return below.
            int count = in.readInt();
            // A negative count would make the array allocation throw, so it is rejected first.
            if (count < 0) {
                return null;
            }
            byte[][] packages = new byte[count][];
            for (int i = 0; i < count; i++) {
                int length = in.readInt();
                // available() on a ByteArrayInputStream is the exact number of bytes left, so a
                // corrupted length cannot cause a huge allocation or a read past the end.
                if (length < 0 || length > in.available()) {
                    return null;
                }
                packages[i] = new byte[length];
                in.readFully(packages[i]);
            }
            return packages;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the record to the .bak file, overwriting an existing backup only when replaceBackup
     * is set; with moveRecord the record is then deleted, which turns the copy into a move. A
     * missing record gives ERROR_NOT_FOUND and leaves any backup alone.
     */
    public synchronized int backup(String id, boolean replaceBackup, boolean moveRecord) {
        if (id == null) {
            return ERROR_NOT_FOUND;
        }
        File record = recordFile(id);
        File backup = backupFile(id);
        if (!record.isFile()) {
            return ERROR_NOT_FOUND;
        }
        try {
            if (replaceBackup || !backup.exists()) {
                // The backup is written without an fsync.
                writeFile(backup, readFile(record), false);
            }
            // Deletion happens only after the copy succeeded; an IOException from the copy returns
            // before the record is touched.
            if (moveRecord && !record.delete()) {
                return ERROR_DELETE;
            }
            return SUCCESS;
        } catch (IOException e) {
            e.printStackTrace();
            return ERROR_WRITE;
        }
    }

    /**
     * Steps run in a fixed order: discard the record, restore it from the backup, then delete the
     * backup unless kept. Restoring before deleting means restoreBackup with keepBackup false
     * moves the backup into the record. A missing record or backup is not an error; the step is
     * skipped and SUCCESS is returned.
     */
    public synchronized int reset(String id, boolean keepBackup, boolean restoreBackup, boolean discardRecord) {
        if (id == null) {
            return ERROR_NOT_FOUND;
        }
        File record = recordFile(id);
        File backup = backupFile(id);
        try {
            if (discardRecord && record.exists() && !record.delete()) {
                return ERROR_DELETE;
            }
            if (restoreBackup && backup.isFile()) {
                // The restore replaces the record even when discardRecord is false, and it is
                // synced before the rename.
                writeFile(record, readFile(backup), true);
            }
            if (!keepBackup && backup.exists() && !backup.delete()) {
                return ERROR_DELETE;
            }
            return SUCCESS;
        } catch (IOException e) {
            e.printStackTrace();
            return ERROR_WRITE;
        }
    }

    /**
     * Returns ERROR_NOT_FOUND only when neither file exists; one of the two is enough to proceed.
     */
    public synchronized int remove(String id) {
        if (id == null) {
            return ERROR_NOT_FOUND;
        }
        File record = recordFile(id);
        File backup = backupFile(id);
        if (!record.exists() && !backup.exists()) {
            return ERROR_NOT_FOUND;
        }
        // The non-short-circuit & makes sure both deletions are attempted even when the first
        // fails; either failure gives ERROR_DELETE.
        boolean deleted = (!record.exists() || record.delete()) & (!backup.exists() || backup.delete());
        return deleted ? SUCCESS : ERROR_DELETE;
    }

    public int validate(String enStr, boolean strict, boolean persistent) {
        return ERROR_NOT_VERIFIED;
    }

    public boolean verify(String encrypted) {
        return false;
    }

    public int checkSerial(String serial) {
        return ERROR_NOT_VERIFIED;
    }

    private File recordFile(String id) {
        return new File(storeDir, fileName(id) + RECORD_SUFFIX);
    }

    private File backupFile(String id) {
        return new File(storeDir, fileName(id) + BACKUP_SUFFIX);
    }

    /**
     * 64 lowercase hex characters; the same id always gives the same name, and record and backup
     * differ only by suffix.
     */
    private static String fileName(String id) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(id.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Two hex digits per byte, high nibble first; masking with 0xf drops sign
                // extension, so byte -1 gives "ff".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            // Every Java platform must support SHA-256, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes content to a sibling temp file and renames it over the target, creating the store
     * directory when needed.
     */
    private void writeFile(File target, byte[] content, boolean sync) throws IOException {
        if (!storeDir.isDirectory() && !storeDir.mkdirs()) {
            throw new IOException("cannot create " + storeDir);
        }
        // Same directory as the target, so the rename stays within one filesystem; a temp left by
        // an earlier failure is simply overwritten.
        File temp = new File(storeDir, target.getName() + ".tmp");
        FileOutputStream out = new FileOutputStream(temp);
        try {
            out.write(content);
            out.flush();
            if (sync) {
                // Forces the data to storage before the rename makes it visible, so a power loss
                // does not leave a renamed but empty file.
                out.getFD().sync();
            }
        } finally {
            out.close();
        }
        // On failure the temp is removed and the previous target stays as it was.
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("cannot replace " + target);
        }
    }

    /**
     * Reads the whole file into memory in 4096-byte chunks; the stream is closed even on error.
     */
    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toByteArray();
        } finally {
            in.close();
        }
    }
}
