/*
 * Holds a customer's account data, filled once from a server JSON object whose keys are Portuguese
 * names, and passed between Android components as a Parcelable. The JSON constructor sets only the
 * fields whose keys are present and non-null, so every other field stays null; the discount group
 * is not read from JSON. writeToParcel and the Parcel constructor form a pair that must write and
 * read the same fields in the same order with the same null markers, and CREATOR is what Android
 * uses to rebuild an instance from a Parcel.
 */
package pt.lka.portuglia.LKAFramework;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class that stores the DTO for a user's account
 */
public class LKAAccount implements Parcelable {

    /**
     * Android requires a public static field named CREATOR to rebuild parcels; createFromParcel
     * delegates to the protected Parcel constructor and newArray only allocates an array of the
     * given size.
     */
    public static final Parcelable.Creator<LKAAccount> CREATOR = new Parcelable.Creator<LKAAccount>() {
        @Override
        public LKAAccount createFromParcel(Parcel source) {
            return new LKAAccount(source);
        }

        @Override
        public LKAAccount[] newArray(int size) {
            return new LKAAccount[size];
        }
    };
    private Long mId;
    private String mCardId;
    private String mEmail;
    private String mName;
    private Date mBirthday;
    private String mFiscalNumber;
    private String mBI;
    private Gender mGender;
    private String mPhoneNumber;
    private String mAvatarUrl;
    private String mBirthdayPlace;
    private String mFacebookID;
    private Boolean mAnonymous;
    private Integer mDiscountGroup;
    private String mAddress;
    private String mPostalCode;

    /**
     * Each key is checked with isNull, which is true both for a missing key and for a JSON null,
     * so absent data leaves the field null instead of throwing; a key present with the wrong type,
     * such as a non-numeric COD_CLIENTE, still throws JSONException out of the constructor.
     */
    public LKAAccount(JSONObject clientJSON) throws JSONException {
        if (!clientJSON.isNull("COD_CLIENTE"))
            this.mId = clientJSON.getLong("COD_CLIENTE");
        if (!clientJSON.isNull("COD_CARTAO"))
            this.mCardId = clientJSON.getString("COD_CARTAO");
        if (!clientJSON.isNull("EMAIL"))
            this.mEmail = clientJSON.getString("EMAIL");
        if (!clientJSON.isNull("NOME"))
            this.mName = clientJSON.getString("NOME");
        // DateUtils tries three patterns in turn, with milliseconds, without them, then date only,
        // and yields null when none parses, so mBirthday can be null even when the key exists.
        if (!clientJSON.isNull("DATA_NASCIMENTO"))
            this.mBirthday = DateUtils.convertStringToDate(clientJSON.getString("DATA_NASCIMENTO"));
        if (!clientJSON.isNull("RUA"))
            this.mAddress = clientJSON.getString("RUA");
        if (!clientJSON.isNull("NUMCONTR"))
            this.mFiscalNumber = clientJSON.getString("NUMCONTR");
        if (!clientJSON.isNull("BI"))
            this.mBI = clientJSON.getString("BI");
        // Only an exact "F" gives FEMALE; any other non-null value, including "f" or an empty
        // string, gives MALE.
        if (!clientJSON.isNull("SEXO")) {
            if (clientJSON.getString("SEXO").compareTo("F") == 0)
                this.mGender = Gender.FEMALE;
            else
                this.mGender = Gender.MALE;
        }
        if (!clientJSON.isNull("TELEFONE"))
            this.mPhoneNumber = clientJSON.getString("TELEFONE");
        if (!clientJSON.isNull("Avatar"))
            this.mAvatarUrl = clientJSON.getString("Avatar");
        if (!clientJSON.isNull("LocalNascimento"))
            this.mBirthdayPlace = clientJSON.getString("LocalNascimento");
        if (!clientJSON.isNull("FacebookID"))
            this.mFacebookID = clientJSON.getString("FacebookID");
        // org.json's getBoolean accepts a JSON boolean or the strings "true" and "false" in any
        // case, and throws for anything else.
        if (!clientJSON.isNull("Anonimo"))
            this.mAnonymous = clientJSON.getBoolean("Anonimo");
        if (!clientJSON.isNull("CP"))
            this.mPostalCode = clientJSON.getString("CP");
    }


