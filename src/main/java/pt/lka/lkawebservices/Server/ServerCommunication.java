/*
 * Sends requests to a REST API. Each request method builds a query string or a JSON body, wraps it
 * in a Volley StringRequest and hands it to the queue held by AppController, tagged for that
 * endpoint. Results arrive later through the listener interfaces declared at the end of the class.
 * A listener gets either the raw response text or a collection object parsed from the JSON. The
 * app token and store id are mutable fields that are read again when Volley builds the headers, so
 * a setter call can change requests already queued. Every failure is reported as a message plus
 * either the HTTP status or one of the local codes 460 and 4040.
 */
package pt.lka.lkawebservices.Server;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.lka.lkawebservices.AppController;
import pt.lka.lkawebservices.Objects.Account;
import pt.lka.lkawebservices.Objects.Categoria;
import pt.lka.lkawebservices.Objects.ColCampaigns;
import pt.lka.lkawebservices.Objects.ColCatalogs;
import pt.lka.lkawebservices.Objects.ColCategorias;
import pt.lka.lkawebservices.Objects.ColEventos;
import pt.lka.lkawebservices.Objects.ColProdutos;
import pt.lka.lkawebservices.Objects.ColStores;
import pt.lka.lkawebservices.Objects.ColTransactions;
import pt.lka.lkawebservices.Objects.ColUsedVouchers;
import pt.lka.lkawebservices.Objects.Evento;
import pt.lka.lkawebservices.Objects.Produto;
import pt.lka.lkawebservices.Objects.SurveyModels.Survey;
import pt.lka.lkawebservices.Objects.URL;
import pt.lka.lkawebservices.Utils.GeneralUtils;

/**
 * An instance holds only the two credentials shared by its requests and sends nothing until a
 * request method runs. Each method is fire-and-forget: it returns as soon as the request is
 * queued, and exactly one callback of the given listener follows once Volley finishes.
 */
public class ServerCommunication {

    /**
     * Tags are passed with each request to addToRequestQueue. Some endpoints share a tag: both
     * registo overloads use REGISTO_TAG, both events overloads use EVENTS_TAG, and every
     * reservation read goes through GETRESERVATIONS_TAG. These are instance fields, not static, so
     * an instance is needed to read them.
     */
    public final String LOOKUPACCOUNT_TAG = "lookUpAccount_webservice_tag";
    public final String LOOKUPACCOUNTWITHPHONE_TAG = "lookUpAccountWithPhone_webservice_tag";
    public final String REGISTO_TAG = "registo_webservice_tag";
    public final String REGISTOWITHPHONE_TAG = "registowithphone_webservice_tag";
    public final String USERINFO_TAG = "userinfo_webservice_tag";
    public final String USERINFONOLOGIN_TAG = "userinfonologin_webservice_tag";
    public final String USERINFOUPDATE_TAG = "userinfo_update_webservice_tag";
    public final String USERINFOWITHPHONE_TAG = "userinfowithphone_webservice_tag";
    public final String PRODUTOS_TAG = "products_webservice_tag";
    public final String PRODUTO_TAG = "product_webservice_tag";
    public final String CATEGORIES_TAG = "categories_webservice_tag";
    public final String CATEGORY_TAG = "category_webservice_tag";
    public final String LINKFACEBOOK_TAG = "linkfacebook_webservice_tag";
    public final String LINKCARD_TAG = "linkcard_webservice_tag";
    public final String EVENTS_TAG = "events_webservice_tag";
    public final String MOBILETOKENS_TAG = "mobiletokens_webservice_tag";
    public final String GETRESERVATIONS_TAG = "reservations_webservice_tag";
    public final String ADDRESERVATION_TAG = "addreservation_webservice_tag";
    public final String DELETERESERVATION_TAG = "deletereservation_webservice_tag";
    public final String UPDATERESERVATION_TAG = "updatereservation_webservice_tag";
    public final String GETSURVEYS_TAG = "getsurveys_webservice_tag";
    public final String GETSURVEY_TAG = "getsurvey_webservice_tag";
    public final String ADDSURVEYS_TAG = "addsurveys_webservice_tag";
    public final String IMAGEUPLOAD_TAG = "imageupload_webservice_tag";
    public final String CAMPAIGNS_TAG = "campaigns_webservice_tag";
    public final String STORES_TAG = "stores_webservice_tag";
    public final String TRANSACTIONHISTORY_TAG = "transactionhistory_webservice_tag";
    public final String BIRTHDAYCATALOG_TAG = "birthdaycatalog_webservice_tag";
    public final String USEDVOUCHERS_TAG = "usedvouchers_webservice_tag";
    public final String UPDATEBIRTHDAYVOUCHER_TAG = "updatebirthdayvoucher_webservice_tag";

    /**
     * Used when a successful body does not have the expected JSON shape. It is also used for any
     * failure that carried a reply in sendMobileTokens, getReservationsBase and imageUpload. In
     * addReservation, deleteReservation, updateReservation and surveySubmitAnswer it is used for
     * every failure. So in those methods 460 does not mean a JSON problem.
     */
    public static final int JSONEXCEPTION_CODE = 460;
    public static final int UNKNOWNEXCEPTION_CODE = 465;

    /**
     * Replaces the HTTP status when a VolleyError has no networkResponse, which happens when no
     * HTTP reply was read at all: no connectivity, a timeout or a refused connection. With four
     * digits it cannot collide with a real three-digit HTTP status.
     */
    public static final int NOINTERNETCONNECTIONERROR_CODE = 4040;

    /**
     * Every endpoint path is appended to this root, for example baseUrl + "/Stores". It is static
     * and is computed once, when the class is initialised, from the value returned by
     * LKALinks.onServer.
     */
    public static final String baseUrl = pt.lka.portuglia.LKAFramework.LKALinks.onServer("https://www.webservices.example/Api");

    /**
     * Sent as the TokenApp header by most requests and also copied into several JSON bodies.
     * getHeaders reads it when Volley performs the request. registo and registoWithPhone, however,
     * copy it into the body at call time. A setTokenApp call between enqueue and send therefore
     * makes the header and the body differ for those two methods.
     */
    private String mTokenApp;
    /**
     * Sent as the StoreExternalId header. categories and category add it only when it is non-null
     * and non-empty. Most other methods put it into the header map unconditionally, so there a
     * null value becomes a null header entry.
     */
    private String mStoreExternalID;


    /**
     * Only stores the two credentials. Nothing is validated here, and either value may be replaced
     * later through the setters.
     */
    public ServerCommunication(String tokenApp, String storeExternalID) {
        this.mTokenApp = tokenApp;
        this.mStoreExternalID = storeExternalID;
    }

    public String getTokenApp() {
        return this.mTokenApp;
    }

    /**
     * Takes effect for any queued request whose headers Volley has not built yet, because the
     * anonymous getHeaders overrides read the field rather than a copy.
     */
    public void setTokenApp(String tokenApp) {
        this.mTokenApp = tokenApp;
    }

    public String getStoreExternalID() {
        return this.mStoreExternalID;
    }

    /**
     * Like setTokenApp, this changes the header of requests still waiting in the queue. It also
     * decides whether categories and category send the header at all.
     */
    public void setStoreExternalID(String storeExternalID) {
        this.mStoreExternalID = storeExternalID;
    }


