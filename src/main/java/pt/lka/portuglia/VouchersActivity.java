/*
 * Shows the logged-in client's vouchers, loaded from the server every time the activity resumes,
 * and lets the client move from a voucher to VouchersListActivity for one of five store groups.
 * launch passes the Account as an extra and pairs four caller views with fixed transition names;
 * onCreate and customizeHeader give this activity's matching views the same names, so the
 * shared-element animation can link them. fetchVouchers sends the account's access token and wraps
 * the returned list in a new VouchersListAdapter, or shows a message view on failure or when the
 * list is empty. Rows for valid vouchers either show store, value and issue date, or, for one
 * voucher kind, a block of store-group buttons; showStoresOptions offers the same choice as a
 * dialog.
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
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pt.lka.lkawebservices.Objects.Account;
import pt.lka.lkawebservices.Objects.ColCatalogs;
import pt.lka.lkawebservices.Objects.ColUsedVouchers;
import pt.lka.lkawebservices.Objects.Voucher;
import pt.lka.lkawebservices.Server.ServerCommunication;
import pt.lka.lkawebservices.Utils.GeneralUtils;

/**
 * Activity that displays the client's available vouchers.
 */
public class VouchersActivity extends ActionBarActivity {

    /**
     * Key used both when launch puts the Account into the intent and when onCreate reads it back;
     * the two sides must use the same constant.
     */
    private static final String EXTRA_ACCOUNT = "extra_account";
    /**
     * Transition names: launch attaches these to the caller's views, and this activity gives its
     * own header, background and card views the same names; a view pair animates only when both
     * sides share a name.
     */
    private static final String EXTRA_ANIM_HEADERTITLE = "VouchersActivity_anim_header_title";
    private static final String EXTRA_ANIM_HEADERBACKGROUND = "VouchersActivity_anim_header_image";
    private static final String EXTRA_ANIM_BACKGROUND = "VouchersActivity_anim_background";
    private static final String EXTRA_ANIM_CARDVIEW = "VouchersActivity_anim_cardview";

    private ListView mListView;

    private TextView mTitleTextView;
    private ImageView mTitleBackground;
    private CardView mCardView;
    private ImageView mBackground;
    /**
     * Server client taken from AppController in onCreate and used by fetchVouchers on every
     * resume.
     */
    private ServerCommunication mLKA;
    private Account mAccount;

    /**
     * Being static, this collection is shared by every instance of the activity; each onCreate
     * replaces it with a new empty one, and the header buttons, dialog and row buttons hand it on
     * to VouchersListActivity.
     */
    private static ColCatalogs mSortedCatalogs;
    /**
     * Replaced by a new adapter on each successful fetch, never updated in place.
     */
    private VouchersListAdapter mlistAdapter;

