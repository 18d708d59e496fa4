/*
 * AppConfig creates one instance when it is constructed, so getUserInfo never returns null, though
 * both getters here may.
 */
package gnnt.MEBS.FrameWork.VO;

/**
 * 当前用户；本程序没有登录，两项为空。
 */
public class UserInfoVO {
    private String pinsCode;
    private String sessionID;

    public String getPinsCode() {
        return pinsCode;
    }

    public String getSessionID() {
        return sessionID;
    }
}
