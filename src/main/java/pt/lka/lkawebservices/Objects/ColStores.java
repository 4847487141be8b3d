/*
 * Wraps a list of Store objects parsed from a JSON array and filters them by group code. Unlike
 * the other collections here, it is not Parcelable.
 */
package pt.lka.lkawebservices.Objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ColStores {
    private ArrayList<Store> mStoreArrayList;

    public ColStores() {
        mStoreArrayList = new ArrayList<>();
    }

    public ColStores(JSONArray jsonArray) throws JSONException {
        this();
        for (int idx = 0; idx < jsonArray.length(); idx++) {
            Store store = new Store(jsonArray.getJSONObject(idx));
            mStoreArrayList.add(store);
        }
    }

    public ColStores(ArrayList<Store> storeArrayList) {
        mStoreArrayList = storeArrayList;
    }

    public ArrayList<Store> getStoreArrayList() {
        return mStoreArrayList;
    }

    /**
     * Calls equals on each store's group code, so a null argument matches nothing and every store
     * must have a non-null group code. The result wraps a new list that shares the Store objects.
     */
    public ColStores getStoresByCodGrupo(Long codGrupo) {
        ArrayList<Store> temp = new ArrayList<>();

        for (Store store : mStoreArrayList) {
            if (store.getCOD_GRUPO().equals(codGrupo))
                temp.add(store);
        }

        return new ColStores(temp);

    }

}
