/*
 * Collects a new customer's registration details, checks them on the device, and sends them to the
 * server through LKAUserManagement. onCreateView wires the views. Tapping the birth-date field
 * opens a date picker that stores the chosen day, month and year in fields and shows the date as
 * dd-MM-yyyy. The submit button runs checkFields before it builds an Account. While the request
 * runs a progress dialog is shown; on success the account is saved, set as the activity result and
 * the activity finishes, and on failure a toast explains the known statuses. onSaveInstanceState
 * keeps the picked date across recreation.
 */
package pt.lka.portuglia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pt.lka.lkawebservices.AccountStatus;
import pt.lka.lkawebservices.LKAUserManagement;
import pt.lka.lkawebservices.Objects.Account;

public class RegisterFragment extends Fragment  {

    private DatePickerDialog datePickerDialog;
    /**
     * Formats dates for display in the birth-date field, day first, so 5 March 1990 becomes
     * 05-03-1990. It is created in onCreateView, so it is null before the view exists.
     */
    private SimpleDateFormat dateFormatter;
    private EditText mNome;
    private EditText mDataNascimento;
    private EditText mNIF;
    private EditText mEmail;
    private EditText mTelemovel;
    private EditText mMorada;
    private EditText mPassword;
    private EditText mConfirmarPassword;
    private ImageButton mLoginButton;
    /**
     * Built on the first call to showProgressDialog(true) and reused after that.
     */
    private ProgressDialog progressDialog;

