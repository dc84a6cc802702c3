package net.pribeno.endeavour60.text;

/**
 * Numeric types are flagged by the constructor argument; all others default to non-numeric.
 */
public enum DisplayType {
  TEXT,
  DATE,
  INTEGER(true),
  ICON,               // Icons created using font file Font Awesome
  PERCENT,
  CURRENCY(true),
  APPROVAL_STATUS,    // Gets icons from file approval.js
  BUTTON,
  FORM_ICON,
  WHOLE_DOLLARS,      // displays as $9999999.00
  LEGACY_ICON,        // gif file 
  CUSTOM,
  TOOLTIP,
  ICON_TOOLTIP,       // Icons created using font file Font Awesome
  MOVE_ROW,
  JSON,
  DECIMAL(true),
  AGE_DAYS;           // 1 decimal place

  private final boolean numeric;

  private DisplayType() { this.numeric = false; };
  private DisplayType(boolean numeric) { this.numeric = numeric; }


  public boolean isNumeric() {
    return numeric;
  }
}
