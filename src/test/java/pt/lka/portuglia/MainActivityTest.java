/*
 * Builds the main activity under Robolectric and checks that its pager has three sections and
 * opens on the first one. The last section is the login fragment while no account is saved and the
 * client fragment once one is saved. The test also prints the visible texts of the first screen
 * and the three section titles to standard output.
 */
package pt.lka.portuglia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pt.lka.TestServer;
import pt.lka.lkawebservices.LKAUserManagement;
import pt.lka.lkawebservices.Objects.Account;

/** The start: also the README's start command, which prints what the first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void startsWithThreeSectionsAndTheLoginUntilAnAccountIsSaved() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        TextView newsTitle = (TextView) activity.findViewById(R.id.news_title_text);
        // The printout below should show the first screen with its news loaded, so the test goes
        // on only once the news title holds text.
        TestServer.await(() -> newsTitle.getText().length() > 0);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // mSectionsPagerAdapter is read through the class, not the activity instance. After the
        // second activity is built below, the same field is read again, this time with the account
        // saved.
        assertTrue(MainActivity.mSectionsPagerAdapter.getItem(2) instanceof LoginInicialFragment);
        System.out.println("First screen of " + activity.getSupportActionBar().getTitle() + ":");
        // The tab strip is skipped so that the section titles are printed once, by the loop that
        // follows, and not also as part of the view tree.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (!(pager.getChildAt(i) instanceof PagerTabStrip))
                print(pager.getChildAt(i), "  ");
        for (int i = 0; i < 3; i++)
            System.out.println("  section " + i + ": " + pager.getAdapter().getPageTitle(i));

        Account account = new Account();
        account.setNome("Maria Silva");
        LKAUserManagement.saveUser(RuntimeEnvironment.getApplication(), account);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(MainActivity.mSectionsPagerAdapter.getItem(2) instanceof ClientFragment);
        // Removes the saved account so that it does not carry over into other tests that build the
        // main activity in the same process.
        LKAUserManagement.cleanAccount(RuntimeEnvironment.getApplication());
    }

    /**
     * Walks the view tree depth first and prints every visible TextView with non-empty text, all
     * at the same indent. A view that is not VISIBLE returns before any recursion, so its whole
     * subtree is skipped.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }
}
