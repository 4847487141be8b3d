package pt.lka.lkawebservices;

/**
 * enumeracao que contem os multiplos estados entre a conta que se quer registar (facebook ou número de telefone)
 * e o estado dela no LK&A
 *
 *
 */

public enum AccountStatus {
    /**
     * Each value is passed to LKAUserInterface.onFailedLogin to say why no account was returned.
     */
    NOT_REGISTERED,
    INVALID_LOGIN,
    EMAIL_PASSWORD_ONLY,
    NO_INTERNET_CONNECTION,
    ALREADY_REGISTERED,
    FACEBOOK_ONLY,
    LINK_WITH_FACEBOOK

}
