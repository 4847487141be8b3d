/*
 * Holds the translations of one event and selects one by language. The list is built from a JSON
 * array of translation objects or taken as given, and getTraducao is the lookup that getTitulo,
 * getDescricao and getImagem all go through. For Parcel transfer a presence byte precedes the
 * list, and the parcel constructor reads them back in the same order.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ColTraducoesEvento implements Parcelable{

    private ArrayList<TraducaoEvento> mTraducoesArrayList;

    public ColTraducoesEvento(){
        mTraducoesArrayList = new ArrayList<>();
    }

    public ColTraducoesEvento(ArrayList<TraducaoEvento> arrayList){
        // Keeps the caller's list itself, so later changes to that list show up here.
        mTraducoesArrayList = arrayList;
    }

    public ColTraducoesEvento(JSONArray traducoesJSONArray) throws JSONException {
        this();

        for (int i = 0; i< traducoesJSONArray.length(); i++){
            // A non-object element makes getJSONObject throw, so construction fails.
            TraducaoEvento traducaoEvento = new TraducaoEvento(traducoesJSONArray.getJSONObject(i));
            mTraducoesArrayList.add(traducaoEvento);
        }
    }

    public ArrayList<TraducaoEvento> getTraducoesArrayList() {
        return mTraducoesArrayList;
    }

    // Falls back to the first translation when none matches the language
    public TraducaoEvento getTraducao(String Idioma){
        // Example: with translations "pt" and "en" and a request for "fr", no match is found and
        // "pt" is returned; an empty list gives null.
        if(mTraducoesArrayList.size() > 0){
            for (TraducaoEvento traducaoAtual : mTraducoesArrayList){
                if(traducaoAtual.getIdioma().equals(Idioma)){
                    return traducaoAtual;
                }
            }
            return mTraducoesArrayList.get(0);
        }else {
            return null;
        }
    }

    /**
     * Needs at least one translation, because getTraducao returns null for an empty list;
     * getDescricao below has the same requirement.
     */
    public String getTitulo(String Idioma){
        return this.getTraducao(Idioma).getTitulo();
    }

    public String getDescricao(String Idioma){
        return this.getTraducao(Idioma).getDescricao();
    }

    // Falls back to the first non-empty image of any translation
    public String getImagem(String Idioma){
        // Example: if the matched translation's image is empty and another translation has one,
        // that other image is returned; the result is null when all images are empty.
        if(this.getTraducao(Idioma).getImagem().equals("")){
            for (TraducaoEvento traducaoAtual: mTraducoesArrayList)
                if(!traducaoAtual.getImagem().equals("")){
                    return traducaoAtual.getImagem();
                }
            return null;
        }else{
            return this.getTraducao(Idioma).getImagem();
        }
    }

    protected ColTraducoesEvento(Parcel in) {
        // A 0x00 byte means the list was written as null, matching writeToParcel.
        if (in.readByte() == 0x01) {
            mTraducoesArrayList = new ArrayList<TraducaoEvento>();
            in.readList(mTraducoesArrayList, TraducaoEvento.class.getClassLoader());
        } else {
            mTraducoesArrayList = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mTraducoesArrayList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mTraducoesArrayList);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ColTraducoesEvento> CREATOR = new Parcelable.Creator<ColTraducoesEvento>() {
        @Override
        public ColTraducoesEvento createFromParcel(Parcel in) {
            return new ColTraducoesEvento(in);
        }

        @Override
        public ColTraducoesEvento[] newArray(int size) {
            return new ColTraducoesEvento[size];
        }
    };
}
