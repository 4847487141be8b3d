/*
 * Parses a JSON array of voucher objects into a list of Voucher in array order; unlike the sibling
 * collections it has no Parcel support.
 */
package pt.lka.lkawebservices.Objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ColUsedVouchers {

    private ArrayList<Voucher> mVoucherArrayList;

    public ColUsedVouchers(){
        mVoucherArrayList = new ArrayList<>();
    }

    public ColUsedVouchers(JSONArray usedVouchersJSONArray) throws JSONException {
        this();

        for (int i = 0; i < usedVouchersJSONArray.length(); i++ ){
            Voucher voucher = new Voucher(usedVouchersJSONArray.getJSONObject(i));

            mVoucherArrayList.add(voucher);
        }
    }

    public ArrayList<Voucher> getUsedVoucherArrayList() {
        // Returns the internal list itself, so changes made by callers affect this collection.
        return mVoucherArrayList;
    }
}
