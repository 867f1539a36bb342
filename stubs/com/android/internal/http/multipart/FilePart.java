// Stand-in for the hidden Android class com.android.internal.http.multipart.FilePart: a file
// field, its bytes sent as they are under the file's name.
package com.android.internal.http.multipart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Refuses, at construction, a file that is not a readable regular file; when the body is written
 * it streams the file's bytes unchanged, 8 KB at a time.
 */
public class FilePart extends Part {

    private final File file;

    public FilePart(String name, File file) throws FileNotFoundException {
        super(name);
        if (!file.isFile() || !file.canRead()) {
            throw new FileNotFoundException("cannot read " + file);
        }
        this.file = file;
    }

    @Override
    String headers() {
        return "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n"
                + "Content-Transfer-Encoding: binary\r\n";
    }

    @Override
    void writeData(OutputStream out) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
