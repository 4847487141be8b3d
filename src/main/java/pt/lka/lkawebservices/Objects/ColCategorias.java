/*
 * Builds a list of Categoria objects from a JSON array and looks up one category by id or by
 * position. It filters children by parent id and carries the list across Android components as a
 * Parcelable. Lookups by id compare boxed long values and skip categories whose id is null.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ColCategorias implements Parcelable {
    private ArrayList<Categoria> mCategoriasArrayList;

    public ColCategorias() {
        mCategoriasArrayList = new ArrayList<>();
    }

    public ColCategorias(JSONArray jsonArray) throws JSONException {
        this();

        // An entry that fails to parse is logged and skipped, so one bad entry does not abort the
        // rest and the list can end up shorter than the array.
        for (int idx = 0; idx < jsonArray.length(); idx++) {
            try {
                Categoria c = new Categoria(jsonArray.getJSONObject(idx));
                mCategoriasArrayList.add(c);
            } catch (JSONException e) {
                Log.e("ColCategorias", e.getMessage());
            }
        }
    }

    public ColCategorias(ArrayList<Categoria> categoriasArrayList) {
        mCategoriasArrayList = categoriasArrayList;
    }

    public ArrayList<Categoria> getCategoriasArrayList() {
        return mCategoriasArrayList;
    }

    /**
     * Throws IndexOutOfBoundsException when index is outside 0 to size minus one.
     */
    public Categoria getCategoria(int index) {
        return mCategoriasArrayList.get(index);
    }


    /**
     * Returns a new collection, which is empty when no category has that parent; categories with a
     * null parent are never included.
     */
    public ColCategorias getColCategoriasByIdParent(long idParent) {
        ArrayList<Categoria> mCategoriasTemp = new ArrayList<>();
        for (Categoria categoria : mCategoriasArrayList) {
            if (categoria.getIdParent() != null && categoria.getIdParent().equals(idParent)) {
                mCategoriasTemp.add(categoria);
            }
        }
        return new ColCategorias(mCategoriasTemp);
    }


    /**
     * Returns the first match in list order, or null when none matches.
     */
    public Categoria getCategoriaById(long id) {
        for (Categoria categoria : mCategoriasArrayList) {
            if (categoria.getId() != null && categoria.getId().equals(id))
                return categoria;
        }
        return null;
    }


    /**
     * Reads the flag byte before the list, mirroring writeToParcel. A 0x00 flag leaves the list
     * null, and the lookup methods then cannot iterate it.
     */
    protected ColCategorias(Parcel in) {
        if (in.readByte() == 0x01) {
            mCategoriasArrayList = new ArrayList<Categoria>();
            in.readList(mCategoriasArrayList, Categoria.class.getClassLoader());
        } else {
            mCategoriasArrayList = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mCategoriasArrayList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mCategoriasArrayList);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ColCategorias> CREATOR = new Parcelable.Creator<ColCategorias>() {
        @Override
        public ColCategorias createFromParcel(Parcel in) {
            return new ColCategorias(in);
        }

        @Override
        public ColCategorias[] newArray(int size) {
            return new ColCategorias[size];
        }
    };
}
