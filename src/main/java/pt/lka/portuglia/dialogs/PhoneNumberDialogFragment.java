package pt.lka.portuglia.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import pt.lka.portuglia.R;

/**
 * Dialog that ask for a phone number and sends it.
 */
public class PhoneNumberDialogFragment extends DialogFragment {

    public static final String TAG               = PhoneNumberDialogFragment.class.getSimpleName();
    public static final int REQUEST_CODE         = 10;
    /**
     * This key is used both for the fragment argument and for the result extra sent to the target.
     */
    public static final String EXTRA_PHONENUMBER = "pt.lka.portuglia.dialogs.phonenumber";

    // String where to store the phone number.
    private String mPhoneNumber;

    /**
     * Creates a new instance of this Object.
     * @param phoneNumber default phone number.
     * @return new instance of this Object.
     */
    public static PhoneNumberDialogFragment newInstance(String phoneNumber) {
        Bundle args = new Bundle();
        args.putString(EXTRA_PHONENUMBER, phoneNumber);
        PhoneNumberDialogFragment phoneNumberDialogFragment = new PhoneNumberDialogFragment();
        phoneNumberDialogFragment.setArguments(args);
        return phoneNumberDialogFragment;
    }

    /**
     * Method to create the dialog.
     * @param savedInstanceState bundle with saved instance.
     * @return the created dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This reads from the arguments, not the saved state. The text watcher below keeps them
        // updated, so a recreated dialog shows the edited number rather than the first default.
        mPhoneNumber = getArguments().getString(EXTRA_PHONENUMBER);

        // Inflate the layout
        final EditText phoneEditText = (EditText) getActivity().getLayoutInflater().inflate(R.layout.dialog_phonenumber, null);
        phoneEditText.setText(mPhoneNumber);

        // Text Listener
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Writing back to the arguments lets the typed number survive the fragment being
                // recreated, for example on rotation.
                getArguments().putString(EXTRA_PHONENUMBER, s.toString());
                mPhoneNumber = s.toString();
            }
        });

        // Create the Alert
        return new AlertDialog.Builder(getActivity())
                .setView(phoneEditText)
                .setTitle(R.string.phone_number)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        // Only the OK button sends a result. Closing the dialog any other way
                        // sends nothing.
                        sendResult(Activity.RESULT_OK);
                    }
                })
                .create();
    }

    /**
     * Method to send the phone number.
     * @param resultCode result code.
     */
    private void sendResult(int resultCode) {
        // Without a target fragment the number is dropped, so the caller must set one with
        // setTargetFragment.
        if (getTargetFragment() == null) return;

        Intent i = new Intent();
        i.putExtra(EXTRA_PHONENUMBER, mPhoneNumber);
        // The target's onActivityResult is called directly, with the request code given when the
        // target was set.
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, i);
    }
}
