package pt.lka.portuglia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.Locale;

import pt.lka.lkawebservices.Objects.Evento;

/**
 * Classe NewImageFragment para a manipulação das imagens de cada "news"
 */
public class NewsImageFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the event.
     */
    private static final String EXTRA_EVENT = "pt.lka.portuglia.NewsImageFragment.event";
    private ImageView mImageView;
    private ProgressBar mProgressBar;
    private Evento mEvent;

    /**
     * Cria uma nova instância de NewsImageFragment
     */
    public static NewsImageFragment newInstance(Evento event) {
        Bundle args = new Bundle();
        // Stored as a Parcelable in the arguments, so the event is still there when the state
        // pager adapter recreates the fragment.
        args.putParcelable(EXTRA_EVENT, event);
        NewsImageFragment fragment = new NewsImageFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Método para criar a view do fragmento
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Reads the event that newInstance placed in the arguments.
        mEvent = getArguments().getParcelable(EXTRA_EVENT);
        View rootView = inflater.inflate(R.layout.fragment_news_image, container, false);
        mImageView = (ImageView) rootView.findViewById(R.id.news_featured_image);
        mProgressBar = (ProgressBar) rootView.findViewById(android.R.id.progress);
        ImageLoader loader = pt.lka.lkawebservices.AppController.getInstance().getImageLoader();
        // The image URL is chosen by device language.
        loader.get(mEvent.getColTraducoes().getImagem(Locale.getDefault().getLanguage()), new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                // Volley's ImageLoader may call onResponse immediately with a null bitmap while
                // the request is still loading. The image fades in only once a bitmap exists.
                if (imageContainer.getBitmap() != null) {
                    crossfade(mProgressBar, mImageView);
                    mImageView.setImageBitmap(imageContainer.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                crossfade(mProgressBar, mImageView);
                // On a failed load the connection-failure image is faded in instead.
                mImageView.setImageResource(R.drawable.image_falha_ligacao);
            }
        });


        return rootView;
    }

    /**
     * Same 200 ms fade as NewsFragment.crossfade, typed to this fragment's progress bar and image.
     */
    private void crossfade(final ProgressBar progressBar, final ImageView imageView) {
        // Set the content view to 0% opacity but visible, so that it is visible
        // (but fully transparent) during the animation.
        imageView.setAlpha(0f);
        imageView.setVisibility(View.VISIBLE);

        // Animate the content view to 100% opacity, and clear any animation
        // listener set on the view.
        imageView.animate()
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
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }
}
