package net.pribeno.endeavour60.lsroutines.contracts;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Objects;

import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

/**
 * Class for storing all of the access roles which extend down to the document level.
 */
public class AccessRoutinesAccessRoles implements Serializable {
	private static final long serialVersionUID = 1L;

	public AccessRoutinesAccessRoles() {
		super();
	}

	public boolean accessProjectExecutive = false;
	public boolean accessProjectManager = false;
	public boolean accessProjectSrManager = false;
	public boolean accessProjectOperations = false;
	public boolean accessProjectSuper = false;
	
	public boolean accessExecutive = false;
	public boolean accessOffice = false;
	public boolean accessAccounting = false;
	public boolean accessManagement = false;
	public boolean accessAdministrator = false;

	public boolean accessField = false;

	public boolean accessBondEditor = false;
	public boolean accessCCREditor = false;
	public boolean accessCCROwnerApprover = false;
	public boolean accessCCROwnerStatus = false;
	public boolean accessContractAdmin = false;
	public boolean accessContractComposer = false;
	public boolean accessContractDisposer = false;
	public boolean accessContractEditor = false;
	public boolean accessContractModifier = false;
	public boolean accessContractPublisher = false;
	public boolean accessManualEditor = false;
	public boolean accessDigitalAdmin = false;
	public boolean accessNoticeEditor = false;
	public boolean accessOwnerSigningEditor = false;	
	public boolean accessPostingEditor = false;	
	public boolean accessSigningEditor = false;	
	public boolean accessWorktypeEditor = false;
	public boolean accessStandardsEditor = false;
	
	public void writeTo(Map<String,Object> map) {
		// getFields picks up every public field, so a new public boolean is written automatically.
		// A public field of another type fails the Boolean cast and throws.
		for (Field field : AccessRoutinesAccessRoles.class.getFields()) {
			try {
				// Each flag is stored as 1 or 0 under its field name, e.g. accessField true gives
				// "accessField" mapped to 1.
				int value = Objects.requireNonNull((Boolean) field.get(this))?1:0;
				String fieldName = field.getName();
				map.put(fieldName, value);
			} catch(Exception ex) {
				EndeavourUtil.logException(ex);
				// The failure is logged and rethrown, so the map may already hold some of the
				// entries.
				throw new RuntimeException(ex);
			}
		}
	}

	/**
	 * Determines if the current named role has been set on the particular object.
	 * @param role	The name of the role field, with or without the "access" prefix.
	 * @return	Returns the <code>boolean</code> value of the user role asked for in the 
	 * field.
	 * @throws NoSuchFieldException
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	public boolean getValue(final String role) 
			throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
		Field field;
		
		try {
			// The exact name is tried first, e.g. "accessOffice"; on failure "Office" is retried
			// as "accessOffice".
			field = this.getClass().getField(NullUtil.toString(role));
		} catch (NoSuchFieldException | SecurityException e) {
			if (role.startsWith("access")) {
				// A name already starting with "access" is not retried and fails unchecked.
				throw new RuntimeException(e);
			} else {
				final String accessRole = "access" + role;
				// If the prefixed name is also missing, this NoSuchFieldException propagates to
				// the caller.
				field = this.getClass().getField(accessRole);
			}
		}

		// getBoolean throws IllegalArgumentException if the named public field is not a boolean.
		return field.getBoolean(this);
	}
}
