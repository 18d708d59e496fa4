/*
 * Holds the app-wide configuration in one eagerly created instance. setParseJsonVO stores the
 * parsed configuration and builds the HTTPCommunicate for its trade web URL. The trade model,
 * trade server and trade model VO maps are handed out live, so callers fill and read them in
 * place.
 */
package gnnt.MEBS.FrameWork;

import gnnt.MEBS.FrameWork.VO.ParseJSON_VO;
import gnnt.MEBS.FrameWork.VO.SystemInfoVO;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.VO.UserInfoVO;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 应用内存数据：启动时加载的配置及由它得出的数据。
 */
public class AppConfig {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final AppConfig instance = new AppConfig();

    // 本版本的客户类型和单市场编号
    private int customerType = 0;
    private int singleMarketId = 0;
    private ParseJSON_VO systemConfig;
    private HTTPCommunicate httpCommunicate;
    private String fileServer;
    private SystemInfoVO systemInfo;
    private UserInfoVO userInfo = new UserInfoVO();
    private Map<Integer, ParseJSON_VO.TradeModel> tradeModels = new HashMap<Integer, ParseJSON_VO.TradeModel>();
    private Map<String, ArrayList<TradeServerInfoResponseVO.TradeServerInfo>> tradeServerMap = new HashMap<String, ArrayList<TradeServerInfoResponseVO.TradeServerInfo>>();
    private Hashtable<Integer, TradeModelVO> tradeModelVOMap = new Hashtable<Integer, TradeModelVO>();

    public static AppConfig getInstance() {
        return instance;
    }

    public int getCustomerType() {
        return customerType;
    }

    public int getSingleMarketId() {
        return singleMarketId;
    }

    /**
     * Keeps the configuration and opens the shared communication to its trade server.
     */
    public void setParseJsonVO(ParseJSON_VO vo) {
        systemConfig = vo;
        // Each call replaces any earlier HTTPCommunicate. Until the first call, getHttpCommunicate
        // returns null, so this must run before any request uses it.
        httpCommunicate = new HTTPCommunicate(vo.getTradeWebURL());
    }

    public ParseJSON_VO getSystemConfig() {
        return systemConfig;
    }

    public HTTPCommunicate getHttpCommunicate() {
        return httpCommunicate;
    }

    public void setFileServer(String fileServer) {
        this.fileServer = fileServer;
    }

    public void setSystemInfo(SystemInfoVO systemInfo) {
        this.systemInfo = systemInfo;
    }

    public UserInfoVO getUserInfo() {
        return userInfo;
    }

    /**
     * This getter and the two below return the map itself, not a copy, so every caller sees what
     * any caller puts in. Unlike the two HashMaps, the Hashtable synchronizes each single call.
     */
    public Map<Integer, ParseJSON_VO.TradeModel> getTradeModels() {
        return tradeModels;
    }

    public Map<String, ArrayList<TradeServerInfoResponseVO.TradeServerInfo>> getTradeServerMap() {
        return tradeServerMap;
    }

    public Hashtable<Integer, TradeModelVO> getTradeModelVOMap() {
        return tradeModelVOMap;
    }
}
