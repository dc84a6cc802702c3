/*
 * Builds, for an approval form, the people who may approve each level and the people to notify,
 * keyed by level name. Static entry points derive a base reference key from the form key, an
 * optional type and amount limits (getApprovalBase). They read the level sequence stored under
 * that key and group it (getApprovalLevels, getApprovalMap). For each level they read the name
 * list stored under base-level and expand tokens such as project-team fields and the employee's
 * manager through parseList into addName. Two maps share level keys: nameList holds every
 * approver, notifyList only those not marked hidden. writeTo then copies the names for the form's
 * current levels onto the form and saves it.
 */
package net.pribeno.endeavour60.approval;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.Data;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.ApprovalStatus;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.Employee;
import net.pribeno.endeavour60.forms.EmployeeItem;
import net.pribeno.endeavour60.forms.project.ProjectTeam;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

/**
 * Implements a list of approvers in levels.
 */
@Data
public class ApproverList {
	/**
	 * In addName this marker registers the level with an empty approver list; parseList drops such
	 * entries before they reach addName unless they carry the hidden prefix.
	 */
	private final static String SKIP_NAME_ENTRY = "-NA-";
	/**
	 * Leading marker for an approver who may approve but is left out of notifyList.
	 */
	private final static String HIDDEN_PREFIX = "*";
	private final static String PROJECT_PREFIX = "Project";
	private final static String LEVEL_SEPARATOR = "-";
	
	private final static String APPROVAL_KEYWORD = "Approval";
	private final static String LIMIT_KEYWORD = "Limits";
	
	/**
	 * Consecutive level entries starting with the same one of these two prefixes form one grouped
	 * approval step; see parseApprovalLevels.
	 */
	private final static String GROUP_PREFIX_1 = "#";
	private final static String GROUP_PREFIX_2 = "@";
	
	/**
	 * Level name to approver common names, in the order levels were first added; getApprovalLevels
	 * and the per-level lookups follow that order.
	 */
	private Map<String, List<String>> nameList = new LinkedHashMap<>();
	/**
	 * Same level keys but only names that were not hidden; isSkipLevel reads this map, so a level
	 * of only hidden approvers counts as skipped.
	 */
	private Map<String, List<String>> notifyList = new LinkedHashMap<>();
	
	/**
	 * 1-based position set by getApprovalMap; it stays -1 for lists built by find or parseNames
	 * directly.
	 */
	private int order = -1;

	/**
	 * Instances come only from the static factories, which fill the maps through parseList.
	 */
	private ApproverList() {
		
	}
	
	/**
	 * Returns this so getApprovalMap can number and store the list in one expression.
	 */
	public ApproverList order(final int order) {
		this.order = order;
		return this;
	}
	
	/**
	 * The skip marker returns before notifyList is touched. For other names the duplicate check
	 * compares the trimmed name as given, while the lists store EndeavourUtil.getCommonName of it.
	 */
	public void addName(final String level, final String rawName, final boolean hidden) {
		final String name = NullUtil.toString(rawName).trim();
		
		if (SKIP_NAME_ENTRY.equals(name)) {
			if (! nameList.containsKey(level)) {
				nameList.put(level, new ArrayList<>());
			}
			return;
		}
		
		// Handle the name.
		final List<String> names = nameList.computeIfAbsent(level, key -> new ArrayList<>());
		if ((names != null) && (! names.contains(name))) {
			names.add(EndeavourUtil.getCommonName(name));
			nameList.put(level, names);
		} else if (! nameList.containsKey(level)) {
			nameList.put(level, names);
		}
		
		// Handle the notify list.
		final List<String> notifyNames = notifyList.computeIfAbsent(level, key -> new ArrayList<>());
		if ((notifyNames != null) && (! hidden) && (! notifyNames.contains(name))) {
			notifyNames.add(EndeavourUtil.getCommonName(name));
			notifyList.put(level, notifyNames);
		} else if (! notifyList.containsKey(level)) {
			nameList.put(level, notifyNames);
		}
	}
	
	/**
	 * Matches the name exactly against the stored common names and returns the matching levels in
	 * insertion order.
	 */
	public List<String> approverFor(final String name) {
		return nameList.keySet().stream().
			filter((final String level) -> Objects.requireNonNull(nameList.get(level)).contains(name)).
			collect(Collectors.toList());
	}

