/*
 * Lets the signed-in user edit their profile. onCreate loads the stored Account and wires up the
 * form, then fetchAccount asks the server for the current account, saves it and fills the form.
 * The enter button sends the form to updateUserInfo. On success the same values are copied into
 * mAccount and saved locally, and the screen closes; on failure the screen stays open and shows a
 * message. The listeners share mAccount and mSelectedDate: fetchAccount replaces mAccount and may
 * set mSelectedDate, and the button reads both.
 */
package pt.lka.portuglia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import pt.lka.lkawebservices.LKAUserManagement;
import pt.lka.lkawebservices.Objects.Account;
import pt.lka.lkawebservices.Server.ServerCommunication;
import pt.lka.lkawebservices.Utils.GeneralUtils;

public class EditUserActivity extends ActionBarActivity {
    private static final String EXTRA_ANIM_BACKGROUND = "EditUserActivity_animation_background";
    private static final String EXTRA_ACCOUNT = "EditUserActivity_account";

    public static final String EXTRA_PHONE = "EditUserActivity_phone";
    public static final String EXTRA_PASSWORD = "EditUserActivity_password";

    public static final int REQUEST_CODE = 11;

    private Typeface tf;
    private EditText mNome;
    private EditText mDataNascimento;
    private EditText mNIF;
    private EditText mEmail;
    private EditText mMorada;
    private ImageView mBackground;
    private ImageButton mButton;
    private ProgressDialog mProgressDialog;
    private Account mAccount;
    private ServerCommunication mLKA;

    private ProgressDialog progressDialog;

    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormatter;
    private Calendar mCalendar;
    /**
     * Kept as a Date so it can be formatted one way for the server request and another way for
     * local storage.
     */
    private Date mSelectedDate;

    private static final int DATE_DIALOG_ID = 999;

    /**
     * Starts the screen with one shared-element transition for background; the name matches the
     * one set on mBackground in onCreate. No account is passed, because onCreate loads it from
     * local storage.
     */
    public static void launch(Activity activity, View background) {
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(activity, background, EXTRA_ANIM_BACKGROUND);

        Intent intent = new Intent(activity, EditUserActivity.class);

        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    //region ::::::::::::::  Callbacks  ::::::::::::::::::::::
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user);

        // mAccount must be non-null here, because fetchAccount reads its access token at the end
        // of onCreate.
        mAccount = LKAUserManagement.loadUser(this);
        mLKA = AppController.getServerCommunication();

        tf = AppController.getPortugaliaFont(this.getAssets());
        customizeToolbar("A MINHA CONTA");
        TextView registarView = (TextView) findViewById(R.id.title);
        registarView.setTypeface(tf);

        // Display format for the birth-date field; for example, 5 March 1990 shows as 05-03-1990.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");

        mBackground = (ImageView) findViewById(R.id.background);
        ViewCompat.setTransitionName(mBackground, EXTRA_ANIM_BACKGROUND);

        mNome = (EditText) findViewById(R.id.nome);
        mDataNascimento = (EditText) findViewById(R.id.datanascimento);
        mNIF = (EditText) findViewById(R.id.nif);
        mEmail = (EditText) findViewById(R.id.email);
        mMorada = (EditText) findViewById(R.id.morada);

        mButton = (ImageButton) findViewById(R.id.enter_button);

        mNome.setTypeface(tf);
        mDataNascimento.setTypeface(tf);
        mNIF.setTypeface(tf);
        mEmail.setTypeface(tf);
        mMorada.setTypeface(tf);

