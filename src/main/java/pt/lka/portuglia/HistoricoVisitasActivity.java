/*
 * Shows a scrollable history of past visits, each with store, date, discount amount and discount
 * percentage, taken from a ColTransactions passed in the launching Intent. launch hands four views
 * from the calling screen to a scene transition and starts the activity; onCreate gives the
 * matching views here the same transition names, so each animates from its counterpart. The
 * collection is kept in mColTransactions and read by the inner adapter, which puts a header row at
 * position 0 and shows transaction n-1 at position n. With no transactions, the list is hidden and
 * a "no history" text is shown instead.
 */
package pt.lka.portuglia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import pt.lka.lkawebservices.Objects.ColTransactions;
import pt.lka.lkawebservices.Objects.Transaction;
import pt.lka.lkawebservices.Utils.GeneralUtils;

public class HistoricoVisitasActivity extends ActionBarActivity {
    /**
     * Intent extra key for the transaction collection; the four ANIM keys below are reused as
     * transition names on both screens, so each must stay identical in launch and in this
     * activity.
     */
    private static final String EXTRA_COLTRANSACTIONS = "HistoricoVisitasActivity_colTransactions";
    private static final String EXTRA_ANIM_HEADERTITLE = "HistoricoVisitasActivity_anim_header_title";
    private static final String EXTRA_ANIM_HEADERBACKGROUND = "HistoricoVisitasActivity_anim_header_image";
    private static final String EXTRA_ANIM_BACKGROUND = "HistoricoVisitasActivity_anim_background";
    private static final String EXTRA_ANIM_CARDVIEW = "HistoricoVisitasActivity_anim_cardview";

    private TextView mTitleTextView;
    private ImageView mTitleBackground;
    private ImageView mBackground;
    private CardView mCardView;

    /**
     * Shared with HistoricoVisitasAdapter, which reads its list on every count and bind; onCreate
     * replaces a missing extra with an empty collection, so the adapter can call size() on it.
     */
    private ColTransactions mColTransactions;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;

