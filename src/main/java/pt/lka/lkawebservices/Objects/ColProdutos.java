/*
 * Holds Produto objects parsed from a JSON array or from raw JSON text. It filters them by
 * category id, prints them as indented JSON through Gson, and parcels them behind a presence byte.
 * The two JSON constructors differ on failure: the array form throws, while the string form logs
 * the error and keeps what it parsed.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColProdutos implements Parcelable {
    private ArrayList<Produto> mProdutos;

    public ColProdutos() {
        mProdutos = new ArrayList<>();
    }

    public ColProdutos(JSONArray jsonArray) throws JSONException {
        this();

        for (int idx = 0; idx < jsonArray.length(); idx++) {
            Produto p = new Produto(jsonArray.getJSONObject(idx));
            mProdutos.add(p);
        }
    }

    /**
     * Malformed text or a bad entry is logged and not rethrown. The collection then holds the
     * products parsed before the failure, possibly none.
     */
    public ColProdutos(String jsonString) throws JSONException {
        this();

        try {
            JSONArray jsonArray = new JSONArray(jsonString);

            for (int idx = 0; idx < jsonArray.length(); idx++) {
                Produto p = new Produto(jsonArray.getJSONObject(idx));
                mProdutos.add(p);
            }
        } catch (JSONException e) {
            Log.e("ColProdutos", e.getMessage());
        }

    }

    public ColProdutos(ArrayList<Produto> produtos) {
        mProdutos = produtos;
    }

    public ArrayList<Produto> getProdutos() {
        return mProdutos;
    }

    /**
     * Throws IndexOutOfBoundsException when index is outside the list.
     */
    public Produto getProduto(int index) {
        return mProdutos.get(index);
    }

    @Override
    public String toString() {
        Gson gson = new Gson();

        // Convert to JSON representation and indent with 4 spaces
        String json;
        try {
            // Gson serializes the object's fields, and org.json reparses that text only to
            // pretty-print it. If reparsing fails, the compact Gson text is returned instead.
            json = new JSONObject(gson.toJson(this)).toString(4);
        } catch (JSONException e) {
            json = gson.toJson(this);
        }
        return json;
    }

    /**
     * categoryID is boxed to Integer for contains, so it matches only when a product's id list
     * holds Integer values. The result is a new collection holding the same Produto objects.
     */
    public ColProdutos getProdutosOfCategory(int categoryID) {
        ArrayList<Produto> mProdutosTempList = new ArrayList<>();

        for(Produto p:mProdutos){
            if(p.getIdCategorias().contains(categoryID)){
                mProdutosTempList.add(p);
            }
        }

        return new ColProdutos(mProdutosTempList);
    }

    /**
     * Reads the presence byte before the list, matching writeToParcel; a 0x00 flag leaves the list
     * null.
     */
    protected ColProdutos(Parcel in) {
        if (in.readByte() == 0x01) {
            mProdutos = new ArrayList<Produto>();
            in.readList(mProdutos, Produto.class.getClassLoader());
        } else {
            mProdutos = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mProdutos == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mProdutos);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ColProdutos> CREATOR = new Parcelable.Creator<ColProdutos>() {
        @Override
        public ColProdutos createFromParcel(Parcel in) {
            return new ColProdutos(in);
        }

        @Override
        public ColProdutos[] newArray(int size) {
            return new ColProdutos[size];
        }
    };
}
