/*
 * Lists catalog entries of one group for the stored user and lets them activate a voucher at the
 * store of a chosen entry. launch packs a ColCatalogs, a group id, a value and a store id into the
 * intent with a shared-element transition; onCreate reads them back, loads the account, sets up
 * the list and click handling, then calls fetchBirthdayCatalog. That call asks the server for
 * catalog options for the value and store, keeps only the entries of the group, and only then
 * creates and attaches a VoucherListAdapter, so mListAdapter stays null until a fetch succeeds. A
 * row tap opens a confirm dialog whose positive button sends updateBirthdayVoucher and leaves the
 * screen on success. mColCatalogs is shared state that the adapter reads on every call.
 */
package pt.lka.portuglia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

import pt.lka.lkawebservices.LKAUserManagement;
import pt.lka.lkawebservices.Objects.Account;
import pt.lka.lkawebservices.Objects.Catalog;
import pt.lka.lkawebservices.Objects.ColCatalogs;
import pt.lka.lkawebservices.Server.ServerCommunication;
import pt.lka.lkawebservices.Server.VoucherType;

public class VouchersListActivity extends ActionBarActivity {

    /**
     * Extra keys shared by launch and onCreate; a mismatch would make onCreate fall back to its
     * defaults or read null.
     */
    private static final String EXTRA_VOUCHERSLIST = "extra_voucherslist";
    private static final String EXTRA_IDGRUPO = "extra_idGrupo";
    private static final String EXTRA_VOUCHER_VALUE = "extra_voucher_value";
    private static final String EXTRA_STORE_ID = "extra_store_ID";

    /**
     * Transition names given in launch to the caller's views and in onCreate and customizeHeader
     * to this layout's views; both sides must match.
     */
    private static final String EXTRA_ANIM_HEADERTITLE = "VouchersListActivity_anim_header_title";
    private static final String EXTRA_ANIM_HEADERBACKGROUND = "VouchersListActivity_anim_header_image";
    private static final String EXTRA_ANIM_BACKGROUND = "VouchersListActivity_anim_background";
    private static final String EXTRA_ANIM_CARDVIEW = "VouchersListActivity_anim_cardview";

    /**
     * -1 when the intent has no group id extra.
     */
    private int mIdGrupo;
    private Account mAccount;
    private ColCatalogs mColCatalogs;
    private VoucherListAdapter mListAdapter;
    private ListView mListView;
    private ServerCommunication mLKA;
    /**
     * value and storeId read as 0.0 and 0 if their extras are missing, and are sent unchanged to
     * birthdayCatalogOptions.
     */
    private Double value;
    private Long storeId;

