/*
 * Hosts the NovoRegistoFragment in the container view and gives it a styled toolbar with an up
 * button. The fragment is added only on first creation, because after recreation the fragment
 * manager restores it. Activity results are passed on to whatever fragment sits in the container.
 */
package pt.lka.portuglia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;

public class RegistoNovoActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registo_novo);

        // Adding again here on recreation would stack a second fragment over the restored one.
        if (savedInstanceState == null) {
            NovoRegistoFragment loginFragment = new NovoRegistoFragment();

            getFragmentManager().beginTransaction()
                    .add(R.id.container,loginFragment )
                    .commit();
        }

        customizeToolbar("A MINHA CONTA");

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment in the container gets every result; the request code is not filtered here.
        getFragmentManager().findFragmentById(R.id.container).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_registo_novo, menu);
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

    private void customizeToolbar(String toolbarTitle){
        SpannableString s = new SpannableString(toolbarTitle);
        // The span covers the whole title, so every character uses the custom font.
        s.setSpan(new TypefaceSpan(this, "optima-medium.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }
}
