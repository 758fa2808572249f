/*
 * Converts between byte arrays and streams, turning checked IOExceptions into the unchecked
 * exception built by LazyException.lazyException so callers need no throws clause. The
 * one-argument write wraps a byte array as a Function1 that can be passed around and applied to a
 * stream later.
 */
package com.googlecode.ralnotor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Bytes {
    public static byte[] bytes(final InputStream inputStream) {
        try {
            // A null stream yields an empty array instead of failing.
            if (inputStream == null) return new byte[]{};
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            Streams.copy(inputStream, result);
            return result.toByteArray();
        } catch (IOException e) {
            throw LazyException.lazyException(e);
        }
    }

    public static <T extends OutputStream> T write(final byte[] bytes, final T outputStream) {
        try {
            outputStream.write(bytes);
            return outputStream;
        } catch (IOException e) {
            throw LazyException.lazyException(e);
        }
    }

    public static Function1<OutputStream, OutputStream> write(final byte[] bytes) {
        return new Function1<OutputStream, OutputStream>() {
            @Override
            public OutputStream call(OutputStream outputStream) throws Exception {
                return Bytes.write(bytes, outputStream);
            }
        };
    }
}
