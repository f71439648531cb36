/*
 * Holds the landlord's e-contract account as sent by the backend: real-name or company identity,
 * counts, and the authentication and signature links. objectFromData builds it from JSON. Being
 * Serializable, it can be passed between screens in an Intent extra.
 */
package brivario.project.rentalhouse.app.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The landlord's e-contract account: real-name identity, counts and signature.
 */
public class ElecContract implements Serializable {
    /**
     * Fields without setters (status, path's peers authenticationCount and contractCount, showBuy,
     * authUrl, signUrl) get their values only from parsing.
     */
    private int status;
    private int type;
    private int path;
    private int authenticationCount;
    private int contractCount;
    private boolean showBuy;
    private String authUrl;
    /**
     * The identity fields below have setters, so they can be filled on the device as well as
     * parsed.
     */
    private String tenantId;
    private String realName;
    private String identityCode;
    private String phone;
    private String verifyCode;
    private String companyName;
    private String companyCode;
    private String corporateName;
    private String corporateIdCard;
    private String signUrl;

    public int getStatus() { return status; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getPath() { return path; }
    public void setPath(int path) { this.path = path; }
    public int getAuthenticationCount() { return authenticationCount; }
    public int getContractCount() { return contractCount; }
    public boolean isShowBuy() { return showBuy; }
    public String getAuthUrl() { return authUrl; }
    public String getTenantId() { return tenantId; }
    public void setTenantId(String tenantId) { this.tenantId = tenantId; }
    public String getRealName() { return realName; }
    public void setRealName(String realName) { this.realName = realName; }
    public String getIdentityCode() { return identityCode; }
    public void setIdentityCode(String identityCode) { this.identityCode = identityCode; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getVerifyCode() { return verifyCode; }
    public void setVerifyCode(String verifyCode) { this.verifyCode = verifyCode; }
    public String getCompanyName() { return companyName; }
    public void setCompanyName(String companyName) { this.companyName = companyName; }
    public String getCompanyCode() { return companyCode; }
    public void setCompanyCode(String companyCode) { this.companyCode = companyCode; }
    public String getCorporateName() { return corporateName; }
    public void setCorporateName(String corporateName) { this.corporateName = corporateName; }
    public String getCorporateIdCard() { return corporateIdCard; }
    public void setCorporateIdCard(String corporateIdCard) { this.corporateIdCard = corporateIdCard; }
    public String getSignUrl() { return signUrl; }

    /** Parses the backend's JSON; null for text that is not one. */
    public static ElecContract objectFromData(String str) {
        try {
            return new Gson().fromJson(str, ElecContract.class);
        } catch (Exception e) {
            return null;
        }
    }
}
