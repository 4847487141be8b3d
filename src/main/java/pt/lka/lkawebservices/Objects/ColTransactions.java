/*
 * Collects the transactions parsed from a JSON array and totals their discounts. The list can be
 * sent through a Parcel as a presence byte followed by the list, and the parcel constructor reads
 * them back in the same order.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ColTransactions implements Parcelable{

    private ArrayList<Transaction> mTransactionArrayList;

    public ColTransactions(){
        mTransactionArrayList = new ArrayList<>();
    }

    public ColTransactions(JSONArray transactionsJSONArray) throws JSONException {
        this();

        for (int i = 0; i < transactionsJSONArray.length(); i++ ){
            // Each element must be a JSON object that Transaction can parse; a non-object element
            // makes getJSONObject throw and the constructor fail.
            Transaction transaction = new Transaction(transactionsJSONArray.getJSONObject(i));

            mTransactionArrayList.add(transaction);
        }
    }

    public ArrayList<Transaction> getTransactionArrayList() {
        return mTransactionArrayList;
    }

    /**
     * Adds up every non-null discount starting from 0.0, so an empty list or one with only null
     * discounts yields 0.0; for discounts 1.5, null and 2.0 the result is 3.5.
     */
    public Double getPoupanca(){
        Double poupanca = 0.0;

        for (Transaction transactionAtual : mTransactionArrayList){
            if(transactionAtual.getDesconto() != null){
                poupanca = poupanca + transactionAtual.getDesconto();
            }
        }

        return poupanca;
    }

    protected ColTransactions(Parcel in) {
        // 0x01 means a list follows and 0x00 means the list was null, mirroring writeToParcel.
        if (in.readByte() == 0x01) {
            mTransactionArrayList = new ArrayList<Transaction>();
            in.readList(mTransactionArrayList, Transaction.class.getClassLoader());
        } else {
            mTransactionArrayList = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mTransactionArrayList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mTransactionArrayList);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ColTransactions> CREATOR = new Parcelable.Creator<ColTransactions>() {
        @Override
        public ColTransactions createFromParcel(Parcel in) {
            return new ColTransactions(in);
        }

        @Override
        public ColTransactions[] newArray(int size) {
            return new ColTransactions[size];
        }
    };
}
