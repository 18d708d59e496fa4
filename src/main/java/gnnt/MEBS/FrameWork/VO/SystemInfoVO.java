/*
 * Keeps a version code and name through setters only; AppConfig holds one through setSystemInfo.
 */
package gnnt.MEBS.FrameWork.VO;

/**
 * 本应用的版本信息。
 */
public class SystemInfoVO {
    private int versionCode;
    private String versionName;

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
