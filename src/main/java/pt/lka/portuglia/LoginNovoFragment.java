/*
 * Reads the phone and password fields and turns away empty ones with a toast before any call is
 * made. It then logs in through LKAUserManagement with the card group code from the resources and
 * the shared server client. A progress dialog covers the call, and showProgressDialog reuses one
 * dialog across attempts. Each failure status is matched to its own message.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import pt.lka.lkawebservices.AccountStatus;
import pt.lka.lkawebservices.LKAUserManagement;
import pt.lka.lkawebservices.Objects.Account;

/**
 * Login with phone number and password. The account found is saved and set as the activity's
 * result under EXTRA_ACCOUNT, and the activity finishes.
 */
public class LoginNovoFragment extends Fragment {

    /**
     * Key under which the account goes back in the result intent.
     */
    public static final String EXTRA_ACCOUNT = "LoginNovoFragment_account";

    private EditText mTelemovel;
    private EditText mPassword;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_login_novo, container, false);

        TextView titleView = (TextView) rootView.findViewById(R.id.title);
        mTelemovel = (EditText) rootView.findViewById(R.id.login_telemovel);
        mPassword = (EditText) rootView.findViewById(R.id.login_password);
        Button enterButton = (Button) rootView.findViewById(R.id.login_enter);

        Typeface tf = AppController.getPortugaliaFont(getActivity().getAssets());
        titleView.setTypeface(tf);
        mTelemovel.setTypeface(tf);
        mPassword.setTypeface(tf);
        enterButton.setTypeface(tf);

        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        return rootView;
    }

    /**
     * Logs in with the phone and password typed.
     */
    private void login() {
        String telemovel = mTelemovel.getText().toString();
        String password = mPassword.getText().toString();

        // Only the length is checked. A phone made of a single space passes, while an empty
        // password stops here with a toast.
        if (telemovel.length() == 0 || password.length() == 0) {
            Toast.makeText(getActivity(), "Introduza o número de telemóvel e a password", Toast.LENGTH_SHORT).show();
            return;
        }

        showProgressDialog(true);
        // Passes the application context, which outlives the activity while the login is still
        // running.
        LKAUserManagement.loginPhoneNumberWithPhoneNumber(telemovel, password, getString(R.string.lka_card_group_code),
                AppController.getServerCommunication(), getActivity().getApplicationContext(), new LKAUserManagement.LKAUserInterface() {
                    @Override
                    public void onLoginSuccessfully(Account account) {
                        // The dialog is closed first, while the activity is still there to own it.
                        showProgressDialog(false);
                        // The login flow does not save the account; the app does.
                        LKAUserManagement.saveUser(getActivity().getApplicationContext(), account);
                        // The result must be set before finish. A result set after finish would
                        // not be returned to the caller.
                        sendResult(Activity.RESULT_OK, account);
                        getActivity().finish();
                    }

                    @Override
                    public void onFailedLogin(AccountStatus status) {
                        showProgressDialog(false);
                        // Each status is tested on its own. A status other than these four closes
                        // the dialog and shows no message.
                        if (status == AccountStatus.NOT_REGISTERED) {
                            Toast.makeText(getActivity(), "Não existe nenhuma conta com esse número de telemóvel", Toast.LENGTH_SHORT).show();
                        }
                        if (status == AccountStatus.INVALID_LOGIN) {
                            Toast.makeText(getActivity(), "Número de telemóvel ou password errados", Toast.LENGTH_SHORT).show();
                        }
                        if (status == AccountStatus.FACEBOOK_ONLY) {
                            Toast.makeText(getActivity(), "Esse número está registado com o Facebook. Por favor entre com o Facebook", Toast.LENGTH_LONG).show();
                        }
                        if (status == AccountStatus.NO_INTERNET_CONNECTION) {
                            Toast.makeText(getActivity(), "Verifique a sua ligação à internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Sets the account as the activity's result, which goes back to the fragment that started it.
     */
    private void sendResult(int resultCode, Account account) {
        Intent i = new Intent();
        i.putExtra(EXTRA_ACCOUNT, account);
        getActivity().setResult(resultCode, i);
    }

    /**
     * The first call creates the dialog through launchRingDialog, which already shows it. Later
     * calls show that same dialog again.
     */
    public void showProgressDialog(boolean show) {
        if (show) {
            if (progressDialog == null)
                progressDialog = AppController.launchRingDialog(getActivity(), "A Conectar", "Por favor aguarde");
            else
                progressDialog.show();
        } else {
            // Expects show(true) to have run first. In this class, false is passed only from the
            // login callbacks, which come after it.
            progressDialog.dismiss();
        }
    }
}
