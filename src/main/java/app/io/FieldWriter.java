/*
 * Writes one value under a FieldDescriptor, with overloads for objects, ints and longs; each
 * returns a FieldWriter so calls can chain, and each may throw IOException.
 */
package app.io;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;

public interface FieldWriter {
    FieldWriter add(FieldDescriptor descriptor, Object value) throws IOException;

    FieldWriter add(FieldDescriptor descriptor, int value) throws IOException;

    FieldWriter add(FieldDescriptor descriptor, long value) throws IOException;
}
