/*
 * Checks the saved-account round trip: loadUser gives null before any save, returns the saved name
 * and phone after saveUser, and gives null again after cleanAccount.
 */
package pt.lka.lkawebservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pt.lka.lkawebservices.Objects.Account;

@RunWith(RobolectricTestRunner.class)
public class SavedAccountTest {

    @Test
    public void savedAccountIsLoadedUntilCleaned() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a fresh application, so nothing is saved at this point.
        assertNull(LKAUserManagement.loadUser(context));

        Account account = new Account();
        account.setNome("Ana Silva");
        account.setTelefone("912345678");
        LKAUserManagement.saveUser(context, account);

        Account loaded = LKAUserManagement.loadUser(context);
        assertEquals("Ana Silva", loaded.getNome());
        assertEquals("912345678", loaded.getTelefone());

        LKAUserManagement.cleanAccount(context);
        assertNull(LKAUserManagement.loadUser(context));
    }
}
