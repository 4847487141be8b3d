package pt.lka.portuglia;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Activity Minha Conta Login Class
 */
public class MinhaContaLoginActivity extends ActionBarActivity {

    /**
     * Método para criar a activity e a AppBar
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minha_conta_login);

        // Adds the fragment only on first creation. After a restore the fragment manager re-adds
        // the saved one, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            LoginNovoFragment fragment = new LoginNovoFragment();
            getFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
        customizeToolbar("A MINHA CONTA");
    }

    /**
     * Método para criar o menu da AppBar
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_minha_conta_login, menu);
        return true;
    }

    /*
    Método que Trata a selecção no menu da AppBar
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*
    Método para construir a AppBar
     */
    private void customizeToolbar(String string) {
        SpannableString s = new SpannableString(string);
        // The font span covers the whole title, from 0 to its length.
        s.setSpan(new TypefaceSpan(this, "optima-medium.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        // The Up arrow arrives as android.R.id.home, which onOptionsItemSelected turns into a back
        // press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

}
