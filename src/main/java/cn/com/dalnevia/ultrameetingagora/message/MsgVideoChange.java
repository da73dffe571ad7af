/*
 * Data holder for a video layout change, carrying an admin ID and four user IDs for the small and
 * big views being raised or lowered. Unlike the other messages, the IDs are Strings rather than
 * ints.
 */
package cn.com.dalnevia.ultrameetingagora.message;

public class MsgVideoChange extends JsonBean {
    /**
     * admin_id : 40
     * up_small_id : 39
     * up_big_id : 40
     * down_big_id : 49
     * down_small_id : 49
     */

    private String admin_id;
    private String up_small_id;
    private String up_big_id;
    private String down_big_id;
    private String down_small_id;

    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public String getUp_small_id() {
        return up_small_id;
    }

    public void setUp_small_id(String up_small_id) {
        this.up_small_id = up_small_id;
    }

    public String getUp_big_id() {
        return up_big_id;
    }

    public void setUp_big_id(String up_big_id) {
        this.up_big_id = up_big_id;
    }

    public String getDown_big_id() {
        return down_big_id;
    }

    public void setDown_big_id(String down_big_id) {
        this.down_big_id = down_big_id;
    }

    public String getDown_small_id() {
        return down_small_id;
    }

    public void setDown_small_id(String down_small_id) {
        this.down_small_id = down_small_id;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an unset ID prints as 'null' and an empty one
        // as ''.
        return "MsgVideoChange{" +
                "admin_id='" + admin_id + '\'' +
                ", up_small_id='" + up_small_id + '\'' +
                ", up_big_id='" + up_big_id + '\'' +
                ", down_big_id='" + down_big_id + '\'' +
                ", down_small_id='" + down_small_id + '\'' +
                '}';
    }
}