    public Long getId() {
        return mId;
    }

    public String getCardId() {
        return mCardId;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public Date getBirthday() {
        return mBirthday;
    }

    public void setBirthday(Date date) {
        this.mBirthday = date;
    }

    public String getFiscalNumber() {
        return mFiscalNumber;
    }

    public void setFiscalNumber(String number) {
        this.mFiscalNumber = number;
    }

    public String getBI() {
        return mBI;
    }

    public void setBI(String id) {
        this.mBI = id;
    }

    public Gender getGender() {
        return mGender;
    }

    public void setGender(Gender gender) {
        this.mGender = gender;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String number) {
        this.mPhoneNumber = number;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public void setAvatarUrl(String url) {
        this.mAvatarUrl = url;
    }

    public String getBirthdayPlace() {
        return mBirthdayPlace;
    }

    public void setBirthdayPlace(String place) {
        this.mBirthdayPlace = place;
    }

    public String getFacebookID() {
        return mFacebookID;
    }

    public void setFacebookID(String id) {
        this.mFacebookID = id;
    }

    public Boolean isAnonymous() {
        return mAnonymous;
    }

    public void setAnonymous(Boolean bool) {
        this.mAnonymous = bool;
    }

    public Integer getDiscountGroup() {
        return mDiscountGroup;
    }

    public void setDiscountGroup(Integer numberId) {
        this.mDiscountGroup = numberId;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    public void setPostalCode(String postalCode) {
        this.mPostalCode = postalCode;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * method without the other shifts every later read.
     */
    protected LKAAccount(Parcel in) {
        // A leading byte of 0 means the id was null and no long follows; 1 means a long follows.
        mId = in.readByte() == 0x00 ? null : in.readLong();
        mCardId = in.readString();
        mEmail = in.readString();
        mName = in.readString();
        // -1 is the marker writeToParcel uses for a null birthday; any other value is milliseconds
        // since the epoch.
        long tmpMBirthday = in.readLong();
        mBirthday = tmpMBirthday != -1 ? new Date(tmpMBirthday) : null;
        mFiscalNumber = in.readString();
        mBI = in.readString();
        // The enum is written with writeValue, which stores its type with it, so it is read back
        // with readValue and Gender's class loader; a null gender round-trips as null.
        mGender = (Gender) in.readValue(Gender.class.getClassLoader());
        mPhoneNumber = in.readString();
        mAvatarUrl = in.readString();
        mBirthdayPlace = in.readString();
        mFacebookID = in.readString();
        byte mAnonymousVal = in.readByte();
        // Three-state byte: 2 is null, 0 is false and any other value is true, matching the 2, 1
        // or 0 written by writeToParcel.
        mAnonymous = mAnonymousVal == 0x02 ? null : mAnonymousVal != 0x00;
        // Same presence byte as for the id: 0 means null, otherwise an int follows.
        mDiscountGroup = in.readByte() == 0x00 ? null : in.readInt();
        mAddress = in.readString();
        mPostalCode = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mId);
        }
        dest.writeString(mCardId);
        dest.writeString(mEmail);
        dest.writeString(mName);
        // A null birthday becomes -1 so the reader can detect it without an extra presence byte.
        dest.writeLong(mBirthday != null ? mBirthday.getTime() : -1L);
        dest.writeString(mFiscalNumber);
        dest.writeString(mBI);
        dest.writeValue(mGender);
        dest.writeString(mPhoneNumber);
        dest.writeString(mAvatarUrl);
        dest.writeString(mBirthdayPlace);
        dest.writeString(mFacebookID);
        if (mAnonymous == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (mAnonymous ? 0x01 : 0x00));
        }
        if (mDiscountGroup == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(mDiscountGroup);
        }
        dest.writeString(mAddress);
        dest.writeString(mPostalCode);
    }

    public static enum Gender {
        MALE,
        FEMALE
    }

}
