/*
 * Shows a list of beans as a table built on a tree. A root node holds one node per bean,
 * optionally grouped into nested category nodes by the values of the listed category columns. Rows
 * are reached either by the inherited row index, which counts only nodes visible through expanded
 * parents, or by dotted positions such as "2.1", where each number is a 1-based child index.
 * Sorting reorders the top-level children in place and renumbers positions. resetData rebuilds the
 * tree from the original list, dropping any sort and all collapse state. Column metadata comes
 * from the first bean's fields.
 */
package net.pribeno.endeavour60.model;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.pribeno.endeavour60.annotations.AgeInDays;
import net.pribeno.endeavour60.annotations.Icon;
import net.pribeno.endeavour60.annotations.IntraCapsValue;
import net.pribeno.endeavour60.annotations.UIIgnore;
import net.pribeno.endeavour60.text.DisplayType;
import net.pribeno.endeavour60.util.BeanUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;

import org.eclipse.jdt.annotation.NonNull;

public class BeanListDataModel<T> extends AbstractTabularData implements Serializable {
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("null")
	public static <T> BeanListDataModel<T> empty() {
		return new BeanListDataModel<>(NullUtil.emptyList(),
				Collections.emptyList(), Collections.emptyList());
	}
	private final List<T> originalData;
	private final List<String> categories;
	/**
	 * Per-category-column comparators that categorize uses to order groups. Columns without one
	 * use their values' natural order.
	 */
	private final Map<String, Comparator<?>> comparators = new HashMap<>();
	private final Set<String> totalColumns;
	private @NonNull BeanNode root;
	/**
	 * An empty sortColumn means no column has been sorted. A null sortOrder means the tree is in
	 * its original, unsorted order.
	 */
	private String sortColumn = "";
	private SortOrder sortOrder = null;
	public BeanListDataModel(@NonNull List<T> data, @NonNull Collection<String> categories,
			@NonNull Collection<String> totalColumns) {
		// The list is copied so that node data indexes keep pointing at the same beans even if the
		// caller's list changes.
		this.originalData = new ArrayList<>(data);
		// Null collections are tolerated despite the annotations and become empty, so the
		// constructor never groups or totals on null.
		this.categories = categories == null ? Collections.emptyList() : new ArrayList<>(categories);
		this.totalColumns = totalColumns == null ? Collections.emptySet() : new LinkedHashSet<>(totalColumns);
		resetData();
	}
	public List<T> getData() {
		return Collections.unmodifiableList(originalData);
	}
	public void setComparator(String categoryName, Comparator<?> comparator) {
		comparators.put(categoryName, comparator);
		// The tree is rebuilt so the new comparator takes effect. This also resets any sort order
		// and expands every row again.
		resetData();
	}
	@Override public int getRowCount() {
		// Counts only nodes whose ancestors are all expanded, the same nodes flatChildren lists,
		// so valid row indexes run from 0 to this count minus one.
		return root.getDescendantCount();
	}
	/**
	 * A data row yields its bean. A category row, or a data row whose bean is null, yields the
	 * node itself. With no current row the result is null.
	 */
	@Override public Object getRowData() {
		return getRow()
				.map(row -> {
					Optional<?> opt = row.getBean();
					Object result = opt.orElse(null);
					if (result == null)
						result = row;
					return result;
				})
				.orElse(null);
	}
	@Override
	public String getRowPosition() {
		return getRow()
				.map(BeanNode::getPosition)
				.orElse((String) null);
	}
	/**
	 * The tree is flattened on every call, so the cost grows with the number of visible rows.
	 */
	public Optional<BeanNode> getRow() {
		int index = getRowIndex();
		if (index < 0 || index >= root.getDescendantCount())
			return Optional.empty();
		return Optional.ofNullable(root.flatChildren().get(index));
	}
	public Optional<@NonNull BeanNode> getRow(String position) {
		return root.read(position);
	}
	/**
	 * Only the first bean's class is inspected, so every bean is assumed to share its fields. An
	 * empty list yields no columns. Fields marked UIIgnore are skipped.
	 */
	@Override public List<ColumnInfo> getColumnInfo() {
		if(originalData.isEmpty())
			return Collections.emptyList();
		Class<?> beanClass = originalData.get(0).getClass();
		return BeanUtil.getFields(beanClass).entrySet()
				.stream()
				.filter(entry -> Stream.of(entry.getValue().getAnnotations()).noneMatch(a -> UIIgnore.class.equals(a.annotationType())))
				.map(entry -> {
					DisplayType type;
					Type clazz = entry.getValue().getType();
					@NonNull Annotation[] annotationList = entry.getValue().getAnnotations();
					// For numeric fields, Currency wins over AgeInDays, and AgeInDays wins over an
					// integer type. Other numbers fall back to TEXT. Icon is checked only for
					// non-numeric fields.
					if(clazz instanceof Class && BeanUtil.isNumeric((Class<?>) clazz)) {
						if(hasAnnotation(annotationList, Currency.class)) {
							type = DisplayType.CURRENCY;
						} else if(hasAnnotation(annotationList, AgeInDays.class)) {
							type = DisplayType.AGE_DAYS;
						} else if(BeanUtil.isInteger((Class<?>) clazz)) {
							type = DisplayType.INTEGER;
						} else {
							type = DisplayType.TEXT;
						}
					} else if(hasAnnotation(annotationList, Icon.class)) {
						type = DisplayType.ICON;
					} else {
						type = DisplayType.TEXT;
					}
					String title;
					// Plain class fields get a title expression keyed by the form's short name and
					// the field name. Generic field types use the bare field name as the title.
					if(clazz instanceof Class) {
						title = "#{eLocale['" + EndeavourUtil.getFormShorthandName(beanClass) + '.' + entry.getKey() + "']}";
					} else {
						title = entry.getKey();
					}
					boolean isIntraCaps = hasAnnotation(annotationList, IntraCapsValue.class);
					return new ColumnInfo(entry.getKey(), title, type, isIntraCaps);
				})
				.collect(Collectors.toList());
	}
	private boolean hasAnnotation(@NonNull Annotation @NonNull [] annotationList, Class<? extends Annotation> clazz) {
		return Stream.of(annotationList)
				.anyMatch(a -> clazz.equals(a.annotationType()));
	}
	/**
	 * Returns -1 for a column that is not a category, following List.indexOf.
	 */
	@Override public int getCategoryColumnIndex(String columnName) {
		return categories.indexOf(columnName);
	}
	@Override
	public String getCategoryName() {
		// Returns the group's value as text, not the category column's name.
		if(getRowType() == RowType.CATEGORY) {
			return getRow()
					.map(node -> NullUtil.toString(node.categoryValue))
					.orElse((String) null);
		}
		return null;
	}
	@Override public boolean isColumnCategorized(String columnName) {
		return categories.contains(columnName);
	}
	public void collapseAll() {
		root.collapseAll();
	}
	@Override public void collapseRow(String position) {
		root.read(position)
				.ifPresent(BeanNode::collapse);
	}
	@Override public void expandRow(String position) {
		root.read(position)
				.ifPresent(BeanNode::expand);
	}
	/**
	 * With no current row the result is false, because the missing row counts as expanded.
	 */
	@Override public boolean isRowCollapsed() {
		boolean collapsed = !getRow()
				.map(BeanNode::isExpanded)
				.orElse(true);
		return collapsed;
	}
	@Override public int getCategoryCount() {
		return categories.size();
	}
	/**
	 * Only CATEGORY or ENTRY is returned. When no row is current, the null position reads as empty
	 * and the row counts as ENTRY.
	 */
	@Override public RowType getRowType() {
		boolean cat = root.read(getRowPosition())
				.map(BeanNode::isCategory)
				.orElse(false);
		if(cat)
			return RowType.CATEGORY;
		return RowType.ENTRY;
	}
	@Override public boolean isColumnSortable(String column) {
		return true;
	}
	@Override public ResortType getResortType(String column) {
		return ResortType.BOTH;
	}
	/**
	 * A new column is sorted ascending unless DESCENDING is asked for, so TOGGLE starts at
	 * ascending. Only the root's direct children are reordered: with categories, the top-level
	 * groups move but the rows inside each group keep their order.
	 */
	@Override public void setResortOrder(String column, SortOrder order) {
		if(!column.equals(sortColumn)) {
			sortOrder = order == SortOrder.DESCENDING ? SortOrder.DESCENDING : SortOrder.ASCENDING;
			root.sortChildren(column);
			if(SortOrder.DESCENDING.equals(sortOrder))
				root.reverseChildren();
			this.sortColumn = column;
		} else {
			sortColumn = column;
			// Toggling on the same column cycles ascending -> descending -> unsorted
			if(SortOrder.ASCENDING.equals(order) || (order == SortOrder.TOGGLE && sortOrder == null)) {
				sortOrder = SortOrder.ASCENDING;
				root.sortChildren(column);
			} else if(SortOrder.DESCENDING.equals(order) || (order == SortOrder.TOGGLE && sortOrder == SortOrder.ASCENDING)) {
				sortOrder = SortOrder.DESCENDING;
				root.sortChildren(column);
				root.reverseChildren();
			} else {
				// Clearing the sort rebuilds the tree, so collapse state is lost too. sortColumn
				// stays set, so getResortState then reports NONE through the null order.
				sortOrder = null;
				resetData();
			}
		}
	}
	@Override public ResortType getResortState(String column) {
		if(!EndeavourStrings.equals(sortColumn, column))
			return ResortType.NONE;
		return sortOrder == SortOrder.ASCENDING ? ResortType.ASCENDING : sortOrder == SortOrder.DESCENDING ? ResortType.DESCENDING : ResortType.NONE;
	}
	@Override public String getResortColumn() {
		return sortColumn;
	}
	/**
	 * Data nodes are numbered 1..n by bean index, then grouped. The new tree is assigned only once
	 * it is complete.
	 */
	private void resetData() {
		BeanNode root = new BeanNode();
		IntStream.range(0, originalData.size())
				.mapToObj(i -> new BeanNode(i, NullUtil.toString(i + 1)))
				.forEach(root::addChild);
		root.categorize(categories);
		this.root = root;
	}

