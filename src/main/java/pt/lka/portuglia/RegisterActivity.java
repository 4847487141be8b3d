package pt.lka.portuglia;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Hosts RegisterFragment, whose registered account goes back as this activity's result to the
 * NovoRegistoFragment that opened this screen.
 */
public class RegisterActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // After recreation the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            RegisterFragment registerFragment = new RegisterFragment();

            getFragmentManager().beginTransaction()
                    .add(R.id.container, registerFragment)
                    .commit();
        }

        customizeToolbar("A MINHA CONTA");

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_register, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnState;
        int id = item.getItemId();

        switch(id){
            // The Up arrow behaves as Back and returns to the previous screen.
            case android.R.id.home:
                onBackPressed();
                returnState = true;
                break;
            default:returnState = super.onOptionsItemSelected(item);
        }

        return returnState;
    }

    private void customizeToolbar(String toolbarTitle){
        SpannableString s = new SpannableString(toolbarTitle);
        s.setSpan(new TypefaceSpan(this, "optima-medium.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }
}
