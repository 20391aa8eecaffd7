/*
 * Deep-copies an object graph by serializing it to an in-memory byte array and reading it back as
 * new objects.
 */
package com.pelvobex.core.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Deep copies through Java serialization; the object and all it holds must be Serializable.
 */
public class Serializer {

    @SuppressWarnings("unchecked")
    public static <T> T deepCopy(T object) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The output stream is closed before toByteArray is read, which flushes its buffered
        // bytes; reading earlier could miss the tail of the stream.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            // The unchecked cast matches the runtime class of the copy, which is that of the
            // input; a null input comes back as null.
            return (T) in.readObject();
        }
    }
}
