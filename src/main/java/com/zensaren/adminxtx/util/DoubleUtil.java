/*
 * Rounds decimals half-up through BigDecimal and parses number text, falling back to 0 when the
 * text is not a number.
 */
package com.zensaren.adminxtx.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DoubleUtil {

    /** Two decimals, e.g. 12.5 gives "12.50". */
    public static String format(double value) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 2.675 becomes "2.68"
        // rather than rounding down because of binary error.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static Double round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** 0 when the text is not a number. */
    public static double getDouble(String value) {
        try {
            // trim accepts surrounding spaces. A null string also returns 0, because the exception
            // it causes is caught.
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
