/*
 * Parses a JSON array of question translations into a list and finds one by its language.
 */
package pt.lka.lkawebservices.Objects.SurveyModels;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ColQuestionTranslations  {
    private ArrayList<QuestionTranslation> mTranslations;

    public ColQuestionTranslations(JSONArray questionTranslations) throws JSONException {
        this();
        for (int i = 0; i < questionTranslations.length(); i++) {
            QuestionTranslation question = new QuestionTranslation(questionTranslations.getJSONObject(i));
            this.mTranslations.add(question);
        }
    }

    private ColQuestionTranslations(){
        this.mTranslations = new ArrayList<>();
    }

    /**
     * Returns the first translation whose language compares equal to the argument, or null when
     * none matches; an empty array leaves the list empty, so the result is then null.
     */
    public QuestionTranslation translationFromLanguage(String language){
        for (QuestionTranslation mTranslation : mTranslations) {
            if(mTranslation.getLanguage().compareTo(language) == 0)
                return mTranslation;
        }
        return null;
    }
}
