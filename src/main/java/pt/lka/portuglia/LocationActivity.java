/*
 * Shows the stores linked to one product: a header styled from that product, a list of stores and
 * a Google map with one pin per store. launch starts it with the product as an extra and two
 * shared-element transitions. onCreate styles the views and asks ServerCommunication for the
 * stores, and onResponseReceived fills the list, adds markers and centres the map. The map is
 * obtained in onResume, so markers and camera moves happen only if the map already exists when the
 * response is handled. Tapping a store pans the map and opens a dialog with email, call and route
 * actions.
 */
package pt.lka.portuglia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

import pt.lka.lkawebservices.Objects.ColProdutos;
import pt.lka.lkawebservices.Objects.Produto;
import pt.lka.lkawebservices.Server.ServerCommunication;

/**
 * Registered as a ProdutosListener, so the store request sent in onCreate reports back through
 * onResponseReceived or onResponseFailed.
 */
public class LocationActivity extends ActionBarActivity implements ServerCommunication.ProdutosListener {

    /**
     * Extra key under which launch stores the Produto and onCreate reads it back; it is private,
     * so launch is the way to start this activity with a product.
     */
    private static final String EXTRA_PRODUTO                   = "LocationActivity-produto";
    /**
     * The two transition names serve both as the Pair keys in launch and as the names set on the
     * views in onCreate; they must match for the views to be paired.
     */
    public static final String EXTRA_TRANSITION_BACKGROUND      = "locationActivity_transition_animation_background";
    public static final String EXTRA_TRANSITION_LOCATION        = "locationActivity_transition_animation_location";

    /**
     *  TextView de titulo
     */
    private TextView mLocationTextView;
    /**
     *  imagem de fundo do titulo
     */
    private ImageView mBackground;
    /**
     *  Listview de lojas
     */
    private ListView mListView;
    /**
     *  Objeto de produto
     */
    private Produto mProduto;
    /**
     *  Mapa com as lojas
     */
    private GoogleMap mGoogleMap;
    /**
     *  List adapter
     */
    private StoresListAdapter mListAdapter;
    /**
     *  Main server communication object
     */
    private ServerCommunication mLKA;
    /**
     *  On launch of this Activity
     */
    public static void launch(Activity activity, View location, View background, Produto produto) {

        // Each Pair ties a view in the calling activity to the transition name that onCreate gives
        // the matching view here.
        Pair<View, String> locat = new Pair<>(location, EXTRA_TRANSITION_LOCATION);
        Pair<View, String> back  = new Pair<>(background, EXTRA_TRANSITION_BACKGROUND);

        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, locat, back);

        Intent intent = new Intent(activity, LocationActivity.class);
        // The Produto travels as a Parcelable and is read back with getParcelableExtra in
        // onCreate.
        intent.putExtra(EXTRA_PRODUTO, produto);

