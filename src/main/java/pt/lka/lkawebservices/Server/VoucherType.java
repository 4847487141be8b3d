package pt.lka.lkawebservices.Server;

/**
 * Voucher type codes of the server (COD_TIPOVALE), as sent in the "type" parameter of
 * updateBirthdayVoucher.
 */
public class VoucherType {
    /**
     * A voucher worth an amount of money
     */
    public static final int MONEY = 1;
}