	/**
	 * Forms that are not IApprovalForm are left untouched. When no approver is found for the
	 * current levels nothing is written or saved, so the lists already on the form remain.
	 */
	public void writeTo(final CMSDocument doc) throws ApprovalException {
		if (doc instanceof IApprovalForm) {
			final List<String> currentLevel = ((IApprovalForm) doc).getApprovalStatus().getCurrentLevel();
			
			final List<String> nameList = getNamesForLevels(currentLevel);
			if (EndeavourUtil.isListEmpty(nameList)) {
				return;
			}
			final List<String> notifyList = getNotifyForLevels(currentLevel);
		
			((IApprovalForm) doc).setNotifyList(notifyList);
			((IApprovalForm) doc).setApproverList(nameList);

			final ApprovalStatus status = ((IApprovalForm) doc).getApprovalStatus();
			status.setApproverList(nameList);
			((IApprovalForm) doc).setApprovalStatus(status);

			// The form is saved through its own wrapper first, then the underlying document gets
			// the ActionResponsible item and is saved a second time so that item is stored too.
			doc.saveDocument();
	
			final Document domDoc = doc.getDocumentNonnull();
			domDoc.replaceItemValue("ActionResponsible", nameList);
			domDoc.save(true, false);
		}
	}

	// *****************************************************
	// * static methods to get an approval list
	// *****************************************************

	/**
	 * Finds the approvers for the current level of the form
	 */
	public static Optional<ApproverList> find(final IApprovalForm doc) {
		// A level number below 1 means no numbered step is active yet, so the form's own
		// approve-level names are resolved directly.
		final int currentLevelNo = doc.getApprovalStatus().getCurrentLevelNo();
		if (currentLevelNo < 1) {
			final List<String> approveLevel = doc.getApproveLevel();
			return find(doc, approveLevel);
		}
				
		// getApprovalMap keys are 0-based while level numbers start at 1, so level 3 reads key 2.
		// When the form has no levels configured the Optional is empty and get throws
		// NoSuchElementException.
		final ApproverList approverList = getApprovalMap(doc).get().get(currentLevelNo - 1);
		if (approverList == null) {
			return Optional.empty();
		}
				
		return Optional.of(approverList);
	}
	
	/**
	 * Return the approvers for the levels given.
	 */
	public static Optional<ApproverList> find(final IApprovalForm doc, List<String> levels) {
		// Null or empty levels give an empty result; any other input gives a list, possibly with
		// no names, because missing reference keys read as empty lists.
		if (EndeavourUtil.isListEmpty(levels)) {
			return Optional.empty();
		}
		
		final ProjectTeam projectTeam = ProjectTeam.getFromApprovalDocument(doc);
		
		final DbKey dbKey = doc.getApprovalForm().getDbKey();
		final Employee employee;
		// Only forms carrying an employee id can resolve the Manager, ExpenseManager and Assistant
		// tokens; for other forms those tokens are added literally.
		if (doc instanceof EmployeeItem) {
			final String employeeId = ((EmployeeItem) doc).getEmployeeId();
			employee = Employee.getEmployeeFromId(employeeId);
		} else {
			employee = null;
		}

		final String approvalBase = getApprovalBase(doc);
		final ApproverList approverList = new ApproverList();
		for (String level : levels) {
			// With base TravelApproval and level 2, the names are read from reference key
			// TravelApproval-2.
			final String refKey = approvalBase + LEVEL_SEPARATOR + level;
			
			final List<String> teamList = ReferenceKeys.list(dbKey, refKey).orElseGet(ArrayList::new);
			approverList.parseList(level, teamList, projectTeam, employee);
		}
		return Optional.of(approverList);
	}
	
	/**
	 * Parses a list of names and builds an {@link ApproverList} for a given level with the referenced entries
	 * replaced with the actual list of names from the project team.
	 * 
	 * @param doc Approval document
	 * @param level Current approval level
	 * @param nameList List of names to be parsed
	 */
	public static ApproverList parseNames(@NonNull final IApprovalForm doc, String level, List<String> nameList) {
		final ApproverList approverList = new ApproverList();
		final ProjectTeam projectTeam = ProjectTeam.getFromApprovalDocument(doc);
		
		// Same resolution as find(doc, levels), but for one level and a name list supplied by the
		// caller instead of one read from reference keys.
		if (doc instanceof EmployeeItem) {
			final String employeeId = ((EmployeeItem) doc).getEmployeeId();
			final Employee employee = Employee.getEmployeeFromId(employeeId);
			approverList.parseList(level, nameList, projectTeam, employee);
		} else {
			approverList.parseList(level, nameList, projectTeam, null);
		}
		
		return approverList;
	}

