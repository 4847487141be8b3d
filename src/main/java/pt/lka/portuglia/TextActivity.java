/*
 * Shows a screen of text: an optional title, a body and an optional background image, under a
 * styled toolbar. Callers launch it through the static startActivity, which packs the values into
 * intent extras that onCreate reads back. When no body text is passed, the body is filled later by
 * the content query's listener. The up arrow acts as back.
 */
package pt.lka.portuglia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pt.lka.portuglia.LKAFramework.LKAContent;
import pt.lka.portuglia.LKAFramework.LKAContentQuery;
import pt.lka.portuglia.LKAFramework.LKAQueryStatusEnum;

public class TextActivity extends ActionBarActivity {
    private static final String EXTRA_TITLE = "TextActivity_title";
    private static final String EXTRA_TEXT = "TextActivity_text";
    private static final String EXTRA_BACKGROUND = "TextActivity_background";
    private static final String EXTRA_ACTIONBARTITLE = "TextActivity_actionbartitle";

    private TextView mTitleView;
    private TextView mTextView;
    private String mTitle;
    private String mText;
    private String mActionbarTitle;

    private ArrayList<LKAContent> mContents;

    /**
     * A background of -1 means no image; the extra is left out, so onCreate keeps the layout's own
     * image. Null title or text are allowed and handled in onCreate.
     */
    public static void startActivity(Context activity, String actionbarTitle, String title, String text, int background){
        Intent intent = new Intent(activity, TextActivity.class);
        intent.putExtra(EXTRA_ACTIONBARTITLE, actionbarTitle);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TEXT, text);
        if(background!=-1) {
            intent.putExtra(EXTRA_BACKGROUND, background);
        }

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        mActionbarTitle = getIntent().getStringExtra(EXTRA_ACTIONBARTITLE);
        mTitleView = (TextView)findViewById(android.R.id.text1);
        mTextView = (TextView)findViewById(android.R.id.text2);

        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        mText = getIntent().getStringExtra(EXTRA_TEXT);

        Typeface tf = AppController.getPortugaliaFont(getAssets());

        // GONE hides the title so it also takes no space in the layout.
        if(mTitle == null) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setText(mTitle);
            mTitleView.setTypeface(tf);
        }

        mTextView.setTypeface(tf);

        mContents = new ArrayList<>();

        // The body shows EXTRA_TEXT when a caller passes one; otherwise it comes from the first
        // item of content 18.
        LKAContentQuery contentQuery = new LKAContentQuery();
        contentQuery.setId(18);
        // A response replaces mContents with the received list. A failed query is ignored, so the
        // body stays empty.
        contentQuery.setListener(new LKAContentQuery.ContentListener() {
            @Override
            public void onResponseReceived(ArrayList<LKAContent> contents) {
                mContents = contents;

                // An empty response leaves the body blank. The item's text is rendered as HTML.
                if (!mContents.isEmpty())
                    mTextView.setText(Html.fromHtml(mContents.get(0).getText()));
            }

            @Override
            public void onResponseFailed(LKAQueryStatusEnum status) {

            }
        });
        // The listener is always set, but the query runs only when no text was passed.
        if (mText == null)
            contentQuery.findObjects();
        else
            mTextView.setText(mText);

        // The extra exists only when startActivity received a background other than -1.
        if(getIntent().hasExtra(EXTRA_BACKGROUND)) {
            ImageView image = (ImageView) findViewById(R.id.concept_image_background);
            image.setImageResource(getIntent().getIntExtra(EXTRA_BACKGROUND, 1));
        }

        //CUSTOMIZE TOOLBAR
        SpannableString s = new SpannableString(mActionbarTitle);
        s.setSpan(new TypefaceSpan(this, "optima-medium.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(s);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_portugalia_group, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnState;
        int id = item.getItemId();

        switch(id){
            // The up arrow behaves exactly like the back button.
            case android.R.id.home:
                onBackPressed();
                returnState = true;
                break;
            default:returnState = super.onOptionsItemSelected(item);
        }

        return returnState;
    }
}
