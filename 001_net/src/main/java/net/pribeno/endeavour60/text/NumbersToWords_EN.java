/*
 * Turns a long into English words by splitting it into three-digit groups, starting from the
 * lowest. Each group is written with its scale word and put in front of the text built so far, and
 * groups that are zero are skipped.
 */
package net.pribeno.endeavour60.text;

/**
 * Writes a whole number in English words, e.g. 1234 becomes "one thousand two hundred
 * thirty-four"; zero gives the text the caller passes for it.
 */
public class NumbersToWords_EN {
  private static final String[] UNITS = { "", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine",
      "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen" };
  private static final String[] TENS = { "", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety" };
  /**
   * The table reaches quintillion at index 6, which covers the seven groups that a positive long
   * can have.
   */
  private static final String[] SCALES = { "", " thousand", " million", " billion", " trillion", " quadrillion", " quintillion" };

  public static String convert(long number) {
    return convert(number, "zero");
  }

  public static String convert(long number, String zeroText) {
    if (number == 0) {
      return zeroText;
    }
    if (number < 0) {
      // The magnitude is never zero here, so zeroText only matters at the top level.
      return "minus " + convert(-number, zeroText);
    }
    StringBuilder result = new StringBuilder();
    // For 1002003 the groups are 3, 2 and 1, giving "three", then "two thousand three", then "one
    // million two thousand three".
    for (int scale = 0; number > 0; scale++, number /= 1000) {
      int group = (int) (number % 1000);
      if (group != 0) {
        String words = convertGroup(group) + SCALES[scale];
        // A space goes after the new words only when lower groups already exist, so the result
        // never ends with a space.
        result.insert(0, result.length() == 0 ? words : words + ' ');
      }
    }
    return result.toString();
  }

  /** 1 to 999 in words. */
  private static String convertGroup(int number) {
    StringBuilder words = new StringBuilder();
    if (number >= 100) {
      words.append(UNITS[number / 100]).append(" hundred");
      number %= 100;
      // The space is added only when tens or units follow, so 300 gives just "three hundred".
      if (number > 0) {
        words.append(' ');
      }
    }
    // From 20 to 99 a nonzero unit is joined with a hyphen, so 45 gives "forty-five"; below 20 the
    // UNITS table holds each word whole.
    if (number >= 20) {
      words.append(TENS[number / 10]);
      if (number % 10 > 0) {
        words.append('-').append(UNITS[number % 10]);
      }
    } else if (number > 0) {
      words.append(UNITS[number]);
    }
    return words.toString();
  }
}
