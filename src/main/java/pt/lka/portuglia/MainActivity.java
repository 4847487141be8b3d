package pt.lka.portuglia;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;

import pt.lka.lkawebservices.LKAUserManagement;
import pt.lka.lkawebservices.Objects.Account;

/**
 * The launcher: a pager of three sections, news (0), restaurants (1) and the account (2), and an
 * action-bar item that opens the group page.
 */
public class MainActivity extends ActionBarActivity {

    /**
     * Called by the account section once a user is known, to show the client view instead.
     */
    public interface SwitchFragmentListener {
        void onSwitchToClientFragment(Account account);
    }

    /**
     * The sections of the pager. Login and registration results are sent to its item 2, the
     * account fragment now shown.
     */
    public static SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager mViewPager;

    /**
     * Puts the client view of the account in section 2.
     */
    private SwitchFragmentListener mSwitchFragmentListener = new SwitchFragmentListener() {
        @Override
        public void onSwitchToClientFragment(Account account) {
            mSectionsPagerAdapter.setAccountFragment(ClientFragment.newInstance(account));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Section 2 starts with the client view when an account is saved, else with the login.
        Account account = LKAUserManagement.loadUser(this);
        Fragment accountFragment = (account != null) ? ClientFragment.newInstance(account)
                : LoginInicialFragment.newInstance(mSwitchFragmentListener);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager(), accountFragment);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // All three sections stay alive, so the account fragment is never rebuilt by the pager.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        customizeToolbar(getString(R.string.app_name));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_portugalia_group, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnState;

        switch (item.getItemId()) {
            // The group page; its text comes from the CMS content that TextActivity loads.
            case R.id.action_portugalia_group:
                TextActivity.startActivity(this, getString(R.string.main_action_group),
                        getString(R.string.grupoportugaliarestauracao), null, R.drawable.group_background);
                returnState = true;
                break;
            default:
                returnState = super.onOptionsItemSelected(item);
        }

        return returnState;
    }

    private void customizeToolbar(String toolbarTitle) {
        SpannableString s = new SpannableString(toolbarTitle);
        s.setSpan(new TypefaceSpan(this, "optima-medium.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
    }

    /**
     * News, restaurants and the account fragment, which is kept here so that getItem(2) always
     * returns the one instance shown.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        private Fragment mAccountFragment;

        public SectionsPagerAdapter(FragmentManager fm, Fragment accountFragment) {
            super(fm);
            mAccountFragment = accountFragment;
        }

        /**
         * Replaces the fragment of section 2.
         */
        public void setAccountFragment(Fragment accountFragment) {
            mAccountFragment = accountFragment;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new NewsFragment();
                case 1:
                    return new RestaurantsFragment();
                default:
                    return mAccountFragment;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // A replaced account fragment leaves the pager; the other sections stay.
            if ((object instanceof LoginInicialFragment || object instanceof ClientFragment) && object != mAccountFragment)
                return POSITION_NONE;
            return POSITION_UNCHANGED;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.main_section_news);
                case 1:
                    return getString(R.string.main_section_restaurants);
                default:
                    return getString(R.string.main_section_account);
            }
        }
    }
}
