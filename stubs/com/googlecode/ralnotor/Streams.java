// Stand-in for the utility library's Streams, written from its callers in this project.
package com.googlecode.ralnotor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Streams {
    private Streams() {
    }

    public static void copy(final InputStream input, final OutputStream output) throws IOException {
        input.transferTo(output);
    }
}
