/*
 * Reads a voucher from a JSON object: the COD_VALE number, three dates kept as text, the VALOR
 * amount, the COD_MOTIVOEMISSAO code, a store name and a store id. Each field is set only when its
 * key is present and not JSON null, so the boxed fields otherwise stay null and mMotivoEmissao
 * stays 0. A present value that cannot be converted makes the getter throw JSONException.
 */
package pt.lka.lkawebservices.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Define a estrutura de dados do vale
 */
public class Voucher {

    private Long mValeNumber;
    private String mCreationDate;
    private String mEmissaoDate;
    private String mValidityDate;
    private Double mValue;
    private int mMotivoEmissao;
    private String mName;
    private Long mStoreId;

    public Voucher(JSONObject vale) throws JSONException {
        if (!vale.isNull("COD_VALE"))
            this.mValeNumber = vale.getLong("COD_VALE");

        // DATA_EMISSAO feeds getEmissaoDate, while DATA_CRIACAO feeds getCreationDate.
        if (!vale.isNull("DATA_EMISSAO"))
             mEmissaoDate = vale.getString("DATA_EMISSAO");

        if (!vale.isNull("DATA_CRIACAO"))
            this.mCreationDate = vale.getString("DATA_CRIACAO");

        if (!vale.isNull("DATA_VALIDADE"))
            this.mValidityDate = vale.getString("DATA_VALIDADE");

        if (!vale.isNull("VALOR"))
            this.mValue = vale.getDouble("VALOR");

        if (!vale.isNull("COD_MOTIVOEMISSAO"))
            this.mMotivoEmissao = vale.getInt("COD_MOTIVOEMISSAO");

        // The name comes from NOME_LOJA_VALIDO inside the nested _store object, while the store id
        // comes from the top-level COD_LOJA_VALIDO key, so either can be set without the other.
        if (!vale.isNull("_store"))
            if (!vale.getJSONObject("_store").isNull("NOME_LOJA_VALIDO"))
                this.mName = vale.getJSONObject("_store").getString("NOME_LOJA_VALIDO");

        if (!vale.isNull("COD_LOJA_VALIDO"))
            this.mStoreId = vale.getLong("COD_LOJA_VALIDO");
    }

    public Long getStoreId() {
        return mStoreId;
    }

    public String getCreationDate() {
        return mCreationDate;
    }

    public String getEmissaoDate() {
        return mEmissaoDate;
    }

    public String getValidityDate() {
        return mValidityDate;
    }

    public Double getValue() {
        return mValue;
    }

    public String getName() {
        return mName;
    }

    public int getMotivoEmissao() {
        return mMotivoEmissao;
    }
}
