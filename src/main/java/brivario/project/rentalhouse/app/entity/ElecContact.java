package brivario.project.rentalhouse.app.entity;

/**
 * One verified party of the e-contract account, shown as a card on the e-contract home screen.
 */
public class ElecContact {
    private int contactType; // 0 personal, 1 company, 2 agent of the company
    private String contactName;
    private String contactCode;
    private String contactPhone; // the company card holds its legal representative here
    private String signUrl;

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactCode() {
        return contactCode;
    }

    public void setContactCode(String contactCode) {
        this.contactCode = contactCode;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }
}
