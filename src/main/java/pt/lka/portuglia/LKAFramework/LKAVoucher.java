/*
 * Turns one voucher JSON object from the server into a read-only record. The constructor checks
 * each key with isNull, copies present values into boxed fields, passes the three date strings to
 * DateUtils.convertStringToDate, and maps the integer type code onto LKAVoucherType. Only the
 * constructor assigns fields and the getters just return them, so any field whose key is absent or
 * JSON null stays null.
 */
package pt.lka.portuglia.LKAFramework;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that store all the variable relative to Vouchers.
 */
public class LKAVoucher {

    // Observations
    private String mObservations;
    public String getObservations() { return mObservations; }

    // ID
    private Long mId;
    public Long getId() { return mId; }

    // Card Number
    private Long mCardNumber;
    public Long getCardNumber() { return mCardNumber; }

    // Validity Date
    private Date mValidityDate;
    public Date getValidityDate() { return mValidityDate; }

    // Redeemed Date
    private Date mRedeemedDate;
    public Date getRedeemedDate() { return mRedeemedDate; }

    // Issue Date
    private Date mIssueDate;
    public Date getIssueDate() { return mIssueDate; }

    // Value
    private Double mValue;
    public Double getValue() { return mValue; }

    // Group Store ID
    private Long mGroupStoreId;
    public Long getGroupStoreId() { return mGroupStoreId; }

    // Voucher Type
    private LKAVoucherType mVoucherType;
    public LKAVoucherType getVoucherType() { return mVoucherType; }

    // Emission Motive
    private Long mEmissionMotive;
    public Long getEmissionMotive() { return mEmissionMotive; }

    // Category Name
    private String mCategoryName;
    public String getCategoryName() { return mCategoryName; }

    // Category Description
    private String mCategoryDescription;
    public String getCategoryDescription() { return mCategoryDescription; }

    // Valid Store Name
    private String mStoreName;
    public String getStoreName() { return mStoreName; }

    // Valid Store ID
    private Long mStoreId;
    public Long getStoreId() { return mStoreId; }

    /**
     * Keys are read one after another in a single try block; isNull is true both for a missing key
     * and for JSON null, so either case leaves the field null instead of raising an exception.
     */
    public LKAVoucher(JSONObject jsonObject) {
        try {
            if (!jsonObject.isNull("OBSERVACOES")) {
                mObservations = jsonObject.getString("OBSERVACOES");
            }
            if (!jsonObject.isNull("COD_VALE")) {
                // Boxed Long fields keep null for an absent value, where a primitive would hold
                // zero and look like a real identifier.
                mId = jsonObject.getLong("COD_VALE");
            }
            if (!jsonObject.isNull("COD_CARTAO")) {
                mCardNumber = jsonObject.getLong("COD_CARTAO");
            }
            if (!jsonObject.isNull("DATA_VALIDADE")) {
                // Validity, redemption and issue dates are each parsed from their string form by
                // DateUtils.convertStringToDate.
                mValidityDate = DateUtils.convertStringToDate(jsonObject.getString("DATA_VALIDADE"));
            }
            if (!jsonObject.isNull("DATA_RESGATE")) {
                mRedeemedDate = DateUtils.convertStringToDate(jsonObject.getString("DATA_RESGATE"));
            }
            if (!jsonObject.isNull("DATA_CRIACAO")) {
                mIssueDate = DateUtils.convertStringToDate(jsonObject.getString("DATA_CRIACAO"));
            }
            if (!jsonObject.isNull("VALOR")) {
                // VALOR is read as a double and boxed, so an absent value stays null rather than
                // 0.0.
                mValue = jsonObject.getDouble("VALOR");
            }
            if (!jsonObject.isNull("COD_GRUPOLOJA")) {
                mGroupStoreId = jsonObject.getLong("COD_GRUPOLOJA");
            }
            if (!jsonObject.isNull("COD_MOTIVOEMISSAO")) {
                mEmissionMotive = jsonObject.getLong("COD_MOTIVOEMISSAO");
            }
            if (!jsonObject.isNull("NOME_CATEGORIA")) {
                mCategoryName = jsonObject.getString("NOME_CATEGORIA");
            }
            if (!jsonObject.isNull("DESCRICAO_CATEGORIA")) {
                mCategoryDescription = jsonObject.getString("DESCRICAO_CATEGORIA");
            }
            if (!jsonObject.isNull("NOME_LOJA_VALIDO")) {
                mStoreName = jsonObject.getString("NOME_LOJA_VALIDO");
            }
            if (!jsonObject.isNull("COD_LOJA_VALIDO")) {
                mStoreId = jsonObject.getLong("COD_LOJA_VALIDO");
            }
            if (!jsonObject.isNull("COD_TIPOVALE")) {
                // Codes map as listed, for example 8 gives PRODUCT and 3 gives POINTS; 6 or any
                // other unlisted value falls to default and gives UNKNOWN.
                int voucherCode = jsonObject.getInt("COD_TIPOVALE");
                switch (voucherCode) {
                    case 8:
                        mVoucherType = LKAVoucherType.PRODUCT;
                        break;
                    case 1:
                        mVoucherType = LKAVoucherType.MONEY;
                        break;
                    case 2:
                        mVoucherType = LKAVoucherType.PERCENTAGE;
                        break;
                    case 3:
                        mVoucherType = LKAVoucherType.POINTS;
                        break;
                    case 4:
                        mVoucherType = LKAVoucherType.GIFT;
                        break;
                    case 5:
                        mVoucherType = LKAVoucherType.CARD;
                        break;
                    case 7:
                        mVoucherType = LKAVoucherType.RAFFLE;
                        break;
                    default:
                        mVoucherType = LKAVoucherType.UNKNOWN;
                }
            }
            else {
                // A missing or null type code also gives UNKNOWN, so a voucher parsed without
                // error never has a null type.
                mVoucherType = LKAVoucherType.UNKNOWN;
            }
        } catch (JSONException e) {
            // The failure is only printed and the constructor still returns; fields read before
            // the bad key keep their values, later ones stay null, and if parsing stopped before
            // COD_TIPOVALE the type is null rather than UNKNOWN.
            e.printStackTrace();
        }
    }

}