    /**
     * Method to be called when we need to start this activity
     * <p/>
     * Handles all transition between this activity and other activity
     *
     * @param activity      - activity from which the activity is launched
     * @param headerTitle   - title, as title can be showed in other activity too
     *                      as they refer to a single store.
     * @param headerBack    - background of the header title view
     * @param background    - view that contains the background image
     * @param cardView      - view that contains the stored list
     * @param account       - account of the client
     */
    public static void launch(Activity activity, View headerTitle, View headerBack, View background,
                              View cardView, Account account) {
        // Each Pair binds one of the caller's views to the transition name that the matching view
        // in this activity receives, so the four views animate across the activity change.
        Pair<View, String> headtitle = new Pair<>(headerTitle, EXTRA_ANIM_HEADERTITLE);
        Pair<View, String> headimage = new Pair<>(headerBack, EXTRA_ANIM_HEADERBACKGROUND);
        Pair<View, String> backg = new Pair<>(background, EXTRA_ANIM_BACKGROUND);
        Pair<View, String> cardv = new Pair<>(cardView, EXTRA_ANIM_CARDVIEW);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                headtitle, headimage, backg, cardv);
        Intent intent = new Intent(activity, VouchersActivity.class);
        // The Account travels as a Parcelable extra, so onCreate gets a rebuilt instance rather
        // than the caller's object.
        intent.putExtra(EXTRA_ACCOUNT, account);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list every time the activity comes
        // back to the front, for example after returning from VouchersListActivity.
        fetchVouchers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchers);

        // The intent must carry the account: fetchVouchers, run from onResume right after
        // onCreate, calls getAccessToken on it.
        mAccount = getIntent().getParcelableExtra(EXTRA_ACCOUNT);

        mLKA = AppController.getServerCommunication();

        // The Up button enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The span covers the whole title, from 0 to its length, so every character uses the
        // custom font.
        SpannableString s = new SpannableString("Vales disponíveis");
        s.setSpan(new TypefaceSpan(this, "optima-medium.ttf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        // Must run after setContentView, since it looks up the header views in the inflated
        // layout.
        customizeHeader();

        mCardView = (CardView) findViewById(R.id.vouchers_cardview);
        mBackground = (ImageView) findViewById(R.id.background);

        // These names must match the constants launch uses, or the card and background do not
        // animate in.
        ViewCompat.setTransitionName(mCardView, EXTRA_ANIM_CARDVIEW);
        ViewCompat.setTransitionName(mBackground, EXTRA_ANIM_BACKGROUND);

        mSortedCatalogs = new ColCatalogs();

        mListView = (ListView) findViewById(android.R.id.list);
        //To get rid of the ListViews dividers
        mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        // Dividers are transparent, so this only sets an 8 dp gap between cards; at a display
        // density of 2.0 it becomes 16 pixels.
        mListView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics()));
    }

    /**
     * Sets up the header title and background, including their transition names.
     */
    private void customizeHeader() {
        // Both views come from the activity layout; the header always shows the same text and
        // image, whatever store the caller showed.
        mTitleTextView = ((TextView) findViewById(android.R.id.text1));
        mTitleBackground = ((ImageView) findViewById(R.id.image));

        mTitleTextView.setTypeface(AppController.getPortugaliaFont(getAssets()));
        mTitleTextView.setText(R.string.grupoportugaliarestauracao);

        mTitleBackground.setImageResource(R.drawable.portugaliaicon_background);

        ViewCompat.setTransitionName(mTitleTextView, EXTRA_ANIM_HEADERTITLE);
        ViewCompat.setTransitionName(mTitleBackground, EXTRA_ANIM_HEADERBACKGROUND);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vouchers, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Up is handled as Back, so the activity finishes and returns to whatever screen
            // launched it.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void fetchVouchers() {
        // The string "false" is passed to the server as is. The listener switches between the list
        // and the message view in both callbacks, because a later resume can give a different
        // result than an earlier one.
        mLKA.vouchersClientList(mAccount.getAccessToken(), "false", new ServerCommunication.UsedVouchersListener() {
            @Override
            public void onResponseReceived(ColUsedVouchers colUsedVouchers) {
                // The adapter keeps a reference to the list returned by the response rather than
                // copying it.
                mlistAdapter = new VouchersListAdapter(colUsedVouchers.getUsedVoucherArrayList());
                mListView.setAdapter(mlistAdapter);
                mlistAdapter.notifyDataSetChanged();
                // With no vouchers, the list is hidden and the message view is shown with the
                // layout's own text. Otherwise the list is shown again and the message hidden, in
                // case an earlier resume failed or found none.
                if (mlistAdapter.getCount() == 0) {
                    TextView textView = (TextView) findViewById(R.id.textnaoexistemvales);
                    textView.setTypeface(AppController.getPortugaliaFont(getAssets()));
                    textView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);

                } else {
                    mListView.setVisibility(View.VISIBLE);
                    findViewById(R.id.textnaoexistemvales).setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponseFailed(String erro, int code) {
                mListView.setVisibility(View.GONE);

                TextView textView = (TextView) findViewById(R.id.textnaoexistemvales);
                textView.setTypeface(AppController.getPortugaliaFont(getAssets()));
                textView.setVisibility(View.VISIBLE);
                if (code == ServerCommunication.NOINTERNETCONNECTIONERROR_CODE) {
                    textView.setText("Verifique a sua ligação à internet");
                }

            }
        });
    }


    /**
     * Displays a dialog with all stores listed, which allows to substitute a voucher.
     *
     * @param voucher the voucher to substitute
     */
    void showStoresOptions(final Voucher voucher) {
        // The dialog title is styled with the same font span as the action bar title.
        SpannableString s = new SpannableString("Escolha novamente:");
        s.setSpan(new TypefaceSpan(this, "optima-medium.ttf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this).setTitle(s);
        // The order of the five add calls below fixes the position each store gets, and the click
        // listener turns that position into a group id.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(VouchersActivity.this, R.layout.select_dialog_customitem);

        arrayAdapter.add("Cervejaria Portugália");
        arrayAdapter.add("Portugália Balcão");
        arrayAdapter.add("Cervejaria Ribadouro");
        arrayAdapter.add("Cervejaria Trindade");
        arrayAdapter.add("Brasserie");

        // Cancel only closes the dialog; nothing is launched.
        builderSingle.setNegativeButton("cancelar", new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }

        });

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {
                // Each position becomes the group id one above it: position 0 gives 1, and the
                // third entry (position 2) gives 3. The value stays 0 only for a position outside
                // the five entries.
                int id_grupo = 0;
                switch(which) {
                    case 0: // cervejaria portugalia
                        id_grupo = 1;
                        break;
                    case 1: // portugalia balcao
                        id_grupo = 2;
                        break;
                    case 2: // ribadouro
                        id_grupo = 3;
                        break;
                    case 3: // trindade
                        id_grupo = 4;
                        break;
                    case 4: // brasserie
                        id_grupo = 5;
                        break;
                }

                // Unlike the header buttons, which pass null and 0L, this launch carries the
                // chosen voucher's value and store id along with the group id.
                VouchersListActivity.launch(VouchersActivity.this, mTitleTextView, mTitleBackground,
                        mBackground, mCardView, mSortedCatalogs,id_grupo, voucher.getValue(), voucher.getStoreId());

            }

        });
        builderSingle.show();
    }

    /**
     * Adapter for the fetched vouchers. It holds only the list it was given and builds a new row
     * view for each position, checking validity against the current time as it goes.
     */
    public class VouchersListAdapter extends BaseAdapter {

        private ArrayList<Voucher> vouchers;

        public VouchersListAdapter(ArrayList<Voucher> vouchers) {
            this.vouchers = vouchers;
        }

        @Override
        public int getCount() {
            // Counts every voucher, expired ones included; an expired voucher still takes a
            // position, filled by an empty view.
            return vouchers.size();
        }

        @Override
        public Object getItem(int i) {
            return vouchers.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0, so item ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            final Voucher voucher = vouchers.get(i);
            // date3 is the current moment and date2 the voucher's parsed validity date; a voucher
            // counts as valid while now is before or equal to that date.
            Calendar c = Calendar.getInstance();
            Date date2, date3;

            date3 = c.getTime();


            date2 = GeneralUtils.convertStringToDate(voucher.getValidityDate());


            if (date3.before(date2) || date3.equals(date2)) {
                // A valid voucher with issue reason 4 and store id 10080001 is not drawn as a
                // voucher row. It becomes a header holding five buttons, each opening
                // VouchersListActivity for a fixed group.
                if (voucher.getMotivoEmissao() == 4 && voucher.getStoreId() == 10080001) {

                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.voucherslist_header, null);

                    Typeface tf = AppController.getPortugaliaFont(getAssets());

                    // Each button passes its own group id (balcão 2, cervejaria 1, brasserie 5,
                    // ribadouro 3, trindade 4) with a null value and store id 0L, so nothing about
                    // this voucher is passed on.
                    Button balcaoButton = (Button) view.findViewById(R.id.vouchers_list_balcao_button);
                    balcaoButton.setTypeface(tf);
                    balcaoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            VouchersListActivity.launch(VouchersActivity.this, mTitleTextView, mTitleBackground, mBackground,
                                    mCardView, mSortedCatalogs, 2, null, 0L);
                        }
                    });

                    Button cervejariaPortugaliaButton = (Button) view.findViewById(R.id.vouchers_list_cervejaria_button);
                    cervejariaPortugaliaButton.setTypeface(tf);
                    cervejariaPortugaliaButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            VouchersListActivity.launch(VouchersActivity.this, mTitleTextView, mTitleBackground, mBackground,
                                    mCardView, mSortedCatalogs, 1, null, 0L);
                        }
                    });

                    Button brasserieButton = (Button) view.findViewById(R.id.vouchers_list_brasserie_button);
                    brasserieButton.setTypeface(tf);
                    brasserieButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            VouchersListActivity.launch(VouchersActivity.this, mTitleTextView, mTitleBackground, mBackground,
                                    mCardView, mSortedCatalogs, 5, null, 0L);
                        }
                    });

                    Button ribadouroButton = (Button) view.findViewById(R.id.vouchers_list_ribadouro_button);
                    ribadouroButton.setTypeface(tf);
                    ribadouroButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            VouchersListActivity.launch(VouchersActivity.this, mTitleTextView, mTitleBackground, mBackground,
                                    mCardView, mSortedCatalogs, 3, null, 0L);
                        }
                    });

                    Button trindadeButton = (Button) view.findViewById(R.id.vouchers_list_trindade_button);
                    trindadeButton.setTypeface(tf);
                    trindadeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            VouchersListActivity.launch(VouchersActivity.this, mTitleTextView, mTitleBackground, mBackground,
                                    mCardView, mSortedCatalogs, 4, null, 0L);
                        }
                    });

                } else {
                    // Any other valid voucher gets a full row. The ViewHolder is filled and stored
                    // as the tag, but this adapter never reads it back, since it does not reuse
                    // views.
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.usedvoucher_item, null);

                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.text = (TextView) view.findViewById(R.id.voucher_item_store_button);
                    viewHolder.valueTitle = (TextView) view.findViewById(R.id.value_title);
                    viewHolder.value = (TextView) view.findViewById(R.id.voucher_item_value_button);
                    viewHolder.issueDateTitle = (TextView) view.findViewById(R.id.data_title);
                    viewHolder.issueDate = (TextView) view.findViewById(R.id.voucher_issue);
                    viewHolder.validityDateTitle = (TextView) view.findViewById(R.id.datavalidade_title);


                    viewHolder.editarButton = (Button) view.findViewById(R.id.voucher_editar);

                    Typeface tf = AppController.getPortugaliaFont(getAssets());
                    viewHolder.text.setTypeface(tf);
                    viewHolder.valueTitle.setTypeface(tf);
                    viewHolder.value.setTypeface(tf);
                    viewHolder.issueDateTitle.setTypeface(tf);
                    viewHolder.issueDate.setTypeface(tf);
                    viewHolder.validityDateTitle.setTypeface(tf);
                    viewHolder.editarButton.setTypeface(tf);


                    view.setTag(viewHolder);

                    viewHolder.text.setText(voucher.getName());
                    // A value of -1 leaves the value field as the layout defines it. Otherwise the
                    // "#" pattern drops decimals with half-even rounding: 12.5 shows as "12 €" and
                    // 13.5 as "14 €".
                    Double value = voucher.getValue();
                    if (value != -1) {
                        DecimalFormat f = new DecimalFormat("#");
                        viewHolder.value.setText(f.format(value) + " €");
                    }

                    // The issue date is formatted only when the voucher has one; it shows as
                    // two-digit day, two-digit month and four-digit year, separated by dots.
                    if (voucher.getEmissaoDate() != null) {
                        Date date = GeneralUtils.convertStringToDate(voucher.getEmissaoDate());
                        SimpleDateFormat emissionDateFormat = new SimpleDateFormat("dd.MM.yyyy");
                        viewHolder.issueDate.setText(emissionDateFormat.format(date));
                    }

                    // Only issue reason 4 shows the edit button, which opens the store-group
                    // dialog for this voucher. For any other reason the button keeps the
                    // visibility set in the layout.
                    if (voucher.getMotivoEmissao() == 4) {
                        viewHolder.editarButton.setVisibility(View.VISIBLE);

                        viewHolder.editarButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showStoresOptions(voucher);
                            }
                        });

                    }
                }
            } else {
                // An expired voucher reveals the activity's message view and gets an empty view
                // instead of a voucher row.
                TextView textView = (TextView) VouchersActivity.this.findViewById(R.id.textnaoexistemvales);
                // Only the message view is made visible; the list is not hidden, so the message
                // can appear alongside valid rows.
                textView.setTypeface(AppController.getPortugaliaFont(VouchersActivity.this.getAssets()));
                textView.setVisibility(View.VISIBLE);
                // A plain View fills the expired voucher's position, because getView must return a
                // view for every position the count includes.
                view = new View(viewGroup.getContext());
            }
            return view;
        }

        /**
         * Holds the row's text views and edit button after they are looked up; getView stores it
         * as the row's tag.
         */
        public class ViewHolder {
            public TextView text;
            public TextView issueDate;
            public TextView value;
            public TextView valueTitle;
            public TextView issueDateTitle;
            public TextView validityIssue;
            public TextView validityDateTitle;

            public Button editarButton;

        }

        /**
         * Adapter over a ColUsedVouchers collection. Unlike VouchersListAdapter, it recycles row
         * views through the ViewHolder tag and does no validity check.
         */
        public class VouchersUtilizadosAdapter extends BaseAdapter {

            private ColUsedVouchers mColUsedVouchers;

            public VouchersUtilizadosAdapter(ColUsedVouchers colUsedVouchers) {
                this.mColUsedVouchers = colUsedVouchers;
            }


            @Override
            public int getCount() {
                // The list is read from the collection on every call, so count and items follow
                // whatever list the collection currently returns.
                return mColUsedVouchers.getUsedVoucherArrayList().size();
            }

            @Override
            public Voucher getItem(int i) {
                return mColUsedVouchers.getUsedVoucherArrayList().get(i);
            }

            @Override
            public long getItemId(int i) {
                // The position is the item id, so ids are unique only within the current list.
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {

                final Voucher voucher = getItem(i);

                ViewHolder viewHolder;
                // Views are inflated and their holders built only when the list has nothing to
                // recycle; a recycled view brings its holder in its tag.
                if (view == null) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.usedvoucher_item, null);


                    viewHolder = new ViewHolder();
                    viewHolder.text = (TextView) view.findViewById(R.id.voucher_item_store_button);
                    viewHolder.valueTitle = (TextView) view.findViewById(R.id.value_title);
                    viewHolder.value = (TextView) view.findViewById(R.id.voucher_item_value_button);
                    viewHolder.issueDateTitle = (TextView) view.findViewById(R.id.data_title);
                    viewHolder.issueDate = (TextView) view.findViewById(R.id.voucher_issue);
                    viewHolder.validityDateTitle = (TextView) view.findViewById(R.id.datavalidade_title);


                    viewHolder.editarButton = (Button) view.findViewById(R.id.voucher_editar);

                    Typeface tf = AppController.getPortugaliaFont(getAssets());
                    viewHolder.text.setTypeface(tf);
                    viewHolder.valueTitle.setTypeface(tf);
                    viewHolder.value.setTypeface(tf);
                    viewHolder.issueDateTitle.setTypeface(tf);
                    viewHolder.issueDate.setTypeface(tf);
                    viewHolder.validityDateTitle.setTypeface(tf);
                    viewHolder.editarButton.setTypeface(tf);


                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }

                viewHolder.text.setText(voucher.getName());
                Double value = voucher.getValue();
                // Same formatting as in VouchersListAdapter. When the value is -1 the field is
                // left unchanged, so a recycled row can still show the value of the voucher it
                // showed before.
                if (value != -1) {
                    DecimalFormat f = new DecimalFormat("#");
                    viewHolder.value.setText(f.format(value) + " €");
                }

                // Unlike VouchersListAdapter, this formats the issue date without first checking
                // it for null.
                Date date = GeneralUtils.convertStringToDate(voucher.getEmissaoDate());
                SimpleDateFormat issueFormat = new SimpleDateFormat("dd.MM.yyyy");


                viewHolder.issueDate.setText(issueFormat.format(date));
                // Issue reason 1 shows the edit button, which opens VouchersListActivity for the
                // group AppController derives from the voucher's store id, passing the voucher's
                // value and store id.
                if (voucher.getMotivoEmissao() == 1) {
                    viewHolder.editarButton.setVisibility(View.VISIBLE);
                    viewHolder.editarButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            VouchersListActivity.launch(VouchersActivity.this, mTitleTextView, mTitleBackground, mBackground,
                                    mCardView, mSortedCatalogs,
                                    AppController.getIdGrupoFromCodStoreValid(voucher.getStoreId().intValue()),
                                    voucher.getValue(),
                                    voucher.getStoreId());
                        }
                    });

                } else {
                    // Hiding the button explicitly matters with recycling: a view reused from a
                    // reason-1 row would otherwise still show the button.
                    viewHolder.editarButton.setVisibility(View.GONE);
                }
                return view;
            }

            public class ViewHolder {
                public TextView text;
                public TextView issueDate;
                public TextView value;
                public TextView valueTitle;
                public TextView issueDateTitle;
                public TextView validityDateTitle;
                public Button editarButton;

            }
        }

        public class VouchersStoreListAdapter extends BaseAdapter {

            /**
             * Begins empty, and stays empty when the catalog list passed in has no entries.
             */
            private ArrayList<StoreWithColor> stores = new ArrayList<>();

            /**
             * Throws away the current entries and, only if the catalog list is not empty, adds the
             * same five entries as the constructor, with cod_loja 1 to 5 matching the group ids
             * used elsewhere in this class.
             */
            public void setStores(ColCatalogs colCatalogs) {
                stores = new ArrayList<>();
                if (colCatalogs.getCatalogArrayList().size() > 0) {
                    stores.add(new StoreWithColor("Portugália Cervejaria", R.color.portugalia_color, 1));
                    stores.add(new StoreWithColor("Portugália Balcão", R.color.portugalia_color, 2));
                    stores.add(new StoreWithColor("Cervejaria Ribadouro", R.color.ribadouro_color, 3));
                    stores.add(new StoreWithColor("Cervejaria Trindade", R.color.trindade_color, 4));
                    stores.add(new StoreWithColor("La Brasserie de L'Entrecôte", R.color.brasserie_color, 5));

                }
            }

            /**
             * Fills the field's empty list in the same way as setStores; an empty catalog list
             * leaves the adapter with a count of 0.
             */
            public VouchersStoreListAdapter(ColCatalogs colCatalogs) {
                if (colCatalogs.getCatalogArrayList().size() > 0) {
                    stores.add(new StoreWithColor("Portugália Cervejaria", R.color.portugalia_color, 1));
                    stores.add(new StoreWithColor("Portugália Balcão", R.color.portugalia_color, 2));
                    stores.add(new StoreWithColor("Cervejaria Ribadouro", R.color.ribadouro_color, 3));
                    stores.add(new StoreWithColor("Cervejaria Trindade", R.color.trindade_color, 4));
                    stores.add(new StoreWithColor("La Brasserie de L'Entrecôte", R.color.brasserie_color, 5));

                }
            }

            @Override
            public int getCount() {
                return stores.size();
            }

            @Override
            public StoreWithColor getItem(int i) {
                return stores.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                final StoreWithColor storeWithColor = getItem(i);
                // The inflated layout's root view is itself the PortugaliaTextView, so the holder
                // keeps the root view, cast to that type.
                if (view == null) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vouchers_list_group, null);
                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.text = (PortugaliaTextView) view;
                    view.setTag(viewHolder);
                }
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                viewHolder.text.setText(storeWithColor.name);
                // storeWithColor.color is a color resource id, so getColor must resolve it before
                // it is used as a background.
                viewHolder.text.setBackgroundColor(getResources().getColor(storeWithColor.color));
                return view;
            }

            /**
             * Display entry for one store group: a name, a color resource id and the group code.
             */
            private class StoreWithColor {

                public String name;
                public int color;
                public int cod_loja;

                private StoreWithColor(@NonNull String storeName, @NonNull int color, @NonNull int cod_loja) {
                    this.name = storeName;
                    this.color = color;
                    this.cod_loja = cod_loja;
                }

            }

            /**
             * Caches the row's only view, found on the first inflation and read back from the tag
             * on every later call.
             */
            public class ViewHolder {
                public PortugaliaTextView text;
            }

        }
    }
}
