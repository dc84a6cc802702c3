/*
 * Parses, checks and formats phone number text with Google's libphonenumber, using a default
 * region and an output format held per instance. Instances come only from get, which reads both
 * values from the EmpExpKeys settings, or from getWithFormat, which takes them directly.
 * formatStrict does the parse, check and format work. formatLenient wraps it and falls back to the
 * raw input, while isValid runs the library's stricter full validity test instead.
 */
package net.pribeno.endeavour60;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.PhoneNumberUtil.ValidationResult;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.io.Serializable;
import java.util.Locale;

import lombok.Data;

import net.pribeno.endeavour60.references.EmpExpKeys;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourStrings;

import org.eclipse.jdt.annotation.NonNull;

@Data
public class PhoneNumbers implements Serializable {
    private static final long serialVersionUID = 1L;

    private String region;
    private PhoneNumberFormat format;

    private PhoneNumbers() {}

    public static PhoneNumbers get() {
        PhoneNumbers p = new PhoneNumbers();

        String cc = EmpExpKeys.PhoneNumberRegion.text().orElse("");
        // getPhoneNumberFormat turns an unrecognised format setting into NATIONAL.
        PhoneNumberFormat pnf = PhoneNumbers.getPhoneNumberFormat(
            EmpExpKeys.PhoneNumberFormat.text().orElse(""));

        p.setRegion(cc);
        p.setFormat(pnf);

        return p;
    }


    public static PhoneNumbers getWithFormat(String cc, PhoneNumberFormat f) {
        PhoneNumbers p = new PhoneNumbers();
        p.setRegion(cc);
        p.setFormat(f);
        return p;
    }

    public @NonNull String formatLenient(String num) {
        if (num == null) return "";
        try {
            // Any failure returns the input unchanged, whether it is a NumberParseException or an
            // IllegalArgumentException from formatStrict. For example, a too-short number is shown
            // exactly as typed.
            return formatStrict(num);
        } catch(Exception x) {
            return num;
        }
    }

    public @NonNull String formatStrict(String num) throws NumberParseException {
        PhoneNumberUtil num_util = this.getPhoneUtil();
        PhoneNumber d_n = num_util.parse(num, this.getRegion());

        ValidationResult valid = num_util.isPossibleNumberWithReason(d_n);
        String num_str;
        // Only an invalid country code, a too-long number and a too-short number are rejected,
        // with unchecked exceptions. IS_POSSIBLE and any other result from the library are
        // formatted anyway.
        switch(valid) {
            case IS_POSSIBLE:
                num_str = num_util.format(d_n, this.getFormat());
                break;
            case INVALID_COUNTRY_CODE:
                throw new IllegalArgumentException("Invalid country code!");
            case TOO_LONG:
                throw new IllegalArgumentException("Phone number too long!");
            case TOO_SHORT:
                throw new IllegalArgumentException("Phone number too short!");
            default:
                num_str = num_util.format(d_n, this.getFormat());
                break;
        }
        return num_str == null ? "" : num_str;
    }

    public boolean isValid(final String num) {
        // Empty input counts as valid, so a blank optional field passes. isValidNumber is stricter
        // than the possible-number check in formatStrict, so a number can format there yet fail
        // here.
        if (EndeavourStrings.isEmpty(num))
            return true;
        PhoneNumberUtil num_util = this.getPhoneUtil();
        try {
            PhoneNumber p = num_util.parse(num, this.getRegion());
            return num_util.isValidNumber(p);
        } catch(NumberParseException e) {
            return false;
        }
    }

    public synchronized PhoneNumberUtil getPhoneUtil() {
        return PhoneNumberUtil.getInstance();
    }

    private static PhoneNumberFormat getPhoneNumberFormat(final String f) {
        if (f == null) return PhoneNumberFormat.NATIONAL;
        final Locale locale = RuntimeEnvironment.current().getLocale().orElseGet(Locale::getDefault);
        // Matching is case-insensitive: "E164" lowercases to "e164" and gives E164. Null or
        // unknown names give NATIONAL.
        switch (f.toLowerCase(locale)) {
            case "national":
                return PhoneNumberFormat.NATIONAL;
            case "international":
                return PhoneNumberFormat.INTERNATIONAL;
            case "e164":
                return PhoneNumberFormat.E164;
            case "rfc3966":
                return PhoneNumberFormat.RFC3966;
            default:
                return PhoneNumberFormat.NATIONAL;
        }
    }
}
