/*
 * Calls ServerCommunication methods against the stub server and checks their parsed or raw
 * answers. Each call gets its listener from on, a dynamic proxy for any listener interface. The
 * proxy stores the first argument of onResponseReceived, or "failed " followed by the second
 * argument of any other method. result then runs the main looper until that answer is set. Because
 * on clears the shared answer field, each call has to be followed by result before the next call
 * is made.
 */
package pt.lka.lkawebservices.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.net.URL;

import pt.lka.TestServer;
import pt.lka.lkawebservices.Objects.ColCampaigns;
import pt.lka.lkawebservices.Objects.ColCategorias;
import pt.lka.lkawebservices.Objects.ColEventos;
import pt.lka.lkawebservices.Objects.ColProdutos;
import pt.lka.lkawebservices.Objects.ColStores;
import pt.lka.lkawebservices.Objects.Evento;
import pt.lka.lkawebservices.Objects.Categoria;
import pt.lka.lkawebservices.Objects.Store;
import pt.lka.lkawebservices.Objects.SurveyModels.Question;
import pt.lka.lkawebservices.Objects.SurveyModels.Survey;
import pt.lka.lkawebservices.QuestionType;

@RunWith(RobolectricTestRunner.class)
public class ServerCommunicationTest {

    /**
     * MARIA is the user access token sent with user calls; APP is the application token given to
     * the client and to several calls.
     */
    private static final String MARIA = "tok-maria-1001", APP = "APP_TOKEN_PLACEHOLDER";
    /**
     * Short name for the general listener type, which most calls take.
     */
    private static final Class<ServerCommunication.ServerCommunicationListener> L = ServerCommunication.ServerCommunicationListener.class;
    private ServerCommunication server;
    private Object answer;

    @Before
    public void setUp() {
        TestServer.start();
        server = new ServerCommunication(APP, "2");
    }

