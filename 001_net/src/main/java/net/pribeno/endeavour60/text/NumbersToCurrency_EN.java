/*
 * Turns an amount into English words for dollars and cents, wrapped in double asterisks. The
 * amount is formatted to two decimals and split at the point. Each part is parsed as a whole
 * number and converted separately by NumbersToWords_EN. For example, 12.5 becomes "12.50", which
 * gives dollars 12 and cents 50, producing "**" + words(12) + " dollars and " + words(50) + "
 * cents**".
 */
package net.pribeno.endeavour60.text;

import java.text.DecimalFormat;
import java.text.ParseException;

public class NumbersToCurrency_EN {
  public static String convert(double amount) {
    StringBuilder textAmount = new StringBuilder();
    String dollarsText;
    String centsText;

    //
    //  Parse amount into dollars and cents
    //

    DecimalFormat df = new DecimalFormat("0.00");
    // Rounding to two places uses DecimalFormat's default half-even mode.
    String amountString = df.format(amount);

    int decPos = amountString.indexOf('.');
    dollarsText = amountString.substring(0, decPos);
    centsText = amountString.substring(decPos+1);
    if (centsText.length() > 2) {
      centsText = centsText.substring(0, 2);
    }

    DecimalFormat dfInt = new DecimalFormat("0");
    long dollars;
    try {
      // A part that cannot be parsed falls back to zero.
      dollars = dfInt.parse(dollarsText).intValue();
    }
    catch(ParseException pe) {
      dollars = 0;
    }

    long cents;
    try {
      cents = dfInt.parse(centsText).intValue();
    }
    catch(ParseException pe) {
      cents = 0;
    }


    //
    //  Convert dollars and cents into words
    //

    dollarsText = NumbersToWords_EN.convert(dollars, "no");
    centsText   = NumbersToWords_EN.convert(cents, "no");


    //
    // Format dollars and cents and return string
    //

    textAmount.append("**");
    textAmount.append(dollarsText);
    textAmount.append(" dollars and ");
    textAmount.append(centsText);
    textAmount.append(" cents**");

    return(textAmount.toString());

  }
}
