package pt.lka.lkawebservices.Objects.SurveyModels;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A question's text in one language; its JSON is that of an answer translation (Texto, Idioma).
 */
public class QuestionTranslation extends AnswerTranslation {

    public QuestionTranslation(JSONObject questionTranslation) throws JSONException {
        super(questionTranslation);
    }
}
