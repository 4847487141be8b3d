/*
 * Catalog holds one catalog record read from a JSON object and can be passed between Android
 * components as a Parcelable. The JSON constructor fills only the fields whose keys are present
 * and non-null, so any field may stay null, and the getters return those values as they are.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because each
 * reads back exactly what the other wrote. Each nullable number is written as a presence byte
 * followed by its value.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that represents a catalog
 */
public class Catalog implements Parcelable {
    /**
     * Identification of the catalog
     */
    private Long mCodCatalog;
    /**
     * Catalog description
     */
    private String mDescription;
    /**
     * Issue date of the catalog
     */
    private String mIssueDate;
    /**
     * Expiration date of the catalog
     */
    private String mExpireDate;
    /**
     * Voucher type code
     */
    private Integer mCodTypeVoucher;
    /**
     * Store name
     */
    private String mStoreName;
    /**
     * Id do grupo de lojas associado ao catálogo.
     */
    private Integer mCodGroupStore;
    /**
     * Código da loja onde o catálogo é válido.
     */
    private String mCodStoreValid;
    /**
     * Código do vale associado ao catálogo.
     */
    private Integer mCodVale;
    /**
     * Code of the brand
     */
    private Integer mCodMarca;

    /**
     * Class constructor, initialize fields from a JSON object
     *
     * @param jsonObject JSON data
     * @throws JSONException JSON parsing errors
     */
    public Catalog(JSONObject jsonObject) throws JSONException {
        // isNull is true both for a missing key and for a JSON null, so either case leaves the
        // field null instead of throwing. A value that cannot be coerced to a number still makes
        // getLong or getInt throw JSONException, and the object is then never built.
        if (!jsonObject.isNull("CodCatalog"))
            mCodCatalog = jsonObject.getLong("CodCatalog");
        if (!jsonObject.isNull("Description"))
            mDescription = jsonObject.getString("Description");
        if (!jsonObject.isNull("IssueDate"))
            mIssueDate = jsonObject.getString("IssueDate");
        if (!jsonObject.isNull("ExpireDate"))
            mExpireDate = jsonObject.getString("ExpireDate");
        if (!jsonObject.isNull("CodTypeVoucher"))
            mCodTypeVoucher = jsonObject.getInt("CodTypeVoucher");
        if (!jsonObject.isNull("StoreName"))
            mStoreName = jsonObject.getString("StoreName");
        if (!jsonObject.isNull("CodGroupStore"))
            mCodGroupStore = jsonObject.getInt("CodGroupStore");
        if (!jsonObject.isNull("CodStoreValid"))
            mCodStoreValid = jsonObject.getString("CodStoreValid");
        if (!jsonObject.isNull("CodVale"))
            mCodVale = jsonObject.getInt("CodVale");
        // The brand code is read from the key "Marca", not "CodMarca".
        if (!jsonObject.isNull("Marca"))
            mCodMarca = jsonObject.getInt("Marca");
    }

    public Long getCodCatalog() {
        return mCodCatalog;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getIssueDate() {
        return mIssueDate;
    }

    public String getExpireDate() {
        return mExpireDate;
    }

    public Integer getCodTypeVoucher() {
        return mCodTypeVoucher;
    }

    public String getStoreName() {
        return mStoreName;
    }

    public Integer getCodGroupStore() {
        return mCodGroupStore;
    }

    public String getCodStoreValid() {
        return mCodStoreValid;
    }

    public Integer getCodVale() {
        return mCodVale;
    }

    public Integer getmCodMarca() {
        return mCodMarca;
    }

    // Parcelable ###################################################################

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    // Construtor para un Parcel
    protected Catalog(Parcel in) {
        // Reads must follow writeToParcel step for step. For example, a null mCodCatalog was
        // written as the single byte 0x00, so readLong is skipped and the next read starts at
        // mDescription. Any change in order or type here shifts every later field.
        mCodCatalog = in.readByte() == 0x00 ? null : in.readLong();
        // readString returns null when null was written, so strings need no presence byte.
        mDescription = in.readString();
        mIssueDate = in.readString();
        mExpireDate = in.readString();
        mCodTypeVoucher = in.readByte() == 0x00 ? null : in.readInt();
        mStoreName = in.readString();
        mCodGroupStore = in.readByte() == 0x00 ? null : in.readInt();
        mCodStoreValid = in.readString();
        mCodVale = in.readByte() == 0x00 ? null : in.readInt();
        mCodMarca = in.readByte() == 0x00 ? null : in.readInt();
    }

    // Método que escreve os objetos no Parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The byte 0x00 stands for null and 0x01 for a value that follows. Without it, readLong
        // could not tell a missing code from a real one.
        if (mCodCatalog == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mCodCatalog);
        }
        dest.writeString(mDescription);
        dest.writeString(mIssueDate);
        dest.writeString(mExpireDate);
        if (mCodTypeVoucher == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(mCodTypeVoucher);
        }
        dest.writeString(mStoreName);
        if (mCodGroupStore == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(mCodGroupStore);
        }
        dest.writeString(mCodStoreValid);
        if (mCodVale == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(mCodVale);
        }
        // mCodMarca is written last and must also stay last in the Parcel constructor.
        if (mCodMarca == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(mCodMarca);
        }
    }

    // Esta interface tem que ser implementada em todos os objetos Parcelable
    public static final Creator<Catalog> CREATOR = new Creator<Catalog>() {
        // Android finds the rebuilder through this public static CREATOR field when it unparcels a
        // Catalog.
        @Override
        public Catalog createFromParcel(Parcel in) {
            return new Catalog(in);
        }

        @Override
        public Catalog[] newArray(int size) {
            // The array is only allocated here; its slots start as null and the caller fills them.
            return new Catalog[size];
        }
    };
}
