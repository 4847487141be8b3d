/*
 * Shows a swipeable carousel of events fetched from the server, with the current event's title,
 * description and a background image below it. onCreateView wires the views and calls fetchEvents,
 * whose listener stores the returned collection in events and refreshes the adapter. The adapter
 * builds one image page per event from that shared field, and it reports zero pages until the
 * field is set. Page changes from the indicator update the text and fade the background to the
 * selected event's image. While the request runs a progress bar is shown, which then cross-fades
 * either to the content or, on failure, to a no-connection view whose button repeats the fetch.
 */
package pt.lka.portuglia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.Locale;

import pt.lka.lkawebservices.Objects.ColEventos;
import pt.lka.lkawebservices.Objects.Evento;
import pt.lka.lkawebservices.Server.ServerCommunication;

/*
 *
 * Class NewsFragment utilizada para Implementar a funcionalidade de um conjunto de fragmentos
 */
public class NewsFragment extends Fragment {

    private ServerCommunication LKA;
    private ViewPager mPager;
    private ImageSlidePagerAdapter mPagerAdapter;
    private CirclePageIndicator mPageIndicator;
    private View mContent;
    private LinearLayout mNoInternetView;
    private ProgressBar mProgressBar;
    private TextView mNoInternetTextView;
    private Button mNoInternetButton;

    private TextView mDescription, mTitle;
    private ImageView mBackgroundTitle;
    /**
     * Last collection received from the server, and null until the first successful response; both
     * the adapter and the page listener read it.
     */
    private ColEventos events;

    /**
     * Método para criar uma view
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        // The client comes from AppController and is only fetched while null, so a recreated view
        // reuses the one already held.
        if (LKA == null)
            LKA = AppController.getServerCommunication();
        mContent = rootView.findViewById(android.R.id.content);
        mProgressBar = (ProgressBar) rootView.findViewById(android.R.id.progress);
        mNoInternetView = (LinearLayout) rootView.findViewById(R.id.internetconnection);
        mNoInternetTextView = (TextView) rootView.findViewById(R.id.internetconnection_text);
        mNoInternetButton = (Button) rootView.findViewById(R.id.internetconnection_tryagain);

        mDescription = (TextView) rootView.findViewById(R.id.news_description_text);
        mTitle = (TextView) rootView.findViewById(R.id.news_title_text);
        mBackgroundTitle = (ImageView) rootView.findViewById(R.id.news_background_image);
        Typeface font = AppController.getPortugaliaFont(getActivity().getAssets());
        mTitle.setTypeface(font);
        mDescription.setTypeface(font);
        mNoInternetTextView.setTypeface(font);
        mNoInternetButton.setTypeface(font);
        mNoInternetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry sends the same request again, and the response handlers then switch which
                // view is visible.
                fetchEvents();
            }
        });

        mPager = (ViewPager) rootView.findViewById(R.id.news_featured_pager);
        // Keeps up to three pages on each side of the current one alive, so swiping nearby does
        // not rebuild them and reload their images.
        mPager.setOffscreenPageLimit(3);
        // The pages are nested fragments, so this fragment's own manager keeps them with its view
        // where the platform has one (API 17).
        mPagerAdapter = new ImageSlidePagerAdapter(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                ? getChildFragmentManager() : getFragmentManager());
        mPager.setAdapter(mPagerAdapter);

        mPageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        mPageIndicator.setViewPager(mPager);
        // The listener goes on the indicator because, after setViewPager, the indicator receives
        // the pager's page changes and passes them on.
        mPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Position i indexes the same list the adapter built its pages from, so it names
                // the event on screen.
                Evento evento = events.getEventosArrayList().get(i);
                mTitle.setText(evento.getColTraducoes().getTitulo("pt"));
                mDescription.setText(evento.getColTraducoes().getDescricao("pt"));
                // Fades from the background currently shown to the selected event's image over 100
                // ms; the image is resolved through AppController from the event title in the
                // device language.
                TransitionDrawable transitionDrawable = new TransitionDrawable(
                        new Drawable[]{mBackgroundTitle.getDrawable(),
                                getResources().getDrawable(AppController.getImageIDLojas(AppController.getLojaByName(evento.getColTraducoes().getTitulo(Locale.getDefault().getLanguage()))))});
                mBackgroundTitle.setImageDrawable(transitionDrawable);
                transitionDrawable.startTransition(100);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Data is requested on every view creation, so a recreated view fetches the events again.
        fetchEvents();

        return rootView;
    }

    /**
     * Método para adquirir os Eventos contidos no webService
     */
    public void fetchEvents() {
        LKA.events(null, 100, 1, new ServerCommunication.EventosListener() {
            @Override
            public void onResponseReceived(ColEventos colEventos) {
                // Hides the no-connection view in case this response follows a retry after a
                // failure.
                mNoInternetView.setVisibility(View.GONE);
                crossfade(mProgressBar, mContent);
                // Stored before notifyDataSetChanged so that getCount reads the new size; for
                // example, 5 events yield 5 pages.
                events = colEventos;
                mPagerAdapter.notifyDataSetChanged();

                // An empty result leaves the content shown with the title, description and
                // background untouched, and get(0) below is not reached.
                if (events.getEventosArrayList().isEmpty())
                    return;
                Evento evento = events.getEventosArrayList().get(0);
                mTitle.setText(evento.getColTraducoes().getTitulo("pt"));
                mDescription.setText(evento.getColTraducoes().getDescricao("pt"));
                // The first event's background comes from its group code, whereas later selections
                // look it up by title in onPageSelected.
                int id = AppController.getImageIDLojasByCODGRUPO(evento.getCOD_GRUPO());
                mBackgroundTitle.setImageResource(id);
            }

            @Override
            public void onResponseFailed(String s, int i) {
                // Content is hidden first, so only the no-connection view takes the progress bar's
                // place.
                mContent.setVisibility(View.GONE);
                crossfade(mProgressBar, mNoInternetView);
            }
        });


    }

    /**
     * Adapter onde está contida a lógica para criar cada uma das imagens dinâmicas da aplicação.
     */
    private class ImageSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ImageSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // The base behaviour reports each existing page as unchanged, so notifyDataSetChanged
            // keeps pages already built and only adds or drops pages for the new count.
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int position) {
            // Only called for positions below getCount, so events is already set here.
            Evento evento = events.getEventosArrayList().get(position);
            return NewsImageFragment.newInstance(evento);
        }

        @Override
        public int getCount() {
            // Reports zero pages until a response arrives, which keeps getItem from reading a null
            // collection.
            return (events == null) ? (0) : events.getEventosArrayList().size();
        }
    }

    /*
    Handle para a transição "crossfade"
     */
    private void crossfade(final View progressBar, final View viewToInflate) {
        // Set the content view to 0% opacity but visible, so that it is visible
        // (but fully transparent) during the animation.
        viewToInflate.setAlpha(0f);
        viewToInflate.setVisibility(View.VISIBLE);

        // Animate the content view to 100% opacity, and clear any animation
        // listener set on the view.
        viewToInflate.animate()
                .alpha(1f)
                .setDuration(200)
                .setListener(null);

        // Animate the loading view to 0% opacity. After the animation ends,
        // set its visibility to GONE.
        progressBar.animate()
                .alpha(0f)
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // GONE rather than merely transparent, so the faded progress bar stops
                        // taking space in the layout.
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }
}
