/*
 * Exact decimal arithmetic for scores: adding through BigDecimal avoids binary rounding, so 0.1 and
 * 0.2 give 0.3.
 */
package com.zennotro.zmosce.util;

import java.math.BigDecimal;

public class ArithUtil {

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }
}