	/**
	 * Parses a list of names and builds an {@link ApproverList} for a given level with the referenced entries
	 * replaced with the actual list of names from the project team.
	 * 
	 * @param doc Approval document
	 * @param level Current approval level
	 * @param nameList List of names to be parsed
	 */
	@Deprecated
	public static ApproverList parseNames(@NonNull final Document doc, String level, List<String> nameList) {
		// The project team is located through the ProjectDocID item, and requireNonNull throws if
		// that value is null. No employee is passed, so employee tokens stay literal names.
		final String projectDocId = Objects.requireNonNull(doc.getItemValueString("ProjectDocID"));
		final ProjectTeam projectTeam = ProjectTeam.getByDocId(projectDocId);
		
		final ApproverList approverList = new ApproverList();
		approverList.parseList(level, nameList, projectTeam, null);
		return approverList;
	}
	
	/**
	 * Without a team or an employee, every entry other than blanks and the skip marker is added as
	 * written, minus any hidden prefix.
	 */
	public ApproverList parseList(String level, List<String> nameList) {
		return parseList(level, nameList, null, null);
	}
	
	public ApproverList parseList(String level, List<String> nameList, ProjectTeam projectTeam, Employee employee) {
		// Blank entries and the bare skip marker are dropped here. A hidden skip marker such as
		// *-NA- passes this filter and reaches addName, which then registers the level with no
		// names.
		nameList.
			stream().
			filter(EndeavourStrings::isNotEmpty).
			map(String::trim).
			filter((final String name) -> ! SKIP_NAME_ENTRY.equals(name)).
			forEach((final String name) -> {
				final boolean hidden = name.startsWith(HIDDEN_PREFIX);
				final String workingName = hidden ? name.substring(HIDDEN_PREFIX.length()) : name;

				// Project tokens are expanded only when a team is known. An unrecognised Project
				// field name is added literally, and without a team the token falls through to the
				// employee checks. Each team approver inherits the hidden flag.
				if ((projectTeam != null) && workingName.startsWith(PROJECT_PREFIX)) {
					final ProjectTeam.ProjectTeamField field = ProjectTeam.ProjectTeamField.fromFieldName(workingName);
					if (field == null) {
						addName(level, workingName, hidden);
					} else {
						projectTeam.getApprovers(field).
							stream().
							forEach((final String teamName) -> this.addName(level, teamName, hidden));
					}
				} else {
					// Tokens other than these three are literal names; with no employee even these
					// three are added literally.
					if (employee != null) {
						// Manager and ExpenseManager are added only when set, so an empty
						// manager adds nothing.
						if ("Manager".equals(workingName)) {
							final String managerName = employee.getManagerCn();
							if (EndeavourStrings.isNotEmpty(managerName)) {
								addName(level, managerName, hidden);
							}
						} else if ("ExpenseManager".equals(workingName)) {
							final String managerName = employee.getExpenseManager();
							if (EndeavourStrings.isNotEmpty(managerName)) {
								addName(level, managerName, hidden);
							}
						} else if ("Assistant".equals(workingName)) {
							final String assisstantName = employee.getAssistantCn();
							if (EndeavourStrings.isNotEmpty(assisstantName)) {
								addName(level, employee.getAssistantCn(), hidden);
							}
						} else {
							addName(level, workingName, hidden);
						}
					} else {
						addName(level, workingName, hidden);
					}
				}
			} );
		// Returns this so the parsed list can be used directly after the factory call.
		return this;
	}
	
	/**
	 * True only when no level has a notifiable name, for example when every approver was hidden or
	 * the levels held only the skip marker.
	 */
	public boolean isSkipLevel() {
		final List<String> notifyList = this.notifyList.values().
				stream().
				flatMap(List::stream).
				distinct().
				collect(Collectors.toList());
		return EndeavourUtil.isListEmpty(notifyList);
	}
	
	/**
	 * A level absent from notifyList, or holding only hidden names, counts as skipped.
	 */
	public boolean isSkipLevel(String level) {
		final List<String> approvers = notifyList.get(level);
		return EndeavourUtil.isListEmpty(approvers);
	}
	
	/**
	 * Levels are visited in the map's insertion order, not in the order of levelList; a name
	 * appearing in several requested levels is kept once.
	 */
	public @NonNull List<String> getNamesForLevels(final List<String> levelList) {
		return EndeavourUtil.getCommonNames(
				nameList.keySet().stream().
					filter((final String level) -> levelList.contains(level)).
					map((final String level) -> Objects.requireNonNull(nameList.get(level))).
					flatMap(List::stream).
					distinct().
					collect(Collectors.toList()));
	}
	
	/**
	 * Same selection as getNamesForLevels, but over the non-hidden names only.
	 */
	public @NonNull List<String> getNotifyForLevels(final List<String> levelList) {
		return EndeavourUtil.getCommonNames(
				notifyList.keySet().stream().
					filter((final String level) -> levelList.contains(level)).
					map((final String level) -> Objects.requireNonNull(notifyList.get(level))).
					flatMap(List::stream).
					distinct().
					collect(Collectors.toList()));
	}
	
