/*
 * Offers two ways to sign up: a Facebook login, and a button that opens RegisterActivity. When a
 * Facebook session opens, onSessionStateChange requests the user's profile, reads the email and
 * asks LKAUserManagement to log in with that email and the access token. On success it saves the
 * account and finishes the activity with the account as its result. If the email is not
 * registered, a phone number dialog targeting this fragment opens; its answer arrives in
 * onActivityResult, which registers the number with the kept email and token, then saves and
 * returns the account the same way. Lifecycle calls are forwarded to UiLifecycleHelper, and the
 * Facebook session's token is cleared when the view or the fragment is destroyed.
 */
package pt.lka.portuglia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

import java.util.Arrays;

import org.json.JSONException;

import pt.lka.lkawebservices.AccountStatus;
import pt.lka.lkawebservices.LKAUserManagement;
import pt.lka.lkawebservices.Objects.Account;
import pt.lka.lkawebservices.Server.ServerCommunication;
import pt.lka.portuglia.dialogs.PhoneNumberDialogFragment;

/*
pt.lka.portuglia.NovoRegisto Class
 */
public class NovoRegistoFragment extends Fragment {
    /**
     * Intent extra keys under which sendResult hands the phone, password or account back to the
     * calling activity.
     */
    public static final String EXTRA_PHONE = "registerfragment_phone";
    public static final String EXTRA_PASSWORD = "registerfragment_password";
    public static final String EXTRA_ACCOUNT = "LoginNovoFragment_account";
    public static final String TAG = NovoRegistoFragment.class.getSimpleName();
    public static final int REQUEST_CODE = 12;

    /**
     * Set in every onCreate to the newest fragment, so getInstance returns the one created last,
     * or null before any exists.
     */
    private static NovoRegistoFragment mInstance;
    private UiLifecycleHelper mUiLifecycleHelper;
    private ServerCommunication mLKA;
    private LoginButton mAuthButton;
    private Button mFacebookButton;
    private Button mNovoRegistoView;
    private TextView mTitleView;
    private GraphUser mUser;
    private Session mSession;
    /**
     * Token and email are kept from the Facebook flow so that onActivityResult can register the
     * phone number with them after the dialog returns.
     */
    private String facebookToken;
    private String mEmail;
    private ProgressDialog progressDialog;

    /**
     * Routes each session state change reported through the helper to onSessionStateChange.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState sessionState, Exception e) {
            onSessionStateChange(session, sessionState, e);
        }
    };

    /*
    Action OnCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        mLKA = AppController.getServerCommunication();
        // Created here so the resume, pause, stop, destroy, save and result forwards below have a
        // helper to call.
        mUiLifecycleHelper = new UiLifecycleHelper(getActivity(), callback);
        mUiLifecycleHelper.onCreate(savedInstanceState);
    }

    /*
    Get Instance
     */
    public static NovoRegistoFragment getInstance() {
        return mInstance;
    }

    /*
    Inicializar View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_novo_registo, container, false);
        mTitleView = (TextView) rootView.findViewById(R.id.title);
        mFacebookButton = (Button) rootView.findViewById(R.id.facebook);
        mNovoRegistoView = (Button) rootView.findViewById(R.id.novoregisto);
        mAuthButton = (LoginButton) rootView.findViewById(R.id.authButton);
        // The login flow starts from the activity, which hands its result to onActivityResult.
        // The email permission is needed because the me request reads the "email" field.
        mAuthButton.setReadPermissions(Arrays.asList("email", "public_profile"));
        Typeface tf = AppController.getPortugaliaFont(getActivity().getAssets());
        mTitleView.setTypeface(tf);
        mFacebookButton.setTypeface(tf);
        mNovoRegistoView.setTypeface(tf);
        mFacebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The styled button delegates to the Facebook LoginButton, so both start the same
                // login.
                mAuthButton.performClick();
            }
        });

        mNovoRegistoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                // The activity starts the request, so the result is delivered to the activity and
                // reaches onActivityResult here only if the activity passes it on;
                // RegisterFragment's request code is the one checked there.
                getActivity().startActivityForResult(intent, RegisterFragment.REQUEST_CODE);
            }
        });

        return rootView;
    }

    /*
    Send Result called after login with Facebook or Phone Number
     */
    private void sendResult(int resultCode, String phone, String password) {
        Intent i = new Intent();
        i.putExtra(EXTRA_PHONE, phone);
        i.putExtra(EXTRA_PASSWORD, password);

        // Only sets the result; unlike the account overload, it leaves the activity open.
        getActivity().setResult(resultCode, i);
    }

