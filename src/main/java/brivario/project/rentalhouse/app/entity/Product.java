/*
 * Holds one shop product, which is read only: its name, description, price text and image URL.
 */
package brivario.project.rentalhouse.app.entity;

import java.io.Serializable;

/**
 * A product offered in the shop list.
 */
public class Product implements Serializable {
    private String productName;
    private String description;
    private String priceDescription;
    private String imgUrl;

    public String getProductName() {
        return productName;
    }

    public String getDescription() {
        return description;
    }

    public String getPriceDescription() {
        return priceDescription;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