    /**
     * The birth date last picked. The month is zero-based as in Calendar, so March is 2. All three
     * are 0 until a date is picked or restored.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    static final int DATE_DIALOG_ID = 999;

    public static final int REQUEST_CODE = 11;
    /**
     * Result extras written by the two sendResult overloads.
     */
    public static final String EXTRA_PHONE = "registerfragment_phone";
    public static final String EXTRA_PASSWORD = "registerfragment_password";
    public static final String EXTRA_ACCOUNT = "registerfragment_account";




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_register, container, false);

        TextView registarView = (TextView)rootView.findViewById(R.id.title);
        registarView.setTypeface(AppController.getPortugaliaFont(getActivity().getAssets()));

        // Locale.ROOT keeps the digits and pattern independent of the device language.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT);
        mNome = (EditText)rootView.findViewById(R.id.nome);
        mDataNascimento = (EditText)rootView.findViewById(R.id.datanascimento);
        mNIF = (EditText)rootView.findViewById(R.id.nif);
        mEmail = (EditText)rootView.findViewById(R.id.email);
        mTelemovel = (EditText)rootView.findViewById(R.id.telemovel);
        mMorada = (EditText)rootView.findViewById(R.id.morada);
        mPassword = (EditText)rootView.findViewById(R.id.password);
        mConfirmarPassword =  (EditText)rootView.findViewById(R.id.confirmarpassword);
        mLoginButton = (ImageButton)rootView.findViewById(R.id.enter_button);

        mNome.setTypeface(AppController.getPortugaliaFont(getActivity().getAssets()));
        mDataNascimento.setTypeface(AppController.getPortugaliaFont(getActivity().getAssets()));
        mNIF.setTypeface(AppController.getPortugaliaFont(getActivity().getAssets()));
        mEmail.setTypeface(AppController.getPortugaliaFont(getActivity().getAssets()));
        mTelemovel.setTypeface(AppController.getPortugaliaFont(getActivity().getAssets()));
        mMorada.setTypeface(AppController.getPortugaliaFont(getActivity().getAssets()));
        mPassword.setTypeface(AppController.getPortugaliaFont(getActivity().getAssets()));
        mConfirmarPassword.setTypeface(AppController.getPortugaliaFont(getActivity().getAssets()));

        Calendar newCalendar = Calendar.getInstance();
        // The picker opens on today's date. onDateSet keeps the raw parts for building the Account
        // and writes the formatted text that checkFields validates.
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                selectedDay = dayOfMonth;
                selectedYear = year;
                selectedMonth = monthOfYear;
                mDataNascimento.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // The picked date outlives a recreation, as the text of its field does.
        if (savedInstanceState != null) {
            selectedYear = savedInstanceState.getInt("selectedYear");
            selectedMonth = savedInstanceState.getInt("selectedMonth");
            selectedDay = savedInstanceState.getInt("selectedDay");
        }
        // With no input type the field takes no typed text, so its value comes only from the
        // picker.
        mDataNascimento.setInputType(InputType.TYPE_NULL);
        mDataNascimento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });

            /*
             * Submit registration
             */
        mLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){
                    // checkFields shows its own toast when a check fails, so nothing else is done
                    // here in that case.
                    if(checkFields()) {
                        Account account = new Account();
                        Calendar newDate = Calendar.getInstance();
                        // The stored parts, not the field text, give the date that is sent. For
                        // example, 1990, 2, 5 becomes 1990-03-05 in yyyy-MM-dd form.
                        newDate.set(selectedYear, selectedMonth, selectedDay);
                        DateFormat formatterSearch = new SimpleDateFormat("yyyy-MM-dd");
                        account.setData_Nascimento(formatterSearch.format(newDate.getTime()));
                        account.setNome(mNome.getText().toString());
                        // The NIF is sent as typed and may be empty, since checkFields does not
                        // require it.
                        account.setNumContribuinte(mNIF.getText().toString());
                        account.setEmail(mEmail.getText().toString());
                        account.setTelefone(mTelemovel.getText().toString());
                        account.setEndereco(mMorada.getText().toString());
                        account.setGrupoDesconto(2);

                        String password = mPassword.getText().toString();
                        // Kept for the callbacks, which may come after the screen is gone.
                        final Context context = getActivity().getApplicationContext();
                        // The dialog is hidden again at the start of either callback.
                        showProgressDialog(true);
                        LKAUserManagement.registerPhoneNumberWithPhoneNumber(account, password, AppController.getServerCommunication(),
                                context, new LKAUserManagement.LKAUserInterface() {
                                    @Override
                                    public void onLoginSuccessfully(Account account) {
                                        showProgressDialog(false);
                                        // The account is stored before the result is set and
                                        // the activity finishes, if the screen is still there.
                                        LKAUserManagement.saveUser(context, account);
                                        if (getActivity() == null)
                                            return;
                                        sendResult(Activity.RESULT_OK, account);
                                        getActivity().finish();
                                        Toast.makeText(getActivity(),"Registo efectuado com sucesso", Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onFailedLogin(AccountStatus status) {
                                        showProgressDialog(false);
                                        if (getActivity() == null)
                                            return;
                                        // Only these two statuses show a message; any other
                                        // failure just closes the dialog.
                                        if(status == AccountStatus.ALREADY_REGISTERED) {
                                            Toast.makeText(getActivity(),"O email ou o número de telemóvel já se encontram registados", Toast.LENGTH_SHORT).show();
                                        }
                                        if(status == AccountStatus.NO_INTERNET_CONNECTION) {
                                            Toast.makeText(getActivity(),"Verifique a sua ligação à internet", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                }});
        // Hides the soft keyboard for the window of the name field once the view is built.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mNome.getWindowToken(), 0);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the picked date under the keys that onCreateView reads back when
        // savedInstanceState is not null.
        super.onSaveInstanceState(outState);
        outState.putInt("selectedYear", selectedYear);
        outState.putInt("selectedMonth", selectedMonth);
        outState.putInt("selectedDay", selectedDay);
    }

    /**
     * Non-lenient parsing rejects impossible dates such as 31-02-1990 instead of rolling them into
     * March. Any ParseException leaves the result false.
     */
    public boolean isDateValid(String date)
    {
        boolean valid = false;

        try
        {
            DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            df.setLenient(false);
            df.parse(date);
            valid = true;
        }
        catch (ParseException e)
        {
        }

        return valid;
    }




    /**
     * The checks run in a fixed order, and only the first failure shows a toast. Every field but
     * the NIF must be non-empty; then come the email pattern, the date text, a phone of exactly 9
     * characters, and matching passwords. For example, a bad email together with a short phone
     * reports only the email.
     */
    public Boolean checkFields(){

        Boolean checkOk = true;
        if(mNome.getText().length() > 0 && mDataNascimento.getText().length() > 0 && mEmail.getText().length() > 0 && mTelemovel.getText().length() > 0 &&
                mMorada.getText().length() > 0 && mPassword.getText().length() > 0 && mConfirmarPassword.getText().length() > 0) {
            if (isEmailValid(mEmail.getText().toString()) == false) {
                Toast.makeText(getActivity(), "Email inválido!", Toast.LENGTH_SHORT).show();
                checkOk = false;
            } else if (isDateValid(mDataNascimento.getText().toString()) == false) {
                checkOk = false;
                Toast.makeText(getActivity(), "Data de nascimento inválida!", Toast.LENGTH_SHORT).show();
            } else if (mTelemovel.getText().length() != 9) {
                checkOk = false;
                Toast.makeText(getActivity(), "Número de telemóvel inválido!", Toast.LENGTH_SHORT).show();
            } else if (mPassword.getText().toString().equals(mConfirmarPassword.getText().toString()) != true) {
                checkOk = false;
                Toast.makeText(getActivity(), "Passwords não correspondem!", Toast.LENGTH_SHORT).show();
            }
        } else {
            checkOk = false;
            Toast.makeText(getActivity(), "Introduza todos os dados", Toast.LENGTH_SHORT).show();
        }

        return checkOk;
    }

    public boolean isEmailValid(String email) {
        Pattern pattern;
        Matcher matcher;

        String RFC2822 = "^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@" +
                "(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$";
        pattern = Pattern.compile(RFC2822, Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Puts the phone and password into the result intent under EXTRA_PHONE and EXTRA_PASSWORD.
     * getActivity() must not be null when this is called.
     */
    private void sendResult(int resultCode, String phone, String password) {
        Intent i = new Intent();
        i.putExtra(EXTRA_PHONE, phone);
        i.putExtra(EXTRA_PASSWORD, password);

        getActivity().setResult(resultCode, i);
    }

    /**
     * The account is set as the activity's result, which goes back to the screen that started it.
     */
    private void sendResult(int resultCode, Account account) {
        Intent i = new Intent();
        i.putExtra(EXTRA_ACCOUNT, account);

        getActivity().setResult(resultCode, i);
    }

    /**
     * Shows a one-button alert whose OK button only closes it.
     */
    public void showLoginError(){
        new AlertDialog.Builder(getActivity())
                .setTitle("Erro no Login")
                .setMessage("Por favor tente mais tarde")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * The first show builds the dialog through AppController.launchRingDialog, and later shows
     * reuse that instance. Hiding calls dismiss on the stored dialog, so it expects an earlier
     * show.
     */
    public void showProgressDialog(boolean show){
        if (show) {
            if(progressDialog == null){
                progressDialog = AppController.launchRingDialog(getActivity(), "A Conectar","Por favor aguarde");
            } else {
                progressDialog.show();
            }
        } else {
            progressDialog.dismiss();
        }
    }


}
