// Stand-in for the huierm util library (not served): checks of mobile numbers, e-mail addresses,
// resident ID numbers, bank card numbers and amounts.
package com.huierm.util;

public class ValidateUtil {

    public static boolean isMobileNo(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static boolean isNumber(String text) {
        return text != null && text.matches("\\d+(\\.\\d+)?");
    }

    /** 15 digits, or 17 digits and the ISO 7064 MOD 11-2 check character. */
    public static boolean validateCard(String id) {
        if (id == null) return false;
        if (id.matches("\\d{15}")) return true;
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** 13 to 19 digits passing the Luhn check. */
    public static boolean checkBankCard(String card) {
        if (card == null || !card.matches("\\d{13,19}")) return false;
        int sum = 0;
        for (int i = card.length() - 1, n = 0; i >= 0; i--, n++) {
            int d = card.charAt(i) - '0';
            if (n % 2 == 1) { d *= 2; if (d > 9) d -= 9; }
            sum += d;
        }
        return sum % 10 == 0;
    }
}
