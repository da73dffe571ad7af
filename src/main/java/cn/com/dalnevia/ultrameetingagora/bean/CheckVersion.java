/*
 * Plain holder for the server's version-check reply. Every value is kept exactly as received: the
 * force-upgrade flag, release text, the two addresses, the version and the publish time. Nothing
 * is parsed or compared.
 */
package cn.com.dalnevia.ultrameetingagora.bean;

//记录 服务器返回的 检查新版本的信息
public class CheckVersion {
    //是否强制升级
    private boolean is_force;
    //版本信息
    private String content;
    //应用商店地址
    private String store_address;
    //앱 다운로드 웹사이트(webページ)
    private String download_address;
    //版本号
    private  String version;
    //发布日期
    private String publish_time;

    /**
     * Named isIs_force because the field keeps its is_ prefix. version and publish_time below are
     * raw strings, so no version comparison or date parsing is done in this class.
     */
    public boolean isIs_force() {
        return is_force;
    }

    public void setIs_force(boolean is_force) {
        this.is_force = is_force;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    public String getDownload_address() {
        return download_address;
    }

    public void setDownload_address(String download_address) {
        this.download_address = download_address;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    /**
     * Prints every field, with strings quoted, for logging the reply as received.
     */
    @Override
    public String toString() {
        return "CheckVersion{" +
                "is_force=" + is_force +
                ", content='" + content + '\'' +
                ", store_address='" + store_address + '\'' +
                ", download_address='" + download_address + '\'' +
                ", version='" + version + '\'' +
                ", publish_time='" + publish_time + '\'' +
                '}';
    }
}
