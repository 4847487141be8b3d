/*
 * Holds a list of Catalog objects built from a JSON array and filters it into new collections by
 * voucher code or by group id. It can also regroup the list so that entries sharing a voucher code
 * sit together. It passes the list between Android components as a Parcelable. Each filter builds
 * a fresh list, but the Catalog objects in it are the same objects as in the source. A static
 * table turns a store code into a group id of the kind getCatalogByIdGrupo takes.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ColCatalogs implements Parcelable {
    /**
     * This is null only after reading a parcel whose presence flag was 0x00; the other
     * constructors always set it.
     */
    ArrayList<Catalog> mCatalogArrayList;

    public ColCatalogs() {
        mCatalogArrayList = new ArrayList<>();
    }

    public ColCatalogs(JSONArray jsonArray) throws JSONException {
        this();
        for (int idx = 0; idx < jsonArray.length(); idx++) {
            Catalog catalog = new Catalog(jsonArray.getJSONObject(idx));
            mCatalogArrayList.add(catalog);
        }
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to that list show through
     * here.
     */
    public ColCatalogs(ArrayList<Catalog> catalogArrayList) {
        mCatalogArrayList = catalogArrayList;
    }

    public ArrayList<Catalog> getCatalogArrayList() {
        return mCatalogArrayList;
    }

    public ColCatalogs getCatalogByCodVale(int codVale){
        ArrayList<Catalog> temp = new ArrayList<>();
        for (Catalog c:mCatalogArrayList){
            // The int is boxed for equals, so it matches by value against the boxed voucher code;
            // a catalog with a null code throws here.
            if(c.getCodVale().equals(codVale)){
                temp.add(c);
            }
        }

        return new ColCatalogs(temp);
    }

    public ColCatalogs getCatalogByIdGrupo (int idGrupo){

        ArrayList<Catalog> temp = new ArrayList<>();
        for (Catalog c: mCatalogArrayList){
            if(c.getmCodMarca()==idGrupo){
                temp.add(c);
            }
        }

        return new ColCatalogs(temp);
    }

    /**
     * Any code not listed, including zero and negatives, falls to -1. For example, 10080033 gives
     * 101, 10080006 gives 98 and 10080019 gives 100.
     */
    public static int getIdGrupoFromCodStoreValid(int codStoreValid) {
        return  switch (codStoreValid) {
            case 10080007, 10080010, 10080011, 10080012, 10080014, 10080015, 10080016, 10080017, 10080018, 10080021, 10080028, 10080029 ->
                    99;
            case 10080019, 10080022, 10080023, 10080024, 10080025, 10080027, 10080030, 10080034, 10080040, 10080041, 10080042, 10080043, 10080044, 10080046 ->
                    100;
            case 10080033 ->
                    101;
            case 10080026 ->
                    102;
            case 10080006, 10080008, 10080009, 10080013, 10080020, 10080032 ->
                    98;

            default -> -1;
        };
    }

    /**
     * Reads the presence byte before the list, in the same order writeToParcel writes them; a 0x00
     * flag restores a null list.
     */
    protected ColCatalogs(Parcel in) {
        if (in.readByte() == 0x01) {
            mCatalogArrayList = new ArrayList<Catalog>();
            in.readList(mCatalogArrayList, Catalog.class.getClassLoader());
        } else {
            mCatalogArrayList = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mCatalogArrayList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mCatalogArrayList);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ColCatalogs> CREATOR = new Parcelable.Creator<ColCatalogs>() {
        @Override
        public ColCatalogs createFromParcel(Parcel in) {
            return new ColCatalogs(in);
        }

        @Override
        public ColCatalogs[] newArray(int size) {
            return new ColCatalogs[size];
        }
    };


    /**
     * Buckets the catalogs by voucher code in a HashMap, then joins the buckets into one list.
     * Entries with the same code become adjacent and keep their relative order. The order of the
     * buckets follows HashMap iteration, not first appearance. For codes 5, 7, 5 the result holds
     * both 5s together, with the 7 either before or after them. An empty collection gives an empty
     * one.
     */
    public ColCatalogs splitByVoucherId() {
        Map<Integer, List<Catalog>> subs;
        subs = new HashMap<>();
        for (Catalog o : mCatalogArrayList) {
            List<Catalog> temp = subs.get(o.getCodVale());
            if (temp == null) {
                temp = new ArrayList<>();
                subs.put(o.getCodVale(), temp);
            }
            temp.add(o);
        }

        ArrayList<List> lists = new ArrayList<>(subs.values());

        ArrayList<Catalog> temp = new ArrayList<>();
        for (List l : lists) {
            temp.addAll(l);
        }

        return new ColCatalogs(temp);

    }
}
