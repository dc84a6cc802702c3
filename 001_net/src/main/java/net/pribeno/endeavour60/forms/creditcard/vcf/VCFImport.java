/*
 * Loads a tab-separated card statement file into memory and turns each card transaction in it into
 * a saved CreditCardCharge document. importFile must run first: it builds the data map, which
 * groups parsed records by record type and then by each record's key, in file order. exportData
 * then walks the transactions and looks up the related account, cardholder, period and supplier
 * records by key. It also attaches any car rental, airline, lodging, shipping and itemized records
 * that share the transaction key. Employee and card details come from two database views and are
 * cached per account number for one export run.
 */
package net.pribeno.endeavour60.forms.creditcard.vcf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.CreditCardCharge;
import net.pribeno.endeavour60.forms.Employee;
import net.pribeno.endeavour60.forms.creditcard.AirlineItem;
import net.pribeno.endeavour60.forms.creditcard.CarRentalItem;
import net.pribeno.endeavour60.forms.creditcard.CardType;
import net.pribeno.endeavour60.forms.creditcard.FolioItem;
import net.pribeno.endeavour60.forms.creditcard.LineItem;
import net.pribeno.endeavour60.forms.creditcard.MerchantCategoryCode;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * Holds parsed records between importFile and exportData; data stays null until importFile runs,
 * and exportData reads it without a null check, so the import must come first.
 */
public class VCFImport implements Serializable {
        private static final long serialVersionUID = 1L;
        /*
         * Key is type of record; the map key is the VCFLineItem key and the List
         * includes all the VCFLineItem records for that particular entry
         */
        private Map<RecordType, Map<String, List<VCFLineItem>>> data;

        /**
         * Per-account values copied onto each charge: the cardholder's first and last name joined
         * by a space, and the card type column read from the card view; exportData caches one per
         * account number so later transactions on the same card reuse it.
         */
        public static class CardData implements Serializable {
                private static final long serialVersionUID = 1L;
                private String cardName;
                private String cardType;

                public String getCardName() {
                        return cardName;
                }

                public void setCardName(final String cardName) {
                        this.cardName = cardName;
                }

                public String getCardType() {
                        return cardType;
                }

                public void setCardType(final String cardType) {
                        this.cardType = cardType;
                }
        }

        /**
         * Returns the live map, not a copy, so changes a caller makes are seen by exportData; it
         * is null before the first importFile.
         */
        public Map<RecordType, Map<String, List<VCFLineItem>>> getData() {
                return data;
        }

        /**
         * Parses the file into a fresh data map, replacing anything from an earlier import. Record
         * code 8 opens a section and sets the current type, code 4 adds a record under that type,
         * and code 9 checks that it names the same type as the open section; lines with any other
         * code are skipped. A record line before any code-8 line, or a closing line naming another
         * type, throws IllegalStateException.
         */
        public void importFile(final Path file) throws IOException, IllegalAccessException, InstantiationException {
                try (BufferedReader br = Files.newBufferedReader(file)) {
                        /*
                         * Import data into map
                         */
                        data = new HashMap<>();
                        // Current section type; null until the first code-8 line has been read.
                        RecordType type = null;
                        final List<String> lineList = new ArrayList<>();
                        // All lines are buffered into a list before any parsing;
                        // Files.newBufferedReader with no charset argument reads the file as
                        // UTF-8.
                        br.lines().sequential().forEachOrdered(lineList::add);
                        for (final String line : lineList) {
                                // Fields are tab-separated; index 0 holds the record code and, on
                                // section lines, index 4 holds the type code passed to
                                // RecordType.byCode.
                                final String[] str = EndeavourStrings.split(line, '\t');
                                // Parsed in base 10; a first field that is not a decimal integer
                                // throws NumberFormatException out of importFile.
                                final int num = Integer.parseInt(NullUtil.toString(str[0]), 10);
                                switch (num) {
                                case 8:
                                        // The type stays in force for every following code-4 line
                                        // until another code-8 line replaces it; a code-9 line
                                        // does not clear it.
                                        type = RecordType.byCode(NullUtil.toString(str[4]));
                                        break;
                                case 4:
                                        if (type == null)
                                                throw new IllegalStateException("Encountered a line item before a type header!");
                                        // The per-type map and the per-key list are only created
                                        // the first time that type or key appears.
                                        Map<String, List<VCFLineItem>> itemSet;
                                        if (data.containsKey(type))
                                                itemSet = Objects.requireNonNull(data.get(type));
                                        else
                                                itemSet = new HashMap<>();
                                        // LineItemUtil builds the record object for the current
                                        // type's data type, and its key decides which list it
                                        // joins; two lines in one section with the same key end up
                                        // in one list of two, in file order.
                                        final VCFLineItem item = LineItemUtil.importLine(str, type.getDataType());
                                        final String itemKey = item.getKey();
                                        List<VCFLineItem> itemList;
                                        if (itemSet.containsKey(itemKey))
                                                itemList = Objects.requireNonNull(itemSet.get(itemKey));
                                        else
                                                itemList = new ArrayList<>();
                                        itemList.add(item);
                                        // Writing the list and map back is what stores newly
                                        // created ones; for existing ones the put just replaces
                                        // the entry with the same object.
                                        itemSet.put(item.getKey(), itemList);
                                        data.put(type, itemSet);
                                        break;
                                case 9:
                                        // A closing line is only checked, not acted on; since type
                                        // is not reset, record lines after it are still filed
                                        // under the last type.
                                        final RecordType endType = RecordType.byCode(NullUtil.toString(str[4]));
                                        if (type == null)
                                                throw new IllegalStateException("Found Trailer for type " + endType.name() + " before we found a Header!");
                                        if (type != endType)
                                                throw new IllegalStateException("Record Type Mismatch! " + type.name() + " does not match " + endType.name());
                                }
                        }
                }

        }