        mCalendar = Calendar.getInstance();
        // The picker opens at today's date, read from mCalendar at the moment the dialog is built.
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar months are zero-based, and so is monthOfYear, so the value passes
                // straight through. The time of day keeps the current time from getInstance.
                newDate.set(year, monthOfYear, dayOfMonth);
                mSelectedDate = newDate.getTime();
                mDataNascimento.setText(dateFormatter.format(mSelectedDate));
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));

        mDataNascimento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only while the account has no birth date. Once one is stored,
                // including after fetchAccount replaces mAccount, the field can't be changed
                // through this click.
                if (mAccount.getData_Nascimento() == null) {
                    datePickerDialog.show();
                }
            }
        });

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String nome = mNome.getText().toString();

                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                // mSelectedDate is set by the date picker or by fetchAccount when the account
                // already has a birth date. Without one, no birth date is sent.
                final String dataNasc = mSelectedDate != null ? dateFormat.format(mSelectedDate) : null;

                final String nif = mNIF.getText().toString();
                final String email = mEmail.getText().toString();
                final String morada = mMorada.getText().toString();

                // The dialog is indeterminate and non-cancelable, so it blocks the screen until
                // one of the two callbacks below dismisses it.
                final ProgressDialog dialog = ProgressDialog.show(EditUserActivity.this, "A conectar", "Por favor, aguarde", true,
                        false);
                // Fields this form doesn't edit are passed as null in their positions in
                // updateUserInfo's parameter list.
                mLKA.updateUserInfo(mAccount.getAccessToken(), email, dataNasc, nome, null,
                        morada, null, null, nif, new ServerCommunication.ServerCommunicationListener() {
                            @Override
                            public void onResponseReceived(Object response) {
                                mAccount.setEmail(email);

                                // The locally stored birth date carries a time part, unlike the
                                // dd-MM-yyyy sent to the server; for example, 05-03-1990T14:20:00,
                                // with the time taken from mSelectedDate.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy'T'HH:mm:ss");
                                // With no date in mSelectedDate, the stored birth date keeps its
                                // previous value.
                                if (mSelectedDate != null)
                                    mAccount.setData_Nascimento(dateFormat.format(mSelectedDate));
                                mAccount.setNome(nome);
                                mAccount.setEndereco(morada);
                                mAccount.setNumContribuinte(nif);

                                // Saving the updated copy makes local storage match what was sent,
                                // so the next loadUser returns the new profile.
                                LKAUserManagement.saveUser(getApplicationContext(), mAccount);

                                dialog.dismiss();

                                Toast.makeText(EditUserActivity.this, "Perfil alterado com sucesso!",
                                        Toast.LENGTH_LONG).show();

                                EditUserActivity.this.finish();
                            }

                            @Override
                            public void onResponseFailed(String erro, int code) {
                                // On failure the form stays filled so the user can press the
                                // button again, and mAccount is left unchanged.
                                dialog.dismiss();
                                Toast.makeText(EditUserActivity.this, "Ocorreu um erro, por favor tente mais tarde.",
                                        Toast.LENGTH_LONG).show();
                            }
                        });
            }
        });

        //Caso seja login facebook
        if (mAccount.getFacebookID() != null)
            mEmail.setFocusable(false);

        // This runs last so that every view and listener above exists before its callback fills
        // them.
        fetchAccount();
    }
    //endregion

    private void fetchAccount() {
        // The non-cancelable dialog keeps the form out of use until either the fetched values
        // arrive or the failure alert appears.
        mProgressDialog = ProgressDialog.show(this, "A conectar", "Por favor, aguarde", true, false);

        mLKA.userInfoNoLogin(mAccount.getAccessToken(), new ServerCommunication.AccountListener() {
            @Override
            public void onResponseReceived(Account account) {
                // The fetched account replaces both the local copy and mAccount, so later edits
                // and the access token come from it.
                LKAUserManagement.saveUser(EditUserActivity.this, account);

                mAccount = account;

                // A name of "temp" and a NIF of "0" leave their fields empty instead of showing
                // those values.
                if (!mAccount.getNome().equals("temp"))
                    mNome.setText(mAccount.getNome());

                // The birth date is shown exactly as the server string, not reformatted to
                // dd-MM-yyyy.
                mDataNascimento.setText(mAccount.getData_Nascimento());

                if (!mAccount.getNumContribuinte().equals("0"))
                    mNIF.setText(mAccount.getNumContribuinte());

                mEmail.setText(mAccount.getEmail());
                mMorada.setText(mAccount.getEndereco());

                // Seeding mSelectedDate lets the button send the existing birth date again, even
                // though the picker won't open for this account.
                if(mAccount.getData_Nascimento() != null){
                    Date date = GeneralUtils.convertStringToDate(mAccount.getData_Nascimento());
                    mCalendar.setTime(date);
                    mSelectedDate = date;
                }

                mProgressDialog.dismiss();
            }

            @Override
            public void onResponseFailed(String erro, int code) {
                mProgressDialog.dismiss();

                // The alert can't be cancelled; its only button is OK, which finishes the screen.
                new AlertDialog.Builder(EditUserActivity.this)
                        .setTitle("Sem conexão")
                        .setMessage("Por favor, verifique a ligação à internet e tente novamente")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EditUserActivity.this.finish();
                            }
                        }).show();
            }
        });
    }

    /**
     * Shows the given title in the action bar, drawn in the optima-medium.ttf font, with the up
     * arrow enabled.
     */
    private void customizeToolbar(String title) {
        SpannableString s = new SpannableString(title);
        s.setSpan(new TypefaceSpan(this, "optima-medium.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_user, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            //action home pressionado
            case android.R.id.home:
                // The up arrow acts like the back key, and returning true marks the item as
                // handled.
                this.onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
