/*
 * Readable resource contract: opens an input stream and reports its size.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface StreamResource {
    InputStream openStream() throws IOException;
    long size();
}