	/**
	 * Includes levels that hold no names, such as those registered by the skip marker.
	 */
	public @NonNull List<String> getApprovalLevels() {
		return nameList.keySet().stream().collect(Collectors.toList());
	}
	
	/**
	 * Is the user id approvable for the given level?
	 */
	public boolean isApprovable(final String level, final String userName) {
		// A level with no approvers, or one not known here, lets any user approve. Otherwise both
		// sides are reduced to common names before comparing.
		final List<String> approvers = EndeavourUtil.getCommonNames(nameList.get(level));
		if (EndeavourUtil.isListEmpty(approvers)) {
			return true;
		}
		
		return Objects.requireNonNull(approvers).contains(EndeavourUtil.getCommonName(userName));
	}
	
	/**
	 * Return the approval map for a given Document
	 */
	public static @NonNull Optional<@NonNull Map<Integer, ApproverList>> getApprovalMap(final IApprovalForm doc) {
		
		final List<List<String>> approvalLevels = getApprovalLevels(doc).orElse(null);
		if (approvalLevels == null) {
			return Optional.empty();
		}
		
		// Keys start at 0 while each list's order starts at 1. For groups [1] and [2, 3], key 0
		// holds order 1 with level 1, and key 1 holds order 2 with levels 2 and 3.
		final Map<Integer, ApproverList> approvers = new LinkedHashMap<>();
		int order = 1;
		for (List<String> subApprovalLevel : approvalLevels) {
			// A group yields no list only when find gets no levels, and then order does not
			// advance, so the keys stay consecutive.
			final ApproverList approverList = find(doc, subApprovalLevel).orElse(null);
			if (approverList != null) {
				approvers.put(order - 1, approverList.order(order));
				order++;
			}
		}
		
		if ((approvers == null) || approvers.isEmpty()) {
			return Optional.empty();
		} else {
			return Optional.of(approvers);
		}
	}
	
	/**
	 * Parses the levels.
	 * 
	 * Consecutive entries prefixed with the same '#' or '@' prefix are grouped together (with the prefix
	 * removed); every other entry forms a group of its own.
	 */
	private static @NonNull Optional<@NonNull List<List<String>>> parseApprovalLevels(final List<String> levelList) {
		if (levelList == null) {
			return Optional.empty();
		}
		final List<List<String>> groupedLevelList = new ArrayList<>();
		
		List<String> currentLevelList = new ArrayList<>();
		String currentGroup = null;
		// For 1, #2, #3, @4, 5 the groups are [1], [2, 3], [4], [5]; #a, @b, #c gives three groups
		// because the prefix changes between entries.
		for (String rawLevel : levelList) {
			// Null entries become empty strings and form a group of their own.
			final String level = NullUtil.toString(rawLevel).trim();
			
			if (level.startsWith(GROUP_PREFIX_1)) {
				if (GROUP_PREFIX_1.equals(currentGroup)) {
					currentLevelList.add(level.substring(GROUP_PREFIX_1.length()));
				} else {
					// A group is closed and stored whenever a different prefix or an unprefixed
					// entry arrives; the last open group is stored after the loop.
					if (! currentLevelList.isEmpty()) {
						groupedLevelList.add(currentLevelList);
					}
					currentLevelList = new ArrayList<>();
					currentLevelList.add(level.substring(GROUP_PREFIX_1.length()));
					currentGroup = GROUP_PREFIX_1;
				}
			} else if (level.startsWith(GROUP_PREFIX_2)) {
				if (GROUP_PREFIX_2.equals(currentGroup)) {
					currentLevelList.add(level.substring(GROUP_PREFIX_2.length()));
				} else {
					if (! currentLevelList.isEmpty()) {
						groupedLevelList.add(currentLevelList);
					}
					currentLevelList = new ArrayList<>();
					currentLevelList.add(level.substring(GROUP_PREFIX_2.length()));
					currentGroup = GROUP_PREFIX_2;
				}
			} else {
				if (! currentLevelList.isEmpty()) {
					groupedLevelList.add(currentLevelList);
				}
				currentLevelList = new ArrayList<>();
				currentLevelList.add(level);
				currentGroup = null;
			}
		}
		
		if (! currentLevelList.isEmpty()) {
			groupedLevelList.add(currentLevelList);
		}
		
		if (groupedLevelList.isEmpty()) {
			return Optional.empty();
		} else if (groupedLevelList.stream().allMatch(List::isEmpty)) {
			return Optional.empty();
		}
		
		return Optional.of(groupedLevelList);
	}
	
