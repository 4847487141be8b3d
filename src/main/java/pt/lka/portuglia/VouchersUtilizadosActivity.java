/*
 * Lists the vouchers a customer has already used, on a screen entered through a shared-element
 * transition. launch() packs the account as a Parcelable extra and pairs four caller views with
 * transition names; onCreate gives its own views the same names, reads the account back, attaches
 * the list to an empty collection and then asks the server for the used vouchers. When the reply
 * arrives the listener replaces the shared collection and either refreshes the adapter or hides
 * the list and shows an empty-state text. The adapter reads that collection on every call, so it
 * must exist before the adapter is attached.
 */
package pt.lka.portuglia;

import android.app.Activity;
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import pt.lka.lkawebservices.Objects.Account;
import pt.lka.lkawebservices.Objects.ColUsedVouchers;
import pt.lka.lkawebservices.Objects.Voucher;
import pt.lka.lkawebservices.Server.ServerCommunication;
import pt.lka.lkawebservices.Utils.GeneralUtils;

/**
 * ActionBarActivity supplies getSupportActionBar, used here for the up button and the styled
 * title.
 */
public class VouchersUtilizadosActivity extends ActionBarActivity {

    // extras
    private static final String EXTRA_ACCOUNT = "extra_account";
    /**
     * These strings serve as shared-element transition names, not intent extras; each must equal
     * the name set on the matching view in this activity for the animation to link the two
     * screens.
     */
    private static final String EXTRA_ANIM_HEADERTITLE = "VouchersUtilizadosActivity_anim_header_title";
    private static final String EXTRA_ANIM_HEADERBACKGROUND = "VouchersUtilizadosActivity_anim_header_image";
    private static final String EXTRA_ANIM_CARDVIEW = "VouchersUtilizadosActivity_anim_cardview";
    private static final String EXTRA_ANIM_BACKGROUND = "VouchersUtilizadosActivity_anim_background";

    private Account mAccount;
    private ServerCommunication mLKA;
    /**
     * Static, so it is shared by every instance of this activity; onCreate resets it to an empty
     * collection and each server reply replaces it.
     */
    private static ColUsedVouchers mColUsedVouchers;
    private ListView mListView;
    private VoucherListAdapter mListAdapter;
    private ImageView mBackground;
    private CardView mCardView;

