/*
 * Static survey entry points: getSurvey passes an id and a SurveyListener to
 * ServerCommunication.getSurvey, with null as the second argument.
 */
package pt.lka.lkawebservices;

import pt.lka.lkawebservices.Objects.SurveyModels.Survey;
import pt.lka.lkawebservices.Server.ServerCommunication;

public class SurveysManager {

    public static void getSurvey(long id, final ServerCommunication webServices){

    webServices.getSurvey(id, null, new ServerCommunication.SurveyListener() {
        @Override
        public void onResponseReceived(Survey survey) {
//TODO especificar qual é a funcção para o inquerito

        }

        @Override
        public void onResponseFailed(String response, int code) {

        }
    });

    }

    public static void submitSurvey(Survey survey) {

//TODO implementar
    }
}
