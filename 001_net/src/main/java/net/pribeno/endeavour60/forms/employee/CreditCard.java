/*
 * Represents a credit card stored as an EMPEXP "CreditCard" document tied to one employee; the
 * number is kept without dashes and shown through a format chosen by card type. Setting the type
 * finds its format in CreditCardInfo's lite list and clears the number. The format's
 * dash-separated groups drive length checking on save, display formatting and masking. Employee
 * fields come from the parent context, from the current user, or from a session-scope EmployeeId
 * when a new document is saved. Creating, editing and removing all depend on the ExpenseAdmin_Edit
 * menu access key, and the project number is always empty.
 */
package net.pribeno.endeavour60.forms.employee;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.logging.Level;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccess;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentAccess;
import net.pribeno.endeavour60.forms.Employee;
import net.pribeno.endeavour60.forms.ParentDocumentContext;
import net.pribeno.endeavour60.forms.admin.CreditCardInfo;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@NoArgsConstructor
@UsesMenuAccess(editKeyList = { MenuAccessKey.ExpenseAdmin_Edit })
@ReferenceDatabases({ DbKey.EMPEXP })
@FormInfo(dbKey = DbKey.EMPEXP, formName = "CreditCard")
public class CreditCard extends CMSDocument {
	private static final long serialVersionUID = 1L;

	@Column("CreditCardType")
	private String type;

	@Column("CreditCardNumber")
	private String number;

	@Getter
	@Setter
	@Column("CardFormat")
	private String format;

	@Column
	private String employeeId;

	@Getter
	@Setter
	@ValidDocID
	@Column
	private String employeeDocId;

	@Getter
	@Setter
	@Column
	private String employeeName;

	// Card types and formats, loaded on first use by getCreditCardTypeList or findFormat and then
	// reused by both.
	private List<CreditCardInfo> ccInfoList;

	public CreditCard(Document document) {
		super(document);
	}

	@Override
	@Hidden
	protected CMSDocumentAccess getAccessMap() {
		return CMSDocumentAccess.openAccess();
	}