        ActivityCompat.startActivity(activity, intent, options.toBundle());

    }
    /**
     *  Activity's on create
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        // mLKA is null on a new instance, so this takes the shared ServerCommunication from
        // AppController.
        if (mLKA == null)
            mLKA = AppController.getServerCommunication();

        // Precondition: the intent must carry the product, as launch does, because
        // mProduto.getId() is dereferenced just below and throughout the activity.
        mProduto = getIntent().getParcelableExtra(EXTRA_PRODUTO);
        customizeToolbar(mProduto);
        mLocationTextView = (TextView) findViewById(R.id.brand_title_text);
        mBackground = (ImageView) findViewById(R.id.background);

        // The background image, header colour, status bar colour, and later the list pins and map
        // markers are all looked up by the parent product's id, not by each store's.
        mBackground.setImageResource(AppController.getBackgroundImagemId(mProduto.getId()));
        mLocationTextView.setTextSize(14);
        mLocationTextView.setTypeface(AppController.getPortugaliaFont(getAssets()));
        mLocationTextView.setBackgroundColor(AppController.getColor(mProduto.getId(), getResources()));
        // Giving these views the same names used in launch lets the entering transition match them
        // to the caller's views.
        ViewCompat.setTransitionName(mLocationTextView, EXTRA_TRANSITION_LOCATION);
        ViewCompat.setTransitionName(mBackground, EXTRA_TRANSITION_BACKGROUND);

        // Window.setStatusBarColor exists only from Lollipop on, so older versions keep the
        // default status bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(AppController.getColor(mProduto.getId(), getResources()));

        mListView = (ListView)findViewById(android.R.id.list);

        // Tapping a store pans the map to it at the same zoom 12 used elsewhere, when the map
        // exists and the store has coordinates, then offers contact actions. The map reference is
        // set in onResume.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Produto produto = mListAdapter.getItem(position);

                if (mGoogleMap != null && produto.getDestaqueGeoLat() != null && produto.getDestaqueGeoLong() != null) {
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(produto.getDestaqueGeoLat(), produto.getDestaqueGeoLong()))
                            .zoom(12).build();

                    mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
                // The dialog is requested even when the map is missing or the store has no
                // coordinates; showStoreOptions decides for itself whether to show anything.
                showStoreOptions(produto);

            }
        });

        // Stores are requested by an id that AppController derives from the product id, sent as a
        // String, with the other five filters left null. The answer arrives through this
        // activity's ProdutosListener methods.
        mLKA.produtos(
                AppController.getGetStoresIdCorrespondente(mProduto.getId()).toString(),
                null,
                null,
                null,
                null,
                null,
                this);
    }
    /**
     * Customize the Toolbar
     */
    private void customizeToolbar(Produto produto)
    {
        // The title uses the device language code from Locale, for example "pt" or "en", while the
        // store contact fields below are read with the fixed "pt" code.
        SpannableString s = new SpannableString(produto.getColTraducoes().getTitulo(Locale.getDefault().getLanguage()));
        // The span runs from 0 to the full length, so the whole title is drawn with the Optima
        // font.
        s.setSpan(new TypefaceSpan(this, "optima-medium.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        getSupportActionBar().setTitle(s);
        // A tap on the up arrow arrives in onOptionsItemSelected as android.R.id.home and is
        // handled as back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }
    /**
     * Show options to interact with a given store
     * @param store
     */
    private void showStoreOptions( Produto store )
    {
        // The dialog is built if the store has at least one of a "pt" subtitle, a "pt"
        // description, a latitude or a longitude. The items added below use stricter checks: for
        // example, "Trajeto" needs both coordinates.
        if(store.getColTraducoes().getSubtitulo("pt") != null || store.getColTraducoes().getDescricao("pt") != null || store.getDestaqueGeoLat() != null || store.getDestaqueGeoLong() != null) {


            // A final copy, so that the anonymous click listener can read the store.
            final Produto loja = store;
            SpannableString s = new SpannableString(loja.getColTraducoes().getTitulo(Locale.getDefault().getLanguage()));
            s.setSpan(new TypefaceSpan(this, "optima-medium.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            AlertDialog.Builder builderSingle = new AlertDialog.Builder(this)
                    .setTitle(s);

            // Items are plain labels, and the same strings are compared in the click handler
            // below, so a label changed here must also change there.
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.select_dialog_customitem );

            // The "pt" subtitle is used as the email address and the "pt" description as the phone
            // number; when the parent product's id is 9, both entries are left out. Example:
            // parent id 3, store with a subtitle and both coordinates but no description, gives
            // the items Email and Trajeto.
            if (loja.getColTraducoes().getSubtitulo("pt") != null && mProduto.getId() != 9)
                arrayAdapter.add("Email");

            if (loja.getColTraducoes().getDescricao("pt") != null && mProduto.getId() != 9)
                arrayAdapter.add("Telefonar");

            if (loja.getDestaqueGeoLat() != null && loja.getDestaqueGeoLong() != null)
                arrayAdapter.add("Trajeto");

            builderSingle.setNegativeButton(
                    "cancelar",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // which is the row's position in this adapter, so it maps back to whichever
                    // labels were added for this store.
                    String strName = arrayAdapter.getItem(which);

                    if (strName.equals("Email")) {

                        Intent i = new Intent(Intent.ACTION_SEND);
                        // The message/rfc822 type limits the chooser to apps that handle email. If
                        // none exists, startActivity throws ActivityNotFoundException and a toast
                        // is shown instead.
                        i.setType("message/rfc822");
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{loja.getColTraducoes().getSubtitulo("pt")});
                        try
                        {
                            startActivity(Intent.createChooser(i, "Send mail..."));
                        }
                        catch (ActivityNotFoundException ex)
                        {
                            Toast.makeText(LocationActivity.this, "Não existem aplicações de email instaladas", Toast.LENGTH_SHORT).show();
                        }


                    }

                    if (strName.equals("Trajeto")) {

                        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device
                        // locale, and %f prints six decimals. Example: latitude 38.7, longitude
                        // -9.1 and title Loja give
                        // "geo:38.700000,-9.100000?z=12&q=38.700000,-9.100000 (Loja)".
                        String uri = String.format(Locale.ENGLISH, "geo:%f,%f?z=%d&q=%f,%f (%s)",
                                loja.getDestaqueGeoLat(), loja.getDestaqueGeoLong(), 12,
                                loja.getDestaqueGeoLat(), loja.getDestaqueGeoLong(),
                                loja.getColTraducoes().getTitulo(Locale.getDefault().getLanguage()));

                        Intent intent =  new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                        startActivity(intent);

                    }

                    if ( strName.equals("Telefonar") )
                    {
                        // ACTION_DIAL opens the dialer with the number filled in; the user still
                        // has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + loja.getColTraducoes().getDescricao("pt")));
                        startActivity(intent);
                    }

                }
            });
            builderSingle.show();
        }
    }
    /**
     * Initialize Google maps
     */
    private void initilizeMap() {

        // The map is fetched only once. While getMap returns null, the method shows a toast and
        // returns, leaving mGoogleMap null so that the next onResume tries again.
        if (mGoogleMap == null) {
            mGoogleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();

            // check if map is created successfully or not
            if (mGoogleMap == null) {
                Toast.makeText(getApplicationContext(),
                        "Sorry! unable to create maps", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
        }

        // These steps run on every onResume, so the loaded callback is set again each time and
        // replaces the previous one.
        mGoogleMap.setMyLocationEnabled(true);
        mGoogleMap.setOnMapLoadedCallback( new GoogleMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {


                // getMyLocation stays null until a location fix exists; when one exists, the
                // camera moves to the user at zoom 12. Whichever animateCamera call runs last,
                // this one or the first-store centring in onResponseReceived, decides the final
                // view.
                if(mGoogleMap.getMyLocation() != null)
                {
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(mGoogleMap.getMyLocation().getLatitude(), mGoogleMap.getMyLocation().getLongitude()))
                            .zoom(12).build();

                    mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }

            }
        });

    }


    /**
     *   Listener de receber resposta
     */
    @Override
    public void onResponseReceived(ColProdutos colProdutos) {

        /*
            Cria o adapter e associa-o a
                ListView
         */

        mListAdapter  = new StoresListAdapter(LocationActivity.this, colProdutos);

        // The list is shown and the progress view hidden as soon as data arrives, even when the
        // result is empty.
        mListView.setAdapter(mListAdapter);
        mListView.setVisibility(View.VISIBLE);
        findViewById(android.R.id.progress).setVisibility(View.GONE);

        // Each store with coordinates gets one marker, while the map exists.
        if(mGoogleMap != null)
        {
            for (Produto produto : colProdutos.getProdutos()) {
                if (produto.getDestaqueGeoLat() == null || produto.getDestaqueGeoLong() == null)
                    continue;

                // Markers use the parent product's pin, the same resource the list rows show.
                MarkerOptions marker = new MarkerOptions()
                        .position(new LatLng(produto.getDestaqueGeoLat(), produto.getDestaqueGeoLong()))
                        .title(produto.getColTraducoes().getTitulo(Locale.getDefault().getLanguage()))
                        .icon(BitmapDescriptorFactory.fromResource(AppController.getPinResourceID(mProduto.getId())));

                // adding marker
                mGoogleMap.addMarker(marker);
            }
        }

        // With an empty result, no map or a first store without coordinates the camera is left
        // untouched. Otherwise the map centres on the first store.
        if(colProdutos.getProdutos().size() > 0 && mGoogleMap != null) {

            Produto p = colProdutos.getProdutos().get(0);
            if (p.getDestaqueGeoLat() != null && p.getDestaqueGeoLong() != null) {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(p.getDestaqueGeoLat(), p.getDestaqueGeoLong()))
                        .zoom(12).build();

                mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }

    }
    /**
     *   Listener de receber um erro
     */
    @Override
    public void onResponseFailed(String erro, int code) {
        // A failure is only logged under the tag "lojas"; the list is not made visible and the
        // progress view is not hidden.
        Log.e("lojas", code + ": " + erro);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Map setup happens here rather than in onCreate, so it is retried each time the activity
        // returns to the foreground.
        initilizeMap();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_location, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Home/up goes through onBackPressed, the same path as the back key.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     *  Producto ListView Adapter
     */

    public class StoresListAdapter extends BaseAdapter {

        /**
         *     Contexto
         */
        private Context _context;
        /**
         *   Lista de Produtos
         */
        private ColProdutos _colProdutos;

        /**
         *  Construtor de ListAdapter
         *  @param context
         */
        public StoresListAdapter(Context context, ColProdutos colProdutos)
        {
            _context = context;
            _colProdutos = colProdutos;
        }
        /**
         *
         * @return {int} count de elementos
         */
        @Override
        public int getCount() {
            // The row count is the size of the response's product list; the adapter keeps the
            // ColProdutos it was given and never changes it.
            return _colProdutos.getProdutos().size();
        }
        /**
         *  Get item por posicao
         * @param position
         * @return {Produto} Produto
         */
        @Override
        public Produto getItem(int position) {
            return _colProdutos.getProdutos().get(position);
        }
        /**
         *  Id por posicao
         * @param position
         * @return {long} id
         */
        @Override
        public long getItemId(int position) {
            // Row ids are the stores' product ids, so the id argument of onItemClick carries the
            // store id.
            return getItem(position).getId();
        }
        /**
         *  Inflateador de linha
         * @param position
         * @return {View} linha
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final Produto produto = getItem(position);
            ViewHolder holder;


            /*
             *    Se esta linha ainda nao existe
             */

            if (convertView == null) {

                // A row is inflated only when the ListView has none to recycle. The ViewHolder
                // stored as its tag saves repeated findViewById calls when the row is reused.
                LayoutInflater vi = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Because the parent is null, the layout params of the row's root are not resolved
                // against the ListView.
                convertView = vi.inflate(R.layout.location_header_list_item, null);

                holder = new ViewHolder();

                holder.mNome        = (TextView)convertView.findViewById(android.R.id.text1);
                holder.mPin         = (ImageView)convertView.findViewById(R.id.image);
                holder.mMorada      = (TextView)convertView.findViewById(R.id.morada);
                holder.mTelefone    = (TextView)convertView.findViewById(R.id.telefone);


                // The font is set once per new row; mNome gets it again on every bind below.
                Typeface tf = AppController.getPortugaliaFont(getAssets());

                holder.mNome.setTypeface(tf);
                holder.mMorada.setTypeface(tf);
                holder.mTelefone.setTypeface(tf);



                convertView.setTag(holder);

            }
            else {
                // For a recycled row the holder comes from the tag set at creation. All four views
                // are overwritten below, so nothing from the previous store remains.
                holder = (ViewHolder) convertView.getTag();
            }



            // Every row gets the pin for the parent product, not an image per store.
            holder.mPin.setImageResource(AppController.getPinResourceID( mProduto.getId() ));
            holder.mNome.setTypeface(AppController.getPortugaliaFont(getAssets()));
            holder.mNome.setText(produto.getColTraducoes().getTitulo(Locale.getDefault().getLanguage()));
            // The address comes from outrasInformacoes and the phone from descricao, both in the
            // device language, whereas dialing uses the "pt" description.
            holder.mMorada.setText(produto.getColTraducoes().getOutrasInformacoes(Locale.getDefault().getLanguage()));
            holder.mTelefone.setText(produto.getColTraducoes().getDescricao(Locale.getDefault().getLanguage()));

            return convertView;

        }


        /**
         * Caches the four views of one row and is attached to that row as its tag.
         */
        public class ViewHolder
        {
            TextView    mNome;
            ImageView   mPin;
            TextView    mMorada;
            TextView    mTelefone;
        }

    }


}
