/*
 * Exercises phone-number registration and login through LKAUserManagement against the stub server.
 * Each call answers the one listener, which stores either the Account or the AccountStatus in the
 * single slot result[0]. await runs the main looper until that slot is set, then empties it, so
 * every call must be awaited before the next one starts. The tests cover success, a second
 * registration, a wrong password, an unknown number and numbers registered in other ways.
 */
package pt.lka.lkawebservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pt.lka.TestServer;
import pt.lka.lkawebservices.Objects.Account;
import pt.lka.lkawebservices.Server.ServerCommunication;

@RunWith(RobolectricTestRunner.class)
public class PhoneAccountTest {

    /**
     * A one-element array, so that the anonymous listener can set the answer from inside its
     * methods.
     */
    private final Object[] result = new Object[1];
    private final LKAUserManagement.LKAUserInterface listener = new LKAUserManagement.LKAUserInterface() {
        @Override
        public void onLoginSuccessfully(Account account) {
            result[0] = account;
        }

        @Override
        public void onFailedLogin(AccountStatus status) {
            result[0] = status;
        }
    };
    private Context context;
    private ServerCommunication server;

    @Before
    public void setUp() {
        TestServer.start();
        context = RuntimeEnvironment.getApplication();
        server = new ServerCommunication("APP_TOKEN_PLACEHOLDER", "2");
    }

    private Object await() {
        TestServer.await(() -> result[0] != null);
        Object answer = result[0];
        // Emptied after reading, or the next await would return this answer at once.
        result[0] = null;
        return answer;
    }

    @Test
    public void registeredPhoneLogsInAndWrongPasswordIsRefused() {
        Account account = new Account();
        account.setTelefone("961111111");
        account.setNome("Carla Mendes");
        account.setEmail("carla@mail.example");
        account.setData_Nascimento("1991-02-03");
        LKAUserManagement.registerPhoneNumberWithPhoneNumber(account, "pass1", server, context, listener);
        Account registered = (Account) await();
        assertEquals("Carla Mendes", registered.getNome());
        assertNotNull(registered.getAccessToken());

        // Registering the same phone a second time is refused with ALREADY_REGISTERED.
        LKAUserManagement.registerPhoneNumberWithPhoneNumber(account, "pass1", server, context, listener);
        assertEquals(AccountStatus.ALREADY_REGISTERED, await());

        // Logging in with the password just registered returns the same access token that
        // registration gave.
        LKAUserManagement.loginPhoneNumberWithPhoneNumber("961111111", "pass1", "07", server, context, listener);
        assertEquals(registered.getAccessToken(), ((Account) await()).getAccessToken());

        LKAUserManagement.loginPhoneNumberWithPhoneNumber("961111111", "wrong", "07", server, context, listener);
        assertEquals(AccountStatus.INVALID_LOGIN, await());

        // A number the server does not know gives NOT_REGISTERED, which is distinct from a wrong
        // password.
        LKAUserManagement.loginPhoneNumberWithPhoneNumber("960000000", "pass1", "07", server, context, listener);
        assertEquals(AccountStatus.NOT_REGISTERED, await());
    }

    @Test
    public void registrationAlwaysAnswers() {
        Account account = new Account();
        account.setTelefone("913000001");  // registered with Facebook only
        LKAUserManagement.registerPhoneNumberWithPhoneNumber(account, "pass1", server, context, listener);
        // A phone known only through Facebook cannot be registered with a password.
        assertEquals(AccountStatus.FACEBOOK_ONLY, await());

        // A Facebook user with no email is registered, but then can't be fetched by email.
        account.setTelefone("915000003");  // registered in another application only
        LKAUserManagement.registerPhoneNumberWithFacebook(account, "fb-token-rui", server, context, listener);
        assertEquals(AccountStatus.INVALID_LOGIN, await());
        account.setTelefone("917000005");  // not registered
        // A number unknown to the server gets the same INVALID_LOGIN answer.
        LKAUserManagement.registerPhoneNumberWithFacebook(account, "fb-token-new", server, context, listener);
        assertEquals(AccountStatus.INVALID_LOGIN, await());
    }
}
