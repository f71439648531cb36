package brivario.project.rentalhouse.app.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * An unpaid e-contract order as the backend creates it.
 */
public class PayInfo implements Serializable {
    private int contractTradeId;
    private String tradeNO;
    private double payMoney;
    private String goodsName;

    public int getContractTradeId() { return contractTradeId; }
    public String getTradeNO() { return tradeNO; }
    public double getPayMoney() { return payMoney; }
    public String getGoodsName() { return goodsName; }

    /** Parses the backend's JSON; null for text that is not one. */
    public static PayInfo objectFromData(String str) {
        try {
            return new Gson().fromJson(str, PayInfo.class);
        } catch (Exception e) {
            return null;
        }
    }
}