    /**
     * Each caller view is paired with the name its counterpart here receives, so the scene
     * transition carries header title, header image, background and card into this screen; the
     * account travels as the Parcelable extra read back in onCreate.
     */
    public static void launch(Activity originActivity, View headerTitle, View headerBack, View background, View cardView, Account user) {
        Pair<View, String> headtitle = new Pair<>(headerTitle, EXTRA_ANIM_HEADERTITLE);
        Pair<View, String> headimage = new Pair<>(headerBack, EXTRA_ANIM_HEADERBACKGROUND);
        Pair<View, String> backg = new Pair<>(background, EXTRA_ANIM_BACKGROUND);
        Pair<View, String> cardv = new Pair<>(cardView, EXTRA_ANIM_CARDVIEW);
        ActivityOptionsCompat options =
                ActivityOptionsCompat
                        .makeSceneTransitionAnimation(originActivity, headtitle, headimage, backg, cardv);
        Intent intent = new Intent(originActivity, VouchersUtilizadosActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, user);
        ActivityCompat.startActivity(originActivity, intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before customizeHeader and the findViewById calls below, which
        // would otherwise find no views.
        setContentView(R.layout.activity_vouchers_utilizados);

        customizeHeader();

        mBackground = (ImageView) findViewById(R.id.background);
        mCardView = (CardView) findViewById(R.id.vouchers_cardview);

        // These names match backg and cardv in launch().
        ViewCompat.setTransitionName(mCardView, EXTRA_ANIM_CARDVIEW);
        ViewCompat.setTransitionName(mBackground, EXTRA_ANIM_BACKGROUND);

        // Read before fetchVouchers, which needs the account's access token.
        mAccount = getIntent().getParcelableExtra(EXTRA_ACCOUNT);

        mLKA = AppController.getServerCommunication();
        // define o que é o botao de up (<-)
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The custom span covers the whole title, from 0 to its length, so every character uses
        // the optima-medium font from assets.
        SpannableString s = new SpannableString("Vales utilizados");
        s.setSpan(new TypefaceSpan(this, "optima-medium.ttf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Update the action bar title with the TypefaceSpan instance
        getSupportActionBar().setTitle(s);

        //setting list items
        mColUsedVouchers = new ColUsedVouchers();
        // The collection was reset to an empty one just above because getCount reads it as soon as
        // setAdapter attaches the adapter.
        mListView = (ListView) findViewById(android.R.id.list);
        mListAdapter = new VoucherListAdapter();
        mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        // Converts an 8 dp gap to pixels for the current screen; at a density of 2.0 that is 16
        // px, and the int cast drops any fraction.
        mListView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8,getResources().getDisplayMetrics()));
        mListView.setAdapter(mListAdapter);

        // Called last so the adapter and list view exist when the reply refreshes or hides them.
        fetchVouchers();

    }

    private void customizeHeader() {
        TextView mTitleTextView = (TextView) findViewById(android.R.id.text1);
        ImageView mTitleBackground = (ImageView) findViewById(R.id.image);
        mTitleTextView.setTypeface(AppController.getPortugaliaFont(getAssets()));
        mTitleTextView.setText(R.string.grupoportugaliarestauracao);
        mTitleBackground.setImageResource(R.drawable.portugaliaicon_background);

        // These names must match headtitle and headimage in launch() for the header to take part
        // in the transition.
        ViewCompat.setTransitionName(mTitleTextView, EXTRA_ANIM_HEADERTITLE);
        ViewCompat.setTransitionName(mTitleBackground, EXTRA_ANIM_HEADERBACKGROUND);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vouchers_utilizados, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled like the back key; every other item goes to the superclass, whose answer
        // is returned.
        boolean consumed = false;
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                onBackPressed();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    // Obtem uma lista dos vales que deu dar como usados
    private void fetchVouchers(){
        // The access token from the parceled account identifies the customer; the result comes
        // back through the listener rather than as a return value.
        AppController.getServerCommunication().vouchersClientList(mAccount.getAccessToken(), "true", new ServerCommunication.UsedVouchersListener() {
            @Override
            public void onResponseReceived(ColUsedVouchers usedVouchersArrayList) {
                // The adapter sees this new collection at once, since getCount and getItem read
                // the static field on every call; notifyDataSetChanged makes the list query them
                // again.
                mColUsedVouchers = usedVouchersArrayList;

                // An empty reply looks the same on screen as a failure: the list is hidden and the
                // no-vouchers text shown in the app's font.
                if(mColUsedVouchers.getUsedVoucherArrayList().size() > 0){
                    mListAdapter.notifyDataSetChanged();
                    mListView.setVisibility(View.VISIBLE);
                }else{
                    mListView.setVisibility(View.GONE);
                    findViewById(R.id.textnaoexistemvales).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.textnaoexistemvales)).setTypeface(AppController.getPortugaliaFont(getAssets()));
                }
            }

            @Override
            public void onResponseFailed(String info, int responseCode) {
                // The failure is only logged with its response code; the user sees the same
                // empty-state text as for an empty list.
                Log.e("VouchersUtilizados", responseCode + ": " + info);

                mListView.setVisibility(View.GONE);
                findViewById(R.id.textnaoexistemvales).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.textnaoexistemvales)).setTypeface(AppController.getPortugaliaFont(getAssets()));
            }
        });
    }

    /**
     * Backed directly by the static collection, so its size and order are those of the latest
     * server reply, and item ids are simply positions.
     */
    public class VoucherListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mColUsedVouchers.getUsedVoucherArrayList().size();
        }

        @Override
        public Voucher getItem(int position) {
            return mColUsedVouchers.getUsedVoucherArrayList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final Voucher item = getItem(position);

            ViewHolder holder;
            // Views are inflated, looked up and given fonts only for new rows; recycled rows reuse
            // the ViewHolder kept in their tag, so every item-specific text below must be set on
            // each call or a recycled row would keep old values.
            if(convertView == null) {
                int listRes = R.layout.usedvoucher_item;//TODO layout diferente para quem usou vale
                // Inflating with a null parent means the layout params declared on the row's root
                // in XML are not applied.
                convertView = LayoutInflater.from(parent.getContext()).inflate(listRes, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.voucher_item_store_button);
                holder.valueTitle = (TextView) convertView.findViewById(R.id.value_title);
                holder.value = (TextView) convertView.findViewById(R.id.voucher_item_value_button);
                holder.issueDateTitle = (TextView) convertView.findViewById(R.id.data_title);
                holder.issueDate = (TextView) convertView.findViewById(R.id.voucher_issue);
                holder.validityDateTitle = (TextView) convertView.findViewById(R.id.datavalidade_title);

                //vouchers utilizados nao apresentam data de validade

                // Set Font
                Typeface tf = AppController.getPortugaliaFont(getAssets());
                holder.text.setTypeface(tf);
                holder.valueTitle.setTypeface(tf);
                holder.value.setTypeface(tf);
                holder.issueDateTitle.setTypeface(tf);
                holder.issueDate.setTypeface(tf);
                holder.validityDateTitle.setTypeface(tf);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text.setText(item.getName());

            // tratar do caso dos vouchers "oferta"
            Double itemvalue = item.getValue();
            // A value of -1 marks an offer voucher with no amount, and such a voucher gets the
            // offer text of a newly inflated row.
            if(itemvalue != -1){
                // The "#" pattern prints no decimals and rounds, so 7.6 becomes "8 €".
                DecimalFormat df = new DecimalFormat("#");
                holder.value.setText(df.format(itemvalue)+" €");
            }else{
                holder.value.setText(R.string.oferta);
            }

            // The issue date string is parsed by GeneralUtils and shown as day, month and
            // four-digit year separated by dots.
            Date date = GeneralUtils.convertStringToDate(item.getEmissaoDate());
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
            holder.issueDate.setText(dateFormat.format(date));

            //vouchers utilizados nao apresentam data de validade

            return convertView;
        }

        /**
         * Caches the row's text views so a recycled row skips the findViewById lookups;
         * validityDateTitle gets the font but this screen sets no text on it.
         */
        public class ViewHolder {
            public TextView text;
            public TextView valueTitle;
            public TextView value;
            public TextView issueDateTitle;
            public TextView issueDate;
            public TextView validityDateTitle;
            public TextView validityIssue;
        }
    }


}