    /**
     * LookUpAccount é para verificar que o utilizador já existe ou não, com base no seu Email
     * .
     *
     * @param email    : Email do utilizador
     * @param listener : callback a usar quando o request respnde com sucesso ou com algum erro.
     *                 Esses eventos são tratados no ServerCommunicationListener
     */
    public void lookUpAccount(String email, final ServerCommunicationListener listener) {
        // TokenApp travels twice, as a query parameter and as a header. The email is handed to
        // URL.addParam as given, and URL decides how it is rendered into the query string.
        URL url = new URL(baseUrl + "/Account/LookUpAccount");
        url.addParam("TokenApp", this.mTokenApp);
        url.addParam("Email", email);

        // GET request. On success the body is passed on unparsed, so the listener's Object
        // argument is the response String and the caller interprets it.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("lookUpAccount", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A null networkResponse means Volley read no HTTP reply, so the status becomes
                // NOINTERNETCONNECTIONERROR_CODE. With a reply, the server body decoded as UTF-8
                // becomes the message and the real status is kept. For example, a 404 whose body
                // is "X" gives onResponseFailed("X", 404).
                if (error.networkResponse != null) {
                    try {
                        // new String throws when data is null; that case drops to the catch, which
                        // reports Volley's own message with the same status code.
                        String erroString = new String(error.networkResponse.data, Charset.forName("UTF-8"));
                        listener.onResponseFailed(erroString, error.networkResponse.statusCode);
                        Log.e("lookUpAccount", erroString);
                    } catch (Exception e) {
                        Log.e("lookUpAccount", e.getMessage());
                        listener.onResponseFailed(error.getMessage(), error.networkResponse.statusCode);
                    }
                } else {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                }
            }
        }) {
            // Volley calls this when it performs the request, not when it is queued. The header
            // values are therefore the fields as they stand at send time.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", mTokenApp);
                headers.put("StoreExternalId", mStoreExternalID);
                return headers;
            }
        };

        // Enqueueing returns at once. The request runs on Volley's threads, and the outcome
        // reaches the listener later.
        AppController.getInstance().addToRequestQueue(stringRequest, this.LOOKUPACCOUNT_TAG);
    }

    /**
     * Phone-number version of lookUpAccount. It uses the same headers and the same pass-through of
     * the raw body, sends the number as the telemovel query parameter, and calls the
     * AccountWithPhone route.
     */
    public void lookUpAccountWithPhone(@NonNull String telemovel,
                                       final ServerCommunicationListener listener) {
        URL url = new URL(baseUrl + "/AccountWithPhone/LookUpAccount");
        url.addParam("TokenApp", this.mTokenApp);
        url.addParam("telemovel", telemovel);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("lookUpAccountTelemovel", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null) {
                    try {
                        // Decodes with the platform default charset instead of naming UTF-8. On
                        // Android that default is UTF-8, so the message matches the lookUpAccount
                        // decoding. Unlike lookUpAccount, the body is not logged.
                        String erro = new String(error.networkResponse.data);
                        listener.onResponseFailed(erro, error.networkResponse.statusCode);
                    } catch (Exception e) {
                        listener.onResponseFailed(error.getMessage(), error.networkResponse.statusCode);
                    }
                } else {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", mTokenApp);
                headers.put("StoreExternalId", mStoreExternalID);
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, this.LOOKUPACCOUNTWITHPHONE_TAG);
    }

    /**
     * Registo é para preencher o formulário inicial na criação de uma conta nova do cliente.
     *
     * @param email        : Email
     * @param password     : Password do utilizador
     * @param nome         : Nome do utilizador
     * @param avatarUrl    : Facebook Avatar Url do utilizador
     * @param birthDay     : Data de nascimento do utilizador
     * @param bi           :
     * @param nif          : Número fiscal do utilizador
     * @param sexo         : Sexo ("M" ou "F")
     * @param birthPlace   : Localidade de nascimento
     * @param address      : Endereço da residência do utilizador
     * @param phoneNumber  : Telemóvel do utilizador
     * @param grupoDesconto: Grupo de desconto do utilizador
     * @param listener     : callback a usar quando o request respnde com sucesso ou com algum erro.
     *                     Esses eventos são tratados no ServerCommunicationListener
     */
    public void registo(String email,
                        String password,
                        String nome,
                        String avatarUrl,
                        String birthDay,
                        String bi,
                        String nif,
                        String sexo,
                        String birthPlace,
                        String address,
                        String phoneNumber,
                        @NonNull int grupoDesconto,
                        final ServerCommunicationListener listener
    ) {
        // Builds the body once, at call time, and later freezes it as jsonContentFinal. TokenApp
        // and GrupoDesconto are always present. Every other field is added only when it is
        // non-null and non-empty, so passing "" or null for nif leaves the Contribuinte key out
        // entirely instead of sending an empty value.
        String url = baseUrl + "/Account/Register";
        JSONObject jsonObject = new JSONObject();


        // JSONObject.put throws only for a null key or a non-finite number. The keys here are
        // constants and the values are strings and an int, so the empty catch is not expected to
        // run and the body is complete.
        try {
            jsonObject.put("TokenApp", this.mTokenApp);
            jsonObject.put("GrupoDesconto", grupoDesconto);

            if (email != null && email.length() > 0) {
                jsonObject.put("Email", email);
            }
            if (password != null && password.length() > 0) {
                jsonObject.put("Password", password);
            }
            if (nome != null && nome.length() > 0) {
                jsonObject.put("Nome", nome);
            }
            if (avatarUrl != null && avatarUrl.length() > 0) {
                jsonObject.put("Avatar", avatarUrl);
            }
            if (birthDay != null && birthDay.length() > 0) {
                jsonObject.put("Dn", birthDay);
            }
            if (bi != null && bi.length() > 0) {
                jsonObject.put("Bi", bi);
            }
            if (nif != null && nif.length() > 0) {
                jsonObject.put("Contribuinte", nif);
            }
            if (sexo != null && sexo.length() > 0) {
                jsonObject.put("Sexo", sexo);
            }
            if (birthPlace != null && birthPlace.length() > 0) {
                jsonObject.put("LocalNascimento", birthPlace);
            }
            if (address != null && address.length() > 0) {
                jsonObject.put("LocalMorada", address);
            }
            if (phoneNumber != null && phoneNumber.length() > 0) {
                jsonObject.put("Telemovel", phoneNumber);
            }

        } catch (JSONException e) {

        }

        // Frozen as a final String so that getBody returns identical bytes on every attempt,
        // including a retry. This also lets the anonymous subclass capture the value.
        final String jsonContentFinal = jsonObject.toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("registo", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the lookups, this handler does not read the server's error body. The
                // message is Volley's own, which is typically null for an error built from an HTTP
                // reply. Only the status code carries the server's verdict.
                if (error.networkResponse != null) {
                    listener.onResponseFailed(error.getMessage(), error.networkResponse.statusCode);
                } else {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                }
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // getBytes uses the platform default charset, which is UTF-8 on Android, so the
                // bytes agree with the charset declared in getBodyContentType.
                return jsonContentFinal.getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Replaces the form-encoded content type that Volley's Request reports by default,
                // so the server reads the body as JSON.
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", mTokenApp);
                headers.put("StoreExternalId", mStoreExternalID);
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, this.REGISTO_TAG);
    }

    /**
     * Registo é para preencher o formulário inicial na criação de uma conta nova do cliente.
     *
     * @param email        : Email do utilizador
     * @param facebookAccessToken
     * @param grupoDesconto: Grupo de desconto do utilizador
     * @param listener     : callback a usar quando o request respnde com sucesso ou com algum erro.
     *                     Esses eventos são tratados no ServerCommunicationListener
     */
    public void registo(@NonNull String email,
                        @NonNull String facebookAccessToken,
                        @NonNull int grupoDesconto,
                        final ServerCommunicationListener listener) {
        // Facebook variant of sign-up on the same Register route. The body has a fixed set of four
        // keys and no emptiness checks, so an empty email is sent as "". A null email or token
        // drops its key, because JSONObject.put removes the mapping for a null value.
        String url = baseUrl + "/Account/Register";
        JSONObject jsonObject = new JSONObject();


        try {
            jsonObject.put("TokenApp", this.mTokenApp);
            jsonObject.put("Email", email);
            jsonObject.put("FacebookAccessToken", facebookAccessToken);
            jsonObject.put("GrupoDesconto", grupoDesconto);
        } catch (JSONException e) {

        }

        // Frozen for the same reason as in the long registo overload: every attempt must send the
        // same bytes.
        final String jsonContentFinal = jsonObject.toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("registo", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same reduction as the long overload: Volley's message with the real status, or
                // 4040 when there was no reply.
                if (error.networkResponse != null) {
                    listener.onResponseFailed(error.getMessage(), error.networkResponse.statusCode);
                } else {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                }
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return jsonContentFinal.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", mTokenApp);
                headers.put("StoreExternalId", mStoreExternalID);
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, this.REGISTO_TAG);
    }

    /**
     * UserInfo é para verificar os dados do utilizador, mais propriamente para confirmar o login.
     *
     * @param email                 : Email do utilizador
     * @param facebookAccessToken
     * @param password              : Password do utilizador
     * @param listener              : callback a usar quando o request respnde com sucesso ou com
     *                              algum erro. Esses eventos são tratados no ServerCommunicationListener
     */
    public void userInfo(String email,
                         String facebookAccessToken,
                         String password,
                         final ServerCommunicationListener listener) {
        // Email and FacebookAccessToken go into the query string. The password is never put in the
        // URL: it is sent only as a header, and only when it is non-null.
        URL url = new URL(baseUrl + "/Account/UserInfo");
        url.addParam("Email", email);
        url.addParam("FacebookAccessToken", facebookAccessToken);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("userInfo", "Success!");
                        listener.onResponseReceived(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                if (volleyError.networkResponse != null) {
                    // A 401 becomes a fixed message, so callers can show a credentials error
                    // without parsing the body. Every other status passes on the UTF-8 error body
                    // together with its code.
                    if (volleyError.networkResponse.statusCode == 401) {
                        listener.onResponseFailed("Invalid credentials.", volleyError.networkResponse.statusCode);
                    } else {
                        String erroString = "";

                        try {
                            erroString = new String(volleyError.networkResponse.data, Charset.forName("UTF-8"));
                            Log.e("userInfo", erroString);
                        } catch (Exception e) {
                            erroString = e.toString() + "  -  " + volleyError.getMessage();
                            Log.e("userInfo", erroString);
                        } finally {
                            // The finally block ensures exactly one onResponseFailed call whether
                            // decoding worked or threw. After a throw, the message is the
                            // exception text, then "  -  ", then Volley's message, which may
                            // render as "null".
                            listener.onResponseFailed(erroString, volleyError.networkResponse.statusCode);
                        }
                    }
                } else {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", mTokenApp);
                headers.put("StoreExternalId", mStoreExternalID);
                // The header is added only for a non-null password, so a Facebook-token login
                // sends no Password header at all.
                if (password != null) headers.put("Password", password);
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, this.USERINFO_TAG);
    }

    /**
     * UserInfoNoLogin é para verificar os dados do utilizador, só com o AccessToken
     * para que o utilizador não tenha de fazer o login a cada ligacao com a api.
     *
     * @param accessToken   : AccessToken do utilizador
     * @param listener      : callback a usar quando o request respnde com sucesso ou com
     *                      algum erro. Esses eventos são tratados no AccountListener
     */
    public void userInfoNoLogin(String accessToken,
                                final AccountListener listener) {

        // No query parameters are sent; the user is identified only by the AccessToken header.
        // Unlike the other account calls, the reply is parsed here into an Account before it
        // reaches the AccountListener.
        URL url = new URL(baseUrl + "/Account/UserInfoNoLogin");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("userInfo", "Success!");

                        // This default Account is never delivered. Each branch below either
                        // replaces it with a parsed Account or reports a failure and returns.
                        Account account = new Account();
                        // The body is tried first as an object, then as an array whose first
                        // element is the account. For example, "[{...},{...}]" yields an Account
                        // built from the first object only. "[]" fails at getJSONObject(0) and is
                        // reported with 460. Plain text, such as an HTML error page, is passed to
                        // onResponseFailed word for word with 460.
                        if (isJSONObject(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                account = new Account(jsonObject);
                            } catch (JSONException jsonException) {
                                listener.onResponseFailed(jsonException.getMessage(), JSONEXCEPTION_CODE);
                                return;
                            }
                        } else if (isJSONArray(response)) {
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                account = new Account(jsonArray.getJSONObject(0));
                            } catch (JSONException jsonException) {
                                listener.onResponseFailed(jsonException.getMessage(), JSONEXCEPTION_CODE);
                                return;
                            }
                        } else {
                            // The raw body itself becomes the failure message, so listeners may
                            // receive long, non-JSON text here.
                            listener.onResponseFailed(response, JSONEXCEPTION_CODE);
                            return;
                        }


                        listener.onResponseReceived(account);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Same three-way split as userInfo: no reply gives 4040, a 401 gives the fixed
                // credentials message, and any other status gives the decoded body with its code.
                if (volleyError.networkResponse != null) {
                    if (volleyError.networkResponse.statusCode == 401) {
                        listener.onResponseFailed("Invalid credentials.", volleyError.networkResponse.statusCode);
                    } else {
                        String erroString = "";

                        try {
                            erroString = new String(volleyError.networkResponse.data, Charset.forName("UTF-8"));
                            Log.e("userInfo", erroString);
                        } catch (Exception e) {
                            erroString = e.toString() + "  -  " + volleyError.getMessage();
                            Log.e("userInfo", erroString);
                        } finally {
                            listener.onResponseFailed(erroString, volleyError.networkResponse.statusCode);
                        }
                    }
                } else {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", mTokenApp);
                headers.put("StoreExternalId", mStoreExternalID);
                headers.put("AccessToken", accessToken);
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, this.USERINFONOLOGIN_TAG);
    }

    /**
     * Checks by building a JSONObject and discarding it, so a body that passes is parsed again by
     * the caller. Android's JSONObject(String) rejects text whose top-level value is not an
     * object. So "[1]" gives false here but true from isJSONArray, while "" and "abc" give false
     * from both.
     */
    public boolean isJSONObject(String jsonContent) {
        boolean response = false;
        try {
            new JSONObject(jsonContent);
            response = true;
        } catch (JSONException e) {
            response = false;
        }
        return response;
    }

    /**
     * Mirror of isJSONObject for a top-level array. "{}" gives false here, and a body that passes
     * is parsed again by the caller.
     */
    public boolean isJSONArray(String jsonContent) {
        boolean response = false;
        try {
            new JSONArray(jsonContent);
            response = true;
        } catch (JSONException e) {
            response = false;
        }
        return response;
    }


    /**
     * PUT to the same UserInfo route that userInfo reads with GET. Authentication is the
     * AccessToken header only, and the body is built lazily in getBody from the captured
     * arguments.
     */
    public void updateUserInfo(String accessToken,
                               String email,
                               String dn,
                               String nome,
                               String sexo,
                               String morada,
                               String postalCode,
                               String localidade,
                               String nif,
                               final ServerCommunicationListener listener) {
        URL url = new URL(baseUrl + "/Account/UserInfo");

        StringRequest stringRequest = new StringRequest(Request.Method.PUT, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("userInfoUpdate", "Success!");
                        listener.onResponseReceived(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError.networkResponse != null) {
                    if (volleyError.networkResponse.statusCode == 401) {
                        listener.onResponseFailed("Invalid credentials.", volleyError.networkResponse.statusCode);
                    } else {
                        String erroString = "";

                        try {
                            erroString = new String(volleyError.networkResponse.data, Charset.forName("UTF-8"));
                            Log.e("userInfoUpdate", erroString);
                        } catch (Exception e) {
                            erroString = e.toString() + "  -  " + volleyError.getMessage();
                            Log.e("userInfoUpdate", erroString);
                        } finally {
                            listener.onResponseFailed(erroString, volleyError.networkResponse.statusCode);
                        }
                    }
                } else {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", mTokenApp);
                headers.put("StoreExternalId", mStoreExternalID);
                headers.put("AccessToken", accessToken);
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Only non-null, non-empty fields are written, so this method cannot send an empty
                // string for any field. For example, passing only nome and postalCode gives a body
                // with just Nome and CP.
                JSONObject jsonObject = new JSONObject();
                try {
                    if (email != null && !email.equals("")) {
                        jsonObject.put("Email", email);
                    }
                    if (dn != null && !dn.equals("")) {
                        jsonObject.put("Dn", dn);
                    }
                    if (nome != null && !nome.equals("")) {
                        jsonObject.put("Nome", nome);
                    }
                    if (sexo != null && !sexo.equals("")) {
                        jsonObject.put("Sexo", sexo);
                    }
                    if (morada != null && !morada.equals("")) {
                        // The address argument morada is sent under the key Rua. The registo body
                        // uses LocalMorada for its address, so the two routes use different keys
                        // for an address.
                        jsonObject.put("Rua", morada);
                    }
                    if (postalCode != null && !postalCode.equals("")) {
                        jsonObject.put("CP", postalCode);
                    }
                    if (localidade != null && !localidade.equals("")) {
                        jsonObject.put("Localidade", localidade);
                    }
                    if (nif != null && !nif.equals("")) {
                        jsonObject.put("Contribuinte", nif);
                    }
                } catch (JSONException e) {
                    Log.e("JSONLinkCard", e.getMessage());
                }
                // Rebuilt on every getBody call. A retry sends the same JSON, because the captured
                // arguments cannot change.
                String jsonContent = jsonObject.toString();
                return jsonContent.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, this.USERINFOUPDATE_TAG);
    }


    /**
     * Produtos é para ir bustar os dados dos produtos, com base na categoria.
     *
     * @param idCategoria  ID da categoria dos produtos
     * @param precoInferior
     * @param precoSuperior
     * @param idioma
     * @param perPage
     * @param page
     * @param listener     : callback a usar quando o request responde com sucesso ou com algum erro.
     */
    public void produtos(String idCategoria,
                         String precoInferior,
                         String precoSuperior,
                         String idioma,
                         Integer perPage,
                         Integer page,
                         final ProdutosListener listener) {

        // All six filters go to URL.addParam, including the Integer perPage and page. URL decides
        // how a null filter is rendered, if at all.
        URL url = new URL(baseUrl + "/Products");
        url.addParam("idCategoria", idCategoria);
        url.addParam("precoInferior", precoInferior);
        url.addParam("precoSuperior", precoSuperior);
        url.addParam("idioma", idioma);
        url.addParam("perPage", perPage);
        url.addParam("page", page);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Produtos", "Success! - " + response);

                        // Expects a JSON object whose Items member is an array. Anything else is
                        // reported as 460 with a "JSONError: " prefix, for example a bare array or
                        // an object without Items.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            ColProdutos colProdutos = new ColProdutos(jsonObject.getJSONArray("Items"));
                            listener.onResponseReceived(colProdutos);
                        } catch (JSONException jsonException) {
                            listener.onResponseFailed("JSONError: " + jsonException.getMessage(),
                                    JSONEXCEPTION_CODE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                if (volleyError.networkResponse != null) {
                    if (volleyError.networkResponse.statusCode == 401) {

                        listener.onResponseFailed("Invalid credentials.", volleyError.networkResponse.statusCode);
                    } else {
                        String erroString = "";

                        try {
                            erroString = new String(volleyError.networkResponse.data, Charset.forName("UTF-8"));
                            Log.e("Produtos", erroString);
                        } catch (Exception e) {
                            erroString = e.toString() + "  -  " + volleyError.getMessage();
                            Log.e("Produtos", erroString);
                        } finally {
                            listener.onResponseFailed(erroString, volleyError.networkResponse.statusCode);
                        }
                    }
                } else {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", mTokenApp);
                headers.put("StoreExternalId", mStoreExternalID);
                return headers;
            }
        };
        // Replaces Volley's default of 2500 ms. The first attempt may take 60000 ms. When Volley
        // retries, for instance after a socket timeout, one retry with backoff multiplier 1 raises
        // the timeout to 60000 + 60000 × 1 = 120000 ms. A caller may therefore wait about 180000
        // ms in total before onResponseFailed.
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        stringRequest.setRetryPolicy(policy);

        AppController.getInstance().addToRequestQueue(stringRequest, this.PRODUTOS_TAG);
    }


    /**
     * Categories é para ir bustar todas as categorias ou então filtrá-las por id da categoria pai.
     *
     * @param parentId  ID da categoria pai se quisermos filtrá-las. Senão basta colocar null
     * @param idioma
     * @param perPage
     * @param page
     * @param listener  : callback a usar quando o request responde com sucesso ou com algum erro.
     */
    public void categories(Integer parentId,
                           String idioma,
                           Integer perPage,
                           Integer page,
                           final CategoriasListener listener) {

        // Paging and language filters mirror produtos, but this request keeps Volley's default
        // timeout and retry policy.
        URL url = new URL(baseUrl + "/Categories");
        url.addParam("parentId", parentId);
        url.addParam("idioma", idioma);
        url.addParam("perPage", perPage);
        url.addParam("page", page);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Categories", "Success! - " + response);

                        // Same Items-array shape as produtos, but a parse failure is reported with
                        // the bare exception message, without a prefix.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            ColCategorias colCategorias = new ColCategorias(jsonObject.getJSONArray("Items"));
                            listener.onResponseReceived(colCategorias);
                        } catch (JSONException jsonException) {
                            listener.onResponseFailed(jsonException.getMessage(), JSONEXCEPTION_CODE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                if (volleyError.networkResponse != null) {
                    if (volleyError.networkResponse.statusCode == 401) {
                        listener.onResponseFailed("Invalid credentials.", volleyError.networkResponse.statusCode);
                    } else {
                        String erroString = "";

                        try {
                            erroString = new String(volleyError.networkResponse.data, Charset.forName("UTF-8"));
                            Log.e("Categories", erroString);
                        } catch (Exception e) {
                            erroString = e.toString() + "  -  " + volleyError.getMessage();
                            Log.e("Categories", erroString);
                        } finally {
                            listener.onResponseFailed(erroString, volleyError.networkResponse.statusCode);
                        }
                    }
                } else {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", mTokenApp);
                // A null or empty store id leaves the header out entirely, instead of sending an
                // empty StoreExternalId.
                if (mStoreExternalID != null && mStoreExternalID.length() > 0) {
                    headers.put("StoreExternalId", mStoreExternalID);
                }
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, this.CATEGORIES_TAG);
    }


    /**
     * Category é para ir buscar uma categoria, dado o seu id.
     *
     * @param id       ID da categoria
     * @param idioma
     * @param listener : callback a usar quando o request responde com sucesso ou com algum erro.
     */
    public void category(@NonNull Long id,
                         String idioma,
                         final CategoriaListener listener) {

        // The id becomes a path segment, so it must be non-null. id.toString() would throw
        // NullPointerException at call time, before anything is queued. For example, id 42 gives
        // "/Categories/42" plus the idioma parameter.
        URL url = new URL(baseUrl + "/Categories/" + id.toString());
        url.addParam("idioma", idioma);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Category", "Success! - " + response);

                        // A successful body must be a single JSON object, which is turned into one
                        // Categoria. An array body fails with 460.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Categoria categoria = new Categoria(jsonObject);
                            listener.onResponseReceived(categoria);
                        } catch (JSONException jsonException) {
                            listener.onResponseFailed(jsonException.getMessage(), JSONEXCEPTION_CODE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Checks run in order: no reply, 401, 404, then any other status with the decoded
                // body. A 404 is therefore reported with a fixed not-found message, and the
                // server's own body is never passed on for that status.
                if (volleyError.networkResponse == null) {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                } else if (volleyError.networkResponse.statusCode == 401) {
                    listener.onResponseFailed("Invalid credentials.", volleyError.networkResponse.statusCode);
                } else if (volleyError.networkResponse.statusCode == 404) {
                    listener.onResponseFailed("No categories have been found.", volleyError.networkResponse.statusCode);
                } else {
                    String erroString = "";

                    try {
                        erroString = new String(volleyError.networkResponse.data, Charset.forName("UTF-8"));
                        Log.e("Category", erroString);
                    } catch (Exception e) {
                        erroString = e.toString() + "  -  " + volleyError.getMessage();
                        Log.e("Category", erroString);
                    } finally {
                        listener.onResponseFailed(erroString, volleyError.networkResponse.statusCode);
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", mTokenApp);
                if (mStoreExternalID != null && mStoreExternalID.length() > 0) {
                    headers.put("StoreExternalId", mStoreExternalID);
                }
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, this.CATEGORY_TAG);
    }


    /**
     * LinkFacebook é para associar uma conta a uma conta de facebook.
     *
     * @param facebookAccessToken
     * @param codCliente           : CodCliente do utilizador
     * @param listener             : callback a usar quando o request respnde com sucesso ou com
     *                             algum erro. Esses eventos são tratados no ServerCommunicationListener
     */
    public void linkFacebook(String facebookAccessToken,
                             String codCliente,
                             final ServerCommunicationListener listener) {
        // POST to the phone-account route. The body is built in getBody from the Facebook token,
        // the client code and mTokenApp as it stands at send time.
        URL url = new URL(baseUrl + "/AccountWithPhone/LinkFacebook");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("linkFacebook", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The decoded server body is the message when decoding works. Otherwise the
                // message is Volley's own, which may be null. Either way the real status is kept.
                if (volleyError.networkResponse != null) {
                    try {
                        String erroString = new String(volleyError.networkResponse.data, Charset.forName("UTF-8"));
                        Log.e("linkFacebook", erroString);
                        listener.onResponseFailed(erroString, volleyError.networkResponse.statusCode);
                    } catch (Exception e) {
                        String erroString = volleyError.getMessage();
                        Log.e("linkFacebook", volleyError.getMessage());
                        listener.onResponseFailed(erroString, volleyError.networkResponse.statusCode);
                    }
                } else {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", mTokenApp);
                headers.put("StoreExternalId", mStoreExternalID);
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                JSONObject jsonObject = new JSONObject();
                try {
                    // TokenApp is read from the field both here and in getHeaders, and both run at
                    // send time, so header and body always carry the same token.
                    jsonObject.put("TokenApp", mTokenApp);
                    jsonObject.put("FacebookAccessToken", facebookAccessToken);
                    jsonObject.put("CodCliente", codCliente);
                } catch (JSONException e) {

                }
                String jsonContent = jsonObject.toString();
                return jsonContent.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, this.LINKFACEBOOK_TAG);
    }


    /**
     * LinkCard é para associar um cartão físico a uma conta.
     *
     * @param card     : Cartão do cliente
     * @param password : Password do cliente
     * @param listener : callback a usar quando o request respnde com sucesso ou com algum erro.
     *                 Esses eventos são tratados no ServerCommunicationListener
     */
    public void linkCardWithPhone(String card,
                                  String password,
                                  final ServerCommunicationListener listener) {
        // Links a physical card. The card number and password go only into the JSON body, never
        // into the URL. Unlike linkFacebook, the body has no TokenApp key.
        URL url = new URL(baseUrl + "/AccountWithPhone/LinkCard");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("linkCard", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Same reduction as linkFacebook: the decoded body with its status, or Volley's
                // message when decoding throws, or 4040 when there was no reply.
                if (volleyError.networkResponse != null) {
                    try {
                        String erroString = new String(volleyError.networkResponse.data, Charset.forName("UTF-8"));
                        Log.e("linkCard", erroString);
                        listener.onResponseFailed(erroString, volleyError.networkResponse.statusCode);
                    } catch (Exception e) {
                        Log.e("linkCard", e.toString());
                        listener.onResponseFailed(volleyError.getMessage(), volleyError.networkResponse.statusCode);
                    }
                } else {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", mTokenApp);
                headers.put("StoreExternalId", mStoreExternalID);
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                JSONObject jsonObject = new JSONObject();
                try {
                    // A null card or password removes its key, because JSONObject.put treats a
                    // null value as a removal.
                    jsonObject.put("Card", card);
                    jsonObject.put("Password", password);
                } catch (JSONException e) {
                    Log.e("JSONLinkCard", e.getMessage());
                }
                String jsonContent = jsonObject.toString();
                return jsonContent.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, this.LINKCARD_TAG);
    }

    /**
     * Events é para ir bustar os eventos.
     *
     * @param idioma
     * @param perPage
     * @param page
     * @param listener : callback a usar quando o request responde com sucesso ou com algum erro.
     */
    public void events(String idioma,
                       Integer perPage,
                       Integer page,
                       final EventosListener listener) {

        // Paging and language are the only filters. The success path expects the same Items-array
        // shape as produtos.
        URL url = new URL(baseUrl + "/Events");
        url.addParam("idioma", idioma);
        url.addParam("perPage", perPage);
        url.addParam("page", page);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Events", "Success! - " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("Items");
                            ColEventos colEvents = new ColEventos(jsonArray);
                            listener.onResponseReceived(colEvents);
                        } catch (JSONException jsonException) {
                            // Parse failures carry a "JSONException: " prefix, unlike the
                            // "JSONError: " prefix used by produtos and by the single-event
                            // overload.
                            listener.onResponseFailed("JSONException: " + jsonException.getMessage(), JSONEXCEPTION_CODE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                if (volleyError.networkResponse != null) {
                    if (volleyError.networkResponse.statusCode == 401) {
                        listener.onResponseFailed("Invalid credentials.", volleyError.networkResponse.statusCode);
                    } else {
                        String erroString = "";
                        try {
                            erroString = new String(volleyError.networkResponse.data, Charset.forName("UTF-8"));
                            Log.e("EventsById", erroString);
                        } catch (Exception e) {
                            // In this fallback the order differs from the product handlers:
                            // Volley's message comes first, then the exception text, joined by " -
                            // ".
                            erroString = volleyError.getMessage() + " - " + e.toString();
                            Log.e("EventsById", erroString);
                        } finally {
                            listener.onResponseFailed(erroString, volleyError.networkResponse.statusCode);
                        }
                    }
                } else {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", mTokenApp);
                headers.put("StoreExternalId", mStoreExternalID);
                return headers;
            }
        };
        // Same policy as produtos: 60000 ms for the first attempt and 120000 ms for the single
        // retry.
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        stringRequest.setRetryPolicy(policy);

        AppController.getInstance().addToRequestQueue(stringRequest, this.EVENTS_TAG);
    }


    /**
     * Evento é para ir bustar um evento, dado o seu id.
     *
     * @param id       ID do evento
     * @param listener : callback a usar quando o request responde com sucesso ou com algum erro.
     */
    public void events(@NonNull Long id,
                       String tokenApp,
                       String storeExternalId,
                       final EventoListener listener) {

        // Java picks this overload when the first argument is a Long. It takes the token from its
        // tokenApp argument rather than mTokenApp, sends no StoreExternalId header and adds no
        // language parameter.
        String url = baseUrl + "/Events/" + id.toString();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("EventsById", "Success! - " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Evento evento = new Evento(jsonObject);
                            listener.onResponseReceived(evento);
                        } catch (JSONException jsonException) {
                            listener.onResponseFailed("JSONError: " + jsonException.getMessage(),
                                    JSONEXCEPTION_CODE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Order of checks: no reply, then 401, then any other status with the decoded
                // body. There is no special case for 404 here.
                if (volleyError.networkResponse == null) {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                } else if (volleyError.networkResponse.statusCode == 401) {
                    listener.onResponseFailed("Invalid credentials.", volleyError.networkResponse.statusCode);
                } else {
                    String erroString = "";

                    try {
                        erroString = new String(volleyError.networkResponse.data, Charset.forName("UTF-8"));
                        Log.e("EventsById", erroString);
                    } catch (Exception e) {
                        erroString = volleyError.getMessage() + " - " + e.toString();
                        Log.e("EventsById", erroString);
                    } finally {
                        listener.onResponseFailed(erroString, volleyError.networkResponse.statusCode);
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", tokenApp);
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, this.EVENTS_TAG);
    }


    /**
     * Campaigns é para ir bustar as campanhas.
     *
     * @param tokenApp         : TokenApp
     * @param storeExternalID
     * @param accessToken
     * @param dataInicio
     * @param endDate
     * @param perPage
     * @param listener         : callback a usar quando o request respnde com sucesso ou com algum erro.
     *                         Esses eventos são tratados no ServerCommunicationListener
     */
    public void getCampaigns(String tokenApp,
                             String storeExternalID,
                             String accessToken,
                             Date dataInicio,
                             Date endDate,
                             int perPage,
                             int page,
                             final ServerCommunicationListener listener) {
        // perPage and page are always sent, as decimal strings. For example, page 2 and perPage 20
        // with no dates send only perPage=20 and page=2. Each date is added only when non-null,
        // formatted by GeneralUtils.convertDateToString.
        URL url = new URL(baseUrl + "/CampaignsPush");
        url.addParam("perPage", String.valueOf(perPage));
        url.addParam("page", String.valueOf(page));

        if (dataInicio != null) {
            url.addParam("dataInicio", GeneralUtils.convertDateToString(dataInicio));
        }

        if (endDate != null) {
            url.addParam("dataFinal", GeneralUtils.convertDateToString(endDate));
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Campaigns", "Success! - " + response);
                        try {
                            // Among the ServerCommunicationListener methods, only this one parses
                            // the body: it delivers a ColCampaigns built from the Items array.
                            // Listeners must cast the Object they receive to ColCampaigns, whereas
                            // the other methods deliver a String.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray itemsArray = jsonObject.getJSONArray("Items");
                            ColCampaigns colCampaigns = new ColCampaigns(itemsArray);
                            listener.onResponseReceived(colCampaigns);
                        } catch (JSONException jsonException) {
                            listener.onResponseFailed(jsonException.getMessage(), JSONEXCEPTION_CODE);
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                if (volleyError.networkResponse != null) {
                    if (volleyError.networkResponse.statusCode == 401) {
                        listener.onResponseFailed("Invalid credentials.", volleyError.networkResponse.statusCode);
                    } else {
                        String erroString = "";

                        try {
                            erroString = new String(volleyError.networkResponse.data, Charset.forName("UTF-8"));
                            Log.e("Campaigns", erroString);
                        } catch (Exception e) {
                            // e.getMessage() can be null, so this message can start with "null -
                            // ".
                            erroString = e.getMessage() + " - " + volleyError.getMessage();
                            Log.e("Campaigns", e.getMessage());
                        } finally {
                            listener.onResponseFailed(erroString, volleyError.networkResponse.statusCode);
                        }
                    }
                } else {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // All three headers come from the arguments, not the fields. HTTP header names are
                // case-insensitive, so StoreExternalID here is the same header that other requests
                // send as StoreExternalId.
                headers.put("AccessToken", accessToken);
                headers.put("TokenApp", tokenApp);
                headers.put("StoreExternalID", storeExternalID);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, this.CAMPAIGNS_TAG);
    }

    /**
     * Sets up all mobile tokens for push notifications
     *
     * @param plataforma     - android, windows or ios
     * @param idCliente      - cod do cliente
     * @param identificador  - identificador unico do equipamento
     * @param nomeEquipamento - nome do equipamento
     * @param token          - token GRCM / APNS
     * @param dataCriacao    - data de criacao
     * @param dataValidacao  - data de validacao
     * @param listener       - callback
     */
    private void sendMobileTokens(@NonNull String plataforma,
                                  String idCliente,
                                  @NonNull String identificador,
                                  @NonNull String nomeEquipamento,
                                  @NonNull String token,
                                  @NonNull String dataCriacao,
                                  String dataValidacao,
                                  final ServerCommunicationListener listener) {
        // Posts a device push-token registration. The public overload fills in platform, device id
        // and device name; this method only serialises the eight values and sends them.
        URL url = new URL(baseUrl + "/MobileTokens");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("MobileTokens", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any reply with a status is reported as 460, with volleyError.toString() as the
                // message. The server's body and status reach only the log, never the listener.
                if (volleyError.networkResponse != null) {
                    try {
                        String erroString = new String(volleyError.networkResponse.data, Charset.forName("UTF-8"));
                        Log.e("MobileTokens", erroString);
                    } catch (Exception e) {
                        Log.e("MobileTokens", e.toString());
                    } finally {
                        listener.onResponseFailed(volleyError.toString(), JSONEXCEPTION_CODE);
                    }
                } else {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", mTokenApp);
                headers.put("StoreExternalId", mStoreExternalID);
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                JSONObject jsonObject = new JSONObject();
                // JSONObject.put with a null value removes the key instead of writing null. A null
                // idCliente or dataValidacao therefore leaves IdCliente or DataValidacao out of
                // the body.
                try {
                    jsonObject.put("TokenApp", mTokenApp);
                    jsonObject.put("Plataforma", plataforma);
                    jsonObject.put("IdCliente", idCliente);
                    jsonObject.put("Identificador", identificador);
                    jsonObject.put("NomeEquipamento", nomeEquipamento);
                    jsonObject.put("Token", token);
                    jsonObject.put("DataCriacao", dataCriacao);
                    jsonObject.put("DataValidacao", dataValidacao);
                } catch (JSONException e) {
                    Log.e("JSONMobileTokens", e.getMessage());
                }
                String jsonContent = jsonObject.toString();
                return jsonContent.getBytes();

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, this.MOBILETOKENS_TAG);
    }


    /**
     * Sets up some mobile tokens for push notifications
     *
     * @param idCliente     - cod do cliente
     * @param tokenGRCM     - token GRCM / APNS
     * @param dataCriacao   - data de criacao
     * @param dataValidacao - data de validacao
     * @param listener      - callback
     */
    public void sendMobileTokens(String idCliente,
                                 String codApp,
                                 String tokenGRCM,
                                 String dataCriacao,
                                 String dataValidacao,
                                 final ServerCommunicationListener listener) {
        // The platform is fixed to "android". The identifier is Build.SERIAL, and the name joins
        // manufacturer and model with a single space: manufacturer "M" and model "X1" give "M X1".
        String plataforma = "android";
        String identificador = Build.SERIAL;
        String nomeEquipamento = Build.MANUFACTURER + " " + Build.MODEL;

        sendMobileTokens(plataforma,
                idCliente,
                identificador,
                nomeEquipamento,
                tokenGRCM,
                dataCriacao,
                dataValidacao,
                listener
        );
    }


    /**
     * Add a reservation to the reservations list from the api
     *
     * @param tokenApp       - api token
     * @param accessToken    - auth token
     * @param cod_loja       - loja id
     * @param cod_cliente    - client id
     * @param codApp         - card id
     * @param data           - date of reservation
     * @param hora           - hour of reservation
     * @param numPessoas     - number of people
     * @param mesaLugar      - table/place id
     * @param confirmado     - reservation is confirmed?
     * @param cancelado      - reservation is canceled?
     * @param dataReserva    - date of when reservation was made
     * @param Observacoes    - notes
     * @param listener       - callback
     */
    public void addReservation(String tokenApp,
                               String accessToken,
                               String cod_loja,
                               String cod_cliente,
                               String codApp,
                               String data,
                               String hora,
                               String numPessoas,
                               String mesaLugar,
                               String confirmado,
                               String cancelado,
                               String dataReserva,
                               String Observacoes,
                               final ServerCommunicationListener listener) {
        // The AccessToken is appended to the query by plain string concatenation, without
        // encoding, and is also placed in the JSON body. Both the TokenApp header and the body
        // token come from the argument, not from mTokenApp.
        String url = baseUrl + "/Reservations?AccessToken=" + accessToken;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("addReservation", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // When Volley got no reply, reading networkResponse.data throws
                // NullPointerException, which the catch logs. The finally block still reports the
                // failure. So with or without a connection, every error arrives as
                // volleyError.toString() with code 460, never 4040.
                try {
                    String erroString = new String(volleyError.networkResponse.data, Charset.forName("UTF-8"));
                    Log.e("addReservation", erroString);
                } catch (Exception e) {
                    Log.e("addReservation", e.toString());
                } finally {
                    listener.onResponseFailed(volleyError.toString(), JSONEXCEPTION_CODE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", tokenApp);
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // All values are strings, including NumPessoas, Confirmado and Cancelado. They are
                // written as JSON strings such as "4" or "true", not as numbers or booleans. Null
                // arguments drop their keys.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("TokenApp", tokenApp);
                    jsonObject.put("AccessToken", accessToken);
                    jsonObject.put("COD_LOJA", cod_loja);
                    jsonObject.put("COD_CLIENTE", cod_cliente);
                    jsonObject.put("CodApp", codApp);
                    jsonObject.put("Data", data);
                    jsonObject.put("Hora", hora);
                    jsonObject.put("NumPessoas", numPessoas);
                    jsonObject.put("MesaLugar", mesaLugar);
                    jsonObject.put("Confirmado", confirmado);
                    jsonObject.put("Cancelado", cancelado);
                    jsonObject.put("DataReserva", dataReserva);
                    jsonObject.put("Observacoes", Observacoes);
                } catch (JSONException e) {
                    Log.e("JSONAddReservation", e.getMessage());
                }
                String jsonContent = jsonObject.toString();
                return jsonContent.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, this.ADDRESERVATION_TAG);
    }

    /**
     * Delete a reservation by its id
     *
     * @param tokenApp       - api token
     * @param accessToken    - auth token
     * @param idToDelete     - id to be deleted
     * @param listener       - callback
     */
    public void deleteReservation(String tokenApp,
                                  String accessToken,
                                  String idToDelete,
                                  final ServerCommunicationListener listener) {
        // The id becomes a path segment and the token a query parameter, both concatenated as
        // given. For example, id "17" and token "T" give "/Reservations/17?AccessToken=T". The
        // DELETE carries no body.
        String url = baseUrl + "/Reservations/" + idToDelete + "?AccessToken=" + accessToken;

        StringRequest stringRequest = new StringRequest(Request.Method.DELETE, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("deleteReservation", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Same error path as addReservation: every failure is reported as
                // volleyError.toString() with 460, whether or not a reply arrived.
                try {
                    String erroString = new String(volleyError.networkResponse.data, Charset.forName("UTF-8"));
                    Log.e("deleteReservation", erroString);
                } catch (Exception e) {
                    Log.e("deleteReservation", e.toString());
                } finally {
                    listener.onResponseFailed(volleyError.toString(), JSONEXCEPTION_CODE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", tokenApp);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, this.DELETERESERVATION_TAG);
    }

    /**
     * Common request for getting the reservations, optionally filtered by a params string
     * appended to the query
     *
     * @param params         - full string of params to be send in the URL
     * @param accessToken    - auth token
     * @param listener       - callback
     */
    private void getReservationsBase(String params,
                                     String accessToken,
                                     final ServerCommunicationListener listener) {
        // params is appended after "?" exactly as given, so values must already be encoded. A null
        // params requests the bare route. For example, "COD_LOJA=3&COD_CLIENTE=9" gives
        // "/Reservations?COD_LOJA=3&COD_CLIENTE=9".
        String url;
        if (params == null) {
            url = baseUrl + "/Reservations";
        } else {
            url = baseUrl + "/Reservations?" + params;
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Reservations", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Unlike the write calls, reads tell no-reply apart as 4040. A reply with any
                // status is still reported as 460 with volleyError.toString().
                if (volleyError.networkResponse != null) {
                    try {
                        String erroString = new String(volleyError.networkResponse.data, Charset.forName("UTF-8"));
                        Log.e("Reservations", erroString);
                    } catch (Exception e) {
                        Log.e("Reservas", e.toString());
                    } finally {
                        listener.onResponseFailed(volleyError.toString(), JSONEXCEPTION_CODE);
                    }
                } else {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Reads authenticate entirely through headers: mTokenApp from the field and the
                // AccessToken argument. Nothing secret goes into the query string.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", mTokenApp);
                headers.put("AccessToken", accessToken);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, this.GETRESERVATIONS_TAG);
    }

    /**
     * Get all of the reservations from server
     *
     * @param tokenApp       - api token
     * @param accessToken    - auth token
     * @param listener       - callback
     */
    public void getReservations(String tokenApp,
                                String accessToken,
                                final ServerCommunicationListener listener) {
        // Passing null params makes getReservationsBase request the unfiltered list.
        getReservationsBase(null, accessToken, listener);
    }

    /**
     * Get all of the reservations from server, by their store ID and client ID
     *
     * @param tokenApp       - api token
     * @param accessToken    - auth token
     * @param codUser        - client id
     * @param codStore       - store id
     * @param listener       - callback
     */
    public void getReservationsByStore(String tokenApp,
                                       String accessToken,
                                       String codUser,
                                       String codStore,
                                       final ServerCommunicationListener listener) {
        // Store comes first, then client, and neither value is encoded. codStore "3" and codUser
        // "9" give "COD_LOJA=3&COD_CLIENTE=9".
        String params = "COD_LOJA=" + codStore + "&COD_CLIENTE=" + codUser;
        getReservationsBase(params, accessToken, listener);
    }

    /**
     * Get all of the reservations from server, by their store ID and client user name
     *
     * @param tokenApp       - api token
     * @param accessToken    - auth token
     * @param codStore       - store id
     * @param userName       - client user name
     * @param listener       - callback
     */
    public void getReservationsFromUserName(String tokenApp,
                                            String accessToken,
                                            String codStore,
                                            String userName,
                                            final ServerCommunicationListener listener) {
        // Only the user name goes through Uri.encode, which percent-encodes spaces and reserved
        // characters; "A B" becomes "A%20B". codStore is inserted as given.
        String params = "NomeCliente=" + android.net.Uri.encode(userName) + "&COD_LOJA=" + codStore;
        getReservationsBase(params, accessToken, listener);
    }


    /**
     * Update an existing reservation with all necessary fields
     *
     * @param idToUpdate              - reservation id
     * @param tokenApp                - api token
     * @param accessToken             - auth token
     * @param cod_loja                - loja id
     * @param cod_cliente             - client id
     * @param codApp                  - card id or vale ticket
     * @param data                    - date of reservation
     * @param hora                    - hour of reservation
     * @param numPessoas              - number of people
     * @param mesaLugar               - table/place id
     * @param confirmado              - reservation is confirmed?
     * @param confirmadoPorEmpregado  - confirmed by employee?
     * @param canceladoPorEmpregado   - canceled by employee?
     * @param cancelado               - reservation is canceled?
     * @param dataReserva             - date of when reservation was made
     * @param Observacoes             - notes
     * @param listener                - callback
     */
    public void updateReservation(String idToUpdate,
                                  String tokenApp,
                                  String accessToken,
                                  String cod_loja,
                                  String cod_cliente,
                                  String codApp,
                                  String data,
                                  String hora,
                                  String numPessoas,
                                  String mesaLugar,
                                  String confirmado,
                                  String confirmadoPorEmpregado,
                                  String canceladoPorEmpregado,
                                  String cancelado,
                                  String dataReserva,
                                  String Observacoes,
                                  final ServerCommunicationListener listener) {
        // PUT to /Reservations/{id}. The id also appears in the body as Id, and the AccessToken is
        // in both the query and the body, in the same way as addReservation.
        String url = baseUrl + "/Reservations/" + idToUpdate + "?AccessToken=" + accessToken;

        StringRequest stringRequest = new StringRequest(Request.Method.PUT, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("updateReservation", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Same error path as addReservation and deleteReservation: code 460 for every
                // failure, including when no reply arrived.
                try {
                    String erroString = new String(volleyError.networkResponse.data, Charset.forName("UTF-8"));
                    Log.e("updateReservation", erroString);
                } catch (Exception e) {
                    Log.e("updateReservation", e.toString());
                } finally {
                    listener.onResponseFailed(volleyError.toString(), JSONEXCEPTION_CODE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", tokenApp);
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Writes up to sixteen keys. Compared with addReservation it adds Id and the two
                // employee flags. Null arguments drop their keys, and all values are sent as JSON
                // strings.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("TokenApp", tokenApp);
                    jsonObject.put("AccessToken", accessToken);
                    jsonObject.put("Id", idToUpdate);
                    jsonObject.put("COD_LOJA", cod_loja);
                    jsonObject.put("COD_CLIENTE", cod_cliente);
                    jsonObject.put("CodApp", codApp);
                    jsonObject.put("Data", data);
                    jsonObject.put("Hora", hora);
                    jsonObject.put("NumPessoas", numPessoas);
                    jsonObject.put("MesaLugar", mesaLugar);
                    jsonObject.put("Confirmado", confirmado);
                    jsonObject.put("ConfirmadoPorEmpregado", confirmadoPorEmpregado);
                    jsonObject.put("CanceladoPorEmpregado", canceladoPorEmpregado);
                    jsonObject.put("Cancelado", cancelado);
                    jsonObject.put("DataReserva", dataReserva);
                    jsonObject.put("Observacoes", Observacoes);
                } catch (JSONException e) {
                    Log.e("JSONUpdateReservation", e.getMessage());
                }
                String jsonContent = jsonObject.toString();
                return jsonContent.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, this.UPDATERESERVATION_TAG);
    }

    /**
     * GetSurvey vai buscar um Survey (Questionário) ao servidor
     *
     * @param id       - ID do questionário
     * @param idioma
     * @param listener : callback a usar quando o request respnde com sucesso ou com algum erro.
     *                 Esses eventos são tratados no SurveyListener.
     */
    public void getSurvey(@NonNull Long id,
                          String idioma,
                          final SurveyListener listener) {

        // The id is a path segment, so a null id throws at call time. idioma travels as a query
        // parameter through URL.addParam.
        URL url = new URL(baseUrl + "/Surveys/" + id.toString());
        url.addParam("idioma", idioma);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Surveys", "Success! - " + response);

                        // A successful body must be one JSON object, which is turned into a
                        // Survey. Any other shape is reported with 460.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Survey survey = new Survey(jsonObject);
                            listener.onResponseReceived(survey);
                        } catch (JSONException jsonException) {
                            listener.onResponseFailed(jsonException.getMessage(), JSONEXCEPTION_CODE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Order of checks: no reply gives 4040, 401 gives the fixed credentials message,
                // and anything else gives the decoded body with its status.
                if (volleyError.networkResponse == null) {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                } else if (volleyError.networkResponse.statusCode == 401) {
                    listener.onResponseFailed("Invalid credentials.", volleyError.networkResponse.statusCode);
                } else {
                    String erroString = "";

                    try {
                        erroString = new String(volleyError.networkResponse.data, Charset.forName("UTF-8"));
                        Log.e("Survey", erroString);
                    } catch (Exception e) {
                        erroString = e.getMessage() + " - " + volleyError.getMessage();
                        Log.e("Survey", e.getMessage());
                    } finally {
                        listener.onResponseFailed(erroString, volleyError.networkResponse.statusCode);
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", mTokenApp);
                headers.put("StoreExternalId", mStoreExternalID);
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, this.GETSURVEY_TAG);
    }


    /**
     * SurveySubmitAnswer envia ao servidor uma resposta de um Survey dado um id
     *
     * @param accessToken               - accessToken do User
     * @param idPergunta                - ID da pergunta
     * @param idQuestionarioResposta    - ID do questionário de resposta
     * @param respostaLivre             - Resposta livre de questionário
     * @param classificacao             - Classificação de questionário
     * @param imagens                   - Imagens da resposta
     * @param listener         : callback a usar quando o request respnde com sucesso ou com
     *                         algum erro. Esses eventos são tratados no ServerCommunicationListener.
     */
    public void surveySubmitAnswer(String accessToken,
                                   @NonNull int idPergunta,
                                   int[] idQuestionarioResposta,
                                   String respostaLivre,
                                   int classificacao,
                                   String[] imagens,
                                   final ServerCommunicationListener listener) {

        // POST of one answer. idPergunta and classificacao are ints and go in as JSON numbers, the
        // two arrays are wrapped, and the body is built in getBody at send time.
        URL url = new URL(baseUrl + "/Surveys");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("surveySubmitAnswer", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // With no reply, reading data throws and is caught. finally reports
                // volleyError.toString() with 460 in every case, so 4040 never reaches this
                // listener.
                try {
                    String erroString = new String(volleyError.networkResponse.data, Charset.forName("UTF-8"));
                    Log.e("surveySubmitAnswer", erroString);
                } catch (Exception e) {
                    Log.e("surveySubmitAnswer", e.toString());
                } finally {
                    listener.onResponseFailed(volleyError.toString(), JSONEXCEPTION_CODE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", mTokenApp);
                headers.put("StoreExternalId", mStoreExternalID);
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("TokenApp", mTokenApp);
                    jsonObject.put("AccessToken", accessToken);
                    jsonObject.put("IDPergunta", idPergunta);
                    // JSONObject.wrap turns a Java array into a JSONArray, so int[]{4, 7} becomes
                    // [4,7]. A null array is wrapped as JSONObject.NULL, so the key is written
                    // with an explicit null, unlike RespostaLivre, which is dropped when null.
                    jsonObject.put("IDQuestionarioResposta", JSONObject.wrap(idQuestionarioResposta));
                    jsonObject.put("RespostaLivre", respostaLivre);
                    jsonObject.put("Classificacao", classificacao);
                    jsonObject.put("Imagens", JSONObject.wrap(imagens));
                } catch (JSONException e) {
                    Log.e("JSONAddSurvey", e.getMessage());
                }
                String jsonContent = jsonObject.toString();
                return jsonContent.getBytes();

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, this.ADDSURVEYS_TAG);
    }


    /**
     * imageUpload - send the bitmap to the server using the tokens provided
     *
     * @param imagem          - imagem a enviar
     * @param tokenApp        - api token
     * @param storeExternalId - store external id
     * @param listener        - callback
     */
    public void imageUpload(final Bitmap imagem,
                            String tokenApp,
                            String storeExternalId,
                            final ServerCommunicationListener listener) {
        URL url = new URL(baseUrl + "/ImageUpload");
        // A fixed prefix followed by the current time in milliseconds, so uploads started in
        // different milliseconds use different separators. It is final so that getBody and
        // getBodyContentType, both called later by Volley, use the same string.
        final String boundary = "LKAImageUpload" + System.currentTimeMillis();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("imageUpload", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any reply with a status is reported as 460 with volleyError.toString(); no reply
                // gives 4040. The server body is only logged.
                if (volleyError.networkResponse != null) {
                    try {
                        String erroString = new String(volleyError.networkResponse.data, Charset.forName("UTF-8"));
                        Log.e("imageUpload", erroString);
                    } catch (Exception e) {
                        Log.e("imageUpload", e.toString());
                    } finally {
                        listener.onResponseFailed(volleyError.toString(), JSONEXCEPTION_CODE);
                    }
                } else {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", tokenApp);
                // TokenApp comes from the argument, not mTokenApp. StoreExternalId is added only
                // when the argument is non-empty.
                if (storeExternalId != null && storeExternalId.length() > 0) {
                    headers.put("StoreExternalId", storeExternalId);
                }
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // One form part holding the JPEG, between the boundary lines.
                byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"image.jpg\"\r\n"
                        + "Content-Type: image/jpeg\r\n\r\n").getBytes();
                // The part header ends with an empty line (CRLF CRLF), so the JPEG bytes that
                // follow are the part's content with nothing in between.
                byteArrayOutputStream.write(head, 0, head.length);
                // Compression happens when Volley performs the request, not when imageUpload is
                // called. The bitmap must therefore still be usable then, and a retry encodes it
                // again. Quality 100 gives the largest JPEG, and the whole encoded image sits in
                // memory in this stream.
                imagem.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                // The leading CRLF ends the image part, and the two trailing dashes mark the last
                // boundary. For boundary B, the body ends with CRLF, then "--B--", then CRLF.
                byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes();
                byteArrayOutputStream.write(tail, 0, tail.length);
                return byteArrayOutputStream.toByteArray();
            }

            @Override
            public String getBodyContentType() {
                // Must name exactly the boundary written by getBody; otherwise the server cannot
                // find where the file part starts and ends.
                return "multipart/form-data; boundary=" + boundary;
            }

        };
        AppController.getInstance().addToRequestQueue(stringRequest, this.IMAGEUPLOAD_TAG);
    }

    /**
     * imageUpload - send the drawable to the server using the tokens provided
     *
     * @param imagem          - drawable a enviar
     * @param tokenApp        - api token
     * @param storeExternalId - store external id
     * @param listener        - callback
     */
    public void imageUpload(final Drawable imagem,
                            String tokenApp,
                            String storeExternalId,
                            final ServerCommunicationListener listener) {
        // Only a BitmapDrawable is accepted. Any other Drawable subclass makes this cast throw
        // ClassCastException in the caller before anything is queued.
        Bitmap bitmap = ((BitmapDrawable) imagem).getBitmap();
        imageUpload(bitmap, tokenApp, storeExternalId, listener);
    }

    /**
     * Phone-number sign-up on the AccountWithPhone route. The body is built once at call time, as
     * in registo, with TokenApp, Telemovel and GrupoDesconto always present.
     */
    public void registoWithPhone(@NonNull String telemovel,
                                 @NonNull String password,
                                 String facebookAccessToken,
                                 String email,
                                 String nome,
                                 String birthDay,
                                 String bi,
                                 String nif,
                                 String sexo,
                                 String birthPlace,
                                 String address,
                                 int grupoDesconto,
                                 final ServerCommunicationListener listener) {
        String url = baseUrl + "/AccountWithPhone/Register";
        JSONObject jsonObject = new JSONObject();


        try {
            jsonObject.put("TokenApp", this.mTokenApp);
            jsonObject.put("Telemovel", telemovel);
            jsonObject.put("GrupoDesconto", grupoDesconto);

            // FacebookAccessToken and Password need only be non-null, so an empty one is still
            // sent. The remaining fields also need a non-zero length: password "" is sent as "",
            // but email "" is omitted.
            if (facebookAccessToken != null) {
                jsonObject.put("FacebookAccessToken", facebookAccessToken);
            }

            if (password != null) {
                jsonObject.put("Password", password);
            }

            if (email != null && email.length() > 0) {
                jsonObject.put("Email", email);
            }
            if (nome != null && nome.length() > 0) {
                jsonObject.put("Nome", nome);
            }
            if (birthDay != null && birthDay.length() > 0) {
                jsonObject.put("Dn", birthDay);
            }
            if (bi != null && bi.length() > 0) {
                jsonObject.put("Bi", bi);
            }
            if (nif != null && nif.length() > 0) {
                jsonObject.put("Contribuinte", nif);
            }
            if (sexo != null && sexo.length() > 0) {
                jsonObject.put("Sexo", sexo);
            }
            if (birthPlace != null && birthPlace.length() > 0) {
                jsonObject.put("LocalNascimento", birthPlace);
            }

            if (address != null && address.length() > 0) {
                jsonObject.put("LocalMorada", address);
            }

        } catch (JSONException e) {

        }

        final String jsonContentFinal = jsonObject.toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("registo", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null) {
                    try {
                        // Decodes with the platform default charset, which is UTF-8 on Android. If
                        // decoding throws, Volley's message is reported with the same status.
                        String erro = new String(error.networkResponse.data);
                        listener.onResponseFailed(erro, error.networkResponse.statusCode);
                    } catch (Exception e) {
                        listener.onResponseFailed(error.getMessage(), error.networkResponse.statusCode);
                    }
                } else {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                }

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return jsonContentFinal.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", mTokenApp);
                headers.put("StoreExternalId", mStoreExternalID);
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, this.REGISTOWITHPHONE_TAG);
    }

    public void userInfoWithPhone(@NonNull String telemovel,
                                  String facebookAccessToken,
                                  String password,
                                  final ServerCommunicationListener listener) {
        // Phone number and Facebook token go into the query string. As in userInfo, the password
        // is only ever a header, and is present only when non-null.
        URL url = new URL(baseUrl + "/AccountWithPhone/UserInfo");
        url.addParam("telemovel", telemovel);
        url.addParam("FacebookAccessToken", facebookAccessToken);


        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("userInfo", "Success!");
                        listener.onResponseReceived(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reports Volley's localized message, not the server body. For an error built from
                // an HTTP reply that message is usually null, so listeners can receive null
                // together with a real status code.
                if (error.networkResponse != null) {
                    if (error.getMessage() != null) {
                        Log.e("userInfo", error.getMessage());
                    }
                    listener.onResponseFailed(error.getLocalizedMessage(), error.networkResponse.statusCode);
                } else {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", mTokenApp);
                headers.put("StoreExternalId", mStoreExternalID);
                if (password != null) headers.put("Password", password);
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, this.USERINFOWITHPHONE_TAG);
    }


    /**
     * vai buscar a lista de lojas de um determinado grupo
     *
     * @param codGrupo
     */
    public void stores(@NonNull int codGrupo,
                       StoresListener listener) {

        // codGrupo is the only filter. The reply must be an object with an Items array, which
        // becomes a ColStores.
        URL url = new URL(baseUrl + "/Stores");
        url.addParam("codGrupo", codGrupo);


        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("stores", "Success! - " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            ColStores colStores = new ColStores(jsonObject.getJSONArray("Items"));
                            listener.onResponseReceived(colStores);
                        } catch (JSONException jsonException) {
                            listener.onResponseFailed(jsonException.getMessage(), JSONEXCEPTION_CODE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The decoded body with its status, or Volley's localized message when decoding
                // throws, or 4040 when no reply arrived.
                if (error.networkResponse != null) {
                    try {
                        String erro = new String(error.networkResponse.data);
                        Log.e("stores", erro);
                        listener.onResponseFailed(erro, error.networkResponse.statusCode);
                    } catch (Exception e) {
                        listener.onResponseFailed(error.getLocalizedMessage(), error.networkResponse.statusCode);
                    }
                } else {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", mTokenApp);
                headers.put("StoreExternalId", mStoreExternalID);
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, this.STORES_TAG);
    }


    /**
     * vai busar o historico de transacoes realizadas pelo user
     * @param accessToken
     */
    public void transactionHistory(@NonNull String accessToken,
                                   TransactionsListListener listener) {

        // perPage=50 is written into the route string itself. The page size is fixed at 50 and no
        // page parameter is ever sent.
        URL url = new URL(baseUrl + "/BirthdayCatalog/GetTransactionsHistory?perPage=50");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("transactionHistory", "Success! - " + response);

                        // A body that is not an object with an Items array is not reported as a
                        // failure. The listener gets an empty ColTransactions instead, so an
                        // unparsable reply and an empty history look the same to callers.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            ColTransactions colTransactions = new ColTransactions(jsonObject.getJSONArray("Items"));
                            listener.onResponseReceived(colTransactions);
                        } catch (JSONException e) {
                            listener.onResponseReceived(new ColTransactions());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null) {
                    try {
                        String erro = new String(error.networkResponse.data);
                        Log.e("transactionHistory", erro);
                        listener.onResponseFailed(erro, error.networkResponse.statusCode);
                    } catch (Exception e) {
                        listener.onResponseFailed(error.getLocalizedMessage(), error.networkResponse.statusCode);
                    }
                } else {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", mTokenApp);
                headers.put("StoreExternalId", mStoreExternalID);
                headers.put("AccessToken", accessToken);
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, this.TRANSACTIONHISTORY_TAG);
    }


    /**
     * Fetches catalog options parsed from the Catalogs array into ColCatalogs. Value and store act
     * as optional filters, and the AccessToken header identifies the user.
     */
    public void birthdayCatalogOptions(@NonNull String accessToken, Double value, Long storeId,
                                       BirthdayCatalogOptionsListener listener) {

        URL url = new URL(baseUrl + "/BirthdayCatalog/GetBirthdayCatalogOptions");
        // Comparing with 0 unboxes both wrappers, so value and storeId must be non-null or a
        // NullPointerException is thrown before the request is built. Zero means no filter: value
        // 25.5 with storeId 0 sends only Valor=25.5. Double.toString renders a whole value such as
        // 10.0 as "10.0".
        if (value != 0) {
            url.addParam("Valor", value.toString());
        }
        if (storeId != 0) {
            url.addParam("codLoja", storeId.toString());
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("birthdayCatalogOptions", "Success! - " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // This endpoint's list sits under Catalogs rather than the Items key
                            // that the other list calls read, so an Items-only reply fails with
                            // 460.
                            ColCatalogs colCatalogs = new ColCatalogs(jsonObject.getJSONArray("Catalogs"));
                            listener.onResponseReceived(colCatalogs);
                        } catch (JSONException jsonException) {
                            listener.onResponseFailed(jsonException.getMessage(), JSONEXCEPTION_CODE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null) {
                    try {
                        String erro = new String(error.networkResponse.data);
                        Log.e("birthdayCatalogOptions", erro);
                        listener.onResponseFailed(erro, error.networkResponse.statusCode);
                    } catch (Exception e) {
                        listener.onResponseFailed(error.getLocalizedMessage(), error.networkResponse.statusCode);
                    }
                } else {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", mTokenApp);
                headers.put("StoreExternalId", mStoreExternalID);
                headers.put("AccessToken", accessToken);
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, this.BIRTHDAYCATALOG_TAG);
    }

    /**
     * PUT
     * Update the voucher to set has ocurred
     *
     * @param accessToken
     * @param storeId
     * @param voucherId
     * @param voucherType
     * @param value
     * @param listener
     */
    public void updateBirthdayVoucher(@NonNull String accessToken, String storeId, String voucherId,
                                      int voucherType, float value, ServerCommunicationListener listener) {
        // A PUT with no body: all four inputs travel in the query string, and only the AccessToken
        // and the two shared credentials go in headers.
        URL url = new URL(baseUrl + "/BirthdayCatalog/UpdateAnniversaryVoucher");
        url.addParam("cod_voucher", voucherId);
        url.addParam("cod_store_Valid", storeId);
        // The cast truncates toward zero, so 12.75 is sent as 12 and -0.5 as 0. Fractional amounts
        // never reach the server.
        url.addParam("value", (int) value);
        // voucherType is converted to a decimal string here, while value is passed to addParam as
        // an int, leaving its rendering to URL.
        url.addParam("type", String.valueOf(voucherType));

        StringRequest stringRequest = new StringRequest(Request.Method.PUT, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Update Birthday Voucher", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null) {
                    try {
                        String erro = new String(error.networkResponse.data);
                        Log.e("Update Birthday Voucher", erro);
                        listener.onResponseFailed(erro, error.networkResponse.statusCode);
                    } catch (Exception e) {
                        listener.onResponseFailed(error.getLocalizedMessage(), error.networkResponse.statusCode);
                    }
                } else {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", mTokenApp);
                headers.put("StoreExternalId", mStoreExternalID);
                headers.put("AccessToken", accessToken);
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, this.UPDATEBIRTHDAYVOUCHER_TAG);
    }


    public void vouchersClientList(@NonNull String accessToken, String valeStateEnum,
                                   UsedVouchersListener listener) {

        URL url = new URL(baseUrl + "/Vouchers/v2/clientlist");
        // The state filter is sent as the resgatados query parameter exactly as the caller's
        // string.
        url.addParam("resgatados", valeStateEnum);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("vouchersClientList", "Success! - " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            ColUsedVouchers colUsedVouchers = new ColUsedVouchers(jsonObject.getJSONArray("Items"));
                            listener.onResponseReceived(colUsedVouchers);
                        } catch (JSONException jsonException) {
                            listener.onResponseFailed(jsonException.getMessage(), JSONEXCEPTION_CODE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null) {
                    // A 404 is delivered as success with an empty ColUsedVouchers, so "no
                    // vouchers" reaches onResponseReceived instead of onResponseFailed. Every
                    // other status carries the decoded body.
                    if (error.networkResponse.statusCode == 404) {
                        listener.onResponseReceived(new ColUsedVouchers());
                    } else {
                        try {
                            String erro = new String(error.networkResponse.data);
                            Log.e("vouchersClientList", erro);
                            listener.onResponseFailed(erro, error.networkResponse.statusCode);
                        } catch (Exception e) {
                            listener.onResponseFailed(error.getLocalizedMessage(), error.networkResponse.statusCode);
                        }
                    }

                } else {
                    listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TokenApp", mTokenApp);
                headers.put("StoreExternalId", mStoreExternalID);
                headers.put("AccessToken", accessToken);
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, this.USEDVOUCHERS_TAG);
    }


    /**
     * Used only by category. The failure code is the HTTP status, 460 for a body that is not a
     * JSON object, or 4040 when no reply arrived.
     */
    public interface CategoriaListener {
        void onResponseReceived(Categoria categoria);

        void onResponseFailed(String message, int codError);
    }

    /**
     * Used by categories. Success always carries a collection built from the Items array; failures
     * follow the same three code sources as the other listeners.
     */
    public interface CategoriasListener {
        void onResponseReceived(ColCategorias colCategorias);

        void onResponseFailed(String message, int codError);
    }

    /**
     * Used by produtos. Because of its retry policy, a failure can arrive up to about 180000 ms
     * after the call.
     */
    public interface ProdutosListener {
        void onResponseReceived(ColProdutos colProdutos);

        void onResponseFailed(String message, int codError);
    }

    /**
     * Single-product counterpart of ProdutosListener, with the same pair of callbacks: one for the
     * parsed result and one for a message with a code.
     */
    public interface ProdutoListener {
        void onResponseReceived(Produto produto);

        void onResponseFailed(String message, int codError);
    }

    /**
     * The Object argument is the raw response String for every method here except getCampaigns,
     * which passes a ColCampaigns. Failure codes can be a real status, 460 or 4040.
     */
    public interface ServerCommunicationListener {
        void onResponseReceived(Object response);

        void onResponseFailed(String message, int codError);
    }

    /**
     * Used by the paged events overload. Success carries a ColEventos built from the Items array.
     */
    public interface EventosListener {
        void onResponseReceived(ColEventos colEventos);

        void onResponseFailed(String message, int codError);
    }

    /**
     * Used by the events overload that takes a Long id. Success carries one Evento built from a
     * JSON object body.
     */
    public interface EventoListener {
        void onResponseReceived(Evento evento);

        void onResponseFailed(String message, int codError);
    }

    /**
     * Used by userInfoNoLogin. Success always carries an Account parsed from an object body, or
     * from the first element of an array body.
     */
    public interface AccountListener {
        void onResponseReceived(Account account);

        void onResponseFailed(String message, int codError);
    }

    /**
     * Used by getSurvey. Success carries one Survey built from a JSON object body.
     */
    public interface SurveyListener {
        void onResponseReceived(Survey survey);

        void onResponseFailed(String message, int codError);
    }

    /**
     * Used by stores. Success carries a ColStores built from the Items array.
     */
    public interface StoresListener {
        void onResponseReceived(ColStores colStores);

        void onResponseFailed(String message, int codError);
    }

    /**
     * Used by transactionHistory. onResponseReceived also fires with an empty ColTransactions when
     * the body cannot be parsed, so onResponseFailed means only an HTTP error or no reply.
     */
    public interface TransactionsListListener {
        void onResponseReceived(ColTransactions colTransactions);

        void onResponseFailed(String message, int codError);
    }

    /**
     * Used by birthdayCatalogOptions. Success carries a ColCatalogs built from the Catalogs array.
     */
    public interface BirthdayCatalogOptionsListener {
        void onResponseReceived(ColCatalogs colCatalogs);

        void onResponseFailed(String message, int codError);
    }

    /**
     * Used by vouchersClientList. A 404 arrives here as an empty ColUsedVouchers through
     * onResponseReceived, not as a failure.
     */
    public interface UsedVouchersListener {
        void onResponseReceived(ColUsedVouchers colUsedVouchers);

        void onResponseFailed(String message, int codError);
    }
}
