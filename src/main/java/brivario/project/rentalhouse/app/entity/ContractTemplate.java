/*
 * Holds a contract template as a Serializable bean: an id, usage text, a supplementary item and
 * two fixed-term texts. Being Serializable, it can travel in an Intent extra or a Bundle between
 * screens. Every field has a plain getter and setter.
 */
package brivario.project.rentalhouse.app.entity;

import java.io.Serializable;

/**
 * A contract template: usage, supplementary item and two fixed terms.
 */
public class ContractTemplate implements Serializable {
    private int itemId;
    private String usage;
    private String item;
    private String fixedTerms1;
    private String fixedTerms2;

    public int getItemId() { return itemId; }
    public void setItemId(int itemId) { this.itemId = itemId; }
    public String getUsage() { return usage; }
    public void setUsage(String usage) { this.usage = usage; }
    public String getItem() { return item; }
    public void setItem(String item) { this.item = item; }
    public String getFixedTerms1() { return fixedTerms1; }
    public void setFixedTerms1(String fixedTerms1) { this.fixedTerms1 = fixedTerms1; }
    public String getFixedTerms2() { return fixedTerms2; }
    public void setFixedTerms2(String fixedTerms2) { this.fixedTerms2 = fixedTerms2; }
}
