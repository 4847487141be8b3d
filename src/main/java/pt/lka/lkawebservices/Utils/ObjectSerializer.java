package pt.lka.lkawebservices.Utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable object into a String that can be kept in the preferences, and back.
 * The text is the object's Java serialization in Base64.
 */
public class ObjectSerializer {

    /**
     * @param obj the object to keep
     * @return its text form, or null for a null object
     */
    public static String serialize(Serializable obj) throws IOException {
        if (obj == null)
            return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(obj);
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * @param str a text made by serialize
     * @return the object, or null for a null or empty text
     * @throws IOException when the text is not a serialized object, or its class is unknown
     */
    public static Object deserialize(String str) throws IOException {
        if (str == null || str.length() == 0)
            return null;
        byte[] bytes;
        try {
            bytes = Base64.decode(str, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            return in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        } finally {
            in.close();
        }
    }
}
