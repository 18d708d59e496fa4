/*
 * Keeps one trade module's version code and name together with its TradeModelInfo. AppConfig
 * stores these in a Hashtable keyed by Integer, reached through getTradeModelVOMap.
 */
package gnnt.MEBS.FrameWork.VO;

import gnnt.MEBS.FrameWork.VO.response.TradeModelInfoResponseVO;

/**
 * 交易模块及其版本。
 */
public class TradeModelVO {
    private int versionCode;
    private String versionName;
    private TradeModelInfoResponseVO.TradeModelInfo tradeModelInfo;

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setTradeModelInfo(TradeModelInfoResponseVO.TradeModelInfo tradeModelInfo) {
        this.tradeModelInfo = tradeModelInfo;
    }
}
