// Replaces the maker's HttpTrade library (not served anywhere): written from its callers.
package gnnt.MEBS.HttpTrade.VO;

/**
 * A reply of the trade server. HTTPCommunicate fills a subclass's fields from the reply XML, by
 * field name.
 */
public abstract class RepVO {
}
