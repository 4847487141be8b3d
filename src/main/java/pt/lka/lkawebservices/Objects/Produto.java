/*
 * Maps one product record from a JSON object into typed fields and nested collections, and lets
 * the result be passed between Android components as a Parcelable. The JSON constructor reads
 * required keys directly and guards optional ones with isNull, leaving those null. The Traducoes,
 * Images, Caracteristicas and Parceiro arrays are handed to their own collection types.
 * writeToParcel and the Parcel constructor share one field order, with a presence byte before each
 * nullable number, so a field added to one must be added at the same position in the other.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Produto implements Parcelable {
    private Long mId;
    private String mCOD_LOJA;
    private Long mCOD_GRUPO;
    private String mLKM_EMPRESA_CATEGORIA;
    private String mIdParceiro;
    private Integer mIdRegiao;
    private String mIdApp;
    private Double mPreco;
    private Long mStockQuantidade;
    private String mStockTempo;
    private Boolean mDestaque;
    private Double mDestaqueGeoLat;
    private Double mDestaqueGeoLong;
    private Double mDestaqueGeoRaio;
    private String mVideo;

    private ArrayList<Long> mIdCategorias;
    private ColTraducoes mColTraducoes;
    private ColImages mColImages;
    private ColCaracteristicas mColCaracteristicas;
    private ColParceiros mColParceiros;

    /**
     * Throws JSONException when a required key is missing or of the wrong type: Id, Destaque,
     * Video, Categorias, Traducoes, Images and Caracteristicas have no isNull guard. isNull is
     * true both for an absent key and for an explicit JSON null, so either case leaves an optional
     * field null.
     */
    public Produto(JSONObject jo) throws JSONException {
        mId = jo.getLong("Id");
        if (!jo.isNull("COD_LOJA"))
            mCOD_LOJA = jo.getString("COD_LOJA");
        if (!jo.isNull("COD_GRUPO"))
            mCOD_GRUPO = jo.getLong("COD_GRUPO");
        if (!jo.isNull("LKM_EMPRESA_CATEGORIA"))
            mLKM_EMPRESA_CATEGORIA = jo.getString("LKM_EMPRESA_CATEGORIA");
        if (!jo.isNull("IdParceiro"))
            mIdParceiro = jo.getString("IdParceiro");
        if (!jo.isNull("IdRegiao"))
            mIdRegiao = jo.getInt("IdRegiao");
        if (!jo.isNull("IdApp"))
            mIdApp = jo.getString("IdApp");
        if (!jo.isNull("Preco"))
            mPreco = jo.getDouble("Preco");
        if (!jo.isNull("StockQuantidade"))
            mStockQuantidade = jo.getLong("StockQuantidade");
        if (!jo.isNull("StockTempo"))
            mStockTempo = jo.getString("StockTempo");
        mDestaque = jo.getBoolean("Destaque");
        if (!jo.isNull("DestaqueGeoLat"))
            mDestaqueGeoLat = jo.getDouble("DestaqueGeoLat");
        if (!jo.isNull("DestaqueGeoLong"))
            mDestaqueGeoLong = jo.getDouble("DestaqueGeoLong");
        if (!jo.isNull("DestaqueGeoRaio"))
            mDestaqueGeoRaio = jo.getDouble("DestaqueGeoRaio");
        mVideo = jo.getString("Video");

        mIdCategorias = new ArrayList<>();
        // Each element of Categorias is an object, and only its IdCategoria is kept; an empty
        // array gives an empty list, not null.
        JSONArray jsonArrayIDsCategoria = jo.getJSONArray("Categorias");
        for (int index = 0; index < jsonArrayIDsCategoria.length(); index++) {
            JSONObject temp = jsonArrayIDsCategoria.getJSONObject(index);
            mIdCategorias.add(temp.getLong("IdCategoria"));
        }

        mColTraducoes = new ColTraducoes(jo.getJSONArray("Traducoes"));
        mColImages = new ColImages(jo.getJSONArray("Images"));
        mColCaracteristicas = new ColCaracteristicas(jo.getJSONArray("Caracteristicas"));

        // Parceiro is the only nested collection allowed to be absent; when it is missing or JSON
        // null, getColParceiros returns null, so callers must check it.
        if (!jo.isNull("Parceiro"))
            mColParceiros = new ColParceiros(jo.getJSONArray("Parceiro"));
    }

    public Long getId() {
        return mId;
    }

    public String getCOD_LOJA() {
        return mCOD_LOJA;
    }

    public Long getCOD_GRUPO() {
        return mCOD_GRUPO;
    }

    public String getLKM_EMPRESA_CATEGORIA() {
        return mLKM_EMPRESA_CATEGORIA;
    }

    public String getIdParceiro() {
        return mIdParceiro;
    }

    public Integer getIdRegiao() {
        return mIdRegiao;
    }

    public String getIdApp() {
        return mIdApp;
    }

    public Double getPreco() {
        return mPreco;
    }

    public Long getStockQuantidade() {
        return mStockQuantidade;
    }

    public String getStockTempo() {
        return mStockTempo;
    }

    public Boolean getDestaque() {
        return mDestaque;
    }

    public Double getDestaqueGeoLat() {
        return mDestaqueGeoLat;
    }

    public Double getDestaqueGeoLong() {
        return mDestaqueGeoLong;
    }

    public Double getDestaqueGeoRaio() {
        return mDestaqueGeoRaio;
    }

    public String getVideo() {
        return mVideo;
    }

    /**
     * Returns the field itself rather than a copy, so a caller's changes show up in this object
     * and in whatever it later writes to a Parcel.
     */
    public ArrayList<Long> getIdCategorias() {
        return mIdCategorias;
    }

    public ColTraducoes getColTraducoes() {
        return mColTraducoes;
    }

    public ColImages getColImages() {
        return mColImages;
    }

    public ColCaracteristicas getColCaracteristicas() {
        return mColCaracteristicas;
    }

    public ColParceiros getColParceiros() {
        return mColParceiros;
    }

    // <editor-fold desc="PARCELABLE">

    protected Produto(Parcel in) {
        // Reads fields in exactly the order writeToParcel wrote them. For each nullable number, a
        // leading byte of 0 means null and nothing follows; any other byte means the number comes
        // next. For example, a price of 9.5 was written as byte 1 and then the double 9.5, while a
        // null price was written as byte 0 alone.
        mId = in.readByte() == 0x00 ? null : in.readLong();
        mCOD_LOJA = in.readString();
        mCOD_GRUPO = in.readByte() == 0x00 ? null : in.readLong();
        mLKM_EMPRESA_CATEGORIA = in.readString();
        mIdParceiro = in.readString();
        mIdRegiao = in.readByte() == 0x00 ? null : in.readInt();
        mIdApp = in.readString();
        mPreco = in.readByte() == 0x00 ? null : in.readDouble();
        mStockQuantidade = in.readByte() == 0x00 ? null : in.readLong();
        mStockTempo = in.readString();
        byte mDestaqueVal = in.readByte();
        // Destaque packs three states into one byte: 2 restores null, 0 restores false, and any
        // other value restores true.
        mDestaque = mDestaqueVal == 0x02 ? null : mDestaqueVal != 0x00;
        mDestaqueGeoLat = in.readByte() == 0x00 ? null : in.readDouble();
        mDestaqueGeoLong = in.readByte() == 0x00 ? null : in.readDouble();
        mDestaqueGeoRaio = in.readByte() == 0x00 ? null : in.readDouble();
        mVideo = in.readString();
        // The category list has its own presence byte, so a list written while empty comes back
        // empty, and a null list comes back null.
        if (in.readByte() == 0x01) {
            mIdCategorias = new ArrayList<Long>();
            in.readList(mIdCategorias, Long.class.getClassLoader());
        } else {
            mIdCategorias = null;
        }
        // The nested collections are read with readValue using their own class loaders, mirroring
        // the writeValue calls at the end of writeToParcel; mColParceiros comes back null when the
        // JSON had no Parceiro.
        mColTraducoes = (ColTraducoes) in.readValue(ColTraducoes.class.getClassLoader());
        mColImages = (ColImages) in.readValue(ColImages.class.getClassLoader());
        mColCaracteristicas = (ColCaracteristicas) in.readValue(ColCaracteristicas.class.getClassLoader());
        mColParceiros = (ColParceiros) in.readValue(ColParceiros.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor reads back one for one;
     * reordering, adding or removing a write without the matching read shifts every later value.
     * Strings go through writeString, which handles null by itself, so they need no presence byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mId);
        }
        dest.writeString(mCOD_LOJA);
        if (mCOD_GRUPO == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mCOD_GRUPO);
        }
        dest.writeString(mLKM_EMPRESA_CATEGORIA);
        dest.writeString(mIdParceiro);
        if (mIdRegiao == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(mIdRegiao);
        }
        dest.writeString(mIdApp);
        if (mPreco == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(mPreco);
        }
        if (mStockQuantidade == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mStockQuantidade);
        }
        dest.writeString(mStockTempo);
        // Unlike the numeric flags, a null Destaque is marked with 2, so that 0 and 1 can carry
        // false and true in the same byte.
        if (mDestaque == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (mDestaque ? 0x01 : 0x00));
        }
        if (mDestaqueGeoLat == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(mDestaqueGeoLat);
        }
        if (mDestaqueGeoLong == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(mDestaqueGeoLong);
        }
        if (mDestaqueGeoRaio == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(mDestaqueGeoRaio);
        }
        dest.writeString(mVideo);
        if (mIdCategorias == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mIdCategorias);
        }
        // writeValue records each collection's type along with its data, which lets readValue on
        // the reading side pick the class to rebuild.
        dest.writeValue(mColTraducoes);
        dest.writeValue(mColImages);
        dest.writeValue(mColCaracteristicas);
        dest.writeValue(mColParceiros);
    }

    /**
     * Android calls createFromParcel to rebuild a Produto from the bytes written by writeToParcel,
     * and newArray when it needs a typed array of them.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Produto> CREATOR = new Parcelable.Creator<Produto>() {
        @Override
        public Produto createFromParcel(Parcel in) {
            return new Produto(in);
        }

        @Override
        public Produto[] newArray(int size) {
            return new Produto[size];
        }
    };
    // </editor-fold>
}
