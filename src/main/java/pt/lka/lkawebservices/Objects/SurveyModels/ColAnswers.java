/*
 * Wraps a list of Answer objects parsed one by one from a JSON array, and offers lookup and
 * selection by answer id.
 */
package pt.lka.lkawebservices.Objects.SurveyModels;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ColAnswers {
    private ArrayList<Answer> answersArrayList;

    public ColAnswers(JSONArray respostas) throws JSONException {
        // The no-argument constructor runs first so the list exists before answers are added; an
        // empty array leaves it empty.
        this();
        for (int i = 0; i < respostas.length(); i++) {
            Answer answer = new Answer(respostas.getJSONObject(i));
            answersArrayList.add(answer);
        }
    }

    public ColAnswers(){
          answersArrayList = new ArrayList<>();
    }

    /**
     * Updates every answer with that id, not just the first; an unknown id changes nothing.
     */
    public void setSelectedAnswer(int answerId, boolean isSelected){
        for (Answer answer : answersArrayList) {
            if(answer.getId() == answerId)
                answer.setSelected(isSelected);
        }
    }

    public Answer answerWithId(int id){
        for (Answer answer : answersArrayList) {
            if(answer.getId() == id)
                return answer;
        }
        return null;
    }

    //region Getters
    public ArrayList<Answer> getAnswersArrayList() {
        return answersArrayList;
    }

    //endregion
}
