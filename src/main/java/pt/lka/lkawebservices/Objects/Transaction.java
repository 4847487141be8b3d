/*
 * Holds one purchase record read from JSON (LOJA, DATAHORA, purchase value, paid value, Desconto
 * and Pontos) and lets it pass between Android components as a Parcelable. The boxed number types
 * keep a missing value as null through the parcel. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, because a Parcel carries no field names.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Transaction implements Parcelable {

    private String mLoja;
    private String mDataHora;
    private Double mValorCompra;
    private Double mValorPago;
    private Double mDesconto;
    private Integer mPontos;

    /**
     * Keys that are absent or JSON null leave their field null; getDouble and getInt throw
     * JSONException on a value they cannot convert.
     */
    public Transaction(JSONObject transaction) throws JSONException {
        if (!transaction.isNull("LOJA"))
            this.mLoja = transaction.getString("LOJA");
        if (!transaction.isNull("DATAHORA"))
            this.mDataHora = transaction.getString("DATAHORA");
        if (!transaction.isNull("Valor_compra"))
            this.mValorCompra = transaction.getDouble("Valor_compra");
        if (!transaction.isNull("Valor_pago"))
            this.mValorPago = transaction.getDouble("Valor_pago");
        if (!transaction.isNull("Desconto"))
            this.mDesconto = transaction.getDouble("Desconto");
        if (!transaction.isNull("Pontos"))
            this.mPontos = transaction.getInt("Pontos");
    }

    public String getLoja() {
        return mLoja;
    }

    public String getDataHora() {
        return mDataHora;
    }

    public Double getValorCompra() {
        return mValorCompra;
    }

    public Double getValorPago() {
        return mValorPago;
    }

    public Double getDesconto() {
        return mDesconto;
    }

    public Integer getPontos() {
        return mPontos;
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor, and
     * to allocate arrays of them.
     */
    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    protected Transaction(Parcel in) {
        mLoja = in.readString();
        mDataHora = in.readString();
        // Each nullable number is preceded by a presence byte: 0 means null and no value follows,
        // any other value means the number comes next.
        if (in.readByte() == 0) {
            mValorCompra = null;
        } else {
            mValorCompra = in.readDouble();
        }
        if (in.readByte() == 0) {
            mValorPago = null;
        } else {
            mValorPago = in.readDouble();
        }
        if (in.readByte() == 0) {
            mDesconto = null;
        } else {
            mDesconto = in.readDouble();
        }
        if (in.readByte() == 0) {
            mPontos = null;
        } else {
            mPontos = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLoja);
        dest.writeString(mDataHora);
        // With mValorCompra 10.0 and mValorPago null, this writes byte 1 and the double 10.0, then
        // byte 0 with no double; the reader sees 1 and reads 10.0, then sees 0 and sets null.
        if (mValorCompra == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(mValorCompra);
        }
        if (mValorPago == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(mValorPago);
        }
        if (mDesconto == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(mDesconto);
        }
        if (mPontos == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mPontos);
        }
    }
}
