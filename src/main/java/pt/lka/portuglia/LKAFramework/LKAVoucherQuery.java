package pt.lka.portuglia.LKAFramework;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to handle Voucher Queries.
 */
public class LKAVoucherQuery extends LKAQueryRoot {

    private VoucherListener mListener;                  // Listener
    /**
     * Collects vouchers from every response this query receives and is never cleared. Each
     * listener call gets only the page just parsed.
     */
    private ArrayList<LKAVoucher> mVouchers;            // List that will receive all the information
    public String accessToken;                          // User access token

    // Property that defines if the vouchers are redeemed or not.
    private boolean mRedeemed;
    public boolean isRedeemed() { return mRedeemed; }
    public void setRedeemed(boolean redeemed) { mRedeemed = redeemed; }

    // Listener Methods
    public VoucherListener getListener() { return mListener; }
    public LKAVoucherQuery setListener(VoucherListener voucherListener) {
        mListener = voucherListener;
        return this;
    }

    /**
     * Method to set the user access token.
     * @param token
     */
    public void setAccessToken(String token) {
        accessToken = token;
    }

    /**
     * Constructor
     */
    public LKAVoucherQuery() {
        super();
        mVouchers = new ArrayList<>();
    }

    /**
     * Method to make the query to the server and get all the vouchers.
     */
    public void findObjects() {
        // Check if there is a listener
        try {
            // The listener must be set before this call. The token, redeemed flag, page and limit
            // are read when the request is sent, so set them first.
            assert (mListener != null);
        } catch (AssertionError e) {
            throw new ClassCastException(LKAVoucherQuery.class.getSimpleName()
                    + " must set Listener");
        }

        // Make the request to the server
        getServerCommunication().getVouchers(accessToken,
                                                isRedeemed(),
                                                getPage(),
                                                getLimit(),
                                                new ServerCommunication.ServerCommunicationJSONObjectListener() {
            @Override
            public void onResponseReceived(JSONObject response) {
                // The response must hold an "Items" array. If it is missing, the exception is
                // printed and reported to the listener as a failure.
                try {
                    JSONArray jsonArray = response.getJSONArray("Items");
                    ArrayList<LKAVoucher> list = new ArrayList<>();
                    if (jsonArray.length() == 0) {
                        getListener().onResponseFailed(LKAQueryStatusEnum.NO_DATA);
                        return;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(new LKAVoucher(jsonArray.getJSONObject(i)));
                    }
                    mVouchers.addAll(list);
                    getListener().onResponseReceived(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onResponseFailed(e.getMessage(), ServerCommunication.JSONEXCEPTION_CODE);
                }
            }
            @Override
            public void onResponseFailed(String response, int statusCode) {
                // Only 404 and 500 have their own statuses. Every other failure code is reported
                // as no internet connection.
                if (statusCode == 404) {
                    getListener().onResponseFailed(LKAQueryStatusEnum.NO_DATA);
                }
                else if (statusCode == 500){
                    getListener().onResponseFailed(LKAQueryStatusEnum.INTERNAL_ERROR);
                }
                else {
                    getListener().onResponseFailed(LKAQueryStatusEnum.NO_INTERNET_CONNECTION);
                }
            }
        });
    }

    /**
     * Listener Interface.
     */
    public interface VoucherListener {
        public void onResponseReceived(ArrayList<LKAVoucher> arrayList);                // Success
        public void onResponseFailed(LKAQueryStatusEnum responseStatusEnum);            // Failed
    }

}
