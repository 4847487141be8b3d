/*
 * The account arrives as a Parcelable in the fragment's arguments and is read when the view is
 * built. onResume swaps it for the account saved on the device, if there is one, and then writes
 * the greeting. The vouchers and history buttons pass the title, title background, background and
 * card views on to the next screen. History first loads the transactions from the server behind a
 * progress dialog and opens only when that load succeeds. Otherwise it shows a toast. The profile
 * button passes on only the background.
 */
package pt.lka.portuglia;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import pt.lka.lkawebservices.LKAUserManagement;
import pt.lka.lkawebservices.Objects.Account;
import pt.lka.lkawebservices.Objects.ColTransactions;
import pt.lka.lkawebservices.Server.ServerCommunication;

/**
 * The account section once a user is known: the account's name and the ways to the vouchers, the
 * visit history and the profile.
 */
public class ClientFragment extends Fragment {

    /**
     * Key of the account in the arguments bundle that newInstance fills.
     */
    private static final String ARG_ACCOUNT = "ClientFragment_account";

    private Account mAccount;
    private TextView mNameView;
    /**
     *  Views handed on to the next screen as shared elements
     */
    private TextView mTitleTextView;
    private ImageView mTitleBackground;
    private ImageView mBackground;
    private CardView mCardView;
    private ProgressDialog progressDialog;

    /**
     * Creates the client view of the given account
     */
    public static ClientFragment newInstance(Account account) {
        ClientFragment fragment = new ClientFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ACCOUNT, account);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_client, container, false);

        // The arguments come from newInstance. A fragment made any other way has no arguments, so
        // this line would fail on null.
        mAccount = getArguments().getParcelable(ARG_ACCOUNT);

        mTitleTextView = (TextView) rootView.findViewById(android.R.id.text1);
        mTitleBackground = (ImageView) rootView.findViewById(R.id.image);
        mBackground = (ImageView) rootView.findViewById(R.id.background);
        mCardView = (CardView) rootView.findViewById(R.id.cardview);
        mNameView = (TextView) rootView.findViewById(R.id.client_name);
        Button vouchersButton = (Button) rootView.findViewById(R.id.client_vouchers);
        Button historyButton = (Button) rootView.findViewById(R.id.client_history);
        Button profileButton = (Button) rootView.findViewById(R.id.client_profile);

        // The font is read from the assets once and shared by every screen.
        Typeface tf = AppController.getPortugaliaFont(getActivity().getAssets());
        mTitleTextView.setTypeface(tf);
        mNameView.setTypeface(tf);
        vouchersButton.setTypeface(tf);
        historyButton.setTypeface(tf);
        profileButton.setTypeface(tf);

        vouchersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The vouchers screen gets the account as it stands now, which may be the saved
                // one that onResume put in place.
                VouchersChooserActivity.launch(getActivity(), mTitleTextView, mTitleBackground, mBackground, mCardView, mAccount);
            }
        });

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchHistory();
            }
        });

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditUserActivity.launch(getActivity(), mBackground);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile screen saves the edited account, so the saved one is shown when there is one.
        Account saved = LKAUserManagement.loadUser(getActivity());
        if (saved != null)
            mAccount = saved;
        // "temp" is the service's placeholder for a name it does not have, as the profile screen reads it.
        String nome = (mAccount == null || mAccount.getNome() == null || mAccount.getNome().equals("temp")) ? "" : mAccount.getNome();
        // For the name "Ana" this shows the greeting, a space, then "Ana". A null account, a null
        // name or "temp" leave only the greeting and the space.
        mNameView.setText(getString(R.string.client_greeting) + " " + nome);
    }

    /**
     * Loads the visit history and opens it.
     */
    private void fetchHistory() {
        // The dialog cannot be cancelled, so the user cannot start a second load while one is
        // running. It is kept in a field so both callbacks can close it.
        progressDialog = AppController.launchRingDialog(getActivity(), "A Conectar", "Por favor aguarde");
        // The request is made with the current account's access token. That account may have been
        // replaced in onResume.
        AppController.getServerCommunication().transactionHistory(mAccount.getAccessToken(), new ServerCommunication.TransactionsListListener() {
            @Override
            public void onResponseReceived(ColTransactions colTransactions) {
                // The dialog is closed before the history screen opens, so it does not stay open
                // over the departing screen.
                progressDialog.dismiss();
                HistoricoVisitasActivity.launch(getActivity(), mTitleTextView, mTitleBackground, mBackground, mCardView, colTransactions);
            }

            @Override
            public void onResponseFailed(String message, int codError) {
                progressDialog.dismiss();
                // The no-connection code gets its own message. Any other failure code gets the
                // general "try later" message.
                if (codError == ServerCommunication.NOINTERNETCONNECTIONERROR_CODE) {
                    Toast.makeText(getActivity(), "Verifique a sua ligação à internet", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Ocorreu um erro, por favor tente mais tarde", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
