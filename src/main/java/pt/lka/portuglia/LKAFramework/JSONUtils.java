package pt.lka.portuglia.LKAFramework;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class to take care of JSON Objects
 */
public class JSONUtils {

    /**
     * Compares an array of translatedField with the current language set on LKATranslation
     * and returns its content if it matches, null otherwise
     *
     * @param field     the field inside the translatedField to get the data from
     * @param multiLang the array of translatedField
     * @return teh data to match the criteria, null otherwise
     */
    public static Object translatedField(String field, JSONArray multiLang) {
        // Does not stop at the first match: the last element whose "Idioma" equals the current
        // language wins. Returns null when no element matches. An element lacking "Idioma" or the
        // field is logged and skipped.
        JSONObject temp;
        Object tempReturn = null;
        for (int i = 0; i < multiLang.length(); i++) {
            try {
                temp = multiLang.getJSONObject(i);
            } catch (JSONException e) {
                temp = null;
                e.printStackTrace();
            }
            if (temp != null) {
                try {
                    if (LKATranslation.getLanguage().compareTo(temp.getString("Idioma")) == 0) {
                        tempReturn = temp.get(field);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return tempReturn;
    }

    /**
     * Takes an array of translatedFields and returns a JSONObject with the correct language set on LKATranslation
     *
     * @param multiLang the array of translatedFields to get the correct object from
     * @return the object with the same language that the one on LKATranslation, or "en" otherwise
     */
    public static JSONObject translatedArray(JSONArray multiLang) {
        // Returns the first element matching the current language. Otherwise it falls back to
        // "en", and that lookup falls back to the first element.
        JSONObject temp = null;
        for (int i = 0; i < multiLang.length(); i++) {
            try {
                temp = multiLang.getJSONObject(i);
            } catch (JSONException e) {
                temp = null;
                e.printStackTrace();
            }
            if (temp != null) {
                try {
                    if (LKATranslation.getLanguage().compareTo(temp.getString("Idioma")) == 0) {
                        return temp;
                    }
                } catch (JSONException e) {
                    temp = null;
                    e.printStackTrace();
                }
            }
        }
        return JSONUtils.translatedArray(multiLang, "en");
    }

    /**
     * Takes an array of translatedFields and returns a JSONObject with the set language
     *
     * @param multiLang the array of translatedFields to get the correct object from
     * @param language  the language to search the array for
     * @return the object with the same language that the one set through param "language"
     */
    public static JSONObject translatedArray(JSONArray multiLang, String language) {
        // Returns the first element whose "Idioma" equals language. When nothing matches, it
        // returns element 0 regardless of its language.
        JSONObject temp = null;
        for (int i = 0; i < multiLang.length(); i++) {
            try {
                temp = multiLang.getJSONObject(i);
            } catch (JSONException e) {
                temp = null;
                e.printStackTrace();
            }
            if (temp != null) {
                try {
                    if (language.compareTo(temp.getString("Idioma")) == 0) {
                        return temp;
                    }
                } catch (JSONException e) {
                    temp = null;
                    e.printStackTrace();
                }
            }
        }
        // An empty array, or a first element that is not an object, leaves temp null, and the
        // method returns null.
        try {
            temp = multiLang.getJSONObject(0);
        } catch (JSONException e) {
            temp = null;
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Return true if the param "content" is a JSONObject
     *
     * @param content the string supposed to be an object
     * @return true if the string is a JSONObject, false otherwise
     */
    public static boolean isJSONObject (String content){
        try {
            // Parses only to test the content, and the parsed object is discarded. A JSON array
            // string returns false here.
            JSONObject test = new JSONObject(content);
            return true;
        }catch(JSONException e){
            return false;
        }
    }

    /**
     * Return true if the param "content" is a JSONArray
     *
     * @param content the string supposed to be an array
     * @return true if the string is a JSONArray, false otherwise
     */
    public static boolean isJSONArray(String content) {
        try {
            // A JSON object string returns false here.
            JSONArray test = new JSONArray(content);
            return true;
        }catch(JSONException e){
            return false;
        }
    }

}
