/*
 * Wraps a file as a StreamResource that opens a new input stream on each call and reports the
 * file's length. Instances come only from fromFile, which returns null for a null file. Equality
 * and hashing follow the stored File.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileResource implements StreamResource {
    private final File file;

    private FileResource(File file) {
        // The file is stored in the form FileUtils.normalize returns, so equals and hashCode
        // compare that form.
        this.file = FileUtils.normalize(file);
    }

    public File getFile() {
        return file;
    }

    public InputStream openStream() throws IOException {
        return new FileInputStream(this.file);
    }

    public long size() {
        // File.length returns 0 for a file that does not exist.
        return this.file.length();
    }

    public boolean equals(Object o) {
        if(o != null && o instanceof FileResource) {
            FileResource other = (FileResource)o;
            return this.file.equals(other.file);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.file.hashCode();
    }

    public static FileResource fromFile(File file) {
        return file != null?new FileResource(file):null;
    }
}