    /**
     * Pairs the shared views with their transition names and launches the activity.
     **/
    public static void launch(Activity activity,
                              View portugaliaTextView,
                              View portugaliaImageView,
                              View imageView,
                              View cardView,
                              ColTransactions colTransactions) {
        // Each Pair ties a caller's view to a transition name; the animation matches it to the
        // view here that onCreate or customizeHeader gives the same name.
        Pair<View, String> headtitle = new Pair<>(portugaliaTextView, EXTRA_ANIM_HEADERTITLE);
        Pair<View, String> headimage = new Pair<>(portugaliaImageView, EXTRA_ANIM_HEADERBACKGROUND);
        Pair<View, String> backg = new Pair<>(imageView, EXTRA_ANIM_BACKGROUND);
        Pair<View, String> cardv = new Pair<>(cardView, EXTRA_ANIM_CARDVIEW);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, headtitle, headimage, backg, cardv);
        Intent intent = new Intent(activity, HistoricoVisitasActivity.class);
        intent.putExtra(EXTRA_COLTRANSACTIONS, colTransactions);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico_visitas);
        // getParcelableExtra returns null when the activity was started without this extra, for
        // example not through launch.
        mColTransactions = getIntent().getParcelableExtra(EXTRA_COLTRANSACTIONS);
        if(mColTransactions == null){
            mColTransactions = new ColTransactions();
        }
        mBackground = (ImageView) findViewById(R.id.background);
        mCardView = (CardView) findViewById(R.id.cardview);

        customizeToolbar("Histórico de visitas");
        customizeHeader();

        // These names must equal the ones paired in launch, or these views appear without
        // animating from the previous screen.
        ViewCompat.setTransitionName(mBackground, EXTRA_ANIM_BACKGROUND);
        ViewCompat.setTransitionName(mCardView, EXTRA_ANIM_CARDVIEW);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Declares that the RecyclerView's own size does not change when its content changes.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new HistoricoVisitasAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // The adapter still reports one row for the header, so the empty case is handled by hiding
        // the whole list rather than relying on an empty adapter.
        if(mColTransactions.getTransactionArrayList().size() == 0){
            mRecyclerView.setVisibility(View.GONE);
            findViewById(R.id.textnaoexistehistorico).setVisibility(View.VISIBLE);
        }
    }

    private void customizeToolbar(String titleText) {
        SpannableString s = new SpannableString(titleText);
        // The span covers the whole title, from index 0 to its length, so every character uses the
        // custom font.
        s.setSpan(new TypefaceSpan(this, "optima-medium.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    private void customizeHeader() {
        mTitleTextView = (TextView) findViewById(android.R.id.text1);
        mTitleBackground = (ImageView) findViewById(R.id.image);
        // The header title and image get the same transition names as the views paired in launch.
        mTitleTextView.setTypeface(AppController.getPortugaliaFont(getAssets()));
        mTitleTextView.setText(R.string.grupoportugaliarestauracao);
        mTitleBackground.setImageResource(R.drawable.portugaliaicon_background);
        ViewCompat.setTransitionName(mTitleTextView, EXTRA_ANIM_HEADERTITLE);
        ViewCompat.setTransitionName(mTitleBackground, EXTRA_ANIM_HEADERBACKGROUND);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_historico_visitas, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Home/Up button goes back to the previous screen.
        boolean retValue;

        int id = item.getItemId();

        switch(id){

            // The Up arrow behaves like the back button, returning to the previous screen.
            case android.R.id.home:
                onBackPressed();
                retValue = true;
                break;

            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }

        return retValue;
    }

    public class HistoricoVisitasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Position 0 uses TYPE_HEADER and all later positions use TYPE_ITEM; getItemViewType makes
         * this choice.
         */
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if(viewType == TYPE_ITEM) {
                View v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.historico_visitas_item, viewGroup, false);
                return new ViewHolder(v);
            } else if (viewType == TYPE_HEADER) {
                // The header row is built in code instead of from a layout; 16dp is converted to
                // pixels for the current screen (at density 2.0 this is 32px), and the bottom gets
                // no padding so the first item sits close under it.
                PortugaliaTextView view = new PortugaliaTextView(HistoricoVisitasActivity.this);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                view.setPadding(padding, padding, padding, 0);
                view.setAllCaps(true);
                view.setTextColor(getResources().getColor(R.color.portugalia_color));
                return new HeaderViewHolder(view);
            }
            // Reached only for a view type other than the two constants above.
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if(viewHolder instanceof HistoricoVisitasAdapter.ViewHolder) {
                // Position 0 is the header, so items start at index position - 1
                if(position - 1 >= 0 && position - 1 < mColTransactions.getTransactionArrayList().size()) {
                    // The bounds check skips binding when position 0 or a position past the list
                    // reaches this branch.
                    Transaction trans = mColTransactions.getTransactionArrayList().get(position - 1);
                    HistoricoVisitasAdapter.ViewHolder mViewHolder = (HistoricoVisitasAdapter.ViewHolder) viewHolder;
                    mViewHolder.mTitle.setText(trans.getLoja());
                    // A store name equal to "NULL", in any letter case, hides the title;
                    // visibility is set in both branches because recycled holders keep the state
                    // of their previous row.
                    if (trans.getLoja().equalsIgnoreCase("NULL")) {
                        mViewHolder.mTitle.setVisibility(View.GONE);
                    } else {
                        mViewHolder.mTitle.setVisibility(View.VISIBLE);
                    }
                    // The date string is parsed by GeneralUtils and shown as day.month.year
                    // without zero padding; Calendar months start at 0, hence the +1, so 5 March
                    // 2015 becomes "5.3.2015".
                    Date dataDesconto = GeneralUtils.convertStringToDate(trans.getDataHora());
                    Calendar c = Calendar.getInstance();
                    c.setTime(dataDesconto);
                    mViewHolder.mDataDescontoValue.setText(c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR));
                    // The decimal point in the discount's text form is replaced by a comma before
                    // the euro sign, so 12.5 is shown as "12,5 €".
                    if (trans.getDesconto().toString().contains(".")) {
                        mViewHolder.mTotalDescontosValue.setText(trans.getDesconto().toString().replace('.', ',') + " €");
                    } else {
                        mViewHolder.mTotalDescontosValue.setText(trans.getDesconto().toString() + " €");
                    }
                    // The percentage is one minus the ratio of amount paid to purchase amount,
                    // times 100; the "#" pattern drops all decimals, so a value of 19.6 is shown
                    // as "20%".
                    Double discountPerc = (1 - trans.getValorPago() / trans.getValorCompra()) * 100.0d;
                    DecimalFormat df = new DecimalFormat("#");
                    mViewHolder.mDescontoRecebidoValue.setText(df.format(discountPerc) + "%");
                }
            } else if(viewHolder instanceof HistoricoVisitasAdapter.HeaderViewHolder) {
                HistoricoVisitasAdapter.HeaderViewHolder headerViewHolder = (HistoricoVisitasAdapter.HeaderViewHolder) viewHolder;
                // Every header row gets the same fixed text.
                headerViewHolder.mPortugaliaTextView.setText("Última loja que visitou");
            }
        }

        @Override
        public int getItemCount() {
            // The extra row is the header at position 0, so an empty collection still gives a
            // count of 1.
            return mColTransactions.getTransactionArrayList().size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the first position is the header, which matches the position - 1 offset in
            // onBindViewHolder.
            if(position == 0)
                return TYPE_HEADER;
            else
                return TYPE_ITEM;
        }

        /**
         * Holds the code-built header view so onBindViewHolder can set its text.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            public PortugaliaTextView mPortugaliaTextView;
            public HeaderViewHolder(PortugaliaTextView v) {
                super(v);
                mPortugaliaTextView = v;
            }
        }

        /**
         * The public value fields are filled on each bind; the private label fields are only
         * looked up here to receive the font.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView mTitle;
            public TextView mDescontoRecebidoValue;
            public TextView mDataDescontoValue;
            public TextView mTotalDescontosValue;

            private TextView mDescontoRecebido;
            private TextView mDataDesconto;
            private TextView mTotalDescontos;

            public ViewHolder(View itemView) {
                super(itemView);
                mTitle = (TextView) itemView.findViewById(R.id.title);
                mDescontoRecebido = (TextView) itemView.findViewById(R.id.descontorecebido);
                mDescontoRecebidoValue = (TextView) itemView.findViewById(R.id.descontorecebidovalue);
                mDataDesconto = (TextView) itemView.findViewById(R.id.datadesconto);
                mDataDescontoValue = (TextView) itemView.findViewById(R.id.datadescontovalue);
                mTotalDescontos = (TextView) itemView.findViewById(R.id.totaldescontos);
                mTotalDescontosValue = (TextView) itemView.findViewById(R.id.totaldescontosvalue);
                // The font is applied once when the holder is created, not on each bind, so
                // recycled rows keep it.
                Typeface tf = AppController.getPortugaliaFont(getAssets());
                mTitle.setTypeface(tf);
                mDescontoRecebido.setTypeface(tf);
                mDescontoRecebidoValue.setTypeface(tf);
                mDataDesconto.setTypeface(tf);
                mDataDescontoValue.setTypeface(tf);
                mTotalDescontos.setTypeface(tf);
                mTotalDescontosValue.setTypeface(tf);
            }
        }
    }
}
