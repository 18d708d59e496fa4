/*
 * Holds a set of strings and lists of nested records, each with a getter and setter. A few getters
 * convert the stored text on every read: status to short, forcedUpdate to boolean,
 * MarketInfo.isshow to boolean and TradeModel.tradeModelID to int, while the raw text stays as
 * set. The nested types are inner, non-static classes, so creating one needs an enclosing
 * ParseJSON_VO instance. Setters do no validation, and every field starts as null or 0 until set.
 */
package gnnt.MEBS.FrameWork.VO;

import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.List;

public class ParseJSON_VO {
    /**
     * Kept as text; getStatus converts it on each call.
     */
    private String status;
    private String URL;
    private String downLoadAPKURL;//APK下载地址
    private String lastVersion;//最新版本
    private String forcedUpdate;//是否强制更新
    private String tradeWebURL;
    private String fileServer;
    private List<MarketInfo> market;
    private List<TradeModel> tradeModel;
    private List<IssueQZ> issueQZ;
    private List<MoneyQZ> moneyQZ;
    private List<QuotationQZ> quotationQZ;//行情券商
    private String aboutMarketURL;

    /**
     * One entry of the market list. isshow is read as a flag; every other field is stored and
     * returned unchanged.
     */
    public class MarketInfo {
        private String addUserURL;
        private String hqi;
        private String isshow;
        private String logo;
        private int marketID;
        private String marketName;
        private String marketURL;
        private int sort;
        private int status;

        public String getAddUserURL() {
            return addUserURL;
        }

        public void setAddUserURL(String addUserURL) {
            this.addUserURL = addUserURL;
        }

        public String getHqi() {
            return hqi;
        }

        public void setHqi(String hqi) {
            this.hqi = hqi;
        }

        /**
         * True only for the exact string "Y", so "y", "N", null or any other value give false.
         * Calling equals on the literal avoids dereferencing a null field.
         */
        public boolean getIsshow() {
            return "Y".equals(isshow);
        }

