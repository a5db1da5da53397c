/*
 * The three constructor values are final and fixed at creation. The six user and category fields
 * start as empty strings and can be replaced by their setters.
 */
package unnamed;

/** One item report: the item's id, two codes (type and channel or scene) and who the user is. */
public class ReportEvent {
    private final String itemId;
    private final String first;
    private final String second;
    /**
     * Empty by default, so the getters return non-null values until a setter is given null; the
     * setters store whatever they get.
     */
    private String categoryId = "";
    private String category = "";
    private String firstDayFlag = "";
    private String sex = "";
    private String userGroup = "";
    private String userLevel = "";

    /**
     * The arguments are stored unchecked, so null ids or codes pass through to the getters.
     */
    public ReportEvent(String itemId, String first, String second) {
        this.itemId = itemId;
        this.first = first;
        this.second = second;
    }

    public String getItemId() { return itemId; }
    public String getFirst() { return first; }
    public String getSecond() { return second; }

    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getFirstDayFlag() { return firstDayFlag; }
    public void setFirstDayFlag(String firstDayFlag) { this.firstDayFlag = firstDayFlag; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getUserGroup() { return userGroup; }
    public void setUserGroup(String userGroup) { this.userGroup = userGroup; }
    public String getUserLevel() { return userLevel; }
    public void setUserLevel(String userLevel) { this.userLevel = userLevel; }
}