        /**
         * Creates and saves one CreditCardCharge per card transaction record and returns how many
         * saves reported success. Returns 0 without saving anything when the file had no
         * transaction section or it was empty. Other sections may be missing; their lookups then
         * yield null and the matching charge fields are left unset.
         */
        public int exportData() {
                // Each lookup is null when the file had no section of that type; the code below
                // checks for null directly or through getFirstItem.
                final Map<String, List<VCFLineItem>> transactionSet = data.get(RecordType.CardTransaction);
                final Map<String, List<VCFLineItem>> cardAccountSet = data.get(RecordType.CardAccount);
                final Map<String, List<VCFLineItem>> cardholderSet = data.get(RecordType.Cardholder);
                final Map<String, List<VCFLineItem>> carRentalSummarySet = data.get(RecordType.CarRentalSummary);
                final Map<String, List<VCFLineItem>> carRentalDetailSet = data.get(RecordType.CarRentalDetail);
                final Map<String, List<VCFLineItem>> lodgingSummarySet = data.get(RecordType.LodgingSummary);
                final Map<String, List<VCFLineItem>> lodgingDetailSet = data.get(RecordType.LodgingDetail);
                final Map<String, List<VCFLineItem>> airlineSummarySet = data.get(RecordType.PassengerItinerary);
                final Map<String, List<VCFLineItem>> airlineDetailSet = data.get(RecordType.LegSpecificInformation);
                final Map<String, List<VCFLineItem>> shippingSet = data.get(RecordType.ShippingServices);
                final Map<String, List<VCFLineItem>> lineItemSummarySet = data.get(RecordType.LineItemSummary);
                final Map<String, List<VCFLineItem>> lineItemDetailSet = data.get(RecordType.LineItemDetail);
                final Map<String, List<VCFLineItem>> merchantSet = data.get(RecordType.Supplier);

                final Map<String, List<VCFLineItem>> periodSet = data.get(RecordType.Period);

                /*
                 * Acquire Views for credit card information (by card number) and
                 * employees (by id)
                 */
                final View creditCardView = DbKey.EMPEXP.getView("(CreditCardsByCard)");
                // Both views are opened before the empty-transaction checks, so they are fetched
                // even when nothing is exported.
                final View employeeView = DbKey.EMPEXP.getView("(EmployeesById)");
                /*
                 * For building the CreditCardCharge document
                 */
                Map<String, Employee> employeeMap = new HashMap<>();
                // Both caches are keyed by card account number: cardNames gets an entry for every
                // account seen, employeeMap only for accounts whose card view entry leads to an
                // employee.
                Map<String, CardData> cardNames = new HashMap<>();
                /*
                 * Export the credit card transactions
                 */
                if (transactionSet == null)
                        return 0;
                // HashMap iteration order is unspecified, so charges are saved in an order
                // unrelated to the file; only within one key's list is file order kept.
                Collection<List<VCFLineItem>> c = transactionSet.values();
                if (c == null || c.isEmpty())
                        return 0;
                int count = 0;
                // Fetched once and reused for every transaction's merchant category code.
                final Map<String, MerchantCategoryCode> mccMap = MerchantCategoryCode.getMap();
                for (final List<VCFLineItem> itemList : c) {
                        for (final VCFLineItem item : itemList) {
                                {
                                        /*
                                         * Build the CreditCardCharge form
                                         */
                                        CreditCardCharge charge = new CreditCardCharge();

                                        /*
                                         * VCF charges are always recorded as Visa
                                         */
                                        charge.setCardMerchant(CardType.Visa);
                                        /*
                                         * Get the Employee information from the
                                         * credit card number, and get the card
                                         * holder's name from the card number
                                         * too
                                         */
                                        CardTransaction transaction = (CardTransaction) item;
                                        // The cast above assumes every record in the transaction
                                        // section is a CardTransaction. The account number keys
                                        // the card account section, both caches and the card view
                                        // category.
                                        String acctNo = transaction.getAccountNumber();
                                        CardData cardData;
                                        Employee employee = null;
                                        // A hit only happens for accounts whose employee was found
                                        // earlier; accounts without an employee go through the
                                        // full lookup again on each of their transactions.
                                        if (employeeMap.containsKey(acctNo)) {
                                                cardData = cardNames.get(acctNo);
                                                employee = employeeMap.get(acctNo);
                                        } else {
                                                // The account record gives the cardholder id, which
                                                // keys the cardholder section; with no account
                                                // record cardData keeps a null card name.
                                                CardAccount cardAccount = getFirstItem(cardAccountSet, acctNo, CardAccount.class);
                                                // A fresh CardData is made on every cache miss and
                                                // stored in cardNames even when the lookups below
                                                // find nothing.
                                                cardData = new CardData();
                                                if (cardAccount != null) {
                                                        String cardholderId = cardAccount.getCardholderId();
                                                        Cardholder cardholder = getFirstItem(cardholderSet, cardholderId, Cardholder.class);
                                                        if (cardholder != null) {
                                                                // For example first name F and last name L give the
                                                                // card name "F L".
                                                                final String cardName = cardholder.getFirstName() + ' ' + cardholder.getLastName();
                                                                cardData.setCardName(cardName);
                                                        } else
                                                                cardData.setCardName("");
                                                }
                                                // The card view is categorised by account number;
                                                // only its first document is read, for the
                                                // EmployeeId and CreditCardType columns, and with no
                                                // entry the card type is set to an empty string.
                                                ViewNavigator ccNav = creditCardView.createViewNavFromCategory(acctNo);
                                                ViewEntry ccEntry = ccNav.getFirstDocument();
                                                if (ccEntry != null) {
                                                        String employeeId = ViewEntryReader.getColumnValue(ccEntry, "EmployeeId", String.class);
                                                        String cardType = ViewEntryReader.getColumnValue(ccEntry, "CreditCardType", String.class);
                                                        cardData.setCardType(cardType);
                                                        if (EndeavourStrings.isNotEmpty(employeeId)) {
                                                                // Exact-match lookup of the employee document by id;
                                                                // the Employee form is loaded from it and cached
                                                                // under the account number.
                                                                Document employeeDoc = employeeView.getFirstDocumentByKey(employeeId, true);
                                                                employee = new Employee();
                                                                employee.reloadDocument(employeeDoc);
                                                                employeeMap.put(acctNo, employee);
                                                        }
                                                } else
                                                        cardData.setCardType("");
                                                cardNames.put(acctNo, cardData);
                                        }
                                        // cardNames is filled on every cache miss, so this branch
                                        // only guards a missing cache entry; blanks are stored
                                        // rather than null.
                                        if (cardData == null) {
                                                charge.setCardName("");
                                                charge.setCardType("");
                                        } else {
                                                charge.setCardName(cardData.getCardName());
                                                charge.setCardType(cardData.getCardType());
                                        }
                                        // Without a matched employee the identity fields are
                                        // blanked; with one, the names pass through getCommonName,
                                        // and the assistant is set only when the employee has one.
                                        if (employee == null) {
                                                charge.setEmployeeId("");
                                                charge.setEmployeeName("");
                                                charge.setManagerName("");
                                        } else {
                                                charge.setEmployeeId(employee.getEmployeeId());
                                                charge.setEmployeeName(EndeavourUtil.getCommonName(employee.getNotesName()));
                                                charge.setManagerName(EndeavourUtil.getCommonName(employee.getExpenseManager()));
                                                final String assistant = employee.getAssistant();
                                                if (EndeavourStrings.isNotEmpty(assistant))
                                                        charge.setAssistant(EndeavourUtil.getCommonName(assistant));
                                        }
                                        /*
                                         * Charge and process date
                                         */
                                        charge.setChargeDate(transaction.getTransactionDate());
                                        charge.setProcessDate(transaction.getPostingDate());
                                        // The period record keyed by the transaction's period
                                        // supplies the statement date as its end date; without
                                        // one, the transaction's own statement date is used.
                                        VCFPeriod periodData = getFirstItem(periodSet, transaction.getPeriod(), VCFPeriod.class);
                                        if (periodData != null)
                                                charge.setStatementDate(periodData.getEndDate());
                                        else
                                                charge.setStatementDate(transaction.getStatementDate());

                                        /*
                                         * Industry Code and MCC names
                                         */
                                        final String code = transaction.getMerchantCategoryCode();
                                        // The raw code is always stored; the sub name, industry
                                        // and industry code are filled only when the code maps to
                                        // a non-null category, and a later car rental, airline or
                                        // hotel summary overwrites the industry fields.
                                        charge.setIndustrySubCode(code);
                                        if (mccMap.containsKey(code)) {
                                                final MerchantCategoryCode mcc = mccMap.get(code);
                                                if (mcc != null) {
                                                        charge.setIndustrySubName(mcc.getName());
                                                        charge.setIndustry(mcc.getGroup());
                                                        // The industry code comes from matching the
                                                        // category's group name against
                                                        // CreditCardCharge.Industry.
                                                        charge.setIndustryCode(CreditCardCharge.Industry.getIndustryByName(mcc.getGroup()).getIndustryCode());
                                                }
                                        }

                                        /*
                                         * The basic charge information
                                         */
                                        charge.setTransactionNumber(transaction.getTransactionRefNo());
                                        // Transaction reference number and billing amount are
                                        // copied as they are.
                                        charge.setBilledAmount(transaction.getBillingAmount());

                                        /*
                                         * Merchant data
                                         */
                                        VCFSupplier merchant = getFirstItem(merchantSet, transaction.getMpsId(), VCFSupplier.class);
                                        if (merchant == null) {
                                                charge.setVendorName(transaction.getSupplierName());
                                                charge.setVendorCountry("");
                                                charge.setVendorCity(transaction.getSupplierCity());
                                                charge.setVendorState(transaction.getSupplierState());
                                                charge.setVendorZip(transaction.getSupplierPostalCode());
                                        } else {
                                                String merchantName;
                                                String dba = merchant.getDbaName();
                                                // A trade name is appended only when present and
                                                // different from the supplier name: supplier S with
                                                // trade name D gives "S / D", while equal names give
                                                // just "S".
                                                if (EndeavourStrings.isNotEmpty(dba) && !dba.equals(merchant.getSupplierName()))
                                                        merchantName = NullUtil.format("{0} / {1}", merchant.getSupplierName(), dba);
                                                else
                                                        merchantName = merchant.getSupplierName();
                                                charge.setVendorName(merchantName);
                                                charge.setVendorCountry("");
                                                charge.setVendorAddress(merchant.getSupplierAddress());
                                                charge.setVendorCity(merchant.getSupplierCity());
                                                charge.setVendorState(merchant.getSupplierState());
                                                charge.setVendorZip(merchant.getSupplierPostalCode());
                                                charge.setVendorPhone(merchant.getSupplierPhoneNumber());
                                                charge.setVendorEmail(merchant.getSupplierEmail());
                                        }
                                        // Read back from the charge so the description uses
                                        // whichever vendor name was set above. Vendor N in city C,
                                        // state ST gives the first description line "N C, ST", and
                                        // no vendor name gives "???"; the second line is the
                                        // transaction's description in both cases.
                                        final String merchantName = charge.getVendorName();
                                        if (EndeavourStrings.isNotEmpty(merchantName)) {
                                                final String descMercName = NullUtil.stringBuilder(merchantName).append(' ').append(charge.getVendorCity()).append(", ").append(charge.getVendorState())
                                                                .toString();
                                                charge.setChargeDescription(Arrays.asList(descMercName, transaction.getDescription()));
                                        } else
                                                charge.setChargeDescription(Arrays.asList("???", transaction.getDescription()));
                                        /*
                                         * Now check for additional charge
                                         * information in the other datatables
                                         */
                                        String transactionKey = transaction.getTransactionKey();
                                        /*
                                         * Car Rental
                                         */
                                        CarRentalSummary carSummary = getFirstItem(carRentalSummarySet, transactionKey, CarRentalSummary.class);
                                        if (carSummary != null) {
                                                charge.setIndustryCode(CreditCardCharge.Industry.Car_Rental.getIndustryCode());
                                                charge.setIndustry(CreditCardCharge.Industry.Car_Rental.getIndustryName());
                                                charge.setCarRentalAgreementNumber(carSummary.getPurchaseId());
                                                Date checkOutDate = carSummary.getCheckOutDate();
                                                charge.setCarRentalDate(checkOutDate);
                                                int daysRented = carSummary.getDaysRented();
                                                Date returnDate;
                                                // A missing check-out date leaves the return date
                                                // null; otherwise the return is the check-out day
                                                // plus the days rented, so a check-out on the 10th
                                                // with 3 days rented gives the 13th.
                                                if (checkOutDate == null)
                                                        returnDate = null;
                                                else
                                                        returnDate = EndeavourDates.getDate(EndeavourDates.getLocalDate(carSummary.getCheckOutDate()).plusDays(daysRented));
                                                charge.setCarRentalReturnDate(returnDate);
                                                // The return location fills both rental city and
                                                // location, and the state is blanked.
                                                charge.setCarRentalCity(carSummary.getReturnLocation());
                                                charge.setCarRentalState("");
                                                charge.setCarRentalLocation(carSummary.getReturnLocation());
                                                charge.setCarRenterName(carSummary.getRenterName());

                                                // Detail records are read only when a summary exists
                                                // for the same key, so details without a summary are
                                                // not attached.
                                                if (carRentalDetailSet != null && carRentalDetailSet.containsKey(transactionKey)) {
                                                        List<VCFLineItem> carDetailList = carRentalDetailSet.get(transactionKey);
                                                        if (carDetailList == null)
                                                                carDetailList = Collections.emptyList();
                                                        List<CarRentalItem> carItemList = new ArrayList<>();
                                                        for (final VCFLineItem detailItem : carDetailList) {
                                                                CarRentalDetail carDetail = (CarRentalDetail) detailItem;
                                                                CarRentalItem carItem = new CarRentalItem();
                                                                int day;
                                                                try {
                                                                        // The item sequence number becomes the day; when it
                                                                        // is missing or not a decimal integer the exception
                                                                        // is caught and the day is 0.
                                                                        day = Integer.parseInt(NullUtil.toString(carDetail.getItemSequenceNumber()), 10);
                                                                } catch (Exception e) {
                                                                        day = 0;
                                                                }
                                                                carItem.setDay(day);
                                                                carItem.setRentalRate(carDetail.getDailyRentalRate());
                                                                carItem.setAutoTowing(carDetail.getAutoTowing());
                                                                carItem.setExtraMilageCharges(carDetail.getExtraMilageCharges());
                                                                carItem.setInsurance(carDetail.getInsuranceCharges());
                                                                carItem.setOtherCharges(carDetail.getOtherCharges());
                                                                carItem.setTelephoneCharges(carDetail.getTelephoneCharges());
                                                                carItemList.add(carItem);
                                                        }
                                                        // Replaces the charge's detail list with one
                                                        // CarRentalItem per detail record, in file order; an
                                                        // empty list is set when the key maps to no records.
                                                        charge.setCarRentalDetailList(carItemList);
                                                }
                                        }
                                        /*
                                         * Airlines
                                         */
                                        PassengerItinerary airlineSummary = getFirstItem(airlineSummarySet, transactionKey, PassengerItinerary.class);
                                        // Airline, then hotel are checked after car rental, so
                                        // when several summaries share one transaction key the
                                        // last one found sets the industry fields.
                                        if (airlineSummary != null) {
                                                charge.setIndustryCode(CreditCardCharge.Industry.Airline.getIndustryCode());
                                                charge.setIndustry(CreditCardCharge.Industry.Airline.getIndustryName());
                                                charge.setDepartureDate(airlineSummary.getDepartureDate());
                                                charge.setTicketIssuer(airlineSummary.getTravelAgencyName());
                                                charge.setAgencyNumber(airlineSummary.getTravelAgencyCode());
                                                charge.setTicketNumber(airlineSummary.getTicketNumber());
                                                charge.setPassengerName(airlineSummary.getPassengerName());

                                                // Each leg record becomes one AirlineItem, in file
                                                // order.
                                                if (airlineDetailSet != null && airlineDetailSet.containsKey(transactionKey)) {
                                                        List<VCFLineItem> airlineDetailList = airlineDetailSet.get(transactionKey);
                                                        if (airlineDetailList == null)
                                                                airlineDetailList = Collections.emptyList();
                                                        List<AirlineItem> airlineItemList = new ArrayList<>();
                                                        for (final VCFLineItem detailItem : airlineDetailList) {
                                                                LegSpecificInformation legInfo = (LegSpecificInformation) detailItem;
                                                                AirlineItem airlineItem = new AirlineItem();
                                                                airlineItem.setDepartureDate(legInfo.getDateOfTravel());
                                                                airlineItem.setArrivalDate(legInfo.getArrivalDate());
                                                                airlineItem.setCarrierCode(legInfo.getCarrierCode());
                                                                airlineItem.setDestinationAirport(legInfo.getDestAirportCode());
                                                                airlineItem.setOriginatingAirport(legInfo.getOrigAirportCode());
                                                                airlineItem.setServiceClass(legInfo.getServiceClass());
                                                                airlineItemList.add(airlineItem);
                                                        }
                                                        charge.setAirlineItemList(airlineItemList);
                                                }
                                        }
                                        /*
                                         * Hotel
                                         */
                                        LodgingSummary lodgingSummary = getFirstItem(lodgingSummarySet, transactionKey, LodgingSummary.class);
                                        if (lodgingSummary != null) {
                                                charge.setIndustryCode(CreditCardCharge.Industry.Hotel.getIndustryCode());
                                                charge.setIndustry(CreditCardCharge.Industry.Hotel.getIndustryName());
                                                Date checkInDate = lodgingSummary.getCheckInDate();

                                                charge.setHotelArrivalDate(checkInDate);
                                                int nights = lodgingSummary.getLodgingNights();
                                                Date returnDate;
                                                // Departure is the check-in day plus the lodging
                                                // nights, so a check-in on the 5th for 2 nights
                                                // gives the 7th; no check-in date gives null.
                                                if (checkInDate == null)
                                                        returnDate = null;
                                                else
                                                        returnDate = EndeavourDates.getDate(EndeavourDates.getLocalDate(checkInDate).plusDays(nights));
                                                charge.setHotelDepartureDate(returnDate);
                                                // The daily room rate is stored as the folio room
                                                // rate, apart from the per-day folio items built
                                                // below.
                                                charge.setFolioRoomRate(lodgingSummary.getDailyRoomRate());

                                                if (lodgingDetailSet != null && lodgingDetailSet.containsKey(transactionKey)) {
                                                        List<VCFLineItem> hotelDetailList = lodgingDetailSet.get(transactionKey);
                                                        if (hotelDetailList == null)
                                                                hotelDetailList = Collections.emptyList();
                                                        List<FolioItem> folioItemList = new ArrayList<>();
                                                        for (final VCFLineItem detailItem : hotelDetailList) {
                                                                LodgingDetail lodgingDetail = (LodgingDetail) detailItem;
                                                                // Each detail record can yield several folio items,
                                                                // one per non-zero charge category, all appended
                                                                // into a single list in file order.
                                                                folioItemList.addAll(getFolioItemList(lodgingDetail));
                                                        }
                                                        charge.setFolioItemList(folioItemList);
                                                }
                                        }
                                        /*
                                         * Shipping items
                                         */
                                        ShippingService shipping = getFirstItem(shippingSet, transactionKey, ShippingService.class);
                                        // Shipping fills only courier, tracking and destination
                                        // fields; it does not change the industry.
                                        if (shipping != null) {
                                                charge.setShippingCourier(shipping.getShippingCourierName());
                                                charge.setTrackingNumber(shipping.getTrackingNumber());
                                                charge.setShippingAddress(shipping.getDestAddress());
                                                charge.setShippingZipcode(shipping.getDestZipCode());
                                        }
                                        /*
                                         * We also have data about the items
                                         * purchased
                                         */
                                        LineItemSummary lineItemSummary = getFirstItem(lineItemSummarySet, transactionKey, LineItemSummary.class);
                                        // Freight, discount and duty amounts come from the
                                        // summary; detail records become LineItem entries in file
                                        // order.
                                        if (lineItemSummary != null) {
                                                charge.setFreightAmount(lineItemSummary.getFreightAmount());
                                                charge.setDiscountAmount(lineItemSummary.getDiscountAmount());
                                                charge.setDutyAmount(lineItemSummary.getDutyAmount());
                                                if (lineItemDetailSet != null && lineItemDetailSet.containsKey(transactionKey)) {
                                                        List<VCFLineItem> lineItemDetailList = lineItemDetailSet.get(transactionKey);
                                                        if (lineItemDetailList == null)
                                                                lineItemDetailList = Collections.emptyList();
                                                        List<LineItem> lineItemList = new ArrayList<>();
                                                        for (final VCFLineItem detailItem : lineItemDetailList) {
                                                                LineItemDetail lineItemDetail = (LineItemDetail) detailItem;
                                                                LineItem lineItem = new LineItem();
                                                                lineItem.setDescription(lineItemDetail.getItemDescriptor());
                                                                lineItem.setDiscountAmount(lineItemDetail.getItemDiscountAmount());
                                                                lineItem.setQuantity(lineItemDetail.getQuantity());
                                                                lineItem.setTotalAmount(lineItemDetail.getItemTotalAmount());
                                                                lineItem.setUnitCost(lineItemDetail.getUnitCost());
                                                                lineItem.setUnitMeasure(lineItemDetail.getUnitMeasure());
                                                                lineItemList.add(lineItem);
                                                        }
                                                        charge.setItemizedList(lineItemList);
                                                }
                                        }
                                        /*
                                         * We now have a one complete charge to
                                         * save
                                         */
                                        if (charge.saveDocument()) {
                                                count++;
                                        }
                                }
                        }
                }
                // At most the number of transaction records, since each record is saved once.
                return count;
        }

