/*
 * Reports upload progress for a multipart HTTP body. writeTo wraps the destination stream in a
 * CountingOutputStream. That stream forwards each write to the real stream, adds the bytes to a
 * running total, and then calls the ProgressListener with that total and the count given at
 * construction.
 */
package com.solletra.imatch.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

@SuppressWarnings("deprecation")
public class CountingMultipartEntity extends MultipartEntity {

    private final ProgressListener listener;
    private final String name;
    /**
     * count is passed unchanged to the listener as its total; the entity does not compute it, so
     * the caller must supply the expected body size.
     */
    private final long count;
    
    public CountingMultipartEntity(String name, ProgressListener listener, long count) {
        super();
        this.name = name;
        this.listener = listener;
        this.count = count;
    }

    public CountingMultipartEntity(String name, final HttpMultipartMode mode, final ProgressListener listener, long count) {
        super(mode);
        this.name = name;
        this.listener = listener;
        this.count = count;
    }

    public CountingMultipartEntity(final HttpMultipartMode mode, final String boundary, final Charset charset, String name, final ProgressListener listener, long count) {
        super(mode, boundary, charset);
        this.name = name;
        this.listener = listener;
        this.count = count;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // Each call to writeTo builds a new counting stream that starts from zero, so writing the
        // entity again restarts the progress.
        super.writeTo(new CountingOutputStream(outstream, name, this.listener, count));
    }

    public static interface ProgressListener {
        void transferred(long num, long total);
    }

    public static class CountingOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        /**
         * Running total of bytes handed to the wrapped stream; it only grows.
         */
        private long transferred;
        private long count;
        private String name;

        public CountingOutputStream(final OutputStream out, String name, final ProgressListener listener, long count) {
            super(out);
            this.name = name;
            this.listener = listener;
            this.count = count;
            this.transferred = 0;
        }

        /**
         * The array form forwards the block whole instead of leaving it to FilterOutputStream's
         * default per-byte loop, so a 4096-byte write adds 4096 and fires one callback.
         */
        public void write(final byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            this.transferred += len;
            if (this.listener != null) {
                // The listener runs synchronously on the writing thread after the bytes are
                // written, so slow work inside it delays the upload.
                this.listener.transferred(this.transferred, count);
            }
        }

        public void write(int b) throws IOException {
            out.write(b);
            // The single-byte path adds one and reports once per byte.
            this.transferred++;
            if (this.listener != null) {
                this.listener.transferred(this.transferred, count);
            }
        }
    }
}