    /*
    Send Result called after login with Facebook or Phone Number
     */
    private void sendResult(int resultCode, Account account) {
        Intent i = new Intent();
        i.putExtra(EXTRA_ACCOUNT, account);
        getActivity().setResult(resultCode, i);
        // Finishing right after setResult hands the account to the caller at once.
        getActivity().finish();
    }

    /*
    On Resume Activity
     */
    @Override
    public void onResume() {
        super.onResume();
        mUiLifecycleHelper.onResume();
    }

    /*
    On Pause Activity
     */
    @Override
    public void onPause() {
        super.onPause();
        mUiLifecycleHelper.onPause();
    }

    /*
    On Destroy Activity
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cached Facebook token so the next visit starts with a fresh login.
        Session.getActiveSession().closeAndClearTokenInformation();
        mUiLifecycleHelper.onDestroy();
    }

    /*
    On Stop Activity
     */
    @Override
    public void onStop() {
        super.onStop();
        mUiLifecycleHelper.onStop();
    }

    /*
    Store Activity State
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The helper saves its session state into the same bundle so the session can be restored
        // on recreation.
        mUiLifecycleHelper.onSaveInstanceState(outState);
    }

    /*
    On Login Erro
     */
    public void showLoginError(String error) {
        new AlertDialog.Builder(getActivity())
                .setTitle("Erro no Login")
                .setMessage(error)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
    }