        /**
         * Turns one lodging detail record into folio items: each of eleven charge amounts that is
         * not exactly zero becomes an item dated on the record's charge date, in a fixed order.
         * Each item has a fixed description except the last, which uses the record's own
         * other-charge description. For example room rate 120, food 30 and all else 0 give two
         * items, "Room Rate" 120 then "Food Charges" 30. Negative amounts are kept, since only
         * zero is skipped.
         */
        private @NonNull List<FolioItem> getFolioItemList(LodgingDetail lodgingDetail) {
                List<FolioItem> itemList = new ArrayList<>();
                double amount;

                amount = lodgingDetail.getRoomRate();
                if (amount != 0) {
                        FolioItem folioItem = new FolioItem();
                        folioItem.setDate(lodgingDetail.getDateOfCharge());
                        folioItem.setAmount(amount);
                        folioItem.setDescription("Room Rate");
                        itemList.add(folioItem);
                }
                amount = lodgingDetail.getBusinessCentreCharges();
                if (amount != 0) {
                        FolioItem folioItem = new FolioItem();
                        folioItem.setDate(lodgingDetail.getDateOfCharge());
                        folioItem.setAmount(amount);
                        folioItem.setDescription("Business Center");
                        itemList.add(folioItem);
                }
                amount = lodgingDetail.getFoodCharges();
                if (amount != 0) {
                        FolioItem folioItem = new FolioItem();
                        folioItem.setDate(lodgingDetail.getDateOfCharge());
                        folioItem.setAmount(amount);
                        folioItem.setDescription("Food Charges");
                        itemList.add(folioItem);
                }
                amount = lodgingDetail.getGiftShopPurchases();
                if (amount != 0) {
                        FolioItem folioItem = new FolioItem();
                        folioItem.setDate(lodgingDetail.getDateOfCharge());
                        folioItem.setAmount(amount);
                        folioItem.setDescription("Gift Shop");
                        itemList.add(folioItem);
                }
                amount = lodgingDetail.getHealthClubCharges();
                if (amount != 0) {
                        FolioItem folioItem = new FolioItem();
                        folioItem.setDate(lodgingDetail.getDateOfCharge());
                        folioItem.setAmount(amount);
                        folioItem.setDescription("Health Club");
                        itemList.add(folioItem);
                }
                amount = lodgingDetail.getLaundryCharges();
                if (amount != 0) {
                        FolioItem folioItem = new FolioItem();
                        folioItem.setDate(lodgingDetail.getDateOfCharge());
                        folioItem.setAmount(amount);
                        folioItem.setDescription("Laundry");
                        itemList.add(folioItem);
                }
                amount = lodgingDetail.getMiniBarCharges();
                if (amount != 0) {
                        FolioItem folioItem = new FolioItem();
                        folioItem.setDate(lodgingDetail.getDateOfCharge());
                        folioItem.setAmount(amount);
                        folioItem.setDescription("Mini Bar");
                        itemList.add(folioItem);
                }
                amount = lodgingDetail.getMovieCharges();
                if (amount != 0) {
                        FolioItem folioItem = new FolioItem();
                        folioItem.setDate(lodgingDetail.getDateOfCharge());
                        folioItem.setAmount(amount);
                        folioItem.setDescription("Movies");
                        itemList.add(folioItem);
                }
                amount = lodgingDetail.getTelephoneCharges();
                if (amount != 0) {
                        FolioItem folioItem = new FolioItem();
                        folioItem.setDate(lodgingDetail.getDateOfCharge());
                        folioItem.setAmount(amount);
                        folioItem.setDescription("Telephone");
                        itemList.add(folioItem);
                }
                amount = lodgingDetail.getValetParkingCharges();
                if (amount != 0) {
                        FolioItem folioItem = new FolioItem();
                        folioItem.setDate(lodgingDetail.getDateOfCharge());
                        folioItem.setAmount(amount);
                        folioItem.setDescription("Valet Parking");
                        itemList.add(folioItem);
                }
                amount = lodgingDetail.getOtherCharge();
                if (amount != 0) {
                        FolioItem folioItem = new FolioItem();
                        folioItem.setDate(lodgingDetail.getDateOfCharge());
                        folioItem.setAmount(amount);
                        folioItem.setDescription(lodgingDetail.getOtherChargeDescription());
                        itemList.add(folioItem);
                }
                // An empty list, never null, is returned when every amount is zero.
                return itemList;
        }

        /**
         * Returns the first record stored under key in the given section, or null when the section
         * map is null, the key is absent or its list is empty. The cast to T is unchecked, so a
         * record of another class is not caught here; it fails with ClassCastException where the
         * caller assigns the result.
         */
        public <T extends VCFLineItem> @Nullable T getFirstItem(final Map<String, List<VCFLineItem>> itemSet, final String key, final Class<T> clazz) {
                if (itemSet != null && itemSet.containsKey(key)) {
                        // A null key is looked up like any other key, since HashMap allows one.
                        List<VCFLineItem> itemList = itemSet.get(key);
                        if (itemList == null || itemList.isEmpty())
                                return null;
                        @SuppressWarnings("unchecked")
                        T item = (T) itemList.get(0);
                        return item;
                } else
                        return null;
        }

}
