/*
 * Holds the invoice request attached to a purchase, with a getter and setter for every field, so a
 * form can fill it step by step. Being Serializable, it can travel as an Intent or Bundle extra
 * between screens.
 */
package brivario.project.rentalhouse.app.entity;

import java.io.Serializable;

/**
 * Invoice details of a purchase; invoice 1 asks for one.
 */
public class InvoiceInfo implements Serializable {
    private int invoice;
    /**
     * Plain int that is stored and returned as given; this class gives it no range.
     */
    private int invoiceType;
    private String letterhead;
    private String recipients;
    private String contact;
    private String deliveryAdd;
    /**
     * Kept as text, so leading zeros and letters survive exactly as entered.
     */
    private String taxNumber;

    public int getInvoice() { return invoice; }
    public void setInvoice(int invoice) { this.invoice = invoice; }
    public int getInvoiceType() { return invoiceType; }
    public void setInvoiceType(int invoiceType) { this.invoiceType = invoiceType; }
    public String getLetterhead() { return letterhead; }
    public void setLetterhead(String letterhead) { this.letterhead = letterhead; }
    public String getRecipients() { return recipients; }
    public void setRecipients(String recipients) { this.recipients = recipients; }
    public String getContact() { return contact; }
    public void setContact(String contact) { this.contact = contact; }
    public String getDeliveryAdd() { return deliveryAdd; }
    public void setDeliveryAdd(String deliveryAdd) { this.deliveryAdd = deliveryAdd; }
    public String getTaxNumber() { return taxNumber; }
    public void setTaxNumber(String taxNumber) { this.taxNumber = taxNumber; }
}
