/*
 * Builds a survey from JSON, reading its id and parsing every element of the Perguntas array into
 * a Question. Questions are then found by order or by id with linear scans that return the first
 * match or null.
 */
package pt.lka.lkawebservices.Objects.SurveyModels;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Survey {

    private int mId;
    private ArrayList<Question> questions;

    public Survey(JSONObject surveyJSON) throws JSONException {
        // The private constructor runs first so the question list exists. Unlike Id, Perguntas is
        // read without a null check, so when that key is missing getJSONArray throws
        // JSONException.
        this();
        //ID
        if (!surveyJSON.isNull("Id"))
            this.mId = surveyJSON.getInt("Id");
        //Questions
        JSONArray questionsJSON = surveyJSON.getJSONArray("Perguntas");
        for (int i = 0; i < questionsJSON.length(); i++) {
            Question question = new Question(questionsJSON.getJSONObject(i));
            this.questions.add(question);
        }
    }

    private Survey() {
        questions = new ArrayList<>();
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }
//region Getters & Setters

    public int getId() {
        return mId;
    }

    /**
     * Matches the Ordem value of each question, not its index in the list.
     */
    public Question getQuestionAtPosition(int position) {
        for (Question question : this.questions) {
            if (question.getOrder() == position)
                return question;
        }
        return null;
    }

    public Question getQuestion(int questionId) {
        for (Question question : this.questions) {
            if (question.getId() == questionId)
                return question;

        }
        return null;
    }

    //endregion

}
