/*
 * Landing screen offering login or registration. Its two buttons open the login and registration
 * activities for a result, and any returned or stored account leads to a switch to the client
 * screen. onActivityResult and onViewCreated only set mAccount and the toLogin flag. The switch
 * itself happens in onResume through the SwitchFragmentListener, and only while page 2 of
 * MainActivity's pager adapter is still a LoginInicialFragment.
 */
package pt.lka.portuglia;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import pt.lka.lkawebservices.LKAUserManagement;
import pt.lka.lkawebservices.Objects.Account;
import pt.lka.lkawebservices.Server.ServerCommunication;

public class LoginInicialFragment extends Fragment {
    /**
     *  Callback interface for fragment switching
     */
    private MainActivity.SwitchFragmentListener mSwitchFragmentListener;
    /**
     *  Botao login
     */
    private Button mLoginView;
    /**
     *  Botao novo registo
     */
    private Button mNovoRegistoView;
    /**
     *  Title and description views
     */
    private TextView mPortugaliaTitle;
    private TextView mDescriptionView;
    /**
     *    Login flag and user account
     */
    private boolean toLogin = false;
    private Account mAccount;
    /**
     * ProgressDialog
     */
    private ProgressDialog progressDialog;
    /**
     *   Server communication object
     */
    private ServerCommunication mLKA;
    /**
     *  Creates a new instance with the given switch listener
     */
    public static LoginInicialFragment newInstance(MainActivity.SwitchFragmentListener swListener) {
        LoginInicialFragment fragment = new LoginInicialFragment();
        // The listener is kept in a field rather than in the arguments Bundle. An instance the
        // system recreates with the no-arg constructor therefore has a null listener, and onResume
        // then skips the switch.
        fragment.mSwitchFragmentListener = swListener;
        return fragment;
    }
    /**
     *  onCreateView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_login_inicial, container, false);

        mLKA                = AppController.getServerCommunication();

        mPortugaliaTitle    = (TextView)rootView.findViewById(R.id.title);
        mDescriptionView    = (TextView)rootView.findViewById(R.id.description);
        mLoginView          = (Button)rootView.findViewById(R.id.login);
        mNovoRegistoView    = (Button)rootView.findViewById(R.id.novoregisto);

        Typeface tf = AppController.getPortugaliaFont(getActivity().getAssets());

        mPortugaliaTitle.setTypeface(tf);
        mDescriptionView.setTypeface(tf);
        mLoginView.setTypeface(tf);
        mNovoRegistoView.setTypeface(tf);

        mLoginView.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), MinhaContaLoginActivity.class);
                // Request code 13 identifies the login result in onActivityResult.
                startActivityForResult(intent, 13);

            }
        });

        mNovoRegistoView.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), RegistoNovoActivity.class);
                // Registration uses NovoRegistoFragment.REQUEST_CODE, one of the two codes that
                // make onActivityResult load the stored user.
                startActivityForResult(intent, NovoRegistoFragment.REQUEST_CODE);

            }
        });

        return  rootView;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; a cancelled result leaves the flag and the account unchanged.
        if( resultCode == Activity.RESULT_OK )
        {

            //  if came from login_novo
            if( data.getParcelableExtra( LoginNovoFragment.EXTRA_ACCOUNT ) != null ) {

                // An account in the result extra takes precedence, whatever the request code.
                mAccount = data.getParcelableExtra(LoginNovoFragment.EXTRA_ACCOUNT);
                toLogin = true;

            }
            else
            {
                //  else if from registo
                if ( requestCode == NovoRegistoFragment.REQUEST_CODE || requestCode == RegisterFragment.REQUEST_CODE) {

                    // After registration, the account is read from storage through
                    // LKAUserManagement instead of from the result.
                    mAccount = LKAUserManagement.loadUser(getActivity());
                    toLogin = true;

                }
                else
                {
                    //  else came directly from login
                    if(requestCode == 13) {

                        // On this path the extra was already found to be null, so mAccount stays
                        // null and onResume falls back to loading the stored user.
                        mAccount = data.getParcelableExtra(LoginNovoFragment.EXTRA_ACCOUNT);
                        toLogin = true;

                    }
                }
            }


        }


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

       Account account;

       // A user who is already stored sets toLogin, so the first onResume switches straight away.
       if( ( account = LKAUserManagement.loadUser(getActivity())) != null)
        {
            mAccount = account;

            /*
                Marca que o utilizador esta logado
             */
            toLogin = true;
        }
    }




    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {

        // onActivityResult runs before onResume, so a flag set there is acted on here.
        super.onResume();

        /*
            Se return de login
         */
        if(toLogin)
        {
            if(mAccount == null)
                mAccount = LKAUserManagement.loadUser(getActivity());

            // The getItem(2) check performs the switch only while the pager still holds this
            // fragment class at that position, so once the page is replaced, later resumes do
            // nothing.
            if(MainActivity.mSectionsPagerAdapter.getItem(2).getClass().equals(LoginInicialFragment.class) && mSwitchFragmentListener != null)
                mSwitchFragmentListener.onSwitchToClientFragment(mAccount);

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }






}
