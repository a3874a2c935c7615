/*
 * Rounds half-up to scale decimals through BigDecimal. new BigDecimal(double) takes the exact
 * binary value, so 2.675 at scale 2 gives 2.67; zero returns 0.0 whatever the scale.
 */
package com.ralrobex.util;

import java.math.BigDecimal;

public class MathUtils {

    public static double round(double value, int scale) {
        BigDecimal decimal;
        if (value == 0) {
            decimal = new BigDecimal(value);
            return decimal.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
        } else {
            decimal = new BigDecimal(value);
            return decimal.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }
}
