// Stand-in for the hidden Android class com.android.internal.http.multipart.MultipartEntity: a
// multipart/form-data body of the given parts, under a random boundary.
package com.android.internal.http.multipart;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Picks one 32-character boundary per entity from SecureRandom, so getContentType and writeTo
 * agree; writeTo writes each part in order, then the closing boundary, then flushes.
 */
public class MultipartEntity {

    private static final String BOUNDARY_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private final Part[] parts;
    private final String boundary;

    public MultipartEntity(Part[] parts) {
        this.parts = parts;
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(BOUNDARY_CHARS.charAt(random.nextInt(BOUNDARY_CHARS.length())));
        }
        boundary = sb.toString();
    }

    public Header getContentType() {
        return new Header("multipart/form-data; boundary=" + boundary);
    }

    public void writeTo(OutputStream out) throws IOException {
        for (Part part : parts) {
            part.writeTo(out, boundary);
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /**
     * The Content-Type header's value; stands in for org.apache.http.Header, which android-all
     * lacks.
     */
    public static class Header {
        private final String value;

        Header(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