	public static List<CreditCard> getCreditCardList(Employee employee) {
		List<CreditCard> creditCardList = new ArrayList<>();
		if (employee == null) {
			return creditCardList;
		}
		try {
			// Cards are read from the employee's id category of (CreditCards) and loaded by
			// universal id; a failure is logged and the cards loaded so far are returned.
			View view = DbKey.EMPEXP.getView("(CreditCards)");
			ViewNavigator viewNav = view.createViewNavFromCategory(employee.getEmployeeId());
			viewNav.setCacheGuidance(400);
			for (ViewEntry viewEntry : viewNav) {
				String unid = viewEntry.getUniversalID();
				CreditCard creditCard = CMSDocument.get(unid, CreditCard.class).get();
				creditCardList.add(creditCard);
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
		return creditCardList;
	}

	public static CreditCard create(Employee employee) {
		CreditCard creditCard = new CreditCard();
		creditCard.employeeDocId = employee.getDocId();
		creditCard.employeeId = employee.getEmployeeId();
		creditCard.employeeName = employee.getCommonName();
		creditCard.type = "";
		return creditCard;
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) {
		// The format is recomputed from the loaded type's current entry in the card info list.
		findFormat();
		// The employee name is filled from the employee record only when it is missing and an id
		// is known.
		if (EndeavourStrings.isEmpty(employeeName) && EndeavourStrings.isNotEmpty(employeeId)) {
			Employee employee = Employee.getEmployeeFromId(employeeId);
			employeeName = employee.getCommonName();
		}

	}

	public static boolean saveCreditCardList(List<CreditCard> creditCardList) {
		boolean success = true;
		for (CreditCard creditCard : creditCardList) {
			// Every card is saved even after one fails; the result is true only if all saves
			// succeed, and true for an empty list.
			if (!creditCard.saveDocument()) {
				success = false;
			}
		}
		return success;
	}

	@Override
	protected void doSaveNewDocument(org.garvovo.domino.Document doc) {
		if (EndeavourStrings.isEmpty(employeeId)) {
			Map<String, Object> sessionScope = EndeavourUtil.getSessionScope();
			// The id is removed from session scope after it is read, so it is used for only one
			// new document.
			String employeeId = (String) sessionScope.get("EmployeeId");
			sessionScope.remove("EmployeeId");
			Employee employee = Employee.getEmployeeFromId(employeeId);
			this.employeeId = employeeId;
			this.employeeDocId = employee.getDocId();
			employeeName = employee.getCommonName();
		}
		doc.replaceItemValue("CardFormat", this.format);
		doc.replaceItemValue("EmployeeDocID", employeeDocId);
		doc.replaceItemValue("EmployeeID", employeeId);
		doc.replaceItemValue("EmployeeName", employeeName);
	}

	@Override
	public void createDocument(ParentDocumentContext contextDocumentList) {
		Employee employee;
		try {
			// Any failure reading the parent context falls back to the current user: the employee
			// id filter when it is set, otherwise the user's own employee id.
			employee = contextDocumentList.getFirstDocument(Employee.class);
		} catch (Exception e) {
			employee = null;
		}
		if (employee == null) {
			UserInfo userInfo = UserInfo.getUserInfo();
			String employeeId = userInfo.getEmployeeIdFilter();
			if (EndeavourStrings.isEmpty(employeeId)) {
				employeeId = userInfo.getEmployeeId();
			}
			employee = Employee.getEmployeeFromId(employeeId);
		}
		employee = EndeavourUtil.assertNotEmpty(employee, this, "employee");
		employeeId = employee.getEmployeeId();
		employeeDocId = employee.getDocId();
		employeeName = employee.getCommonName();
	}

	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) {
		// The stored number has dashes removed and a null number is stored as an empty string; the
		// masked form is stored beside it.
		doc.replaceItemValue("CreditCardNumber", this.number == null ? "" : this.number.replace("-", ""));
		doc.replaceItemValue("MaskedCardNumber", getMaskedNumber());
	}

	@Override
	protected boolean doSaveValidation() {
		// A type with no format accepts a number of any length.
		if (EndeavourStrings.isEmpty(this.format)) {
			return true;
		}
		if (!checkNumberLength()) {
			EndeavourUtil.addMessage(Level.SEVERE, FormTranslation.formTranslate("CreditCard.lengthNotMatching"), null, true);
			return false;
		}
		return true;
	}

	@Override
	public String getFormTitle() {
		return this.getEmployeeName() + " - " + this.getType();
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		// A new or null type clears the number and looks up the format again; setting the same
		// type again keeps both.
		if (type == null || type.equals(this.type) == false) {
			this.type = type;
			this.number = "";
			findFormat();
		}
	}

	public String getNumber() {
		// The getter returns the dash-formatted number while the setter strips dashes;
		// getRawNumber returns the stored digits.
		return getFormattedNumber();
	}

	public String getRawNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number.replace("-", "");
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public List<String> getCreditCardTypeList() {
		if (ccInfoList == null) {
			ccInfoList = CreditCardInfo.getLiteCardList();
		}

		ArrayList<String> creditCardTypeList = new ArrayList<>();
		for (CreditCardInfo ccInfo : ccInfoList) {
			creditCardTypeList.add(ccInfo.getType());
		}
		return creditCardTypeList;
	}

	@SuppressFBWarnings(value = "RE_POSSIBLE_UNINTENDED_PATTERN", justification = "This use of '.' is intentional")
	public String getMaskedNumber() {
		// Example: format "XXXX-XXXX-XXXX-XXXX" with number "1111222233334444" appends the first
		// three groups as format text and then number.substring(12), giving "XXXX-XXXX-XXXX-4444";
		// a length mismatch gives "".
		if (EndeavourStrings.isEmpty(number)) {
			return "";
		}
		this.number = number.replace("-", "");
		if (EndeavourStrings.isEmpty(format)) {
			// The "." regex matches every character, so with no format each one becomes '#', for
			// example "1234" becomes "####".
			return this.number.replaceAll(".", "#");
		}
		if (!checkNumberLength()) {
			return "";
		}

		// All groups but the last show the format pattern; only the last group keeps its digits
		StringBuilder maskedNumber = new StringBuilder();
		try {
			String[] numberGroups = format.split("-");
			int pos = 0;
			for (int i = 0; i < numberGroups.length; i++) {
				String group = numberGroups[i];
				if (i + 1 < numberGroups.length) {
					maskedNumber.append(group);
					maskedNumber.append("-");
				} else {
					String numPart = number.substring(pos);
					maskedNumber.append(numPart);
				}
				pos += group.length();
			}
		} catch (Exception e) {
			// Any failure while building the masked form falls back to masking every character.
			return this.number.replaceAll(".", "#");
		}
		return maskedNumber.toString();
	}

	private boolean checkNumberLength() {
		String formatText = this.format;
		String numberText = this.number;
		// An empty number counts as matching, so a blank number passes save validation.
		if (EndeavourStrings.isEmpty(numberText)) {
			return true;
		}
		// Dashes are ignored on both sides; every caller checks that the format is non-empty
		// before calling this.
		int formatLength = formatText.replace("-", "").length();
		int numberLength = numberText.replace("-", "").length();
		return formatLength == numberLength;
	}

	private void findFormat() {
		if (EndeavourStrings.isEmpty(this.type)) {
			format = "";
			return;
		}
		if (ccInfoList == null) {
			ccInfoList = CreditCardInfo.getLiteCardList();
		}

		// Types match case-insensitively and the first match wins; an unknown type leaves the
		// format empty.
		for (ListIterator<CreditCardInfo> iterator = ccInfoList.listIterator(); iterator.hasNext();) {
			CreditCardInfo ccInfo = iterator.next();
			String type = ccInfo.getType();
			if (type != null && type.equalsIgnoreCase(this.type)) {
				format = ccInfo.getFormat();
				return;
			}
		}
		format = "";
	}

	// Example: format "####-######-#####" with number "378282246310005" takes substrings (0,4),
	// (4,10) and the rest, giving "3782-822463-10005"; an empty number gives null, no format gives
	// the raw number, and a length mismatch gives "".
	public String getFormattedNumber() {

		if (EndeavourStrings.isEmpty(number)) {
			return null;
		}
		if (EndeavourStrings.isEmpty(format)) {
			return number;
		}

		number = number.replace("-", "");
		if (!checkNumberLength()) {
			return "";
		}

		StringBuilder maskedNumber = new StringBuilder();

		int pos = 0;
		String[] numberGroups = format.split("-");
		for (int i = 0; i < numberGroups.length; i++) {
			String group = numberGroups[i];
			if (i + 1 < numberGroups.length) {
				String numPart = number.substring(pos, pos + group.length());
				maskedNumber.append(numPart);
				maskedNumber.append("-");
			} else {
				String numPart = number.substring(pos);
				maskedNumber.append(numPart);
			}
			pos += group.length();
		}

		return maskedNumber.toString();
	}

	@Override
	public void setProjectNo(String projectNo) {
		// Any project number passed in is ignored and an empty one is stored.
		super.setProjectNo("");
	}

	@Override
	public String getProjectNo() {
		return "";
	}

	// Creating a card uses the same ExpenseAdmin_Edit permission as editing one.
	public static boolean isCreateEnabled() {
		return isEditEnabled();
	}

	public static boolean isEditEnabled() {
		MenuAccess menuAccess = MenuAccess.getMenuAccess();
		return menuAccess.getValue(MenuAccessKey.ExpenseAdmin_Edit);
	}

	@Override
	protected void doInitialize() {
		format = "";
	}

	@Override
	protected boolean checkIfRemovable() {
		// Removal is allowed under the same ExpenseAdmin_Edit key used for editing.
		return MenuAccess.getMenuAccess().getValue(MenuAccessKey.ExpenseAdmin_Edit);
	}

}
