/*
 * Shows a screen whose two buttons each open a further voucher screen for the account handed in by
 * launch: one opens VouchersActivity, the other VouchersUtilizadosActivity. launch pairs four of
 * the caller's views with fixed transition names and starts this activity with a shared-element
 * animation. onCreate and customizeHeader give the matching views in this layout the same names,
 * so the animation can map them. The header, background and card views found here are kept in
 * fields so each button can pass them on as shared elements to the next launch, together with the
 * unchanged account.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import pt.lka.lkawebservices.Objects.Account;

public class VouchersChooserActivity extends ActionBarActivity {

    /**
     * Key under which launch stores the account and onCreate reads it back, so both sides must use
     * this same string.
     */
    private static final String EXTRA_ACCOUNT = "VouchersChooserActivity_account";

    /**
     * Transition names used on both ends: launch attaches them to the caller's views and this
     * activity to its own views, so a name set on only one side drops that view from the shared
     * animation.
     */
    private static final String EXTRA_ANIM_HEADERTITLE = "VouchersChooserActivity_anim_header_title";
    private static final String EXTRA_ANIM_HEADERBACKGROUND = "VouchersChooserActivity_anim_header_image";
    private static final String EXTRA_ANIM_BACKGROUND = "VouchersChooserActivity_anim_background";
    private static final String EXTRA_ANIM_CARDVIEW = "VouchersChooserActivity_anim_cardview";

    private Account mAccount;
    private CardView mCardView;
    private ImageView mBackground;
    /**
     * Both header fields are filled by customizeHeader, which onCreate calls before any click
     * listener exists, so they are set whenever a button is pressed.
     */
    private ImageView mTitleBackground;
    private TextView mTitleTextView;

    /**
     * The account travels as a parcelable extra, read back in onCreate.
     */
    public static void launch(Activity activity, View headerTitle, View headerBack, View background, View cardView, Account account) {
        // Each pair ties one caller view to the name that this activity later gives its own
        // matching view.
        Pair<View, String> headtitle = Pair.create(headerTitle, EXTRA_ANIM_HEADERTITLE);
        Pair<View, String> headimage = Pair.create(headerBack, EXTRA_ANIM_HEADERBACKGROUND);
        Pair<View, String> backg = Pair.create(background, EXTRA_ANIM_BACKGROUND);
        Pair<View, String> cardv = Pair.create(cardView, EXTRA_ANIM_CARDVIEW);

        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, headtitle, headimage, backg, cardv);
        Intent intent = new Intent(activity, VouchersChooserActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchers_chooser);

        // Null if the activity was started without this extra, and that null would then be passed
        // on by both buttons.
        mAccount = getIntent().getParcelableExtra(EXTRA_ACCOUNT);

        Button mDisponiveisButton = (Button) findViewById(R.id.disponiveisbutton);
        Button mUtilizadosButton = (Button) findViewById(R.id.utilizadosbutton);

        mCardView = (CardView) findViewById(R.id.cardview);
        mBackground = (ImageView) findViewById(R.id.background);
        // These names must equal the ones used in launch for the card and background to animate
        // in.
        ViewCompat.setTransitionName(mCardView, EXTRA_ANIM_CARDVIEW);
        ViewCompat.setTransitionName(mBackground, EXTRA_ANIM_BACKGROUND);

        Typeface tf = AppController.getPortugaliaFont(getAssets());
        mDisponiveisButton.setTypeface(tf);
        mUtilizadosButton.setTypeface(tf);

        // Must run before the buttons can be pressed, because both listeners pass the header views
        // it stores.
        customizeHeader();

        mDisponiveisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen's views become the shared elements for the next screen, so the same
                // header and card animate onward.
                VouchersActivity.launch(VouchersChooserActivity.this, mTitleTextView, mTitleBackground, mBackground, mCardView, mAccount);
            }
        });

        mUtilizadosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VouchersUtilizadosActivity.launch(VouchersChooserActivity.this, mTitleTextView, mTitleBackground, mBackground, mCardView, mAccount);
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The span covers the whole title, so the custom TypefaceSpan, given the font file name,
        // applies to every character.
        SpannableString s = new SpannableString("Vales");
        s.setSpan(new TypefaceSpan(this, "optima-medium.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
    }

    private void customizeHeader() {
        mTitleTextView = (TextView) findViewById(android.R.id.text1);
        mTitleBackground = (ImageView) findViewById(R.id.image);

        mTitleTextView.setTypeface(AppController.getPortugaliaFont(getAssets()));

        mTitleTextView.setText(R.string.grupoportugaliarestauracao);
        mTitleBackground.setImageResource(R.drawable.portugaliaicon_background);

        ViewCompat.setTransitionName(mTitleTextView, EXTRA_ANIM_HEADERTITLE);
        ViewCompat.setTransitionName(mTitleBackground, EXTRA_ANIM_HEADERBACKGROUND);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vouchers_chooser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is handled as back, so it returns to the previous screen, and true is returned for
        // it; other items fall through to the superclass.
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
}
