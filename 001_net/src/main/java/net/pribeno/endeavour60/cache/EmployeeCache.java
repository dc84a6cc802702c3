package net.pribeno.endeavour60.cache;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;
import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Entity;
import jakarta.nosql.mapping.Id;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.naming.NamingException;

import lombok.Data;
import net.pribeno.endeavour60.Ldap;
import net.pribeno.endeavour60.MenuAccess;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;
import org.garvovo.domino.exceptions.GarvoVoNotesException;
import org.garvovo.xsp.nosql.mapping.extension.DominoRepository;
import org.garvovo.xsp.nosql.mapping.extension.RepositoryProvider;
import org.garvovo.xsp.nosql.mapping.extension.ViewEntries;
import org.garvovo.xsp.nosql.mapping.extension.ViewQuery;

@ApplicationScoped
@Named(EmployeeCache.BEAN_NAME)
public class EmployeeCache implements Serializable, DataCache {

	private static final long serialVersionUID = 1L;

	public static final String BEAN_NAME = "employeeCache";

	public static final String VIEW_BYID = "(EmployeesById)";
	public static final String VIEW_LOOKUP = "(EmployeeLookup)";
	public static final String VIEW_SELECT = "(EmployeeSelect)";
	public static final String VIEW_BYEMAIL = "(EmployeesByEmail)";
	public static final String VIEW_BYSLACKID = "(UserBySlackID)";

	private final Map<String, List<SelectOption>> employeeSelectList;
	private final Map<String, List<SelectOption>> employeePicker;
	private final Map<String, String /* employeeName */> employeeNameById;
	private final Map<String, byte[]> employeePhotos;

	@Entity("CacheEmployee")
	@Data
	public static class EmployeeEntry {
		@Id
		private String unid;
		@Column("$CommonName")
		private String commonName;
		@Column("EmployeeId")
		private String employeeId;
		@Column("SlackUserID")
		private String slackUserId;
		@Column("$_NotesName")
		private String notesName;

		@RepositoryProvider("empExpAsSigner")
		public interface Repository extends DominoRepository<EmployeeEntry, String> {
			@ViewEntries(VIEW_BYID)
			Optional<EmployeeEntry> findByEmpId(ViewQuery query);

			@ViewEntries(VIEW_LOOKUP)
			Stream<EmployeeEntry> findAll();

			@ViewEntries(VIEW_LOOKUP)
			Optional<EmployeeEntry> findByCommonName(ViewQuery query);

			@ViewEntries(VIEW_BYEMAIL)
			Optional<EmployeeEntry> findByEmail(ViewQuery query);

			@ViewEntries(VIEW_BYSLACKID)
			Optional<EmployeeEntry> findBySlackId(ViewQuery query);

			@ViewEntries(VIEW_SELECT)
			Stream<EmployeeEntry> findSelectOptions(ViewQuery query);
		};
	}

	public EmployeeCache() {
		this.loadAllEmployees();
		String cacheSpec = RefKeys.EmployeeListCacheSpec.text().orElse("maximumSize=500,expireAfterWrite=1h");
		// Entries are keyed by user data doc id, but the loader builds the list for the user of
		// the current request. Non-internal users get an empty list, which getEmployeeFilterList
		// turns into the placeholder option.
		this.employeeSelectList = Caches.createCache(cacheSpec, key -> {
			UserInfo userInfo = UserInfo.getUserInfo();
			if (userInfo.isInternalUser()) {
				String userId = userInfo.getUserDataDocId();
				if (userId == null || userId.isEmpty()) {
					// A blank id is replaced so that loadData does not stop at its empty-id check.
					userId = "Unknown";
				}
				return this.loadData(userId);
			} else {
				return new ArrayList<SelectOption>();
			}
		});
		// The key is not passed to the loader, so every key loads the same address book list.
		this.employeePicker = Caches.createCache(cacheSpec, key -> this.loadEmployeePicker());
		this.employeeNameById = Caches.createCache(cacheSpec, this::loadEmployeeName);
		String photoCacheSpec = RefKeys.EmployeePhotoCacheSpec.text().orElse("maximumSize=100,expireAfterWrite=5m");
		// Photos use their own, shorter spec: by default at most 100 entries, each kept for 5
		// minutes.
		this.employeePhotos = Caches.createCache(photoCacheSpec, EmployeeCache::loadPhoto);
	}