        public void setIsshow(String isshow) {
            this.isshow = isshow;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getMarketID() {
            return marketID;
        }

        public void setMarketID(int marketID) {
            this.marketID = marketID;
        }

        public String getMarketName() {
            return marketName;
        }

        public void setMarketName(String marketName) {
            this.marketName = marketName;
        }

        public String getMarketURL() {
            return marketURL;
        }

        public void setMarketURL(String marketURL) {
            this.marketURL = marketURL;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * tradeModelID is set as text but read as an int, while moduleID is stored as an int directly.
     */
    public class TradeModel {
        private String icoUrl;
        private String tradeModelID;
        private int moduleID;
        private String name;

        public String getIcoUrl() {
            return icoUrl;
        }

        public void setIcoUrl(String icoUrl) {
            this.icoUrl = icoUrl;
        }

        public int getModuleID() {
            return moduleID;
        }

        public void setModuleID(int moduleID) {
            this.moduleID = moduleID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Converts the stored text with StrConvertTool.strToInt on every call; nothing is cached.
         */
        public int getTradeModelID() {
            return StrConvertTool.strToInt(tradeModelID);
        }

        public void setTradeModelID(String tradeModelID) {
            this.tradeModelID = tradeModelID;
        }
    }

    /**
     * IssueQZ and MoneyQZ have the same two fields but are separate types, so a list of one cannot
     * hold the other.
     */
    public class IssueQZ {
        private String tradeName;
        private String tradeUrl;

        public String getTradeName() {
            return tradeName;
        }

        public void setTradeName(String tradeName) {
            this.tradeName = tradeName;
        }

        public String getTradeUrl() {
            return tradeUrl;
        }

        public void setTradeUrl(String tradeUrl) {
            this.tradeUrl = tradeUrl;
        }
    }

    public class MoneyQZ {
        private String tradeName;
        private String tradeUrl;

        public String getTradeName() {
            return tradeName;
        }

        public void setTradeName(String tradeName) {
            this.tradeName = tradeName;
        }

        public String getTradeUrl() {
            return tradeUrl;
        }

        public void setTradeUrl(String tradeUrl) {
            this.tradeUrl = tradeUrl;
        }
    }

    /**
     * The host and both ports are kept as strings, exactly as set.
     */
    public class QuotationQZ {
        private String IP;
        private String httpPort;
        private String name;
        private String socketPort;

        public String getIP() {
            return IP;
        }

        public void setIP(String iP) {
            IP = iP;
        }

        public String getHttpPort() {
            return httpPort;
        }

        public void setHttpPort(String httpPort) {
            this.httpPort = httpPort;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSocketPort() {
            return socketPort;
        }

        public void setSocketPort(String socketPort) {
            this.socketPort = socketPort;
        }

        /**
         * Lists all four fields. QuotationQZ is the only nested type that overrides toString,
         * which makes its entries readable when the outer toString prints quotationQZ.
         */
        @Override
        public String toString() {
            return "QuotationQZ [IP=" + IP + ", httpPort=" + httpPort
                    + ", name=" + name + ", socketPort=" + socketPort + "]";
        }

    }

    /**
     * Parsed with StrConvertTool.strToShort on each call, so the result always follows the latest
     * setStatus. toString prints the raw string instead.
     */
    public short getStatus() {
        return StrConvertTool.strToShort(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String uRL) {
        URL = uRL;
    }

    public String getDownLoadAPKURL() {
        return downLoadAPKURL;
    }

    public void setDownLoadAPKURL(String downLoadAPKURL) {
        this.downLoadAPKURL = downLoadAPKURL;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case. "Y", "1", null or any
     * other value all give false.
     */
    public boolean getForcedUpdate() {
        return Boolean.parseBoolean(forcedUpdate);
    }

    public void setForcedUpdate(String forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }

    public String getTradeWebURL() {
        return tradeWebURL;
    }

    public void setTradeWebURL(String tradeWebURL) {
        this.tradeWebURL = tradeWebURL;
    }

    public String getFileServer() {
        return fileServer;
    }

    public void setFileServer(String fileServer) {
        this.fileServer = fileServer;
    }

    /**
     * Returns the stored list itself rather than a copy, or null if setMarket was never called.
     * The other list getters behave the same way.
     */
    public List<MarketInfo> getMarket() {
        return market;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through here.
     */
    public void setMarket(List<MarketInfo> market) {
        this.market = market;
    }

    public List<TradeModel> getTradeModel() {
        return tradeModel;
    }

    public void setTradeModel(List<TradeModel> tradeModel) {
        this.tradeModel = tradeModel;
    }

    public List<IssueQZ> getIssueQZ() {
        return issueQZ;
    }

    public void setIssueQZ(List<IssueQZ> issueQZ) {
        this.issueQZ = issueQZ;
    }

    public List<MoneyQZ> getMoneyQZ() {
        return moneyQZ;
    }

    public void setMoneyQZ(List<MoneyQZ> moneyQZ) {
        this.moneyQZ = moneyQZ;
    }

    public List<QuotationQZ> getQuotationQZ() {
        return quotationQZ;
    }

    public void setQuotationQZ(List<QuotationQZ> quotationQZ) {
        this.quotationQZ = quotationQZ;
    }

    public String getAboutMarketURL() {
        return aboutMarketURL;
    }

    public void setAboutMarketURL(String aboutMarketURL) {
        this.aboutMarketURL = aboutMarketURL;
    }

    /**
     * downLoadAPKURL is not printed. List fields print through their elements' toString, and every
     * nested type except QuotationQZ lacks an override, so those entries appear as class name and
     * hash code.
     */
    @Override
    public String toString() {
        return "ParseJSON_VO [status=" + status + ", URL=" + URL
                + ", lastVersion=" + lastVersion + ", forcedUpdate="
                + forcedUpdate + ", tradeWebURL=" + tradeWebURL
                + ", fileServer=" + fileServer + ", market=" + market
                + ", tradeModel=" + tradeModel + ", issueQZ=" + issueQZ
                + ", moneyQZ=" + moneyQZ + ", quotationQZ=" + quotationQZ
                + ", aboutMarketURL=" + aboutMarketURL + "]";
    }
}
