/*
 * The failure reasons the queries report to their listeners.
 */
package pt.lka.portuglia.LKAFramework;

public enum LKAQueryStatusEnum {
    NO_DATA,
    NO_INTERNET_CONNECTION,
    INTERNAL_ERROR
}
