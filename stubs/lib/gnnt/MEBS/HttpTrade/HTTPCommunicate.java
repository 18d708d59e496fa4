// Replaces the maker's HttpTrade library (not served anywhere): written from its callers.
package gnnt.MEBS.HttpTrade;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Posts requests as XML to one URL and fills the request's reply class from the reply XML.
 */
public class HTTPCommunicate {
    private final String url;

    public HTTPCommunicate(String url) {
        this.url = url;
    }

    /**
     * Never null: on a network or parse failure the reply's result holds retCode -1 and the error
     * as retMessage.
     */
    public RepVO getResponseVO(ReqVO reqVO) {
        RepVO repVO = reqVO.getRepVO();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(reqVO.toXmlString().getBytes("UTF-8"));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream()) {
                fill(repVO, parse(new InputSource(in)));
            }
        } catch (Exception e) {
            repVO = reqVO.getRepVO();
            try {
                fill(repVO, parse(new InputSource(new StringReader("<REP><result><retCode>-1</retCode><retMessage>"
                        + ReqVO.escape(e.toString()) + "</retMessage></result></REP>"))));
            } catch (Exception ignored) {
                // a reply class without a result keeps its empty fields
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return repVO;
    }

    private static Element parse(InputSource source) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source).getDocumentElement();
    }

    /**
     * Sets each field of target named like a child element: text for String and int, a list of
     * filled items for a List, else a filled object of the field's type.
     */
    private static void fill(Object target, Element element) throws Exception {
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) {
                continue;
            }
            Field field;
            try {
                field = target.getClass().getDeclaredField(node.getNodeName());
            } catch (NoSuchFieldException e) {
                continue;
            }
            field.setAccessible(true);
            Class<?> type = field.getType();
            if (type == String.class) {
                field.set(target, node.getTextContent());
            } else if (type == int.class) {
                field.setInt(target, Integer.parseInt(node.getTextContent().trim()));
            } else if (List.class.isAssignableFrom(type)) {
                Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                List<Object> list = new ArrayList<Object>();
                for (Node item = node.getFirstChild(); item != null; item = item.getNextSibling()) {
                    if (item instanceof Element) {
                        list.add(create(itemType, (Element) item));
                    }
                }
                field.set(target, list);
            } else {
                field.set(target, create(type, (Element) node));
            }
        }
    }

    private static Object create(Class<?> type, Element element) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object object = constructor.newInstance();
        fill(object, element);
        return object;
    }
}
