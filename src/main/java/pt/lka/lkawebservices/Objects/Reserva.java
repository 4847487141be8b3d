/*
 * Holds one reservation. It is either filled field by field through setters after the empty
 * constructor, or parsed from a JSON object. The JSON constructor copies the raw strings and
 * flags, then combines the DataReserva date and the Hora time into a single Calendar through
 * parseData. Id, Mesa and Nome are never read from JSON, so they stay null unless a setter is
 * called.
 */
package pt.lka.lkawebservices.Objects;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

import pt.lka.lkawebservices.Utils.GeneralUtils;

public class Reserva {
    private String id;
    private String cod_loja, cod_cliente;
    private String dataAlteracao;
    private String mesa;
    private Calendar dataReserva;
    private String hora, numPessoas;
    private boolean cancelado;
    private boolean confirmado;
    private String observacoes;
    private String nome;


    public Reserva() {
    }

    /**
     * A missing or mistyped key is logged rather than thrown, so the object is still created. The
     * fields from the failing key onward keep their defaults (null strings, false flags).
     * dataReserva is assigned last, so it stays null whenever any key fails.
     */
    public Reserva(JSONObject reservas) {
        try {
            cod_loja = reservas.getString("COD_LOJA");
            cod_cliente = reservas.getString("COD_CLIENTE");
            dataAlteracao = reservas.getString("Data");
            hora = reservas.getString("Hora");
            numPessoas = reservas.getString("NumPessoas");
            cancelado = reservas.getBoolean("Cancelado");
            confirmado = reservas.getBoolean("Confirmado");
            observacoes = reservas.getString("Observacoes");
            dataReserva = parseData(reservas.getString("DataReserva"), reservas.getString("Hora"));
        } catch (JSONException e) {
            Log.e(Reserva.class.getSimpleName(),e.getMessage());
        }
    }

    /**
     * Builds the calendar from two sources. The date part comes from
     * GeneralUtils.convertStringToDate(data), and then the hour and minute fields are overwritten
     * with the values parsed from time in HH:mm form. Seconds and milliseconds keep whatever the
     * parsed date carried. A time that cannot be parsed raises ParseException, which is caught and
     * printed, and the method then returns null.
     */
    public Calendar parseData(String data, String time) {
        Calendar ret;
        DateFormat df = new SimpleDateFormat("HH:mm");
        try {
            Date date1 = df.parse(time);
            Date date2 = GeneralUtils.convertStringToDate(data);
            ret = new GregorianCalendar();
            ret.setTime(date2);
            ret.set(Calendar.HOUR, date1.getHours());
            ret.set(Calendar.MINUTE, date1.getMinutes());
        } catch (ParseException e) {
            ret = null;
            e.printStackTrace();
        }
        return ret;
    }

    public String getDataAlteracao() {
        return dataAlteracao;
    }

    public void setDataAlteracao(String dataAlteracao) {
        this.dataAlteracao = dataAlteracao;
    }

    public String getCod_loja() {
        return cod_loja;
    }

    public void setCod_loja(String cod_loja) {
        this.cod_loja = cod_loja;
    }

    public String getCod_cliente() {
        return cod_cliente;
    }

    public void setCod_cliente(String cod_cliente) {
        this.cod_cliente = cod_cliente;
    }

    public String getMesa() {
        return mesa;
    }

    public void setMesa(String mesa) {
        this.mesa = mesa;
    }

    public Calendar getDataReserva() {
        return dataReserva;
    }

    public void setDataReserva(Calendar dataReserva) {
        this.dataReserva = dataReserva;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getNumPessoas() {
        return numPessoas;
    }

    public void setNumPessoas(String numPessoas) {
        this.numPessoas = numPessoas;
    }

    public boolean isCancelado() {
        return cancelado;
    }

    public void setCancelado(boolean cancelado) {
        this.cancelado = cancelado;
    }

    public boolean isConfirmado() {
        return confirmado;
    }

    public void setConfirmado(boolean confirmado) {
        this.confirmado = confirmado;
    }

    public String getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(String observacoes) {
        this.observacoes = observacoes;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
