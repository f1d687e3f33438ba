/*
 * Checks a bank card number: a regex requires 15 to 19 digits, then a Luhn sum taken from the
 * rightmost digit decides the result.
 */
package com.frame.project.utils;

/**
 * Bank card number check: 15 to 19 digits passing the Luhn check digit.
 */
public class CheckBank {

    public static boolean checkBankCard(String cardId) {
        if (cardId == null || !cardId.matches("\\d{15,19}")) {
            return false;
        }
        int sum = 0;
        boolean twice = false;
        for (int i = cardId.length() - 1; i >= 0; i--) {
            int digit = cardId.charAt(i) - '0';
            if (twice) {
                digit *= 2;
                if (digit > 9) {
                    // Subtracting 9 equals adding the two digits: 7 doubled is 14, and 14 minus 9
                    // is 5.
                    digit -= 9;
                }
            }
            sum += digit;
            twice = !twice;
        }
        return sum % 10 == 0;
    }
}
