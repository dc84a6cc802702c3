/*
 * Backs one location record stored as a document in the EMPEXP database. The constructor loads
 * item values into fields, callers edit them through setters, and saveDocument writes them back.
 * Static methods read views to find a location by its number or to build option and name lists for
 * pages. Before saving, the bean's fields are compared with the stored items. If any differ and
 * the previous DivisionNo was non-empty, each employee filed under that old number gets the bean's
 * current division number and is saved. Errors are logged and turned into null, an empty or
 * partial list, or false.
 */
package net.pribeno.endeavour60.forms;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.PhoneNumbers;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

public class Location implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String address;
    private String city;
    private String state;
    private String zip;
    /**
     * Built by Organization.buildLocation from city, state and zip during loading and has no
     * setter, so later changes to those three fields do not update it until the document is loaded
     * again.
     */
    private String location;
    private String divisionNo;
    private String phone;
    private String fax;
    /**
     * For a "New" unid, getDocument first sets this to the string "New", and loadDocument then
     * replaces it with the DocID item, which holds the new document's universal ID.
     */
    private String docId;
    /**
     * "New" means the record is not stored yet; null means loading failed, and saveDocument then
     * refuses to write.
     */
    private String unid;

    /**
     * Constructor to create for existing Location
     *
     * @param unid
     */
    public Location(String unid) {
        // Assigned before loading so that a failed load can reset it to null.
        this.unid = unid;
        loadDocument(unid);
    }

    /**
     * Gets the location for the supplied location number
     *
     * @param no
     * @return
     */
    public static Location getLocationByNo(String no) {
        try {
            org.garvovo.domino.View view=DbKey.EMPEXP.getView("(LocationLookup)");
            // The second argument asks for an exact key match, so a partial location number finds
            // nothing.
            org.garvovo.domino.ViewEntry viewEntry = view.getFirstEntryByKey(no, true);
            if (viewEntry == null) {
                EndeavourUtil.logMessage(Level.FINE,
                        "No location found for location number " + no, new Throwable());
                return null;            }
            // Builds the bean from the entry's universal ID, which reads the full document a
            // second time.
            return new Location(viewEntry.getUniversalID());
        } catch (Exception e) {
            EndeavourUtil.logException(e);
        }
        return null;
    }

    /**
     * Returns list of all locations as a select list
     *
     * @return
     */
    public static List<SelectOption> getLocationSelectList() {
        List<SelectOption> locationList = new ArrayList<>();
        try {
            org.garvovo.domino.View view=DbKey.EMPEXP.getView("Locations");
            org.garvovo.domino.ViewNavigator viewNav = view.createViewNav();
            viewNav.setCacheGuidance(400);
            for (org.garvovo.domino.ViewEntry viewEntry : viewNav) {
                String name = NullUtil.toString(viewEntry.getColumnValue("Name",
                        String.class));
                String no = NullUtil.toString(viewEntry.getColumnValue("DivisionNo", String.class));
                // For DivisionNo 12 and Name Dallas this gives the label "12 Dallas", with "12" as
                // the option value.
                String label = NullUtil.format("{0} {1}", no, name);
                locationList.add(new SelectOption(no, label));
            }
        } catch (Exception e) {
            EndeavourUtil.logException(e);
        }
        return locationList;
    }

    /**
     * Returns the list of all location names
     *
     * @return
     */
    public static List<String> getLocationNameList() {
        List<String> locationList = new ArrayList<>();
        try {
            org.garvovo.domino.View view=DbKey.EMPEXP.getView("Locations");
            org.garvovo.domino.ViewNavigator viewNav = view.createViewNav();
            viewNav.setCacheGuidance(400);
            for (org.garvovo.domino.ViewEntry viewEntry : viewNav) {
                // Reads the first column by position rather than by name and casts it to String;
                // if that throws, the catch below returns the names gathered so far.
                String name = (String) viewEntry.getColumnValues().get(0);
                locationList.add(name);
            }
        } catch (Exception e) {
            EndeavourUtil.logException(e);
        }
        return locationList;
    }

    /**
     * Loads the Location document and sets the bean attribute values.
     *
     * @param unid
     */
    private void loadDocument(String unid) {
        try {
            // Any exception here, including a document that cannot be opened, leaves unid null so
            // the bean cannot be saved.
            org.garvovo.domino.Document doc = getDocument(unid);
            name = doc.getItemValueString("Name");
            address = doc.getItemValueString("Address");
            city = doc.getItemValueString("City");
            state = doc.getItemValueString("State");
            zip = doc.getItemValueString("Zip");
            location= Organization.buildLocation(city, state, zip);
            divisionNo = doc.getItemValueString("DivisionNo");
            phone = doc.getItemValueString("Phone");
            fax = doc.getItemValueString("Fax");
            docId = doc.getItemValueString("DocID");
        } catch (Exception e) {
            this.unid = null;
            EndeavourUtil.logException(e);
        }
    }

    /**
     * Saves Location bean attribute values to Location document
     *
     * @return Whether document was saved
     */
    public boolean saveDocument() {
        try {
            // Rejects a bean whose load failed before touching the database.
            if (unid == null || "".equals(unid))
                return false;
            org.garvovo.domino.Document doc = getDocument();
            // The old number and the change flag must be read before replaceItemValue overwrites
            // the items, or the comparison would always find the values equal.
            String oldDivisionNo=doc.getItemValueString("DivisionNo");
            boolean pushChanges=hasChanged(doc);
            doc.replaceItemValue("Name", name);
            doc.replaceItemValue("Address", address);
            doc.replaceItemValue("City", city);
            doc.replaceItemValue("State", state);
            doc.replaceItemValue("Zip", zip);
            doc.replaceItemValue("DivisionNo", divisionNo);
            doc.replaceItemValue("Phone", phone);
            doc.replaceItemValue("Fax", fax);
            // While unid is "New", every getDocument call creates a fresh document; keeping this
            // ID makes later saves and deletes reach the document saved here.
            unid = doc.getUniversalID();
            // The first argument forces the save and the second makes no response document; a
            // failed save skips propagation.
            if (!doc.save(true, false))
                return false;
            if (pushChanges) {
                // Runs when any compared field changed, not only the division number. Employees
                // are found under the old number and given the new one. For example, changing 12
                // to 15 moves every employee filed under 12 to 15.
                propogateChanges(oldDivisionNo);
            }
            return true;
        } catch (Exception e) {
            EndeavourUtil.logException(e);
        }
        return false;
    }

    /**
     * Propogates changes to employee records by updating the DivisionNo field
     *
     * @param divisionNo
     */
    private void propogateChanges(String divisionNo) {
        try {
            // A document that had no stored division number has no employees to update.
            if (divisionNo == null || "".equals(divisionNo)) {
                return;
            }
            org.garvovo.domino.Database db=DbKey.EMPEXP.getDatabase();
            org.garvovo.domino.View view=DbKey.EMPEXP.getView("(EmployeesByDivisonNo)");
            org.garvovo.domino.ViewNavigator viewNav = view
                    .createViewNavFromCategory(divisionNo);
            viewNav.setCacheGuidance(400);
            for (org.garvovo.domino.ViewEntry viewEntry : viewNav) {
                org.garvovo.domino.Document empDoc =
                        db.getDocumentByID(viewEntry.getNoteID());
                Employee employee = Employee.getEmployeeFromDoc(empDoc);
                // The parameter shadows the field, so this.divisionNo is the new number; the
                // parameter only chose which category to read.
                employee.setDivisionNo(this.divisionNo);
                employee.saveDocument();
            }
        } catch (Exception e) {
            EndeavourUtil.logException(e);
        }
    }

    /**
     * Determines if any fields have been changed
     *
     * @param doc
     * @return
     */
    private boolean hasChanged(org.garvovo.domino.Document doc) {
        try {
            String divisionNo=doc.getItemValueString("DivisionNo");
            // A null bean field counts as a change even when the item is empty. Checking stops at
            // the first difference.
            if (this.divisionNo==null || !this.divisionNo.equals(divisionNo))
                return true;
            String name=doc.getItemValueString("Name");
            if (this.name==null || !this.name.equals(name))
                return true;
            String address=doc.getItemValueString("Address");
            if (this.address==null || !this.address.equals(address))
                return true;
            String city=doc.getItemValueString("City");
            if (this.city==null || !this.city.equals(city))
                return true;
            String state=doc.getItemValueString("State");
            if (this.state==null || !this.state.equals(state))
                return true;
            String zip=doc.getItemValueString("Zip");
            if (this.zip==null || !this.zip.equals(zip))
                return true;
            String phone=doc.getItemValueString("Phone");
            if (this.phone==null || !this.phone.equals(phone))
                return true;
            String fax=doc.getItemValueString("Fax");
            if (this.fax==null || !this.fax.equals(fax))
                return true;
        } catch (Exception ignored) {
        }
        // Also reached when reading an item throws, so a failure here means no employee
        // propagation.
        return false;
    }

    /**
     * Deletes the Location document by setting Document Void
     */
    public void deleteDocument() {
        try {
            org.garvovo.domino.Document doc = getDocument();
            CMSDocumentUtil.voidDocument(doc, "User Requested");
            Map<String, Object> viewScope=EndeavourUtil.getViewScope();
            // Removes the stored ID from the view scope so the page no longer refers to the voided
            // location.
            viewScope.remove("LocationUnid");
        } catch (Exception e) {
            EndeavourUtil.logException(e);
        }
    }

    /**
     * Returns the document represented by the form. If unid is "New", then
     * create a new Location document.
     *
     * @return
     */
    private org.garvovo.domino.Document getDocument() {
            // Uses the current unid, which after saveDocument is the saved document's ID rather
            // than "New".
            return getDocument(unid);
    }

    /**
     * Returns the document represented by the unid. If unid is "New", then
     * create a new Location document.
     *
     * @param unid
     * @return
     */
    private org.garvovo.domino.Document getDocument(String unid) {
        org.garvovo.domino.Database db=DbKey.EMPEXP.getDatabase();
        org.garvovo.domino.Document doc;
        // The comparison is case-sensitive; any other value is treated as a universal ID.
        if ("New".equals(unid)) {
            doc = db.createDocument();
            doc.replaceItemValue("Form", "Location");
            doc.replaceItemValue("DocID", doc.getUniversalID());
            docId = unid;
        } else {
            doc = db.getDocumentByUNID(unid);
        }
        return doc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getDivisionNo() {
        return divisionNo;
    }

    public void setDivisionNo(String divisionNo) {
        this.divisionNo = divisionNo;
    }

    public String getPhone() {
        // The field keeps the raw value, and that raw value is what saveDocument stores; only this
        // getter formats it. getFax works the same way.
        return PhoneNumbers.get().formatLenient(phone);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return PhoneNumbers.get().formatLenient(fax);
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getLocation() {
        return location;
    }

    public String getDocId() {
        return docId;
    }

    public String getUnid() {
        return unid;
    }

    @Override
    public String toString() {
        // Uses the same number-then-name pattern as the select list labels.
        return NullUtil.format("{0} {1}", getDivisionNo(), getName());
    }
}
