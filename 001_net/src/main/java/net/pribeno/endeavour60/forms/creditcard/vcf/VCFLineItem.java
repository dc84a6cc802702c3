/*
 * Common type for parsed records; getKey groups records sharing one key.
 */
package net.pribeno.endeavour60.forms.creditcard.vcf;

public interface VCFLineItem {
        public String getKey();
}
