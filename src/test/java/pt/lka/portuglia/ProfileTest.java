/*
 * Checks the profile screen opened from the client view of the saved account. An account
 * registered through LKAUserManagement and then saved fills the form, an edit is saved, and the
 * edit comes back when the screen is opened again. An account with no birth date saves without the
 * date picker. An unreachable server shows the no-connection alert, and OK closes the screen.
 */
package pt.lka.portuglia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import pt.lka.TestServer;
import pt.lka.lkawebservices.AccountStatus;
import pt.lka.lkawebservices.LKAUserManagement;
import pt.lka.lkawebservices.Objects.Account;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The application context, used for saving, loading and registering the account.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Opens the profile from the client view of the saved account. */
    private Activity openProfile() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.client_profile).performClick();
        // Under Robolectric the click only records the started intent, so the profile activity is
        // built by hand from that intent.
        return Robolectric.buildActivity(EditUserActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String field(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileLoadsTheAccountAndAChangeComesBack() {
        Account account = new Account();
        account.setTelefone("938887771");
        account.setNome("Teresa Lopes");
        account.setEmail("teresa@mail.example");
        account.setData_Nascimento("1988-04-09");
        // The one-slot array lets the anonymous callback hand back either the account or the
        // failure status. The poll below waits for either one, and the cast to Account fails the
        // test if registration was refused.
        Object[] result = new Object[1];
        LKAUserManagement.registerPhoneNumberWithPhoneNumber(account, "pass9", AppController.getServerCommunication(), context, new LKAUserManagement.LKAUserInterface() {
            @Override
            public void onLoginSuccessfully(Account account) {
                result[0] = account;
            }

            @Override
            public void onFailedLogin(AccountStatus status) {
                result[0] = status;
            }
        });
        TestServer.await(() -> result[0] != null);
        // The account saved is the one the registration returned, not the one built above, so the
        // client view and the profile start from what the server answered.
        LKAUserManagement.saveUser(context, (Account) result[0]);

        Activity profile = openProfile();
        // The name field gets text once the server's answer has filled the form. Only then are the
        // other fields compared.
        TestServer.await(() -> field(profile, R.id.nome).length() > 0);
        assertEquals("teresa@mail.example", field(profile, R.id.email));
        // A tax number of "0" is the server's placeholder and is left blank.
        assertEquals("", field(profile, R.id.nif));
        ((EditText) profile.findViewById(R.id.nome)).setText("Teresa Lopes Dias");
        ((EditText) profile.findViewById(R.id.nif)).setText("245678901");
        profile.findViewById(R.id.enter_button).performClick();
        // Saving finishes the activity, so isFinishing shows that the update request has been
        // answered before the toast and the saved name are checked.
        TestServer.await(profile::isFinishing);
        assertEquals("Perfil alterado com sucesso!", ShadowToast.getTextOfLatestToast());
        assertEquals("Teresa Lopes Dias", LKAUserManagement.loadUser(context).getNome());

        Activity again = openProfile();
        TestServer.await(() -> field(again, R.id.nif).length() > 0);
        assertEquals("Teresa Lopes Dias", field(again, R.id.nome));
        assertEquals("245678901", field(again, R.id.nif));
        // The birth date given at registration as yyyy-MM-dd comes back in the form
        // yyyy-MM-dd'T'HH:mm:ss, with a zero time.
        assertEquals("1988-04-09T00:00:00", field(again, R.id.datanascimento));
    }

    @Test
    public void anAccountWithoutBirthDateSavesWithoutThePicker() throws Exception {
        // Built straight from JSON with only a name and a token, this account has no birth date.
        // The date field must therefore stay empty, and saving must not need the picker.
        LKAUserManagement.saveUser(context, new Account(new org.json.JSONObject().put("NOME", "Ana Pereira").put("AccessToken", "tok-ana-1003")));
        Activity profile = openProfile();
        TestServer.await(() -> field(profile, R.id.email).length() > 0);
        assertEquals("", field(profile, R.id.datanascimento));
        profile.findViewById(R.id.enter_button).performClick();
        TestServer.await(profile::isFinishing);
        assertEquals("Perfil alterado com sucesso!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerShowsTheAlertAndOkCloses() throws Exception {
        LKAUserManagement.saveUser(context, new Account(new org.json.JSONObject().put("NOME", "Maria Silva").put("AccessToken", "tok-maria-1001")));
        // Everything that needs the failing server runs inside TestServer.offline, including the
        // OK click and the wait for the screen to finish.
        TestServer.offline(() -> {
            Activity profile = openProfile();
            TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Sem conexão", shadowOf(alert).getTitle().toString());
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestServer.await(profile::isFinishing);
        });
    }
}
