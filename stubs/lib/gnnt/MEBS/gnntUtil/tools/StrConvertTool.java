// Replaces the maker's gnntUtil library (not served anywhere): written from its callers.
package gnnt.MEBS.gnntUtil.tools;

public class StrConvertTool {

    /**
     * 0 for null or text that is not a number.
     */
    public static int strToInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static short strToShort(String str) {
        try {
            return Short.parseShort(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A file path as a URL path: '/' separators and exactly one leading '/'.
     */
    public static String strToPath(String str) {
        return "/" + str.trim().replace('\\', '/').replaceFirst("^/+", "");
    }
}
