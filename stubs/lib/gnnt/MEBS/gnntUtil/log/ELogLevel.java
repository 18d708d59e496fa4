// Replaces the maker's gnntUtil library (not served anywhere): written from its callers.
package gnnt.MEBS.gnntUtil.log;

/**
 * Log levels, lowest first. GnntLog prints a message only when its level is at least the one set.
 */
public enum ELogLevel {
    DEBUG, WARN, ERROR
}