    public static void launch(Activity activity, View headerTitle, View headerBack, View background, View cardView, ColCatalogs colCatalogs, int idGrupo, Double value, Long storeId) {
        Pair<View, String> headtitle = new Pair<>(headerTitle, EXTRA_ANIM_HEADERTITLE);
        Pair<View, String> headimage = new Pair<>(headerBack, EXTRA_ANIM_HEADERBACKGROUND);
        Pair<View, String> backg = new Pair<>(background, EXTRA_ANIM_BACKGROUND);
        Pair<View, String> cardv = new Pair<>(cardView, EXTRA_ANIM_CARDVIEW);

        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, headtitle, headimage, backg, cardv);
        Intent intent = new Intent(activity, VouchersListActivity.class);
        intent.putExtra(EXTRA_VOUCHERSLIST, colCatalogs);
        intent.putExtra(EXTRA_IDGRUPO, idGrupo);
        intent.putExtra(EXTRA_VOUCHER_VALUE, value);
        intent.putExtra(EXTRA_STORE_ID, storeId);
        ActivityCompat.startActivity(activity, intent, options.toBundle());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchers_list);

        mColCatalogs = getIntent().getParcelableExtra(EXTRA_VOUCHERSLIST);
        mIdGrupo = getIntent().getIntExtra(EXTRA_IDGRUPO, -1);
        value = getIntent().getDoubleExtra(EXTRA_VOUCHER_VALUE, 0.0);
        storeId = getIntent().getLongExtra(EXTRA_STORE_ID, 0);
        // The account comes from the user store rather than the intent; its access token is sent
        // with both server calls.
        mAccount = LKAUserManagement.loadUser(this);

        mLKA = AppController.getServerCommunication();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        SpannableString s = new SpannableString("Vales disponíveis");
        s.setSpan(new TypefaceSpan(this, "optima-medium.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        customizeHeader();

        CardView cardView = (CardView) findViewById(R.id.vouchers_cardview);
        ImageView backgroundImage = (ImageView) findViewById(R.id.background);

        ViewCompat.setTransitionName(cardView, EXTRA_ANIM_CARDVIEW);
        ViewCompat.setTransitionName(backgroundImage, EXTRA_ANIM_BACKGROUND);

        mColCatalogs = mColCatalogs.getCatalogByIdGrupo(mIdGrupo);

        mListView = (ListView) findViewById(android.R.id.list);
        mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        // Converts 8 dp to pixels for the current density, so at density 2.0 the gap between rows
        // is 16 px; the cast truncates any fraction.
        mListView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The entry is final so the dialog's callback, which runs after this method
                // returns, can still use it.
                final Catalog c = mListAdapter.getItem(position);
                new AlertDialog.Builder(VouchersListActivity.this)
                        .setTitle("Ativação de vale?")
                        .setMessage("Pretende ativar o vale no restaurante " + c.getStoreName() + "?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the entry's store code and voucher code with
                                // VoucherType.MONEY and the amount looked up from the brand code,
                                // the same lookup each row uses to show its amount.
                                mLKA.updateBirthdayVoucher(mAccount.getAccessToken(), c.getCodStoreValid(), c.getCodVale().toString(), VoucherType.MONEY, AppController.getVoucherValue(c.getmCodMarca().toString()), new ServerCommunication.ServerCommunicationListener() {
                                    @Override
                                    public void onResponseReceived(Object response) {
                                        Toast.makeText(getApplicationContext(), "O vale foi ativado com sucesso!", Toast.LENGTH_SHORT).show();
                                        // On success the screen is closed and control goes back to
                                        // the previous one; this list is not reloaded.
                                        onBackPressed();
                                        Log.d("updateBirthdayVoucher", response.toString());
                                    }

                                    @Override
                                    public void onResponseFailed(String erro, int code) {
                                        // On failure the screen stays open, so the user can pick
                                        // the entry again to retry.
                                        Toast.makeText(getApplicationContext(), "Ocorreu um erro, por favor tente mais tarde", Toast.LENGTH_LONG).show();
                                        Log.e("updateBirthdayVoucher", code + ": " + erro);
                                    }
                                });
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining closes the dialog without contacting the server.
                                dialog.cancel();
                            }
                        }).show();
            }
        });

        // Started last, after the list and its click handler exist, so the response callback finds
        // mListView ready to receive the adapter.
        fetchBirthdayCatalog();
    }

    /**
     * The header views are kept in locals here because nothing else in this class uses them
     * afterwards.
     */
    private void customizeHeader() {
        TextView mTitleTextView = (TextView) findViewById(android.R.id.text1);
        ImageView mTitleBackground = (ImageView) findViewById(R.id.image);

        mTitleTextView.setTypeface(AppController.getPortugaliaFont(getAssets()));

        mTitleTextView.setText(R.string.grupoportugaliarestauracao);
        mTitleBackground.setImageResource(R.drawable.portugaliaicon_background);

        ViewCompat.setTransitionName(mTitleTextView, EXTRA_ANIM_HEADERTITLE);
        ViewCompat.setTransitionName(mTitleBackground, EXTRA_ANIM_HEADERBACKGROUND);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vouchers_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as back and returns true; any other item is left to the superclass.
        boolean consumed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    void fetchBirthdayCatalog() {
        // The value and store id from the intent decide which catalog options the server returns.
        mLKA.birthdayCatalogOptions(mAccount.getAccessToken(), value, storeId, new ServerCommunication.BirthdayCatalogOptionsListener() {
            @Override
            public void onResponseReceived(ColCatalogs colCatalogs) {
                // Each successful response replaces mColCatalogs with its entries of group
                // mIdGrupo and attaches a new adapter over them.
                mColCatalogs = colCatalogs.getCatalogByIdGrupo(mIdGrupo);
                mListAdapter = new VoucherListAdapter();
                mListView.setAdapter(mListAdapter);

                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseFailed(String erro, int code) {
                // On failure the list is hidden and the notice text shown in its place; its
                // wording changes only for the no-connection code, otherwise the layout's own text
                // is kept.
                mListView.setVisibility(View.GONE);
                TextView textView = (TextView) findViewById(R.id.textnaoexistemvales);
                textView.setTypeface(AppController.getPortugaliaFont(getAssets()));
                textView.setVisibility(View.VISIBLE);
                if (code == ServerCommunication.NOINTERNETCONNECTIONERROR_CODE)
                    textView.setText("Verifique a sua ligação à internet");
            }
        });
    }

    /**
     * Reads mColCatalogs on each call instead of copying it, so replacing that field changes what
     * the list shows after the next refresh.
     */
    public class VoucherListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mColCatalogs.getCatalogArrayList().size();
        }

        @Override
        public Catalog getItem(int position) {
            return mColCatalogs.getCatalogArrayList().get(position);
        }

        @Override
        public long getItemId(int index) {
            // The row id is the catalog code of the entry, not its position.
            return getItem(index).getCodCatalog();
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            Catalog catalog = this.getItem(index);
            // New rows are inflated, given the font once and have their holder stored in the tag;
            // recycled rows take the holder back from the tag and skip that work.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.voucher_item, null);
                viewHolder = new ViewHolder();
                viewHolder.text = (TextView) convertView.findViewById(R.id.voucher_item_store_button);
                viewHolder.value = (TextView) convertView.findViewById(R.id.voucher_item_value_button);
                Typeface tf = AppController.getPortugaliaFont(getAssets());
                viewHolder.text.setTypeface(tf);
                viewHolder.value.setTypeface(tf);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.text.setText(catalog.getStoreName());
            ((View) viewHolder.text.getParent()).setBackgroundColor(getResources().getColor(AppController.getColorByIdGrupo(mIdGrupo)));
            // The amount is found from the entry's brand code, not from a field of the catalog
            // entry itself.
            Float value = AppController.getVoucherValue(catalog.getmCodMarca().toString());
            // -1 is the sentinel for an unknown value, and in that case the value text is the
            // offer text of a newly inflated row.
            if (value != -1) {
                // The pattern prints no decimal places and rounds half to even, so 12.5 shows as
                // 12€ and 13.5 as 14€.
                DecimalFormat df = new DecimalFormat("#");
                viewHolder.value.setText(df.format(value) + "€");
            } else {
                viewHolder.value.setText(R.string.oferta);
            }
            return convertView;
        }

        /**
         * Caches the two text views of a row so recycled rows avoid repeated view lookups.
         */
        public class ViewHolder {
            public TextView text;
            public TextView value;
        }
    }
}