    /** A listener of any of the client's listener types: keeps the answer, or "failed CODE". */
    @SuppressWarnings("unchecked")
    private <T> T on(Class<T> type) {
        answer = null;
        // A failure answer becomes text such as "failed 401" for a refused password, so tests
        // compare it as a string.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) ->
                answer = m.getName().equals("onResponseReceived") ? args[0] : "failed " + args[1]);
    }

    private <T> T result() {
        TestServer.await(() -> answer != null);
        @SuppressWarnings("unchecked") T t = (T) answer;
        return t;
    }

    private JSONObject json() throws Exception {
        // Strips one pair of square brackets around the whole text, so a one-object answer
        // "[{\"Id\":5}]" parses as {"Id":5}.
        return new JSONObject(result().toString().replaceAll("^\\[(.*)]$", "$1"));
    }

    @Test
    public void accountByEmailAndFacebook() throws Exception {
        String email = "tiago.email@mail.example", fbEmail = "ines.fb@mail.example";
        // The client code returned by this registration is kept so that a Facebook account can be
        // linked to it below.
        server.registo(email, "pw9", "Tiago Reis", null, "1990-01-02", null, null, "M", null, null, "936000001", 0, on(L));
        String client = json().getString("COD_CLIENTE");
        server.lookUpAccount(email, on(L));
        // The account registered with email and password reports type 1; the Facebook one below
        // reports 3.
        assertEquals(1, json().getInt("AccountType"));
        server.userInfo(email, null, "wrong", on(L));
        // A wrong password is answered with failure code 401.
        assertEquals("failed 401", result());
        server.userInfo(email, null, "pw9", on(L));
        assertEquals("Tiago Reis", json().getString("NOME"));
        // After linking, the Facebook token with no password is enough to fetch the same user's
        // details.
        server.linkFacebook("fb-tiago", client, on(L));
        result();
        server.userInfo(email, "fb-tiago", null, on(L));
        assertEquals("Tiago Reis", json().getString("NOME"));

        server.registo(fbEmail, "fb-ines", 0, on(L));
        result();
        server.lookUpAccount(fbEmail, on(L));
        assertEquals(3, json().getInt("AccountType"));

        // A card number and its password return the name of the card's holder.
        server.linkCardWithPhone("07912345678", "segredo1", on(L));
        assertEquals("Maria Silva", json().getString("NOME"));
    }

    @Test
    public void catalogue() throws Exception {
        server.produtos("1", null, null, "pt", 2, 2, on(ServerCommunication.ProdutosListener.class));
        ColProdutos products = result();
        // The first brand of category "1" has id 10.
        assertEquals(10L, (long) products.getProdutos().get(0).getId());
        server.categories(6, "pt", null, null, on(ServerCommunication.CategoriasListener.class));
        ColCategorias categories = result();
        assertEquals(5, categories.getCategoriasArrayList().size());
        server.category(13L, "pt", on(ServerCommunication.CategoriaListener.class));
        assertEquals(6L, (long) this.<Categoria>result().getIdParent());
        server.events("pt", null, null, on(ServerCommunication.EventosListener.class));
        assertEquals(5, this.<ColEventos>result().getEventosArrayList().size());
        server.events(203L, APP, "2", on(ServerCommunication.EventoListener.class));
        // The event's image address for "pt" ends with its upload path.
        assertTrue(this.<Evento>result().getColTraducoes().getImagem("pt").endsWith("/Uploads/evento203.png"));
    }

    @Test
    public void storesOfAGroup() {
        server.stores(2, on(ServerCommunication.StoresListener.class));
        ColStores stores = result();
        assertEquals(2, stores.getStoreArrayList().size());
        Store store = stores.getStoreArrayList().get(0);
        // Store image addresses are absolute, on the stub server's own base address.
        assertTrue(store.getImages().get(0).startsWith(TestServer.start() + "/Uploads/"));
    }

    @Test
    public void campaignsAndMobileTokens() throws Exception {
        server.getCampaigns(APP, "2", MARIA, new java.util.Date(), null, 10, 1, on(L));
        assertEquals(2, this.<ColCampaigns>result().getmCampaignsArrayList().size());
        server.sendMobileTokens("1001", null, "grcm-1", "2024-01-01", null, on(L));
        // The registered mobile token is returned in the answer.
        assertEquals("grcm-1", json().getString("Token"));
    }

    @Test
    public void reservationsAreAddedFoundUpdatedAndDeleted() throws Exception {
        String store = "10089001";
        // The observation "janela" is what identifies this reservation in the listing below.
        server.addReservation(APP, MARIA, store, "1001", null, "2030-05-01", "20:00", "4", "7", "false", "false", "2030-04-01", "janela", on(L));
        String id = json().getString("Id");
        server.getReservationsByStore(APP, MARIA, "1001", store, on(L));
        assertEquals("janela", new JSONArray(result().toString()).getJSONObject(0).getString("Observacoes"));
        server.updateReservation(id, APP, MARIA, store, "1001", null, "2030-05-01", "21:00", "2", "7", "true", "false", "false", "false", "2030-04-01", "", on(L));
        result();
        server.getReservationsFromUserName(APP, MARIA, store, "Maria Costa", on(L));
        assertEquals("[]", result().toString());  // the whole name is the filter
        // A partial name such as "Maria" finds the updated reservation, with its new time and
        // confirmation.
        server.getReservationsFromUserName(APP, MARIA, store, "Maria", on(L));
        JSONObject found = new JSONArray(result().toString()).getJSONObject(0);
        assertEquals("21:00", found.getString("Hora"));
        assertTrue(found.getBoolean("Confirmado"));
        server.deleteReservation(APP, MARIA, id, on(L));
        result();
        server.getReservations(APP, MARIA, on(L));
        // After the delete, no reservation in the user's list mentions this store.
        assertTrue(!result().toString().contains("\"" + store + "\""));
    }

    @Test
    public void failuresWhileOfflineAreReported() throws Exception {
        TestServer.offline(() -> {
            server.categories(6, "pt", null, null, on(ServerCommunication.CategoriasListener.class));
            // While the server is down every kind of call reports the code 4040, not an HTTP
            // status.
            assertEquals("failed 4040", result());
            server.linkCardWithPhone("07912345678", "segredo1", on(L));
            assertEquals("failed 4040", result());
            server.getReservations(APP, MARIA, on(L));
            assertEquals("failed 4040", result());
        });
    }

    @Test
    public void surveyIsReadAndAnswered() throws Exception {
        server.getSurvey(1L, "pt", on(ServerCommunication.SurveyListener.class));
        Survey survey = result();
        Question first = survey.getQuestions().get(0);
        assertEquals(QuestionType.SINGLE_CHOICE, first.getType());
        // Answer 111 of the first question reads "Bom" in Portuguese.
        assertEquals("Bom", first.getAnswers().answerWithId(111).answerTranslationFromLanguage("pt").getText());
        assertEquals(QuestionType.IMAGE, survey.getQuestions().get(2).getType());
        // Submits answer 111; the record the server keeps echoes that id and has been given its
        // own Id.
        server.surveySubmitAnswer(MARIA, 11, new int[]{111}, null, 0, null, on(L));
        JSONObject kept = json();
        assertEquals(111, kept.getJSONArray("IDQuestionarioResposta").getInt(0));
        assertTrue(kept.has("Id"));
    }

    @Test
    public void uploadedImageIsServedBack() throws Exception {
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        server.imageUpload(image, APP, "2", on(L));
        // Wrapping the answer in brackets lets JSONArray read it as one string, the address of the
        // stored image.
        String address = new JSONArray("[" + result() + "]").getString(0);
        Bitmap served = BitmapFactory.decodeStream(new URL(address).openStream());
        assertEquals(40, served.getWidth());
        // The served image keeps its size, and a sample pixel is still clearly red within a small
        // tolerance.
        assertTrue(Color.red(served.getPixel(5, 5)) > 240 && Color.blue(served.getPixel(5, 5)) < 16);
    }
}
