/*
 * Walks the account screens under Robolectric against TestServer: phone login, two-step phone
 * registration, Facebook sign-in, refusal messages and the client view's buttons. The helpers
 * chain the screens together. click taps a button and checks the request code of the screen
 * started for a result, and the test builds that screen from the captured intent. type and fill
 * enter form data, and TestServer.await waits for the server's asynchronous answer. deliver hands
 * the finished screen's result back to its starter, and assertClientView then reads the greeting
 * from main.
 */
package pt.lka.portuglia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pt.lka.TestServer;
import pt.lka.lkawebservices.LKAUserManagement;
import pt.lka.lkawebservices.Objects.Account;
import pt.lka.lkawebservices.Objects.ColTransactions;
import pt.lka.portuglia.dialogs.PhoneNumberDialogFragment;

/** The account jobs, each from the screen a user starts it from, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {

    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        TestServer.start();
        // The stored account is cleared before MainActivity is built, so the main screen starts
        // with no saved user whatever an earlier test saved.
        LKAUserManagement.cleanAccount(org.robolectric.RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void phoneLoginShowsTheClientView() {
        // The login button on the main screen must start the login screen for a result with
        // request code 13.
        IntentForResult toLogin = click(main.get(), R.id.login, 13);
        Activity login = Robolectric.buildActivity(MinhaContaLoginActivity.class, toLogin.intent).setup().get();
        type(login, R.id.login_telemovel, "912345678", R.id.login_password, "segredo1");
        login.findViewById(R.id.login_enter).performClick();
        // The login answer comes back asynchronously, so the test waits until the login screen
        // finishes before reading its result.
        TestServer.await(login::isFinishing);
        deliver(main, toLogin.intent, login);
        assertClientView("Maria Silva");
    }

    @Test
    public void phoneRegistrationHandsTheAccountUpToTheClientView() {
        // Registration is two screens deep: main starts RegistoNovoActivity with code 12, which
        // then starts the form with code 11 from a button of the same id.
        IntentForResult toRegisto = click(main.get(), R.id.novoregisto, 12);
        ActivityController<RegistoNovoActivity> registo = Robolectric.buildActivity(RegistoNovoActivity.class, toRegisto.intent).setup();
        IntentForResult toForm = click(registo.get(), R.id.novoregisto, 11);
        // floorMod keeps the remainder non-negative, so the phone is always 96 plus seven digits;
        // for example, nanoTime ending in 0001234 gives 960001234. A fresh number each run keeps
        // the server from refusing it as already registered.
        String phone = String.format("96%07d", Math.floorMod(System.nanoTime(), 10000000L));
        Activity form = fill(Robolectric.buildActivity(RegisterActivity.class, toForm.intent).setup().get(), "Rita Alves", phone);
        form.findViewById(R.id.enter_button).performClick();
        TestServer.await(form::isFinishing);
        deliver(registo, toForm.intent, form);
        assertTrue(registo.get().isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Only now is the intermediate screen's result passed to main, the second hop of the
        // chain.
        deliver(main, toRegisto.intent, registo.get());
        assertClientView("Rita Alves");
    }

    @Test
    public void registrationKeepsThePickedDateAcrossARotationAndTakesACapitalisedEmail() {
        String phone = String.format("97%07d", Math.floorMod(System.nanoTime(), 10000000L));
        ActivityController<RegisterActivity> form = Robolectric.buildActivity(RegisterActivity.class).setup();
        type(fill(form.get(), "Rui Gomes", phone), R.id.email, "Rui" + phone + "@mail.example");
        // recreate acts as a rotation; the date picked in fill must still reach the saved account
        // afterwards.
        form.recreate();
        form.get().findViewById(R.id.enter_button).performClick();
        TestServer.await(form.get()::isFinishing);
        Account account = LKAUserManagement.loadUser(form.get());
        // fill calls updateDate(1990, 2, 5) with a zero-based month, so 2 is March and the saved
        // date reads 1990-03-05.
        assertEquals("1990-03-05", account.getData_Nascimento());
        assertEquals("Rui" + phone + "@mail.example", account.getEmail());
    }

    @Test
    public void registrationAnsweredAfterTheFormIsGoneSavesTheAccount() {
        String phone = String.format("98%07d", Math.floorMod(System.nanoTime(), 10000000L));
        ActivityController<RegisterActivity> form = Robolectric.buildActivity(RegisterActivity.class).setup();
        fill(form.get(), "Vera Lima", phone).findViewById(R.id.enter_button).performClick();
        // The form is torn down before the server answers, and the account must still be saved
        // without the activity.
        form.pause().stop().destroy();
        // The wait polls through main's context, since the destroyed form can no longer be used.
        TestServer.await(() -> LKAUserManagement.loadUser(main.get()) != null);
        assertEquals("Vera Lima", LKAUserManagement.loadUser(main.get()).getNome());
    }

    @Test
    public void refusalsStayOnTheirScreenWithTheirMessage() throws Exception {
        Activity login = Robolectric.buildActivity(MinhaContaLoginActivity.class).setup().get();
        // Each submit waits until the latest toast has exactly this text; an empty form is refused
        // first.
        submit(login, R.id.login_enter, "Introduza o número de telemóvel e a password");
        type(login, R.id.login_telemovel, "999999999", R.id.login_password, "segredo1");
        submit(login, R.id.login_enter, "Não existe nenhuma conta com esse número de telemóvel");
        type(login, R.id.login_telemovel, "912345678", R.id.login_password, "errada");
        submit(login, R.id.login_enter, "Número de telemóvel ou password errados");
        // The last entered details are resubmitted while TestServer is offline and must give the
        // connection message instead of a credentials one.
        TestServer.offline(() -> submit(login, R.id.login_enter, "Verifique a sua ligação à internet"));

        Activity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        submit(form, R.id.enter_button, "Introduza todos os dados");
        type(fill(form, "Maria", "912345678"), R.id.email, "nova");
        submit(form, R.id.enter_button, "Email inválido!");
        type(form, R.id.email, "nova@mail.example", R.id.telemovel, "91234567");
        submit(form, R.id.enter_button, "Número de telemóvel inválido!");
        type(form, R.id.telemovel, "912345678", R.id.confirmarpassword, "outra");
        submit(form, R.id.enter_button, "Passwords não correspondem!");
        // With the confirmation back to pw every field passes, and the server refuses the form
        // because 912345678 is the account the login test signs in with.
        type(form, R.id.confirmarpassword, "pw");
        submit(form, R.id.enter_button, "O email ou o número de telemóvel já se encontram registados");
        assertFalse(login.isFinishing() || form.isFinishing());
    }

    @Test
    public void facebookLogsInAKnownAccountAndRegistersAnUnknownOne() throws Exception {
        Activity registo = Robolectric.buildActivity(RegistoNovoActivity.class).setup().get();
        registo.findViewById(R.id.facebook).performClick();
        // The Facebook button hands off to the SDK's own login screen; that screen is not run
        // here, and graphAnswers supplies its outcome directly.
        assertEquals("com.facebook.LoginActivity", shadowOf(registo).getNextStartedActivity().getComponent().getClassName());
        graphAnswers(registo, "joao.costa@mail.example", "fb-token-joao");
        TestServer.await(registo::isFinishing);
        assertEquals("João Costa", ((Account) shadowOf(registo).getResultIntent().getParcelableExtra("LoginNovoFragment_account")).getNome());

        // A nanoTime-based email is unknown to the server, so this run takes the registration
        // path.
        String email = "fb" + System.nanoTime() + "@mail.example";
        registo = Robolectric.buildActivity(RegistoNovoActivity.class).setup().get();
        graphAnswers(registo, email, "fb-token-new");
        FragmentManager fragments = registo.getFragmentManager();
        // An unknown email makes the fragment ask for a phone number in a dialog fragment found by
        // its tag, and the test waits for that fragment to appear.
        TestServer.await(() -> fragments.findFragmentByTag(PhoneNumberDialogFragment.TAG) != null);
        AlertDialog ask = (AlertDialog) ((DialogFragment) fragments.findFragmentByTag(PhoneNumberDialogFragment.TAG)).getDialog();
        ((EditText) shadowOf(ask).getView()).setText(String.format("969%06d", Math.floorMod(System.nanoTime(), 1000000L)));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.await(registo::isFinishing);
        assertEquals(email, LKAUserManagement.loadUser(registo).getEmail());

        // Nameless, the account is answered as "temp": the client view and the profile leave it out.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        assertClientView("");
        main.get().findViewById(R.id.client_profile).performClick();
        Activity profile = Robolectric.buildActivity(EditUserActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        // The profile's email fills in asynchronously; once it has text, the name field can be
        // checked.
        TestServer.await(() -> ((TextView) profile.findViewById(R.id.email)).length() > 0);
        assertEquals("", ((TextView) profile.findViewById(R.id.nome)).getText().toString());
    }

    @Test
    public void clientViewOpensVouchersHistoryAndProfileWithTheSavedAccount() throws Exception {
        LKAUserManagement.saveUser(main.get(), new Account(new JSONObject("{\"NOME\":\"Maria Silva\",\"AccessToken\":\"tok-maria-1001\"}")));
        MainActivity client = Robolectric.buildActivity(MainActivity.class).setup().get();
        client.findViewById(R.id.client_vouchers).performClick();
        Intent vouchers = shadowOf(client).getNextStartedActivity();
        assertEquals("Maria Silva", ((Account) vouchers.getParcelableExtra("VouchersChooserActivity_account")).getNome());
        client.findViewById(R.id.client_profile).performClick();
        assertEquals(EditUserActivity.class.getName(), shadowOf(client).getNextStartedActivity().getComponent().getClassName());
        client.findViewById(R.id.client_history).performClick();
        // History opens only after its server request returns, unlike the vouchers and profile
        // screens, which start at once.
        TestServer.await(() -> shadowOf(client).peekNextStartedActivity() != null);
        Intent history = shadowOf(client).getNextStartedActivity();
        assertEquals(3, ((ColTransactions) history.getParcelableExtra("HistoricoVisitasActivity_colTransactions")).getTransactionArrayList().size());
    }

    /**
     * Taps the button, asserts the request code of the screen it started for a result, and returns
     * that start so the caller can build the target screen from its intent.
     */
    private static IntentForResult click(Activity activity, int id, int requestCode) {
        activity.findViewById(id).performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /**
     * Arguments alternate view id and text; an odd count makes the last id read past the end of
     * the array.
     */
    private static Activity type(Activity activity, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2)
            ((TextView) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        return activity;
    }

    private static void submit(Activity activity, int button, String message) {
        activity.findViewById(button).performClick();
        TestServer.await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Fills the registration form, the date through its picker. */
    private static Activity fill(Activity form, String name, String phone) {
        type(form, R.id.nome, name, R.id.email, "r" + phone + "@mail.example", R.id.telemovel, phone,
                R.id.morada, "Rua A", R.id.password, "pw", R.id.confirmarpassword, "pw");
        form.findViewById(R.id.datanascimento).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 2, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the callbacks posted by the confirm, so the chosen date is
        // in the form before fill returns.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    /**
     * What the fragment's Graph callback gets once Facebook's screen and me request (beyond this
     * machine) are done: an open session with the token, and the profile's email.
     */
    private static void graphAnswers(Activity registo, String email, String token) throws Exception {
        NovoRegistoFragment fragment = (NovoRegistoFragment) registo.getFragmentManager().findFragmentById(R.id.container);
        Session session = new Session.Builder(registo).setApplicationId(registo.getString(R.string.facebook_app_id)).build();
        session.open(AccessToken.createFromExistingAccessToken(token, null, null, null, null), null);
        // The fragment keeps its session in the private mSession field, which is set here by
        // reflection so its callback sees an open session.
        Field opened = NovoRegistoFragment.class.getDeclaredField("mSession");
        opened.setAccessible(true);
        opened.set(fragment, session);
        // The fragment's anonymous classes are named $1, $2 and so on. The loop walks them until
        // one is a GraphUserCallback; if none is, Class.forName throws ClassNotFoundException out
        // of the test.
        for (int i = 1; ; i++) {
            Class<?> callback = Class.forName(NovoRegistoFragment.class.getName() + "$" + i);
            if (Request.GraphUserCallback.class.isAssignableFrom(callback)) {
                Constructor<?> make = callback.getDeclaredConstructor(NovoRegistoFragment.class, Session.class);
                make.setAccessible(true);
                GraphUser user = GraphObject.Factory.create(new JSONObject().put("email", email), GraphUser.class);
                ((Request.GraphUserCallback) make.newInstance(fragment, session)).onCompleted(user, null);
                return;
            }
        }
    }

    /** Hands a finished screen's result to the one that started it, paused meanwhile. */
    private static void deliver(ActivityController<?> to, Intent started, Activity from) {
        // The starter is paused and stopped first, so it receives the result in the state it would
        // have while the other screen was on top.
        to.pause().stop();
        shadowOf(to.get()).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        to.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertClientView(String name) {
        // The pager adapter is static on MainActivity, and its third page must have become the
        // client fragment.
        assertTrue(MainActivity.mSectionsPagerAdapter.getItem(2) instanceof ClientFragment);
        assertEquals("Olá, " + name, ((TextView) main.get().findViewById(R.id.client_name)).getText().toString());
    }
}
