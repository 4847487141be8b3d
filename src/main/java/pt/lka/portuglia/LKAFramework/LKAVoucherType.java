/*
 * Kinds of voucher that LKAVoucher assigns from the server's numeric type code.
 */
package pt.lka.portuglia.LKAFramework;

/**
 * Voucher Type Enumerator
 */
public enum LKAVoucherType {
    PRODUCT,
    MONEY,
    PERCENTAGE,
    POINTS,
    GIFT,
    CARD,
    RAFFLE,
    UNKNOWN
}
