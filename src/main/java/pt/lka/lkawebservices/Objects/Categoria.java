package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that represents a category entity
 */
public class Categoria implements Parcelable {
    /**
     * Category identification
     */
    private Long mId;
    /**
     * The id of the parent
     */
    private Long mIdParent;
    /**
     * Image associated with the category
     */
    private String mImagem;
    /**
     * The code of the store
     */
    private Integer mCOD_LOJA;
    /**
     * A collection of translations for the category
     */
    private ColTraducoesCategoria mColTraducoes;

    /**
     * Class constructor, initialize fields from a JSON object
     *
     * @param jsonObject JSON data
     */
    public Categoria(JSONObject jsonObject) {
        // Id, Imagem and Traducoes are required, because getLong, getString and getJSONArray throw
        // when they are missing. The exception is only logged. The object is still created, with
        // every field after the failing one left null.
        try {
            mId = jsonObject.getLong("Id");
            if (!jsonObject.isNull("IdParent"))
                mIdParent = jsonObject.getLong("IdParent");
            mImagem = jsonObject.getString("Imagem");
            if (!jsonObject.isNull("COD_LOJA"))
                mCOD_LOJA = jsonObject.getInt("COD_LOJA");
            mColTraducoes = new ColTraducoesCategoria(jsonObject.getJSONArray("Traducoes"));
        } catch (JSONException jsonException) {
            Log.e(Categoria.class.getSimpleName(), jsonException.getMessage());
        }
    }

    public Long getId() {
        return mId;
    }

    public Long getIdParent() {
        return mIdParent;
    }

    public String getImagem() {
        return mImagem;
    }

    public Integer getCOD_LOJA() {
        return mCOD_LOJA;
    }

    public ColTraducoesCategoria getColTranslations() {
        return mColTraducoes;
    }

    /**
     * Get the name of the category for a given language
     *
     * @param idioma Language
     * @return Name of the category
     */
    public String getNome(String idioma) {
        // Requires mColTraducoes to be non-null. It stays null when JSON parsing stopped before
        // "Traducoes", and then this call throws NullPointerException.
        return mColTraducoes.getNome(idioma);
    }

    /**
     * Get the description for a given language
     *
     * @param idioma Language
     * @return Category description
     */
    public String getDescricao(String idioma) {
        return mColTraducoes.getDescricao(idioma);
    }

    // Parcelable ###################################################################

    @Override
    public int describeContents() {
        return 0;
    }

    // Construtor para un Parcel
    protected Categoria(Parcel in) {
        // The read order must match writeToParcel: id, parent id, image, store code, translations.
        mId = in.readByte() == 0x00 ? null : in.readLong();
        mIdParent = in.readByte() == 0x00 ? null : in.readLong();
        mImagem = in.readString();
        mCOD_LOJA = in.readByte() == 0x00 ? null : in.readInt();
        // readValue reads the type tag written by writeValue and uses this class loader to rebuild
        // the translations, which may be null.
        mColTraducoes = (ColTraducoesCategoria) in.readValue(ColTraducoesCategoria.class.getClassLoader());
    }

    // Método que escreve os objetos no Parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mId);
        }
        if (mIdParent == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mIdParent);
        }
        dest.writeString(mImagem);
        if (mCOD_LOJA == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(mCOD_LOJA);
        }
        // writeValue prefixes a type tag and accepts null, so no presence byte is written here.
        dest.writeValue(mColTraducoes);
    }

    /**
     * Esta interface tem que ser implementada em todos os objetos Parcelable
     */
    public static final Creator<Categoria> CREATOR = new Creator<Categoria>() {
        @Override
        public Categoria createFromParcel(Parcel in) {
            return new Categoria(in);
        }

        @Override
        public Categoria[] newArray(int size) {
            return new Categoria[size];
        }
    };

}
