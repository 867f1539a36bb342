// Stand-in for the hidden Android class com.android.internal.http.multipart.Part (absent from the
// public SDK): one part of a multipart/form-data body, written between boundaries.
package com.android.internal.http.multipart;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public abstract class Part {

    final String name;

    Part(String name) {
        this.name = name;
    }

    /**
     * Headers of this part, each line ending in CRLF, without the blank line after them.
     */
    abstract String headers();

    abstract void writeData(OutputStream out) throws IOException;

    void writeTo(OutputStream out, String boundary) throws IOException {
        out.write(("--" + boundary + "\r\n" + headers() + "\r\n").getBytes(StandardCharsets.UTF_8));
        writeData(out);
        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }
}
