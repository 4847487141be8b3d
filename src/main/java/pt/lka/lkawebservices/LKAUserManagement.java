/*
 * Drives phone-number and Facebook sign-in and sign-up against the server, and keeps the signed-in
 * account on the device. Each server method first looks the account up by email or by phone and
 * reads the numeric AccountType from the JSON reply. From that type, or from the failure code, it
 * either reports an AccountStatus or chains more ServerCommunication calls: registoWithPhone to
 * create the account, linkCardWithPhone to attach a card, then userInfo or userInfoWithPhone to
 * fetch it. A fetched reply is read as a JSON array whose first element becomes the Account handed
 * to onLoginSuccessfully. The server methods do not store that account themselves; saveUser,
 * loadUser and cleanAccount share one private SharedPreferences file and are called on their own.
 */
package pt.lka.lkawebservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.lka.lkawebservices.Objects.Account;
import pt.lka.lkawebservices.Server.ServerCommunication;

/**
 *
 * The disponible functions in this class are:
 *
 * - loginPhoneNumberWithFacebook() - usado para login de um utilizador que já esteja registado no LK&A e que queira usar o FB a partir de um NUMERO
 * - registerPhoneNumberWithFacebook() - usado para registar um utilizador que ainda não esta registado no LK&A e que queira usar o FB a partir de um NUMERO
 * - loginPhoneNumberWithPhoneNumber() - usado para login de um utilizador que já esteja registado no LK&A e que queira usar o seu numero de telefone
 * - registerPhoneNumberWithPhoneNumber() - usado para registar um utilizador que ainda nao esteja registado no LK&A e que queira usar o seu numero de telefone
 * - saveUser() - guarda a conta logada a partir da app
 * - loadUser() - devolve a conta guardado neste dispositivo, null se não houver
 *
 * ALL operations might return best possible answer by the method onFailedLogin or onLoginSuccessfully, on the LKAUserInterface listener
 *
 *
 *
 */

public class LKAUserManagement {

    /**
     * AccountType value from the lookup reply; a phone login or phone registration that meets this
     * type is answered with FACEBOOK_ONLY.
     */
    private static int FACEBOOK_ACCOUNT = 3;
    /**
     * AccountType -1: phone login links a card using groupCode, the Facebook flows answer
     * EMAIL_PASSWORD_ONLY, and phone registration answers ALREADY_REGISTERED.
     */
    private static int LKM_ACCOUNT = -1;
    /**
     * AccountType 1: an existing account that the login flows fetch straight away with userInfo or
     * userInfoWithPhone.
     */
    private static int LKA_ACCOUNT = 1;
    /**
     * Failure code passed to onResponseFailed, not an AccountType; after a lookup it means no
     * account matched, which both register methods take as the cue to register.
     */
    private static int NOT_REGISTERED = 404;
    /**
     * Failure code; Facebook registration maps it to EMAIL_PASSWORD_ONLY after the lookup, phone
     * registration to ALREADY_REGISTERED after the registration call.
     */
    private static int ALREADY_REGISTERED = 400;
    /**
     * Failure code from a lookup or fetch; always mapped to INVALID_LOGIN, the same status unknown
     * codes get.
     */
    private static int WRONG_PASSWORD = 401;
    /**
     * AccountType 2, compared with the lookup reply and not with a failure code; phone login
     * reports NOT_REGISTERED while phone registration goes ahead.
     */
    private static int LINKED_TO_OTHER_APPLICATION = 2;
    /**
     * Taken from ServerCommunication so every failure handler can single out a missing connection
     * and report NO_INTERNET_CONNECTION.
     */
    private static int NO_NETWORK = ServerCommunication.NOINTERNETCONNECTIONERROR_CODE;
    /**
     * Name of the private SharedPreferences file shared by saveUser, loadUser and cleanAccount.
     */
    private static String preferencesAccount = "LKA.ACCOUNT.PREFERENCES";
    /**
     * Key under which saveUser stores the account as Gson JSON and loadUser reads it back.
     */
    private static String accountObject = "LKA.ACCOUNT.PREFERENCES.OBJECT";

