// Replaces the maker's HttpTrade library (not served anywhere): written from its callers.
package gnnt.MEBS.HttpTrade.VO;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A request to the trade server: its name and the fields its subclass declares.
 */
public abstract class ReqVO {
    private final String name;

    protected ReqVO(String name) {
        this.name = name;
    }

    /**
     * A new, empty reply of the class that answers this request.
     */
    public abstract RepVO getRepVO();

    /**
     * The request as XML: a REQ element named after the request, one child element per field.
     */
    public String toXmlString() {
        StringBuilder xml = new StringBuilder("<REQ name=\"" + escape(name) + "\">");
        try {
            for (Field field : getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    xml.append('<').append(field.getName()).append('>')
                            .append(value == null ? "" : escape(value.toString()))
                            .append("</").append(field.getName()).append('>');
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return xml.append("</REQ>").toString();
    }

    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