	/**
	 * @return instanca beana, ili nova instanca ako bean nije dostupan
	 */
	public static EmployeeCache getEmployeeCache() {
		// Outside a CDI context this builds a fresh instance whose caches start empty and are not
		// shared with the application bean.
		return EndeavourUtil.resolveBean(EmployeeCache.class).orElseGet(EmployeeCache::new);
	}

	/**
	 * Čita fotku iz korisničkog dokumenta u adresarima, a ako se fotka ne može pročitati ili je nema, ide na LDAP po fotku korisnika
	 * 
	 * @param user korisnik; ako je prazan, koristi se trenutni korisnik
	 * @return binarna fotka korisnika iz Domina, a ako je nema onda iz LDAP-a
	 */
	public static byte[] loadPhoto(String user) {
		// An empty name means the current user's common name, matching the fallback in
		// getEmployeePhoto().
		String userName = EndeavourStrings.isEmpty(user) ? UserInfo.getUserInfo().getCommonName() : user;
		// The first address book whose ($Users) view has a document for this name with a jpegPhoto
		// item wins. When none has one, the photo comes from LDAP.
		return EndeavourUtil.getSessionAsSigner().getAddressBookCollection().stream()
				.map(database -> database.getView("($Users)"))
				.filter(Objects::nonNull)
				.map(view -> view.getFirstDocumentByKey(userName))
				.filter(Objects::nonNull)
				.filter(doc -> EndeavourDominoUtil.hasItem(doc, "jpegPhoto"))
				.findFirst()
				.map(userDoc -> {
					try {
						// The item holds custom data, so it is read by its type name. An
						// GarvoVoNotesException sends the read to LDAP instead.
						return userDoc.getItemValueCustomDataBytes("jpegPhoto", "Domino LDAP Binary Data");
					} catch (GarvoVoNotesException ne) {
						// cannot read the item, fall back to LDAP
						try {
							return Ldap.getLdap().getPhoto(userName);
						} catch (NamingException | IOException e) {
							// Checked exceptions are wrapped because they cannot leave the lambda.
							// Callers of the cache turn them into the default photo.
							throw new RuntimeException(e);
						}
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				})
				.orElseGet(() -> {
					try {
						return Ldap.getLdap().getPhoto(userName);
					} catch (NamingException | IOException e) {
						throw new RuntimeException(e);
					}
				});
	}

	/**
	 * Vraća fotku trenutnog korisnika iz keša, a ako čitanje ne uspije onda zadanu fotku iz LDAP-a
	 * 
	 * @return binarna fotka korisnika
	 */
	public byte[] getEmployeePhoto() throws IOException {
		// Any failure, including the loader's wrapped exceptions, gives the default photo. The
		// failure is never cached because the cache stores a value only after the loader returns.
		try {
			String employeeName = UserInfo.getUserInfo().getCommonName();
			return this.employeePhotos.get(employeeName);
		} catch (Throwable e) {
			return Ldap.getLdap().getDefaultPhoto();
		}
	}

	/**
	 * Vraća fotku zadanog korisnika iz keša, a ako čitanje ne uspije onda zadanu fotku iz LDAP-a
	 * 
	 * @param employeeName ime korisnika; ako je prazno, koristi se trenutni korisnik
	 * @return binarna fotka korisnika
	 */
	public byte[] getEmployeePhoto(String employeeName) throws IOException {
		try {
			if (EndeavourStrings.isEmpty(employeeName)) {
				return this.getEmployeePhoto();
			} else {
				return this.employeePhotos.get(employeeName);
			}
		} catch (Throwable e) {
			return Ldap.getLdap().getDefaultPhoto();
		}
	}

	/**
	 * This never returns null. It gives "" when no entry has this id and "**Unknown**" when the
	 * entry's common name is blank.
	 */
	private @NonNull String loadEmployeeName(String employeeId) {
		EmployeeEntry.Repository employeeRepository = EndeavourUtil.resolveBean(EmployeeEntry.Repository.class).get();
		// The key must match exactly because the second argument is true.
		String name = employeeRepository.findByEmpId(ViewQuery.query().key(employeeId, true))
				.map(EmployeeEntry::getCommonName)
				.map(n -> n != null && !n.isEmpty() ? n : "**Unknown**")
				.orElse("");
		return Objects.requireNonNull(name);
	}

	public String getEmployeeName(String employeeId) {
		// A null id is answered here because the cache loader would otherwise query the view with
		// null.
		if (employeeId == null) {
			return "";
		} else {
			return this.employeeNameById.get(employeeId);
		}
	}

	private @NonNull List<SelectOption> loadAllEmployees() {
		EmployeeEntry.Repository employeeRepository = EndeavourUtil.resolveBean(EmployeeEntry.Repository.class).get();
		return employeeRepository.findAll()
				.filter(emp -> EndeavourStrings.isNotEmpty(emp.getEmployeeId()))
				.map(emp -> new SelectOption(emp.getEmployeeId(), emp.getCommonName()))
				.collect(Collectors.toList());
	}

	/**
	 * Admins get every employee. Others get themselves first, then the employees categorized under
	 * their full name. The result is empty when the id, the full name or the employee id is
	 * missing.
	 */
	public @NonNull List<SelectOption> loadData(String userId) {
		if (EndeavourStrings.isEmpty(userId)) {
			return new ArrayList<SelectOption>();
		}
		List<SelectOption> itemList = new ArrayList<>();

		MenuAccess menuAccess = MenuAccess.getMenuAccess();
		if (menuAccess.getValue(MenuAccessKey.ExpenseAdmin)) {
			// for admin, add all the employees
			itemList.addAll(this.getAllEmployeeSelectList());
		} else {
			// add to select item list user id and user name selections
			UserInfo userInfo = UserInfo.getUserInfo();
			String key = userInfo.getFullName();
			String employeeId = userInfo.getEmployeeId();

			if ((EndeavourStrings.isEmpty(key)) || (EndeavourStrings.isEmpty(employeeId))) {
				return new ArrayList<SelectOption>();
			}

			SelectOption empItem = new SelectOption(employeeId, key);
			itemList.add(empItem);

			EmployeeEntry.Repository employeeRepository = EndeavourUtil.resolveBean(EmployeeEntry.Repository.class).get();
			// The category is the user's full name, so it must match the view's category text.
			employeeRepository.findSelectOptions(ViewQuery.query().category(key))
					.filter(emp -> EndeavourStrings.isNotEmpty(emp.getEmployeeId()))
					.map(emp -> new SelectOption(emp.getEmployeeId(), emp.getCommonName()))
					.forEach(itemList::add);
		}
		return itemList;
	}

	/**
	 * Returns the employees that are available to be managed by the user. If the
	 * logged in user is an administrator it returns all employees, otherwise it
	 * returns the user and the employees categorized under this user. This method is the
	 * same as getEmployeeFilterList().
	 * 
	 * @return the list of available employees
	 */
	public List<SelectOption> getEmployeeSelectList() {
		return this.getEmployeeFilterList();
	}

	/**
	 * Returns the employees that are available to be managed by the user. If the
	 * logged in user is an administrator it returns all employees, otherwise it
	 * returns the user and the employees categorized under this user.
	 * 
	 * @return the list of available employees
	 */
	public List<SelectOption> getEmployeeFilterList() {
		UserInfo userInfo = UserInfo.getUserInfo();
		String userId = userInfo.getUserDataDocId();
		if (userId == null || userId.isEmpty()) {
			// Callers always get at least one option, "NoEmployeeID" with an empty label, when
			// there is no usable list.
			return this.getInvalidEmployeeSelectList();
		}
		List<SelectOption> itemList;
		// Loader exceptions are swallowed here and also end in the placeholder list.
		try {
			itemList = this.employeeSelectList.get(userId);
		} catch (Throwable e) {
			itemList = null;
		}
		if (itemList == null || itemList.isEmpty()) {
			return this.getInvalidEmployeeSelectList();
		} else {
			return itemList;
		}
	}

	/**
	 * Returns all employees regardless of user id.
	 * 
	 * @return the list of all employees
	 */
	public @NonNull List<SelectOption> getAllEmployeeSelectList() {
		return this.loadAllEmployees();
	}

	/**
	 * Returns the employee picker list from the address books
	 * 
	 * @return the list of available employees
	 */
	public List<SelectOption> getEmployeePicker() {
		// "All" is just a cache key. Every key loads the same list.
		return this.getEmployeePicker("All");
	}

	/**
	 * Returns the employee picker list cached for a specified user from the address books
	 * 
	 * @return the list of available employees
	 */
	public List<SelectOption> getEmployeePicker(String userId) {
		if (userId == null) {
			// A null key is mapped to "Unknown" before the cache is used.
			return this.employeePicker.get("Unknown");
		} else {
			return this.employeePicker.get(userId);
		}
	}

	/**
	 * Returns the employee picker list from the configured address books
	 * 
	 * @return the list of available employees
	 */
	public @NonNull List<SelectOption> loadEmployeePicker() {
		List<String> addressBooks = RefKeys.EmployeeAddressBooks.list()
				.orElseGet(() -> (Arrays.asList("names.nsf")));

		List<SelectOption> employeePickerList = this.getEmployeePicker(addressBooks);

		// Sort by name
		Collections.sort(employeePickerList, (o1, o2) -> o1.getLabel().compareTo(NullUtil.toString(o2.getLabel())));

		return employeePickerList;
	}

	/**
	 * Returns the employee picker list from the given address books
	 * 
	 * @param addressBooksToUse file paths of the address books to read
	 * @return the list of available employees
	 */
	public @NonNull List<SelectOption> getEmployeePicker(List<String> addressBooksToUse) {
		List<SelectOption> itemList = new ArrayList<>();

		Session session = EndeavourUtil.getSessionAsSigner();
		Collection<Database> addressBookList = session.getAddressBookCollection();
		for (Database addressBook : addressBookList) {
			String addressBookPath = addressBook.getFilePath();
			// This is an exact, case-sensitive match against the configured paths.
			if (addressBooksToUse.contains(addressBookPath)) {
				View view = EndeavourUtil.getView(addressBook, "($People)");
				ViewNavigator viewNav = view.createViewNav();
				for (ViewEntry viewEntry : viewNav) {
					// Category rows carry no person, so they are skipped.
					if (!viewEntry.isCategory()) {
						String name = this.getNameFromViewColumn(viewEntry);
						if (EndeavourStrings.isNotEmpty(name)) {
							String commonName = EndeavourUtil.getCommonName(name);
							String abbrevName = EndeavourUtil.getAbbrName(name);
							// The option value is the abbreviated name and the label is the common
							// name.
							SelectOption item = new SelectOption(abbrevName, commonName);
							itemList.add(item);
						}
					}
				}
			}
		}
		return itemList;
	}

	private String getNameFromViewColumn(final ViewEntry viewEntry) {
		List<Object> colValueList = viewEntry.getColumnValues();
		// The name is read from the second column (index 1). For a multi-value entry only the
		// first value is used.
		Object value = colValueList.get(1);
		if (value == null) {
			return null;
		}
		if (value instanceof String) {
			return (String) value;
		}
		if (value instanceof List<?>) {
			return (String) ((List<?>) value).get(0);
		}
		return value.toString();
	}

	private List<SelectOption> getInvalidEmployeeSelectList() {
		List<SelectOption> itemList = new ArrayList<>();
		SelectOption noEmpItem = new SelectOption("NoEmployeeID", "");
		itemList.add(noEmpItem);
		return itemList;
	}

	public void refreshEmployeePhotoCache(String userName) {
		// The next get for this name loads the photo again.
		this.employeePhotos.remove(userName);
	}

	@Override
	public void clearCache() {
		this.employeeNameById.clear();
		this.employeeSelectList.clear();
		this.employeePicker.clear();
		this.employeePhotos.clear();
	}

	@Override
	public String getBeanName() {
		return BEAN_NAME;
	}

}