	/**
	 * Returns the approval base without the limit checking.
	 * 
	 * Uses &lt;form&gt;&lt;type&gt;Approval if the document has a type and that key exists, otherwise
	 * &lt;form&gt;Approval.
	 */
	private static @NonNull String getNonLimitApprovalBase(final IApprovalForm doc) {
		final String baseFormName = doc.getApprovalForm().getKey();
		final String type = doc.getApprovalType();
		// With form key Travel and type Intl, TravelIntlApproval is used if that reference key
		// exists, otherwise TravelApproval.
		if (EndeavourStrings.isEmpty(type)) {
			return NullUtil.stringBuilder(baseFormName).append(APPROVAL_KEYWORD).toString();
		}
		
		final DbKey dbKey = doc.getApprovalForm().getDbKey();
		final String key = NullUtil.stringBuilder(baseFormName).append(type).append(APPROVAL_KEYWORD).toString();
		if (ReferenceKeys.exists(dbKey, key)) {
			return key;
		}
		
		return NullUtil.stringBuilder(baseFormName).append(APPROVAL_KEYWORD).toString();
	}
	
	/**
	 * Return the base key for the approval tables.
	 * 
	 * <p>If the amount falls into a configured limit, &lt;form&gt;[&lt;type&gt;]&lt;limit&gt;Approval is used
	 * when it exists; otherwise the approval base without limit checking is returned.</p>
	 */
	public static @NonNull String getApprovalBase(final IApprovalForm doc) {
		BigDecimal amount = doc.getApprovalAmount();
		// A null amount skips limit checking entirely.
		if (amount == null) {
			return getNonLimitApprovalBase(doc);
		}

		final String baseFormName = doc.getApprovalForm().getKey();

		final DbKey dbKey = doc.getApprovalForm().getDbKey();

		final List<String> limits;
		final String type = doc.getApprovalType();
		if (EndeavourStrings.isEmpty(type)) {
			final String limitKey = NullUtil.stringBuilder(baseFormName).append(LIMIT_KEYWORD).toString();
			limits = ReferenceKeys.list(dbKey, limitKey).orElseGet(ArrayList::new);
		} else {
			final String limitKey = NullUtil.stringBuilder(baseFormName).append(type).append(LIMIT_KEYWORD).toString();
			// With a type, the typed limits key such as TravelIntlLimits is read, falling back to
			// TravelLimits only when the typed key is absent.
			limits = ReferenceKeys.

					list(dbKey, limitKey).

					orElseGet(() -> {
						final String limitKey2 = NullUtil.stringBuilder(baseFormName).append(LIMIT_KEYWORD).toString();
						return ReferenceKeys.list(dbKey, limitKey2).orElseGet(ArrayList::new);
					});
		}

		if (EndeavourUtil.isListEmpty(limits)) {
			return getNonLimitApprovalBase(doc);
		}

		// IApprovalForm.findLimit maps the amount onto the limits list. Index 0 keeps the plain
		// base; any other index goes before Approval, so index 2 gives Travel2Approval or
		// TravelIntl2Approval.
		int limitIndex = IApprovalForm.findLimit(amount, limits);
		if (limitIndex == 0) {
			return getNonLimitApprovalBase(doc);
		}
		
		final String key;
		if (EndeavourStrings.isEmpty(type)) {
			key = NullUtil.stringBuilder(baseFormName).append(limitIndex).append(APPROVAL_KEYWORD).toString();
		} else {
			key = NullUtil.stringBuilder(baseFormName).append(type).append(limitIndex).append(APPROVAL_KEYWORD).toString();
		}
		// If that limit key does not exist, the lookup falls back to the non-limit base, not to
		// the untyped limit key.
		if (ReferenceKeys.exists(dbKey, key)) {
			return key;
		}

		return getNonLimitApprovalBase(doc);
	}
	
	/**
	 * Return the approval levels for the given doc
	 */
	public static @NonNull Optional<@NonNull List<List<String>>> getApprovalLevels(final IApprovalForm doc) {
		final String key = getApprovalBase(doc);
		
		final DbKey dbKey = doc.getApprovalForm().getDbKey();
		// A missing reference key is passed on as null, which gives an empty Optional.
		return parseApprovalLevels(ReferenceKeys.list(dbKey, key).orElse(null));
	}

	/**
	 * Returns the special name to skip a level.
	 */
	public static String getSkipLevelName() {
		// Returns the marker that addName treats as a level with no approvers and that parseList
		// drops.
		return SKIP_NAME_ENTRY;
	}
	
}