	/**
	 * The kind of node follows dataIndex: -1 is the root, -2 is a category group, and values of 0
	 * or more are indexes into the copied bean list. position is the dotted 1-based path from the
	 * root.
	 */
	public class BeanNode implements ViewEntryData, Serializable, SimpleMap<String,Object> {
		private static final long serialVersionUID = 1L;
		public static final int INDEX_ROOT = -1;
		public static final int INDEX_CATEGORY = -2;
		private final int dataIndex;
		private String position;
		private List<BeanNode> children = new ArrayList<>();
		private boolean collapsed;
		private final String categoryName;
		private final Object categoryValue;
		/**
		 * The key is unique per node instance. It is dropped from the request scope whenever the
		 * node's children or expansion change, so cached data keyed on it is rebuilt.
		 */
		private final String cacheKey = BeanNode.class.getName() + System.identityHashCode(this);
		public BeanNode() {
			this.dataIndex = INDEX_ROOT;
			this.position = "";
			this.categoryName = null;
			this.categoryValue = null;
		}
		public BeanNode(String categoryName, Object categoryValue, String position) {
			this.dataIndex = INDEX_CATEGORY;
			this.position = position;
			this.categoryName = categoryName;
			this.categoryValue = categoryValue;
		}
		public BeanNode(int dataIndex, String position) {
			this.dataIndex = dataIndex;
			this.position = position;
			this.categoryName = null;
			this.categoryValue = null;
		}
		/**
		 * The pseudo-columns "category", "count" and "leafCount" are answered first. For a group
		 * holding subgroups of 3 and 2 rows, count is 2 + 3 + 2 = 7 (groups and rows, collapsed or
		 * not) and leafCount is 5. Outside a category, "count" falls through to the normal bean
		 * lookup.
		 */
		@Override public Object getColumnValue(@SuppressWarnings("null") String columnName) {
			switch (NullUtil.toString(columnName)) {
			case "category":
				return isCategory();
			case "count":
				if(dataIndex == INDEX_CATEGORY)
					return getDescendantCount(true);
				break;
			case "leafCount":
				if(dataIndex == INDEX_CATEGORY)
					return getLeafCount();
				else
					return null;
			default:
				break;
			}
			switch (dataIndex) {
			case INDEX_ROOT:
				return null;
			case INDEX_CATEGORY:
				if(EndeavourStrings.equals(columnName, categoryName))
					return categoryValue;
				// Blank names and the other category columns have no value on a group node.
				if(EndeavourStrings.isEmpty(columnName) || categories.contains(columnName))
					return null;
				// Totals add numeric values over all the category's data rows, collapsed or not;
				// non-numbers are ignored. Example: 2 and 3.5 give 5.5.
				if(totalColumns.contains(columnName))
					return dataChildren().stream()
							.map(BeanNode::getBean)
							.filter(Optional::isPresent)
							.map(Optional::get)
							.map(bean -> getProperty(bean, columnName))
							.filter(Number.class::isInstance)
							.map(Number.class::cast)
							.collect(Collectors.summingDouble(Number::doubleValue));
				else
					return null;
			default:
				return getBean()
						.map(bean -> getProperty(bean, columnName))
						.orElse(null);
			}
		}
		@Override public String getOpenPageURL(String db, boolean bEditable) {
			return null;
		}
		/**
		 * The SimpleMap view reads through the same rules as the table columns.
		 */
		@Override public Object getValue(@SuppressWarnings("null") String key) {
			return getColumnValue(key);
		}
		/**
		 * Root and category nodes have no bean and are always read-only. A SimpleMap bean decides
		 * for itself. Other beans are read-only when the property has no setter.
		 */
		@Override public boolean isReadOnly(String key) {
			boolean readOnly = getBean()
					.map(bean -> {
						if(bean instanceof SimpleMap)
							return ((SimpleMap<String,?>) bean).isReadOnly(key);
						return BeanUtil.getPropertyDescriptor(bean.getClass(), key).getWriteMethod() == null;
					})
					.orElse(true);
			return readOnly;
		}
		/**
		 * Writes to read-only columns are dropped silently. Errors from the setter are rethrown
		 * unchecked.
		 */
		@Override public void setColumnValue(@SuppressWarnings("null") String columnName, Object value) {
			if(isReadOnly(columnName))
				return;
			getBean()
				.ifPresent(bean -> {
					try {
						if(bean instanceof SimpleMap)
							((SimpleMap<String,Object>) bean).setValue(columnName, value);
						else
							BeanUtil.setProperty(bean, columnName, value);
					} catch(Exception e) {
						throw new RuntimeException(e);
					}
				});
		}
		@Override public void setValue(String key, Object value) {
		}
		@Override public Class<Object> getType(@SuppressWarnings("unused") String key) {
			return Object.class;
		}
		/**
		 * Root and category nodes return empty, as does a null bean in the list.
		 */
		public Optional<T> getBean() {
			int dataIndex = this.dataIndex;
			if(dataIndex < 0)
				return Optional.empty();
			return Optional.ofNullable(originalData.get(dataIndex));
		}
		public int getDescendantCount()  {
			return getDescendantCount(false);
		}
		public int getDescendantCount(boolean includeCollapsed) {
			AtomicInteger result = new AtomicInteger(0);
			if(isExpanded() || includeCollapsed) {
				result.addAndGet(children.size());
				children.stream()
						.mapToInt(node -> node.getDescendantCount(includeCollapsed))
						.forEach(result::addAndGet);
			}
			return result.intValue();
		}
		public int getLeafCount() {
			return isCategory() ? children.stream().mapToInt(BeanNode::getLeafCount).sum() : 1;
		}
		/**
		 * For "2.1": the first segment picks the second child, then "1" is read on that child,
		 * which returns its first child. Out-of-range or blank segments give empty. A non-numeric
		 * segment makes parseInt throw. Collapse state is ignored here.
		 */
		public Optional<@NonNull BeanNode> read(String position) {
			if(EndeavourStrings.isEmpty(position))
				return Optional.empty();
			int delimIndex = position.indexOf('.');
			int index = Integer.parseInt(delimIndex < 0 ? position : position.substring(0, delimIndex));
			if(index < 1 || index > children.size())
				return Optional.empty();
			@NonNull BeanNode child = children.get(index - 1);
			if(delimIndex < 0)
				return Optional.ofNullable(child);
			String nextPos = position.substring(delimIndex + 1);
			return child.read(nextPos);
		}
		public String getPosition() {
			return position;
		}
		/**
		 * The order is pre-order, leaving out the contents of collapsed nodes. For an expanded
		 * group A with 2 rows and a collapsed group B with 3 rows, the list is [A, A.1, A.2, B],
		 * and its indexes are the row indexes.
		 */
		public synchronized @NonNull List<@NonNull BeanNode> flatChildren() {
			List<@NonNull BeanNode> result = new ArrayList<>();
			for(@NonNull BeanNode child : children) {
				result.add(child);
				if(child.isExpanded())
					result.addAll(child.flatChildren());
			}
			return result;
		}
		/**
		 * Collects every data node below this one, at any depth and whether collapsed or not. The
		 * group totals are summed over these nodes.
		 */
		@NonNull List<BeanNode> dataChildren() {
			return children.stream()
					.flatMap(child -> child.isData() ? Stream.of(child) : child.dataChildren().stream())
					.collect(Collectors.toList());
		}
		public boolean isCategory() {
			return dataIndex == INDEX_CATEGORY;
		}
		public boolean isData() {
			return dataIndex >= 0;
		}
		public void collapse() {
			this.collapsed = true;
			invalidateCaches();
		}
		public void expand() {
			this.collapsed = false;
			invalidateCaches();
		}
		public boolean isExpanded() {
			return !this.collapsed;
		}
		/**
		 * The root itself stays expanded. Otherwise getDescendantCount would give 0 and no row
		 * would be visible.
		 */
		public void collapseAll() {
			if(dataIndex != INDEX_ROOT)
				collapse();
			children.stream()
				.forEach(BeanNode::collapseAll);
		}
		// Groups the children by the first category's value, then recurses for the remaining categories
		@SuppressWarnings({ "rawtypes", "unchecked" })
		void categorize(final List<String> categories) {
			if(categories.isEmpty())
				return;
			String category = categories.get(0);
			// A TreeMap orders the groups, and values that compare as equal under the chosen
			// comparator merge into one group.
			Map<Comparable<?>, List<@NonNull BeanNode>> result;
			if(comparators.containsKey(category)) {
				@SuppressWarnings("null")
				@NonNull Comparator<?> comparator = comparators.get(category);
				result = new TreeMap<>((Comparator) comparator);
			} else {
				result = new TreeMap<>();
			}
			for(@NonNull BeanNode child : this.children) {
				T datum = child.getBean().get();
				Object prop = getProperty(datum, category);
				if(prop == null)
					continue;
				if(!(prop instanceof Comparable))
					throw new RuntimeException(NullUtil.format("Value for property '{0}' in bean '{1}' is not Comparable", category, datum));
				List<@NonNull BeanNode> entry = result.computeIfAbsent((Comparable<?>) prop, key -> new ArrayList<>());
				entry.add(child);
			}
			List<@NonNull BeanNode> children = new ArrayList<>();
			int pos = 1;
			// With values "b", "a", "b" under the root, group "1" is a with row 1.1, and group "2"
			// is b with rows 2.1 and 2.2. Data nodes are recreated with these new positions.
			for(Comparable<?> key : result.keySet()) {
				String catPos = EndeavourStrings.isEmpty(this.position) ? NullUtil.toString(pos) : this.position + '.' + pos;
				pos++;
				@NonNull BeanNode catNode = new BeanNode(category, key, catPos);
				IntStream.range(0, result.get(key).size())
					.mapToObj(i -> new BeanNode(result.get(key).get(i).dataIndex, catPos + '.' + (i+1)))
					.forEach(catNode.children::add);
				// Each group is then split by the next category, so grouping nests in list order.
				catNode.categorize(categories.subList(1, categories.size()));
				children.add(catNode);
			}
			this.children = children;
			invalidateCaches();
		}
		private Object getProperty(Object bean, String propertyName) {
			if(bean instanceof SimpleMap)
				return ((SimpleMap<String,?>) bean).getValue(propertyName);
			return BeanUtil.getProperty(bean, propertyName);
		}
		@SuppressWarnings({ "rawtypes", "unchecked" })
		void sortChildren(String columnName) {
			// Values are read off the node through getColumnValue; null values, such as those of
			// category nodes in a column that is not totalled, sort first.
			Comparator<@NonNull BeanNode> comparator = Comparator.comparing(node -> (Comparable) node.getColumnValue(columnName), Comparator.nullsFirst(Comparator.naturalOrder()));
			Collections.sort(children, comparator);
			renumberChildren();
			invalidateCaches();
		}
		void reverseChildren() {
			Collections.reverse(children);
			renumberChildren();
			invalidateCaches();
		}
		/**
		 * The positions of the whole subtree are rewritten, so read and getPosition agree after a
		 * reorder.
		 */
		private void renumberChildren() {
			for(int i = 0; i < children.size(); i++) {
				BeanNode child = children.get(i);
				child.position = EndeavourStrings.isEmpty(this.position) ? NullUtil.toString(i + 1) : this.position + '.' + (i + 1);
				child.renumberChildren();
			}
		}
		void addChild(@NonNull BeanNode child) {
			children.add(child);
			invalidateCaches();
		}
		void invalidateCaches() {
			EndeavourUtil.getRequestScope().remove(cacheKey);
		}
		@Override
		@SuppressWarnings("null")
		public String toString() {
			return NullUtil.format("BeanNode (dataIndex={3}, position={0}, children={1})", this.position, this.children, this.dataIndex);
		}
	}
}