    /*
    On Facebook Erro
     */
    public void showFacebookError() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Cliente já registado por telemóvel")
                .setMessage("Por favor faça login com telemóvel e password")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
    }

    public void showProgressDialog(boolean show) {
        // The first true call creates the dialog through AppController, and later true calls reuse
        // it with show; a false call dismisses it, so at least one true call must come before any
        // false.
        if (show) {
            if (progressDialog == null)
                progressDialog = AppController.launchRingDialog(getActivity(), "A Conectar", "Por favor aguarde");
            else
                progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /*
    On Facebook SessionListerner
     */
    private void onSessionStateChange(final Session session, SessionState state, Exception exception) {
        // After an error the session is closed and its token cleared, but the state checks below
        // still run on the given state.
        if (exception != null) {
            Log.e("FACEBOOK LOGINFRAGMENT", exception.getMessage());
            session.closeAndClearTokenInformation();
        }

        // Kept so that the login failure handler closes this same session.
        mSession = session;
        if (state.isOpened()) {
            // The request is asynchronous: the "Logged in" log below runs first, and this callback
            // runs once the profile arrives.
            Request.newMeRequest(session, new Request.GraphUserCallback() {
                @Override
                public void onCompleted(GraphUser graphUser, Response response) {
                    mUser = graphUser;
                    try {
                        // toString(2) pretty-prints with two-space indentation; like getString
                        // below, it can throw JSONException, which ends this flow in the catch.
                        Log.d("FACEBOOK REQUEST", graphUser.getInnerJSONObject().toString(2));
                        facebookToken = session.getAccessToken();
                        showProgressDialog(true);
                        mEmail = graphUser.getInnerJSONObject().getString("email");
                        LKAUserManagement.loginPhoneNumberWithFacebook(mEmail, facebookToken, AppController.getServerCommunication(), getActivity().getApplicationContext(), new LKAUserManagement.LKAUserInterface() {
                            @Override
                            public void onLoginSuccessfully(Account account) {
                                // Account existe
                                showProgressDialog(false);
                                // Saved before sendResult because that call finishes the activity.
                                LKAUserManagement.saveUser(getActivity().getApplicationContext(), account);
                                sendResult(Activity.RESULT_OK, account);
                            }

                            @Override
                            public void onFailedLogin(AccountStatus errorCode) {
                                showProgressDialog(false);
                                // Every failure clears the Facebook token, so another attempt
                                // needs a new login.
                                mSession.closeAndClearTokenInformation();
                                // Each known status gets its own reaction; any other status only
                                // closes the dialog and the session.
                                if (errorCode == AccountStatus.NO_INTERNET_CONNECTION) {
                                    showLoginError("Verifique a sua ligação à internet");
                                }

                                if (errorCode == AccountStatus.EMAIL_PASSWORD_ONLY) {
                                    // Fazer Login normal ou dizer que um registo com este número já foi feito
                                    // por facebook
                                    showFacebookError();
                                }

                                if (errorCode == AccountStatus.NOT_REGISTERED) {
                                    // Registar na BD através de um pedido dde número de telefone.
                                    PhoneNumberDialogFragment dialog = PhoneNumberDialogFragment.newInstance("");
                                    // The dialog starts with an empty number and cannot be
                                    // cancelled, and the target fragment and request code tell it
                                    // where to report the number.
                                    dialog.setCancelable(false);
                                    dialog.setTargetFragment(NovoRegistoFragment.this, PhoneNumberDialogFragment.REQUEST_CODE);
                                    dialog.show(getFragmentManager(), PhoneNumberDialogFragment.TAG);


                                }
                            }
                        });
                    } catch (JSONException e) {
                    }
                    // Session State is still open but no user logged because
                    // it could not get the email.
                }
            }).executeAsync();

            Log.i(TAG, "Logged in...");
        } else if (state.isClosed()) {
            Log.i(TAG, "Logged out...");
        }
    }

    /*
    On Activity Result
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper gets every result so it can complete a Facebook login whose result comes back
        // here.
        mUiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
        // The progress dialog is shown for any OK result; the phone branch dismisses it in its
        // callbacks, and the register branch does so directly.
        if (resultCode == Activity.RESULT_OK) {
            showProgressDialog(true);
            if (requestCode == PhoneNumberDialogFragment.REQUEST_CODE) {
                String telemovel = data.getStringExtra(PhoneNumberDialogFragment.EXTRA_PHONENUMBER);
                // A new account is built from the Facebook email kept earlier and the number
                // returned by the dialog.
                Account conta = new Account();
                conta.setEmail(mEmail);
                conta.setGrupoDesconto(2);
                conta.setTelefone(telemovel);
                // Uses the token kept in onSessionStateChange, since the Facebook callback has
                // returned by now.
                LKAUserManagement.registerPhoneNumberWithFacebook(conta, facebookToken, AppController.getServerCommunication(), getActivity().getApplicationContext(), new LKAUserManagement.LKAUserInterface() {
                    @Override
                    public void onLoginSuccessfully(Account account) {
                        // Account existe
                        showProgressDialog(false);
                        LKAUserManagement.saveUser(getActivity().getApplicationContext(), account);
                        sendResult(Activity.RESULT_OK, account);
                    }

                    @Override
                    public void onFailedLogin(AccountStatus errorCode) {
                        showProgressDialog(false);
                        // Failures here keep the session open, unlike the login failure path, and
                        // each known status shows its own message.
                        if (errorCode == AccountStatus.EMAIL_PASSWORD_ONLY) {
                            // Fazer Login normal ou dizer que um registo com este número já foi feito
                            // por facebook
                            showFacebookError();
                        }
                        if (errorCode == AccountStatus.NO_INTERNET_CONNECTION) {
                            showLoginError("Verifique a sua ligação à internet");
                        }
                        if (errorCode == AccountStatus.INVALID_LOGIN) {
                            showLoginError("Ocorreu um erro, tente mais tarde");
                        }
                        if (errorCode == AccountStatus.FACEBOOK_ONLY) {
                            // Não permitir registo porque já existe
                            showLoginError("Já existe um utilizador com esse número de telemóvel");
                        }
                    }
                });
            }
            if (requestCode == RegisterFragment.REQUEST_CODE) {
                Account account;
                try {
                    account = data.getParcelableExtra(RegisterFragment.EXTRA_ACCOUNT);
                } catch (Exception e) {
                    // Any failure reading the parcel falls back to an empty Account, so a result
                    // is still returned.
                    account = new Account();
                }
                showProgressDialog(false);
                sendResult(Activity.RESULT_OK, account);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the token when the view goes, as onDestroy also does for the fragment.
        Session.getActiveSession().closeAndClearTokenInformation();
    }
}
