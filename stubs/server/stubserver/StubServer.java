// Stand-in for the servers the app talks to, which can't be had: the config server, the about
// page, the file server and the trade/news server. JDK only; answers come from the requests and
// the files under the data folder given as the first argument.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class StubServer {
    public static final int PORT = 13927;

    /**
     * GET serves data/<path> (.html and .json re-encoded from UTF-8 to GBK, as the app reads
     * them), 404 when missing; POST /trade answers the request XML.
     */
    public static HttpServer start(final Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(PORT), 0);
        server.createContext("/", exchange -> {
            Path file = data.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(data) || !Files.isRegularFile(file)) {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            } else if (file.toString().endsWith(".html") || file.toString().endsWith(".json")) {
                send(exchange, 200, Files.readString(file).getBytes("GBK"));
            } else {
                send(exchange, 200, Files.readAllBytes(file));
            }
        });
        server.createContext("/trade", exchange -> {
            try {
                send(exchange, 200, trade(data.resolve("trade"), exchange.getRequestBody()).getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /**
     * get_server_name: the name in server_name.txt; news_mode: the lines "id,name" of
     * news_modes.txt; news: the lines "modeId,title" of news.txt whose mode is the request's
     * modeId (0: any) and whose title holds its keyword.
     */
    static String trade(Path dir, InputStream body) throws Exception {
        Element request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(body).getDocumentElement();
        String name = request.getAttribute("name");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><REP name=\"" + escape(name) + "\">");
        switch (name) {
            case "get_server_name":
                xml.append(result(0, "成功", "<serverName>" + escape(Files.readString(dir.resolve("server_name.txt")).trim()) + "</serverName>"));
                break;
            case "news_mode":
                xml.append(result(0, "成功", "")).append("<newsModeList>");
                for (String[] mode : rows(dir.resolve("news_modes.txt"))) {
                    xml.append("<newsMode><id>").append(mode[0]).append("</id><name>").append(escape(mode[1])).append("</name></newsMode>");
                }
                xml.append("</newsModeList>");
                break;
            case "news":
                String modeId = text(request, "modeId");
                String keyword = text(request, "keyword");
                xml.append(result(0, "成功", "")).append("<newsList>");
                for (String[] news : rows(dir.resolve("news.txt"))) {
                    if (("0".equals(modeId) || news[0].equals(modeId)) && news[1].contains(keyword)) {
                        xml.append("<news><title>").append(escape(news[1])).append("</title></news>");
                    }
                }
                xml.append("</newsList>");
                break;
            default:
                xml.append(result(-1, "unknown request: " + name, ""));
        }
        return xml.append("</REP>").toString();
    }

    private static String result(int retCode, String retMessage, String fields) {
        return "<result><retCode>" + retCode + "</retCode><retMessage>" + escape(retMessage) + "</retMessage>" + fields + "</result>";
    }

    private static String text(Element request, String field) {
        NodeList nodes = request.getElementsByTagName(field);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    private static List<String[]> rows(Path file) throws IOException {
        return Files.readAllLines(file).stream().filter(line -> !line.isBlank()).map(line -> line.split(",", 2)).toList();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static void main(String[] args) throws IOException {
        start(Paths.get(args.length > 0 ? args[0] : "stubs/server/data").toAbsolutePath().normalize());
        System.out.println("stand-in server on port " + PORT);
    }
}
