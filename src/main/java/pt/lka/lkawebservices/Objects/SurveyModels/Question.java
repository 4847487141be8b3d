/*
 * Builds a question from JSON: its id, order, numeric type code, translations and answers, the
 * last two parsed by ColQuestionTranslations and ColAnswers. getType turns the stored code into a
 * QuestionType, and changeSelectedAnswer uses that type to decide how choosing an answer changes
 * the selected flags kept in the Answer objects.
 */
package pt.lka.lkawebservices.Objects.SurveyModels;

import org.json.JSONException;
import org.json.JSONObject;

import pt.lka.lkawebservices.QuestionType;

public class Question {
    private int mId;
    private int mOrder;
    private ColQuestionTranslations mTranslation;
    /**
     * Raw type code; it stays 0 when PerguntaTipo is missing, and getType then returns null.
     */
    private int mType;
    private ColAnswers mAnswers;

    public Question(JSONObject questionJSON) throws JSONException {
        if(!questionJSON.isNull("Id"))
            this.mId = questionJSON.getInt("Id");
        if(!questionJSON.isNull("Ordem"))
            this.mOrder = questionJSON.getInt("Ordem");
        if(!questionJSON.isNull("PerguntaTipo"))
            this.mType = questionJSON.getInt("PerguntaTipo");
        if(!questionJSON.isNull("Traducoes"))
            this.mTranslation = new ColQuestionTranslations(questionJSON.getJSONArray("Traducoes"));
        if(!questionJSON.isNull("Respostas"))
            this.mAnswers = new ColAnswers(questionJSON.getJSONArray("Respostas"));
    }

    //region Getters & Setters
    public int getId() {
        return mId;
    }

    public int getOrder() {
        return mOrder;
    }

    public ColQuestionTranslations getTranslation() {
        return mTranslation;
    }

    public QuestionType getType() {
        // Only codes 1 to 5 map to a type; any other code yields null.
        switch (mType) {
            case 1:
                return QuestionType.MULTIPLE_CHOICE;
            case 2:
                return QuestionType.FREE_TEXT;
            case 3:
                return QuestionType.CLASSIFICATION;
            case 4:
                return QuestionType.SINGLE_CHOICE;
            case 5:
                return QuestionType.IMAGE;
        }
        return null;
    }

    public ColAnswers getAnswers() {
        return mAnswers;
    }

    //endregion
    public void changeSelectedAnswer(int selectedOption) {
        // Single choice toggles the chosen answer and clears every other one, so at most one stays
        // selected. With answers 10 and 11 and 11 selected, choosing 10 gives 10 true and 11
        // false; choosing 10 again leaves both false.
        if (getType() == QuestionType.SINGLE_CHOICE) {
            for (Answer answer : getAnswers().getAnswersArrayList()) {
                if (answer.getId() == selectedOption) {
                    if (!Boolean.TRUE.equals(answer.getSelected()))
                        answer.setSelected(true);
                    else
                        answer.setSelected(false);
                } else
                    answer.setSelected(false);
            }
        } else if (getType() == QuestionType.MULTIPLE_CHOICE) {
            // Multiple choice flips only the answer with that id and leaves the rest unchanged.
            Answer answer = getAnswers().answerWithId(selectedOption);
            if (!Boolean.TRUE.equals(answer.getSelected()))
                answer.setSelected(true);
            else
                answer.setSelected(false);
        } else {
            throw new IllegalStateException("A pergunta não era do tipo desejado");
        }
    }

    public void changeFreeText(int ordem, String resposta) {
        if (getType() != QuestionType.FREE_TEXT) return;
    }
}
