/*
 * Constants for setting up billing, and the product that is bought and checked.
 */
package com.peltevel.a.b;

public class Config {
    public static final String LICENSE_KEY = "YOUR_BASE64_LICENSE_KEY";
    public static final String PRODUCT_ID_IAP = "iap.lady.19.99";
    public static final String MERCHANT_ID = null;
}
