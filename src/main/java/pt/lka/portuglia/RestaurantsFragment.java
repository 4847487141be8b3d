/*
 * Shows the group's brands as a list of rows, fetched from the web services as the products of
 * category "1". The fetch runs when the view is created and again on each tap of the failure
 * message. fetchBrands hides the failure text and shows the progress bar before calling the
 * server. Its listener then hides the bar and either hands the brand list to the adapter or shows
 * the failure text. The adapter builds each row through a view holder, and the row's two buttons
 * open the concept or the locations screen for that brand.
 */
package pt.lka.portuglia;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import pt.lka.lkawebservices.Objects.ColProdutos;
import pt.lka.lkawebservices.Objects.Produto;
import pt.lka.lkawebservices.Server.ServerCommunication;

/**
 * The restaurants section: the group's brands, each opening its concept and its locations.
 */
public class RestaurantsFragment extends Fragment {

    /**
     *  Category of the brands in the web services
     */
    private static final String BRANDS_CATEGORY_ID = "1";

    /**
     * Kept in fields because fetchBrands and its callbacks change these views after onCreateView
     * has returned, on the first load and on every retry.
     */
    private ListView mListView;
    private ProgressBar mProgressBar;
    private TextView mFailedView;
    private RestaurantsAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_restaurants, container, false);

        mListView = (ListView) rootView.findViewById(android.R.id.list);
        mProgressBar = (ProgressBar) rootView.findViewById(android.R.id.progress);
        mFailedView = (TextView) rootView.findViewById(R.id.restaurants_failed);
        mFailedView.setTypeface(AppController.getPortugaliaFont(getActivity().getAssets()));
        // A tap on the failure message loads again.
        mFailedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchBrands();
            }
        });

        // The adapter is set before the first fetch and starts with an empty list, so the list
        // shows no rows until the answer arrives.
        mAdapter = new RestaurantsAdapter();
        mListView.setAdapter(mAdapter);

        fetchBrands();

        return rootView;
    }

    /**
     * Loads the brands from the web services.
     */
    public void fetchBrands() {
        // Hiding the failure text first matters on a retry, so that only the progress bar shows
        // while the request is pending.
        mFailedView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        // Only the category is given; every other argument before the listener is null.
        AppController.getServerCommunication().produtos(BRANDS_CATEGORY_ID, null, null, null, null, null,
                new ServerCommunication.ProdutosListener() {
                    @Override
                    public void onResponseReceived(ColProdutos colProdutos) {
                        mProgressBar.setVisibility(View.GONE);
                        // The answer replaces the adapter's whole list rather than adding to it,
                        // so a retry never shows a brand twice.
                        mAdapter.setProdutos(colProdutos.getProdutos());
                    }

                    @Override
                    public void onResponseFailed(String message, int codError) {
                        mProgressBar.setVisibility(View.GONE);
                        // On failure the list keeps whatever it showed before, and neither the
                        // message nor the error code is used.
                        mFailedView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * One row a brand: its name over its background, and the concept and locations buttons.
     */
    private class RestaurantsAdapter extends BaseAdapter {

        /**
         * Starts empty rather than null, so getCount returns 0 before any answer has arrived.
         */
        private ArrayList<Produto> mProdutos = new ArrayList<>();

        public void setProdutos(ArrayList<Produto> produtos) {
            mProdutos = produtos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mProdutos.size();
        }

        @Override
        public Produto getItem(int position) {
            return mProdutos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the brand's own id from the web services, so it follows the brand
            // rather than its position in the list.
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // Inflating, finding views and setting fonts happen only for a new row; a recycled row
            // carries its holder as its tag, so later calls only rebind.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurant_item, parent, false);
                holder = new ViewHolder();
                holder.mNome = (TextView) convertView.findViewById(android.R.id.text1);
                holder.mBackground = (ImageView) convertView.findViewById(R.id.background);
                holder.mConceito = (Button) convertView.findViewById(R.id.restaurant_concept);
                holder.mLocalizacoes = (Button) convertView.findViewById(R.id.restaurant_locations);
                Typeface tf = AppController.getPortugaliaFont(getActivity().getAssets());
                holder.mNome.setTypeface(tf);
                holder.mConceito.setTypeface(tf);
                holder.mLocalizacoes.setTypeface(tf);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Text, colour and image are set on every call, because a recycled row still shows the
            // brand it was last bound to.
            final Produto produto = getItem(position);
            // The title is picked by the device's language code, for example "pt" on a device set
            // to Portuguese.
            holder.mNome.setText(produto.getColTraducoes().getTitulo(Locale.getDefault().getLanguage()));
            holder.mNome.setBackgroundColor(AppController.getColor(produto.getId(), getResources()));
            holder.mBackground.setImageResource(AppController.getBackgroundImagemId(produto.getId()));

            // New listeners are set on each bind, so the buttons of a recycled row open the brand
            // it now shows and not its earlier one.
            holder.mConceito.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's name and background views go to the concept screen together with
                    // the brand.
                    ConceptActivity.launch(getActivity(), holder.mNome, holder.mBackground, produto);
                }
            });
            holder.mLocalizacoes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocationActivity.launch(getActivity(), holder.mNome, holder.mBackground, produto);
                }
            });

            return convertView;
        }

        /**
         * Holds the four views found once per inflated row, so rebinding needs no findViewById.
         */
        private class ViewHolder {
            TextView mNome;
            ImageView mBackground;
            Button mConceito;
            Button mLocalizacoes;
        }
    }
}
