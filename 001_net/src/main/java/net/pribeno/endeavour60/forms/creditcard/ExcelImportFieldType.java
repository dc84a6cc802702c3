/*
 * Names the kinds of value an Excel cell can be converted to when written into a document.
 */
package net.pribeno.endeavour60.forms.creditcard;

public enum ExcelImportFieldType
{
  String,
  Date,
  Number,
  Boolean,
  List
}
