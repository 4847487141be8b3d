package pt.lka.lkawebservices.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences that keep whole objects, each stored as its JSON text (Gson) under a key.
 * putObject only stages the value; commit writes it.
 */
public class ComplexPreferences {

    private static Gson GSON = new Gson();

    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    private ComplexPreferences(Context context, String name, int mode) {
        mPreferences = context.getSharedPreferences(name, mode);
        mEditor = mPreferences.edit();
    }

    /**
     * @param context Context
     * @param name    the preferences file name
     * @param mode    the preferences mode, e.g. Context.MODE_PRIVATE
     */
    public static ComplexPreferences getComplexPreferences(Context context, String name, int mode) {
        return new ComplexPreferences(context, name, mode);
    }

    public void putObject(String key, Object object) {
        mEditor.putString(key, GSON.toJson(object));
    }

    public boolean commit() {
        return mEditor.commit();
    }

    /**
     * @return the object kept under key, or null when there is none
     */
    public <T> T getObject(String key, Class<T> a) {
        String json = mPreferences.getString(key, null);
        if (json == null)
            return null;
        return GSON.fromJson(json, a);
    }
}