    /**
     * Facebook login by email: the lookup is by email, then types 1 and 3 fetch the account with
     * the email and Facebook token and no password. Every other type and every lookup failure ends
     * in onFailedLogin. Example: a reply with AccountType "-1" gives EMAIL_PASSWORD_ONLY with no
     * further request.
     */
    public static void loginPhoneNumberWithFacebook(final String email, final String facebookToken, final ServerCommunication serverCommunication, final Context applicationContext, final LKAUserInterface listener) {

        serverCommunication.lookUpAccount(email, new ServerCommunication.ServerCommunicationListener() {
            @Override
            public void onResponseReceived(Object object) {

                // 0 matches no AccountType used here, so if the reply cannot be parsed the checks
                // below end in INVALID_LOGIN.
                int accountType = 0;

                try {
                    // AccountType is read with getString and then parsed, so the value is taken
                    // through its text form.
                    JSONObject jsonObject = new JSONObject(object.toString());
                    accountType = Integer.parseInt(jsonObject.getString("AccountType"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Types 1 and 3 take identical paths; both fetch with userInfo using the email and
                // the Facebook token.
                if (accountType == LKA_ACCOUNT){
                    //vejo info do cliente a partir do mail, token FB e reencaminho para a app

                    serverCommunication.userInfo(email, facebookToken, null, new ServerCommunication.ServerCommunicationListener() {
                        @Override
                        public void onResponseReceived(Object object) {

                            // The fetch reply is read as a JSON array and only element 0 becomes
                            // the Account.
                            JSONArray accountObj = null;
                            Account acc = null;

                            try {
                                accountObj = new JSONArray(object.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                acc = new Account(accountObj.getJSONObject(0));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The account is handed over without being saved; saveUser has to be
                            // called separately to keep it.
                            listener.onLoginSuccessfully(acc);

                        }

                        @Override
                        public void onResponseFailed(String erro, int code) {
                            // Only a missing connection is told apart; any other fetch failure
                            // sends the user to email-and-password login.
                            if (code == NO_NETWORK) {
                                listener.onFailedLogin(AccountStatus.NO_INTERNET_CONNECTION);
                            } else {
                                listener.onFailedLogin(AccountStatus.EMAIL_PASSWORD_ONLY);
                            }
                        }
                    });
                }

                // Kept as a separate if rather than an else, so the chain below has to exclude
                // types 1 and 3 itself.
                if (accountType == FACEBOOK_ACCOUNT){
                   //obter a info de conta do servidor e mandar para a App

                    serverCommunication.userInfo(email, facebookToken, null, new ServerCommunication.ServerCommunicationListener() {
                        @Override
                        public void onResponseReceived(Object object) {

                            JSONArray accountObj = null;
                            Account acc = null;

                            try {
                                accountObj = new JSONArray(object.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                acc = new Account(accountObj.getJSONObject(0));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            listener.onLoginSuccessfully(acc);

                        }

                        @Override
                        public void onResponseFailed(String erro, int code) {
                            // Same failure mapping as the type 1 fetch above.
                            if (code == NO_NETWORK) {
                                listener.onFailedLogin(AccountStatus.NO_INTERNET_CONNECTION);
                            } else {
                                listener.onFailedLogin(AccountStatus.EMAIL_PASSWORD_ONLY);
                            }
                        }
                    });
                }

                // This chain runs for every type; its final condition leaves out 1 and 3, whose
                // fetch has already started, so they get no failure callback here.
                if (accountType == LKM_ACCOUNT){ //cartao LK&M, precisa de fazer login do lado da app
                    listener.onFailedLogin(AccountStatus.EMAIL_PASSWORD_ONLY);
                }
                else if (accountType == LINKED_TO_OTHER_APPLICATION ){ //numero associado a um empresa generica
                    // Type 2 is reported as NOT_REGISTERED and never fetched.
                    listener.onFailedLogin(AccountStatus.NOT_REGISTERED);
                }
                else if (accountType != LKA_ACCOUNT && accountType != FACEBOOK_ACCOUNT) {
                    listener.onFailedLogin(AccountStatus.INVALID_LOGIN);
                }
            }

            @Override
            public void onResponseFailed(String erro, int code) {
                // 404 from the email lookup means no account matched; no connection and every
                // other code are reported separately below.
                if (code == NOT_REGISTERED) { //nao existe numero ou email associado a este Facebook
                    listener.onFailedLogin(AccountStatus.NOT_REGISTERED);
                } else if (code == NO_NETWORK ){
                    listener.onFailedLogin(AccountStatus.NO_INTERNET_CONNECTION);
                }
                else {
                    listener.onFailedLogin(AccountStatus.INVALID_LOGIN);
                    // algum erro ocorreu no servidor
                }
            }
        });
    }

    /**
     * Facebook registration for the phone in account: a lookup by phone refuses types 3 and -1,
     * otherwise registers the phone with the token, email and discount group, leaving the other
     * personal fields null, then fetches the new account by email and token. Example: type 1 or 2
     * still registers, a 404 lookup failure registers too, and a 400 gives EMAIL_PASSWORD_ONLY.
     */
    public static void registerPhoneNumberWithFacebook(final Account account, final String facebookToken, final ServerCommunication serverCommunication, final Context applicationContext, final LKAUserInterface listener){

        // The lookup uses the phone from the passed Account, not the email used later for the
        // fetch.
        serverCommunication.lookUpAccountWithPhone(account.getTelefone(), new ServerCommunication.ServerCommunicationListener() {
            @Override
            public void onResponseReceived(Object object) {


                // A reply that cannot be parsed leaves 0, which falls into the final else and
                // still registers the phone.
                int accountType = 0;

                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                   accountType = Integer.parseInt(jsonObject.getString("AccountType"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Type 3 is the only type refused as FACEBOOK_ONLY; -1 is sent to
                // email-and-password login.
                if (accountType == FACEBOOK_ACCOUNT){
                    listener.onFailedLogin(AccountStatus.FACEBOOK_ONLY);
                }

                else if (accountType == LKM_ACCOUNT){ //cartao LK&M
                    listener.onFailedLogin(AccountStatus.EMAIL_PASSWORD_ONLY);
                }
                else {
                    //registar o numero com o token do Facebook

                    serverCommunication.registoWithPhone(account.getTelefone(), null, facebookToken, account.getEmail(), null, null, null, null, null, null, null, account.getGrupoDesconto(), new ServerCommunication.ServerCommunicationListener() {
                        // After a successful registration the account is fetched by the email from
                        // the passed Account and the Facebook token, not by phone.
                        @Override
                        public void onResponseReceived(Object response) {
                            //info do user, fazer lookup com token e Email(cuidado)

                            serverCommunication.userInfo(account.getEmail(), facebookToken, null, new ServerCommunication.ServerCommunicationListener() {
                                @Override
                                public void onResponseReceived(Object response) {

                                    // Same array parsing as the login flows: only element 0
                                    // becomes the Account.
                                    JSONArray accountObj = null;
                                    Account acc = null;

                                    try {
                                        accountObj = new JSONArray(response.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        acc = new Account(accountObj.getJSONObject(0));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    listener.onLoginSuccessfully(acc);

                                }

                                @Override
                                public void onResponseFailed(String erro, int code) {
                                    // Non-network failures here become INVALID_LOGIN, unlike the
                                    // Facebook login fetch, which reports EMAIL_PASSWORD_ONLY.
                                    if (code == NO_NETWORK) {
                                        listener.onFailedLogin(AccountStatus.NO_INTERNET_CONNECTION);
                                    } else {
                                        listener.onFailedLogin(AccountStatus.INVALID_LOGIN);
                                    }
                                }
                            });

                        }

                        @Override
                        public void onResponseFailed(String erro, int code) {
                            // Registration failures use the same mapping as the fetch after it.
                            if (code == NO_NETWORK) {
                                listener.onFailedLogin(AccountStatus.NO_INTERNET_CONNECTION);
                            } else {
                                listener.onFailedLogin(AccountStatus.INVALID_LOGIN);
                            }
                        }
                    });
                }
            }
            @Override
            public void onResponseFailed(String erro, int code) {

                // A 404 lookup means the phone is unknown, so the same registration-then-fetch
                // chain as the success branch runs.
                if (code == NOT_REGISTERED){

                    serverCommunication.registoWithPhone(account.getTelefone(), null, facebookToken, account.getEmail(), null, null, null, null, null, null, null, account.getGrupoDesconto(), new ServerCommunication.ServerCommunicationListener() {
                        @Override
                        public void onResponseReceived(Object response) {
                            //info do user, fazer lookup com token e Email(cuidado)

                            serverCommunication.userInfo(account.getEmail(), facebookToken, null, new ServerCommunication.ServerCommunicationListener() {
                                @Override
                                public void onResponseReceived(Object response) {

                                    JSONArray accountObj = null;
                                    Account acc = null;

                                    try {
                                        accountObj = new JSONArray(response.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        acc = new Account(accountObj.getJSONObject(0));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    listener.onLoginSuccessfully(acc);

                                }

                                @Override
                                public void onResponseFailed(String erro, int code) {
                                    if (code == NO_NETWORK) {
                                        listener.onFailedLogin(AccountStatus.NO_INTERNET_CONNECTION);
                                    } else {
                                        listener.onFailedLogin(AccountStatus.INVALID_LOGIN);
                                    }
                                }
                            });

                        }

                        @Override
                        public void onResponseFailed(String erro, int code) {
                            if (code == NO_NETWORK) {
                                listener.onFailedLogin(AccountStatus.NO_INTERNET_CONNECTION);
                            } else {
                                listener.onFailedLogin(AccountStatus.INVALID_LOGIN);
                            }
                        }
                    });

                }

                else if (code == NO_NETWORK ){
                    listener.onFailedLogin(AccountStatus.NO_INTERNET_CONNECTION);
                }

                else if (code == ALREADY_REGISTERED){//a conta já existe associada ao email e/ou conta Facebook

                    // A 400 from the lookup sends the user to email-and-password login.
                    listener.onFailedLogin(AccountStatus.EMAIL_PASSWORD_ONLY);
                }
                else {
                    // Any other lookup failure is reported as NOT_REGISTERED, not INVALID_LOGIN.
                    listener.onFailedLogin(AccountStatus.NOT_REGISTERED);
                }
            }
        });
    }

    /**
     * Phone login with a password: the lookup by phone decides whether to fetch the account
     * directly (type 1), link a card first (type -1) or fail (types 2, 3 and anything else).
     * groupCode is read only on the card path.
     */
    public static void loginPhoneNumberWithPhoneNumber(final String phoneNumber, final String password, final String groupCode, final ServerCommunication serverCommunication, final Context applicationContext, final LKAUserInterface listener) {

        // Only the phone is sent to the lookup; the password is first used in the fetch or the
        // card link.
        serverCommunication.lookUpAccountWithPhone(phoneNumber, new ServerCommunication.ServerCommunicationListener() {
            @Override
            public void onResponseReceived(Object object) {

                // An unparsed reply leaves 0, which reaches the final else and gives
                // INVALID_LOGIN.
                int accountType = 0;

                try {

                    JSONObject jsonObject = new JSONObject(object.toString());
                    accountType = Integer.parseInt(jsonObject.getString("AccountType"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Type 2 reports NOT_REGISTERED with no further request.
                if (accountType == LINKED_TO_OTHER_APPLICATION) {
                    listener.onFailedLogin(AccountStatus.NOT_REGISTERED);
                }

                else if (accountType == FACEBOOK_ACCOUNT){
                    listener.onFailedLogin(AccountStatus.FACEBOOK_ONLY);
                }
                else if (accountType == LKA_ACCOUNT){
            //vejo info do cliente a partir do numero e password e reencaminho para a app

                        serverCommunication.userInfoWithPhone(phoneNumber, null, password, new ServerCommunication.ServerCommunicationListener() {
                    @Override
                    public void onResponseReceived(Object object) {

                        JSONArray accountObj = null;
                        Account acc = null;

                        try {
                            accountObj = new JSONArray(object.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            acc = new Account(accountObj.getJSONObject(0));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The fetched account goes to the listener unsaved, as in the other flows.
                        listener.onLoginSuccessfully(acc);

                    }

                    @Override
                    public void onResponseFailed(String erro, int code) {
                        // 401 and every other non-network code both map to INVALID_LOGIN, so the
                        // listener cannot tell a wrong password from a server error.
                        if (code == WRONG_PASSWORD) {
                            listener.onFailedLogin(AccountStatus.INVALID_LOGIN);
                        } else if (code == NO_NETWORK ){
                            listener.onFailedLogin(AccountStatus.NO_INTERNET_CONNECTION);
                        } else {
                            listener.onFailedLogin(AccountStatus.INVALID_LOGIN);
                        }
                    }
                });
            }

            else if (accountType == LKM_ACCOUNT){

                // The card link uses the group code put in front of the number, e.g. groupCode
                // "07" and phone "123" give "07123", while the fetch afterwards uses the bare
                // phone.
                String phoneWithCompany = groupCode + phoneNumber;

                // The fetch runs only inside this success callback, so a failed link never fetches
                // the account.
                serverCommunication.linkCardWithPhone(phoneWithCompany, password, new ServerCommunication.ServerCommunicationListener() {
                    @Override
                    public void onResponseReceived(Object object) {

                        // Fetches by the bare phone and the same password that the link accepted.
                        serverCommunication.userInfoWithPhone(phoneNumber, null, password, new ServerCommunication.ServerCommunicationListener() {
                            @Override
                            public void onResponseReceived(Object object) {

                                JSONArray accountObj = null;
                                Account acc = null;

                                try {
                                    accountObj = new JSONArray(object.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    acc = new Account(accountObj.getJSONObject(0));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                listener.onLoginSuccessfully(acc);

                            }

                            @Override
                            public void onResponseFailed(String erro, int code) {
                                if (code == WRONG_PASSWORD) {
                                    listener.onFailedLogin(AccountStatus.INVALID_LOGIN);
                                } else if (code == NO_NETWORK ){
                                    listener.onFailedLogin(AccountStatus.NO_INTERNET_CONNECTION);
                                } else {
                                    listener.onFailedLogin(AccountStatus.INVALID_LOGIN);
                                }
                            }
                        });

                    }

                    @Override
                    public void onResponseFailed(String response, int code) {

                        // A failed link is reported on its own; no fetch is tried.
                        if (code == NO_NETWORK){
                            listener.onFailedLogin(AccountStatus.NO_INTERNET_CONNECTION);
                        }
                        else {
                            listener.onFailedLogin(AccountStatus.INVALID_LOGIN);
                        }
                    }
                });
            } else {
                // Reached for any type not listed above, including 0 from an unparsed reply.
                listener.onFailedLogin(AccountStatus.INVALID_LOGIN);
            }
        }

        @Override
        public void onResponseFailed(String erro, int code) {

            // 404 here means the lookup found no account for this phone.
            if (code == NOT_REGISTERED){ //nao existe  associado a este numero
                listener.onFailedLogin(AccountStatus.NOT_REGISTERED);
            }
            else if (code == WRONG_PASSWORD) {
                // 401 and unknown codes both give INVALID_LOGIN; only 404 and no connection
                // differ.
                listener.onFailedLogin(AccountStatus.INVALID_LOGIN);
            } else if (code == NO_NETWORK ){
                listener.onFailedLogin(AccountStatus.NO_INTERNET_CONNECTION);
            } else {
                listener.onFailedLogin(AccountStatus.INVALID_LOGIN);
                // algum erro ocorreu no servidor
            }
        }
    });
}

    /**
     * Registers a phone with a password and all personal data of account. Types 1 and -1 report
     * ALREADY_REGISTERED, 3 reports FACEBOOK_ONLY, 2 registers, and any other type reports
     * INVALID_LOGIN. A 404 from the lookup also registers. After
     * registering, the account is fetched by phone and password and passed to onLoginSuccessfully.
     */
    public static void registerPhoneNumberWithPhoneNumber(final Account account, final String password, final ServerCommunication serverCommunication, final Context applicationContext, final LKAUserInterface listener) {

        // The lookup runs first so that existing accounts are refused before any registration
        // request is sent.
        serverCommunication.lookUpAccountWithPhone(account.getTelefone(), new ServerCommunication.ServerCommunicationListener() {
            @Override
            public void onResponseReceived(Object object) {


                // An unparsed reply leaves 0 and ends in INVALID_LOGIN without registering.
                int accountType = 0;

                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    accountType = Integer.parseInt(jsonObject.getString("AccountType"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (accountType == LKA_ACCOUNT){
                    listener.onFailedLogin(AccountStatus.ALREADY_REGISTERED);
                }

                else if (accountType == LKM_ACCOUNT){ //cartao LK&M
                    listener.onFailedLogin(AccountStatus.ALREADY_REGISTERED);
                }
                else if (accountType == LINKED_TO_OTHER_APPLICATION) {

                    // Sends the password, no Facebook token and every personal field of the passed
                    // Account, unlike the Facebook registration, which sends only phone, email and
                    // discount group.
                    serverCommunication.registoWithPhone(account.getTelefone(), password, null, account.getEmail(), account.getNome(), account.getData_Nascimento(), account.getBI(), account.getNumContribuinte(), account.getSexo(), account.getLocalNascimento(), account.getEndereco(), account.getGrupoDesconto(), new ServerCommunication.ServerCommunicationListener() {
                        @Override
                        public void onResponseReceived(Object response) {
                            //info do user, fazer lookup com numero e password

                            serverCommunication.userInfoWithPhone(account.getTelefone(), null, password, new ServerCommunication.ServerCommunicationListener() {
                                // The new account is fetched by its phone and the password that
                                // was just registered.
                                @Override
                                public void onResponseReceived(Object response) {

                                    JSONArray accountObj = null;
                                    Account acc = null;

                                    try {
                                        accountObj = new JSONArray(response.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        acc = new Account(accountObj.getJSONObject(0));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    listener.onLoginSuccessfully(acc);

                                }

                                @Override
                                public void onResponseFailed(String erro, int code) {
                                    if (code == WRONG_PASSWORD) {
                                        listener.onFailedLogin(AccountStatus.INVALID_LOGIN);
                                    } else if (code == NO_NETWORK) {
                                        listener.onFailedLogin(AccountStatus.NO_INTERNET_CONNECTION);
                                    } else {
                                        listener.onFailedLogin(AccountStatus.INVALID_LOGIN);
                                    }
                                }
                            });

                        }

                        @Override
                        public void onResponseFailed(String erro, int code) {
                            // A 400 from the registration call itself is also reported as
                            // ALREADY_REGISTERED.
                            if (code == ALREADY_REGISTERED) {
                                listener.onFailedLogin(AccountStatus.ALREADY_REGISTERED);
                            } else if (code == NO_NETWORK) {
                                listener.onFailedLogin(AccountStatus.NO_INTERNET_CONNECTION);
                            } else {
                                listener.onFailedLogin(AccountStatus.INVALID_LOGIN);
                            }
                        }
                    });


                }
                else if (accountType == FACEBOOK_ACCOUNT){
                    // A Facebook account is refused here, so no password registration is sent for
                    // it.
                    listener.onFailedLogin(AccountStatus.FACEBOOK_ONLY);
                }
                else {
                    listener.onFailedLogin(AccountStatus.INVALID_LOGIN);
                }

            }

            @Override
            public void onResponseFailed(String erro, int code) {

                // A 404 lookup means the phone is unknown, so this runs the same registration
                // chain as type 2.
                if (code == NOT_REGISTERED){

                    serverCommunication.registoWithPhone(account.getTelefone(), password, null, account.getEmail(), account.getNome(), account.getData_Nascimento(), account.getBI(), account.getNumContribuinte(), account.getSexo(), account.getLocalNascimento(), account.getEndereco(), account.getGrupoDesconto(), new ServerCommunication.ServerCommunicationListener() {
                        @Override
                        public void onResponseReceived(Object response) {
                            //info do user, fazer lookup com numero e password

                            serverCommunication.userInfoWithPhone(account.getTelefone(), null, password, new ServerCommunication.ServerCommunicationListener() {
                                @Override
                                public void onResponseReceived(Object response) {

                                    JSONArray accountObj = null;
                                    Account acc = null;

                                    try {
                                        accountObj = new JSONArray(response.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        acc = new Account(accountObj.getJSONObject(0));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    listener.onLoginSuccessfully(acc);

                                }

                                @Override
                                public void onResponseFailed(String erro, int code) {
                                    if (code == WRONG_PASSWORD) {
                                        listener.onFailedLogin(AccountStatus.INVALID_LOGIN);
                                    } else if (code == NO_NETWORK ){
                                        listener.onFailedLogin(AccountStatus.NO_INTERNET_CONNECTION);
                                    } else {
                                        listener.onFailedLogin(AccountStatus.INVALID_LOGIN);
                                    }
                                }
                            });

                        }

                        @Override
                        public void onResponseFailed(String erro, int code) {
                            // 500 and the final else both give INVALID_LOGIN; only 400 and no
                            // connection change the status.
                            if (code == 500){
                                listener.onFailedLogin(AccountStatus.INVALID_LOGIN);
                            }
                            else if (code == ALREADY_REGISTERED) {
                                listener.onFailedLogin(AccountStatus.ALREADY_REGISTERED);
                            } else if (code == NO_NETWORK) {
                                listener.onFailedLogin(AccountStatus.NO_INTERNET_CONNECTION);
                            } else {
                                listener.onFailedLogin(AccountStatus.INVALID_LOGIN);
                            }
                        }
                    });

                }
                else if (code == NO_NETWORK ){
                    // Only a missing connection is singled out among lookup failures other than
                    // 404.
                    listener.onFailedLogin(AccountStatus.NO_INTERNET_CONNECTION);
                }
                else {
                    // Unlike the Facebook registration, remaining lookup failures here give
                    // INVALID_LOGIN rather than NOT_REGISTERED.
                    listener.onFailedLogin(AccountStatus.INVALID_LOGIN);
                }

            }
        });
    }
/**
 * Devolve a conta valida que esta guardada no telemovel do do utilizador
 *
 * @param applicationContext  Container of an application environment.
 * @return Account
 */
    public static Account loadUser(Context applicationContext){

        Account acc = null;

        // MODE_PRIVATE keeps the file to this app; the file name and key must match saveUser or
        // nothing is found.
        SharedPreferences mPreferences = applicationContext.getSharedPreferences(preferencesAccount, Context.MODE_PRIVATE);
        //pesquisa se existe alguma conta em cache
        String config = mPreferences.getString(accountObject, null);

        // No stored string means nothing was saved or cleanAccount has run, and null is returned.
        if (config != null) {
            Gson gson = new Gson();
            // Gson rebuilds the Account from the JSON that saveUser wrote; fields absent from that
            // JSON keep their default values.
            acc = gson.fromJson(config, Account.class);
        }
        return acc;
    }
    /**
     * Limpa a conta em cache
     *
     * @param applicationContext  Container of an application environment.
     */
    public static void cleanAccount(Context applicationContext){

        // Opens the same file that saveUser and loadUser use.
        SharedPreferences mPreferences = applicationContext.getSharedPreferences(preferencesAccount, Context.MODE_PRIVATE);

        SharedPreferences.Editor mEditor = mPreferences.edit();

        // clear() empties the whole preferences file, not only the account key; since saveUser
        // writes only that key, the effect here is the same.
        mEditor.clear();
        // commit() writes before returning, so a loadUser right after this returns null.
        mEditor.commit();
    }

    /**
     * Guarda em cache uma conta que o utilizador tenha logado
     *
     * @param applicationContext  Container of an application environment.
     * @param acc a conta a guardar em cache
     */

    public static void saveUser(Context applicationContext, Account acc) {

        // Same file and mode as loadUser, so what is written here is what loadUser finds.
        SharedPreferences mPreferences = applicationContext.getSharedPreferences(preferencesAccount, Context.MODE_PRIVATE);

        SharedPreferences.Editor mEditor = mPreferences.edit();

        Gson gson = new Gson();
        // The whole Account is serialised; a null acc is stored as the text "null", which loadUser
        // parses back to null.
        String json = gson.toJson(acc);

        // Overwrites any account saved before, since only this one key is used.
        mEditor.putString(accountObject, json);

        // commit() writes before returning, so loadUser sees the new account at once.
        mEditor.commit();
    }

    /**
     * Callback for the four server methods: onLoginSuccessfully carries the fetched Account,
     * onFailedLogin an AccountStatus picked from the lookup type or the failure code.
     */
    public interface LKAUserInterface {
        void onLoginSuccessfully(Account account);
        /**
         * The status is chosen by each method's own mapping, so the same server code can give
         * different statuses in different flows.
         */
        void onFailedLogin(AccountStatus status);
    }

}
