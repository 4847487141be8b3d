/*
 * Drives the news section of the main activity under Robolectric. It covers the featured pager's
 * event pages with their titles, descriptions, backgrounds and images, and the retry panel shown
 * when loading fails, whose button loads again. It also checks that the pages come back after the
 * section's fragment is detached and attached again. Each test calls start() to build the activity
 * and look up the title, and the offline test does so inside TestServer.offline.
 */
package pt.lka.portuglia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import pt.lka.TestServer;

/** Section 0: the events from the server, their images through Volley's ImageLoader, the retry panel. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Set by start(). The tests read them only after it has run.
     */
    private MainActivity main;
    private TextView title;

    @Before
    public void setUp() {
        TestServer.start();
    }

    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        title = (TextView) main.findViewById(R.id.news_title_text);
    }

    /**
     * A page whose image is not yet a BitmapDrawable counts as not loaded. Callers can therefore
     * poll this until the server's image arrives.
     */
    private static boolean serverImage(View page) {
        ImageView image = (ImageView) page.findViewById(R.id.news_featured_image);
        // The server's images are 320 px wide; the connection-failure image is 64.
        return image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 320;
    }

    @Test
    public void pagesThroughTheEventsWithTheirImagesAndBackgrounds() {
        start();
        TestServer.await(() -> title.length() > 0);
        ImageView background = (ImageView) main.findViewById(R.id.news_background_image);
        assertEquals("Cervejaria Portugália: semana do bife", title.getText().toString());
        assertEquals("O bife da casa com um preço especial.",
                ((TextView) main.findViewById(R.id.news_description_text)).getText().toString());
        // getCreatedFromResId gives the drawable resource that the background was inflated from.
        // The first event's background is therefore checked by resource id, not by pixels.
        assertEquals(R.drawable.news_cervejaria, shadowOf(background.getDrawable()).getCreatedFromResId());

        ViewPager pager = (ViewPager) main.findViewById(R.id.news_featured_pager);
        // The adapter holds five events, but the poll below asks for exactly four child pages, and
        // each of them must show a 320-px server image before the test goes on.
        assertEquals(5, pager.getAdapter().getCount());
        TestServer.await(() -> {
            for (int i = 0; i < pager.getChildCount(); i++)
                if (!serverImage(pager.getChildAt(i)))
                    return false;
            return pager.getChildCount() == 4;
        });

        pager.setCurrentItem(2);
        // Idling the main looper runs the work posted by the page change. The title and background
        // have therefore switched before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ribadouro: festival do marisco", title.getText().toString());
        // After a page change the background is a TransitionDrawable, and its layer 1 (the layer
        // faded in) must come from the newly selected event's resource.
        TransitionDrawable shown = (TransitionDrawable) background.getDrawable();
        assertEquals(R.drawable.news_ribadouro, shadowOf(shown.getDrawable(1)).getCreatedFromResId());
    }

    @Test
    public void failedLoadShowsTheRetryPanelWhoseButtonLoadsAgain() throws Exception {
        TestServer.offline(() -> {
            start();
            TestServer.await(() -> main.findViewById(R.id.internetconnection).getVisibility() == View.VISIBLE);
        });
        View panel = main.findViewById(R.id.internetconnection);
        // The content view is looked up from the panel's parent, not from the activity. The
        // activity's window has its own view with android.R.id.content, which a lookup on the
        // activity would find.
        View content = ((View) panel.getParent()).findViewById(android.R.id.content);
        assertEquals(View.GONE, content.getVisibility());

        // The click happens after TestServer.offline has returned, so this second load is expected
        // to succeed and swap the panel back for the content.
        main.findViewById(R.id.internetconnection_tryagain).performClick();
        TestServer.await(() -> title.length() > 0);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void pagesComeBackWhenTheNewsViewIsMadeAgain() {
        start();
        TestServer.await(() -> ((ViewPager) main.findViewById(R.id.news_featured_pager)).getChildCount() == 4);
        // As when the main pager lets the section's view go and brings it back.
        for (Fragment news : main.getFragmentManager().getFragments())
            if (news instanceof NewsFragment) {
                // commitNow runs each transaction at once, so the fragment's view is destroyed by
                // the detach before the attach creates it again.
                main.getFragmentManager().beginTransaction().detach(news).commitNow();
                main.getFragmentManager().beginTransaction().attach(news).commitNow();
            }
        // The pager is looked up again because the attach built a new view tree. The earlier
        // reference would still point at the detached one.
        ViewPager pager = (ViewPager) main.findViewById(R.id.news_featured_pager);
        TestServer.await(() -> pager.getChildCount() == 4 && serverImage(pager.getChildAt(0)));
    }
}
