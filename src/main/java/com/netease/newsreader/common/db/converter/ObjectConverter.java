/*
 * Converts any Serializable property to a blob column and back using Java object streams. Read and
 * write failures are printed and turned into null rather than thrown.
 */
package com.netease.newsreader.common.db.converter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Keeps a Serializable object in one blob column in Java serialized form. A value that cannot be
 * written or read gives null.
 */
public class ObjectConverter implements PropertyConverter<Object, byte[]> {

    @Override
    public Object convertToEntityProperty(byte[] databaseValue) {
        // Null or zero-length bytes read as null without opening a stream.
        if (databaseValue == null || databaseValue.length == 0) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(databaseValue))) {
            // The stored class must be loadable; if it is not, ClassNotFoundException leads to
            // null.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public byte[] convertToDatabaseValue(Object entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(entityProperty);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The bytes are taken only after try-with-resources has closed the object stream, which
        // flushes its buffered data into the byte array.
        return bytes.toByteArray();
    }
}
