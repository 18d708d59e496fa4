/*
 * Holds the about-page fields behind getters only. Because the fields are filled from JSON by
 * Gson, their names must match the JSON keys.
 */
package gnnt.MEBS.FrameWork.VO;

/**
 * 关于信息，由 Gson 从关于地址返回的 JSON 读出。
 */
public class AboutVO {
    private String website;
    private String mail;
    private String custPhone;
    private String publishDate;
    private String copyright;

    public String getWebsite() {
        return website;
    }

    public String getMail() {
        return mail;
    }

    public String getCustPhone() {
        return custPhone;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getCopyright() {
        return copyright;
    }
}
