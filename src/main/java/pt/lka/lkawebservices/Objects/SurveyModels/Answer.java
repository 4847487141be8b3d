/*
 * Builds one answer from a JSON object, reading its Id, its Ordem and an optional Traducoes array
 * whose elements AnswerTranslation parses. The selected flag and the free text are not read from
 * JSON; only their setters change them.
 */
package pt.lka.lkawebservices.Objects.SurveyModels;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Answer {
    private ArrayList<AnswerTranslation> mTranslations;
    private int mId;
    private int mOrder;
    /**
     * Stays null until setSelected runs; Question.changeSelectedAnswer treats null the same as
     * false.
     */
    private Boolean mSelected;
    private String freeText;

    public Answer(JSONObject answer) throws JSONException {
        // Without Traducoes the list stays null rather than empty, and
        // answerTranslationFromLanguage checks for that null.
        if(!answer.isNull("Traducoes")){
            this.mTranslations = new ArrayList<>();
            JSONArray traducoes = answer.getJSONArray("Traducoes");
            for (int i = 0; i < traducoes.length(); i++) {
               AnswerTranslation translation = new AnswerTranslation(traducoes.getJSONObject(i));
                this.mTranslations.add(translation);
            }
        }
        // A missing or null Id or Ordem leaves the field at 0.
        if(!answer.isNull("Id"))
            this.mId = answer.getInt("Id");
        if(!answer.isNull("Ordem"))
            this.mOrder = answer.getInt("Ordem");
    }

    public AnswerTranslation answerTranslationFromLanguage(String language){
        if (this.mTranslations == null)
            return null;
        // Returns the first translation whose language equals the argument exactly, so language
        // must not be null.
        for (AnswerTranslation translation : this.mTranslations) {
            if(language.equals(translation.getLanguage()))
                return translation;
        }
        return null;
    }

    //region Getters & Setters
    public Boolean getSelected() {
        return mSelected;
    }

    public void setSelected(Boolean mSelected) {
        this.mSelected = mSelected;
    }

    public String getFreeText() {
        return freeText;
    }

    public void setFreeText(String freeText) {
        this.freeText = freeText;
    }

    public int getId() {
        return mId;
    }

    //endregion
}
