/*
 * Holds one translated text and its language code, read from the Texto and Idioma keys of a JSON
 * object; each field stays null when its key is missing or JSON null.
 */
package pt.lka.lkawebservices.Objects.SurveyModels;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerTranslation {
    private String mText;
    private String mLanguage;

    public AnswerTranslation(JSONObject answerTranslation) throws JSONException {
        if(!answerTranslation.isNull("Texto"))
            this.mText=answerTranslation.getString("Texto");
        if(!answerTranslation.isNull("Idioma"))
            this.mLanguage=answerTranslation.getString("Idioma");
    }

    //region Getters
    public String getLanguage() {
        return mLanguage;
    }

    public String getText() {
        return mText;
    }

    //endregion
}
