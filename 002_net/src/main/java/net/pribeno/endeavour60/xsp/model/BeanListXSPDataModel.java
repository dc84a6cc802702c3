/*
 * Presents a list of beans as a tabular data model whose rows are nodes of a tree, optionally
 * grouped into nested category nodes by bean properties. The constructor copies the list and
 * builds the tree through resetData, where categorize groups data nodes under category nodes. Each
 * node carries a dot-separated, one-based position such as "2.1.3", which read walks back down the
 * tree. The flat row index the table asks for is mapped to a node by flattening the visible tree
 * on each call, so collapse and expand change both the row count and the indices. Sorting reorders
 * the root's children and renumbers positions, while clearing a sort rebuilds the tree from the
 * copied list.
 */
package net.pribeno.endeavour60.xsp.model;

import com.ibm.xsp.model.TabularDataModel;
import com.ibm.xsp.model.TabularDataSource;
import com.ibm.xsp.model.ViewRowData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.pribeno.endeavour60.util.BeanUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Useful tabular data model with support for optional hierarchical category nodes.
 *
 * @param <T> Bean type
 */
public class BeanListXSPDataModel<T> extends TabularDataModel implements TabularDataSource, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Original bean list
	 */
	private final List<T> originalData;

	/**
	 * Properties to categorize by
	 */
	private final List<String> categories;

	/**
	 * Columns that should be computed as a total for each category
	 */
	private final Set<String> totalColumns;

	/**
	 * Root node in the tree
	 */
	private BeanNode root;
	
	/**
	 * Selected row ids in insertion order; the set drops duplicates. Within this class they are
	 * only read back through getSelectedIds.
	 */
	private final Set<String> selectedIds = new LinkedHashSet<>();
	
	/**
	 * The sort order is "", "ascending" or "descending", and "" means unsorted.
	 */
	private String sortColumn = "";
	private String sortOrder = "";
	
	/**
	 * Column names are gathered from isColumnCategorized calls until the first getColumnValues
	 * call. That call copies them into staticVector and sets finishedReadingColumns, so no further
	 * names are added.
	 */
	private final Collection<String> uiColumns = new ArrayList<>();
	private boolean finishedReadingColumns;
	private final Vector<Object> staticVector = new Vector<>();
	
	/**
	 * The list and both collections are copied, so later changes to the caller's collections do
	 * not reach the model; null categories or totals mean none. Category order matters: the first
	 * name is the outermost grouping.
	 */
	public BeanListXSPDataModel(@NonNull List<T> data, @Nullable Collection<String> categories, @Nullable Collection<String> totalColumns) {
		this.finishedReadingColumns = false;
		this.originalData = new ArrayList<>(data);
		this.categories = categories == null ? Collections.emptyList() : new ArrayList<>(categories);
		this.totalColumns = totalColumns == null ? Collections.emptySet() : new LinkedHashSet<>(totalColumns);
		
		resetData();
	}
	
	public List<T> getData() {
		return Collections.unmodifiableList(originalData);
	}

	@Override
	public int getRowCount() {
		// Counts only visible rows: the children of a collapsed node are left out, while the
		// collapsed node itself still counts. Example: categories A (expanded, 2 beans) and B
		// (collapsed, 3 beans) give 2 nodes + 2 beans = 4.
		return this.root.getDescendantCount();
	}

	@SuppressWarnings("unchecked")
	@Override
	public BeanNode getRowData() {
		return this.getRow().orElse(null);
	}

	/**
	 * The row id is the node's position string, so ids change whenever sorting renumbers the tree.
	 */
	public String getRowId() {
		return this.getRowPosition();
	}
	
	public String getRowPosition() {
		return this.getRow().map(BeanNode::getPosition).orElse(null);
	}
	
	@SuppressWarnings("unchecked")
	public Optional<BeanNode> getRow() {
		// The row index set on the base model is a zero-based index into the flattened list of
		// visible nodes; an out-of-range index gives an empty result.
		int index = this.getRowIndex();
		if(index < 0 || index >= this.root.getDescendantCount()) {
			return Optional.empty();
		}
		// flatChildren rebuilds the whole visible list on each call. With A expanded over two
		// beans and B collapsed, index 2 is A's second bean ("1.2") and index 3 is B.
		return Optional.ofNullable(this.root.flatChildren().get(index));
	}
	
	public Optional<BeanNode> getRow(String position) {
		return this.root.read(position);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public Vector getColumnValues() {
		// Only the first call copies the collected names. After that, category rows get this fixed
		// list of names, while data rows use the base model's column values.
		if(!finishedReadingColumns) {
			finishedReadingColumns = true;
			Collection<String> uiColumns = this.uiColumns;
			if(uiColumns != null) {
				staticVector.addAll(uiColumns);
			}
		}
		if(this.isRowCategory()) {
			return staticVector;
		}
		
		return super.getColumnValues();
	}
	
	/**
	 * Collapses all rows.
	 */
	public void collapseAll() {
		this.root.collapseAll();
	}
	
	public void collapseRow(String position) {
		this.root.read(position).ifPresent(BeanNode::collapse);
	}
	
	public void expandRow(String position) {
		this.root.read(position).ifPresent(BeanNode::expand);
	}
	
	public boolean isRowExpanded() {
		return this.getRowData().isExpanded();
	}
	
	public boolean isRowCollapsed() {
		return !this.getRowData().isExpanded();
	}
	
	public boolean isColumnCategorized(String columnName) {
		if(!this.finishedReadingColumns) {
			// Names the UI asks about before the first getColumnValues call become the static
			// column list used for category rows.
			this.uiColumns.add(columnName);
		}
		return this.categories.contains(columnName);
	}
	
	public int getCategoryColumnIndex(String columnName) {
		return this.categories.indexOf(columnName);
	}
	
	public boolean isCategorized() {
		return !this.categories.isEmpty();
	}
	
	public int getCategoryCount() {
		return this.categories.size();
	}
	
	public int getCategoryIndentLevel() {
		// Depth comes from the number of dots: "2" gives 0, "2.1.3" gives 2, and no current row
		// gives -1.
		String pos = this.getRowPosition();
		if(EndeavourStrings.isEmpty(pos)) {
			return -1;
		}
		
		return EndeavourStrings.split(pos, '.').length - 1;
	}
	
	public boolean isRowCategory() {
		// A missing row counts as not a category, so isRowLeaf and isRowData report true for it.
		return this.root.read(this.getRowPosition())
			.map(BeanNode::isCategory)
			.orElse(false);
	}

	public boolean isRowLeaf() {
		return !this.isRowCategory();
	}

	public int getRowType() {
		// 1 = category row, 0 = data row
		return this.isRowCategory() ? 1 : 0;
	}

	public String getCategoryName() {
		if(this.isRowCategory()) {
			return this.getRow().map(node -> {
				return node.categoryValue == null ? null : node.categoryValue.toString();
			}).orElse(null);
		}
		
		return null;
	}

	public boolean isRowNonData() {
		return this.isRowCategory();
	}

	public boolean isRowData() {
		return !this.isRowNonData();
	}
	
	public void addSelectedId(String id) {
		this.selectedIds.add(id);
	}
	
	public void removeSelectedId(String id) {
		this.selectedIds.remove(id);
	}
	
	public Iterator<String> getSelectedIds() {
		return this.selectedIds.iterator();
	}
	
	public void clearSelectedIds() {
		this.selectedIds.clear();
	}
	
	public boolean isColumnSortable(String columnName) {
		return !this.isColumnCategorized(columnName);
	}
	
	public int getResortType(String columnName) {
		return 3;
	}
	
	public void setResortOrder(String columnName, String sortOrder) {
		// A new column starts a fresh sort: "descending" gives descending, and any other value,
		// including "toggle", gives ascending. On the same column, "toggle" steps from unsorted to
		// ascending to descending and back to unsorted.
		if(!columnName.equals(this.sortColumn)) {
			this.sortOrder = "descending".equals(sortOrder) ? "descending" : "ascending";
			// Only the root's direct children are reordered, which are category nodes when the
			// model is categorized, though renumbering rewrites every position below them.
			// Collections.sort is stable, so equal values keep their current order.
			this.root.sortChildren(columnName);
			if("descending".equals(this.sortOrder)) {
				this.root.reverseChildren();
			}
			this.sortColumn = columnName;
		} else {
			this.sortColumn = columnName;
			if("ascending".equals(sortOrder) || ("toggle".equals(sortOrder) && EndeavourStrings.isEmpty(this.sortOrder))) {
				this.sortOrder = "ascending";
				this.root.sortChildren(columnName);
			} else if("descending".equals(sortOrder) || ("toggle".equals(sortOrder) && "ascending".equals(this.sortOrder))) {
				this.sortOrder = "descending";
				this.root.sortChildren(columnName);
				this.root.reverseChildren();
			} else {
				// This branch is reached by "toggle" on a descending column or by any unrecognised
				// order value. resetData rebuilds the tree, which also drops all collapse state.
				this.sortOrder = "";
				this.resetData();
			}
		}
	}

	public int getResortState(String columnName) {
		if(!EndeavourStrings.equals(this.sortColumn, columnName)) {
			return 0;
		}
		
		// 0 = unsorted, 1 = ascending, 2 = descending
		return "ascending".equals(this.sortOrder) ? 1 : "descending".equals(this.sortOrder) ? 2 : 0;
	}
	
	public String getResortColumn() {
		return this.sortColumn;
	}

	/**
	 * Rebuilds the node tree from the original data, discarding any sorting and collapse state
	 */
	private void resetData() {
		// Data nodes are numbered "1" to "n" in list order, with dataIndex i pointing into
		// originalData. categorize then regroups them under category nodes with new positions.
		BeanNode root = new BeanNode();
		
		IntStream.range(0, this.originalData.size())
			.mapToObj(i -> new BeanNode(i, Integer.toString(i+1)))
			.forEach(root::addChild);
		
		root.categorize(this.categories);
		
		this.root = root;
	}

	/**
	 * An inner, non-static class, so nodes read the model's originalData, categories and
	 * totalColumns directly. dataIndex is an index into originalData for data nodes, INDEX_ROOT
	 * for the root and INDEX_CATEGORY for category nodes.
	 */
	public class BeanNode implements ViewRowData, Serializable {
		private static final long serialVersionUID = 1L;
		
		public static final int INDEX_ROOT = -1;
		public static final int INDEX_CATEGORY = -2;
		
		private final int dataIndex;
		private String position;
		private List<BeanNode> children;
		private boolean collapsed;
		private final String categoryName;
		private final Object categoryValue;
		
		/**
		 * The key is built from the identity hash, so it is unique per instance; invalidateCaches
		 * removes its request-scope entry whenever the node's children or collapse state change.
		 */
		private final String cacheKey;
		
		public BeanNode() {
			this.children = new ArrayList<>();
			this.dataIndex = INDEX_ROOT;
			this.position = "";
			this.categoryName = null;
			this.categoryValue = null;
			this.cacheKey = BeanNode.class.getName() + System.identityHashCode(this);
		}
		public BeanNode(String categoryName, Object categoryValue, String position) {
			this.children = new ArrayList<>();
			this.dataIndex = INDEX_CATEGORY;
			this.position = position;
			this.categoryName = categoryName;
			this.categoryValue = categoryValue;
			this.cacheKey = BeanNode.class.getName() + System.identityHashCode(this);
		}
		public BeanNode(int dataIndex, String position) {
			this.children = new ArrayList<>();
			this.dataIndex = dataIndex;
			this.position = position;
			this.categoryName = null;
			this.categoryValue = null;
			this.cacheKey = BeanNode.class.getName() + System.identityHashCode(this);
		}

		@Override
		public ColumnInfo getColumnInfo(String columnName) {
			return null;
		}

		@Override
		public Object getColumnValue(String columnName) {
			// Three names are reserved: "count" and "leafCount" give values only on category nodes
			// and null elsewhere, and "category" tells whether the node is a category.
			switch(NullUtil.toString(columnName)) {
			case "count":
				if(this.dataIndex == INDEX_CATEGORY) {
					// Counts every descendant, collapsed or not, including nested category nodes,
					// whereas getLeafCount counts only beans. A category holding two subcategories
					// with 3 and 2 beans has count 7 and leafCount 5.
					return this.getDescendantCount(true);
				}
				break;
			case "leafCount":
				if(this.dataIndex == INDEX_CATEGORY) {
					return this.getLeafCount();
				}
				break;
			case "category":
				return this.isCategory();
			default:
				switch(this.dataIndex) {
				case INDEX_CATEGORY: {
					// On a category node, its own category column gives the group value, and a
					// non-category column listed in totalColumns gives a total. Every other column
					// gives null.
					if(EndeavourStrings.equals(columnName, this.categoryName)) {
						return this.categoryValue;
					} else if(EndeavourStrings.isNotEmpty(columnName) && !categories.contains(columnName)) {
						if(totalColumns.contains(columnName)) {
							// Sums all data rows under the category, collapsed or not; non-numeric
							// values are skipped and the total is a Double.
							return this.dataChildren().stream()
								.map(BeanNode::getBean)
								.filter(Optional::isPresent)
								.map(Optional::get)
								.map(bean -> BeanUtil.getProperty(bean, columnName))
								.filter(Number.class::isInstance)
								.map(Number.class::cast)
								.collect(Collectors.summingDouble(Number::doubleValue));
						} else {
							return null;
						}
					} else {
						return null;
					}
				}
				case INDEX_ROOT:
					return null;
				default:
					// Data nodes read their bean's property of the same name.
					return this.getBean().map(bean -> BeanUtil.getProperty(bean, columnName)).orElse(null);
				}
			}
			
			return null;
		}

		@Override
		public String getOpenPageURL(String columnName, boolean readOnly) {
			return null;
		}

		@Override
		public Object getValue(String columnName) {
			return this.getColumnValue(columnName);
		}

		@Override
		public boolean isReadOnly(String columnName) {
			// Only data nodes can be written, and only when the property's descriptor has a write
			// method. Root and category nodes always report read-only.
			return this.getBean()
				.map(bean -> BeanUtil.getPropertyDescriptor(bean.getClass(), columnName).getWriteMethod() == null)
				.orElse(true);
		}

		@Override
		public void setColumnValue(String columnName, Object value) {
			// Writes to read-only columns are ignored without error, and failures from the bean
			// setter are rethrown unchecked.
			if(!this.isReadOnly(columnName)) {
				this.getBean().ifPresent(bean -> {
					try {
						BeanUtil.setProperty(bean, columnName, value);
					} catch(Exception e) {
						throw new RuntimeException(e);
					}
				});
			}
		}
		
		public Optional<T> getBean() {
			// Root and category nodes have negative indices and so have no bean.
			if(this.dataIndex < 0) {
				return Optional.empty();
			}
			return Optional.ofNullable(originalData.get(this.dataIndex));
		}

		public int getDescendantCount() {
			return this.getDescendantCount(false);
		}
		
		public int getDescendantCount(boolean includeCollapsed) {
			AtomicInteger result = new AtomicInteger(0);
			
			// A collapsed node hides its whole subtree unless includeCollapsed is set; the node
			// itself is counted by its parent. The AtomicInteger only serves as a mutable total
			// inside the lambda.
			if(this.isExpanded() || includeCollapsed) {
				result.addAndGet(this.children.size());
				this.children.stream()
					.mapToInt(node -> node.getDescendantCount(includeCollapsed))
					.forEach(result::addAndGet);
			}
			
			return result.intValue();
		}
		
		public int getLeafCount() {
			// Data nodes count as 1 and category nodes add up their children, so the result is the
			// number of beans below a category regardless of collapse.
			return this.isCategory()
				? this.children.stream().mapToInt(BeanNode::getLeafCount).sum()
				: 1;
		}
		
		public Optional<BeanNode> read(String position) {
			if(EndeavourStrings.isEmpty(position)) {
				return Optional.empty();
			}
			
			int delim = position.indexOf('.');
			// The first segment is a one-based child index, so "2.3" selects the second child and
			// then its third child. A segment out of range gives empty, while a non-numeric
			// segment makes parseInt throw NumberFormatException.
			int index = Integer.parseInt(delim < 0 ? position : position.substring(0, delim));
			if(index < 1 || index > this.children.size()) {
				return Optional.empty();
			}
			BeanNode child = this.children.get(index-1);
			if(delim < 0) {
				return Optional.ofNullable(child);
			}
			
			String nextPos = position.substring(delim+1);
			return child.read(nextPos);
		}
		
		public String getPosition() {
			return this.position;
		}
		
		/**
		 * Returns a flat list of all visible descendants, in display order
		 * 
		 * @return a list containing this node's visible descendants
		 */
		public synchronized @NonNull List<BeanNode> flatChildren() {
			List<BeanNode> result = new ArrayList<>();
			// This is a pre-order walk: each child comes before its visible descendants, and the
			// subtree of a collapsed child is skipped.
			for(BeanNode child : this.children) {
				result.add(child);
				if(child.isExpanded()) {
					result.addAll(child.flatChildren());
				}
			}
			return result;
		}
		
		List<BeanNode> dataChildren() {
			return this.children.stream()
				.flatMap(child -> child.isData() ? Stream.of(child) : child.dataChildren().stream())
				.collect(Collectors.toList());
		}
		
		public boolean isCategory() {
			return this.dataIndex == INDEX_CATEGORY;
		}
		
		public boolean isData() {
			return this.dataIndex >= 0;
		}
		
		public void collapse() {
			this.collapsed = true;
			this.invalidateCaches();
		}
		
		public void expand() {
			this.collapsed = false;
			this.invalidateCaches();
		}
		
		public boolean isExpanded() {
			return !this.collapsed;
		}
		
		public void collapseAll() {
			// The root is never collapsed, so its direct children always stay visible.
			if(this.dataIndex != INDEX_ROOT) {
				this.collapse();
			}
			this.children.stream()
				.forEach(BeanNode::collapseAll);
		}
		
		@SuppressWarnings("unchecked")
		void categorize(List<String> categories) {
			// Recursion ends when no category names remain, leaving the data nodes as leaves.
			if(categories.isEmpty()) {
				return;
			}
			
			String category = categories.get(0);
			
			// The TreeMap orders groups by the natural order of the property values. Category
			// nodes therefore appear in ascending value order, and all values of one property must
			// be comparable with each other.
			Map<Comparable<?>, List<BeanNode>> result = new TreeMap<>();
			for(BeanNode child : this.children) {
				// Every child must be a data node here, because getBean() of a root or category
				// node is empty and get() would throw.
				T datum = child.getBean().get();
				
				Object prop = BeanUtil.getProperty(datum, category);
				if(prop == null) {
					// Beans whose category property is null are skipped, so they do not appear in
					// the rebuilt tree.
					continue;
				}
				
				if(!(prop instanceof Comparable)) {
					throw new RuntimeException(NullUtil.format("Value for property '{0}' in bean '{1}' is not Comparable", category, datum));
				}
				
				List<BeanNode> entry = result.computeIfAbsent((Comparable<Object>)prop, key -> new ArrayList<>());
				entry.add(child);
			}
			
			List<BeanNode> children = new ArrayList<>();
			
			int pos = 1;
			for(Comparable<?> key : result.keySet()) {
				// Category positions extend this node's position: under the root they are "1",
				// "2", and so on, while under category "2" they are "2.1", "2.2".
				String catPos = EndeavourStrings.isEmpty(this.position)
					? NullUtil.toString(pos)
					: this.position + '.' + pos;
				pos++;
				
				BeanNode catNode = new BeanNode(category, key, catPos);
				// Fresh data nodes replace the old ones and are numbered under the category in
				// their original list order; under category "2" they become "2.1", "2.2". The
				// recursive call then regroups them by the next category name.
				IntStream.range(0, result.get(key).size())
					.mapToObj(i -> new BeanNode(result.get(key).get(i).dataIndex, catPos + '.' + (i+1)))
					.forEach(catNode.children::add);
				catNode.categorize(categories.subList(1, categories.size()));
				children.add(catNode);
			}

			// The old children are discarded, along with any collapse state they held.
			this.children = children;
			this.invalidateCaches();
		}
		
		@SuppressWarnings("unchecked")
		void sortChildren(String columnName) {
			// Compares the nodes' values of the column; null values, such as those of category nodes
			// in a column that is not totalled, sort first.
			Comparator<BeanNode> comparator = Comparator.comparing(node -> (Comparable<Object>)node.getColumnValue(columnName), Comparator.nullsFirst(Comparator.naturalOrder()));
			Collections.sort(this.children, comparator);
			// read only finds the right nodes while positions follow list order, so each reorder
			// renumbers the subtree.
			this.renumberChildren();
			this.invalidateCaches();
		}
		
		void reverseChildren() {
			Collections.reverse(this.children);
			this.renumberChildren();
			this.invalidateCaches();
		}
		
		private void renumberChildren() {
			for(int i = 0; i < this.children.size(); i++) {
				BeanNode child = this.children.get(i);
				// Positions are rebuilt from the parent downward: a child moved to index 0 under
				// "3" becomes "3.1", and its children become "3.1.1" and so on.
				child.position = EndeavourStrings.isEmpty(this.position) ? Integer.toString(i+1) : this.position + '.' + (i+1);
				child.renumberChildren();
			}
		}
		
		void addChild(BeanNode child) {
			this.children.add(child);
			this.invalidateCaches();
		}
		
		void invalidateCaches() {
			// Only this node's own request-scope entry is removed; descendants are not touched.
			EndeavourUtil.getRequestScope().remove(this.cacheKey);
		}
		
		@Override
		public String toString() {
			return NullUtil.format("BeanNode (dataIndex={2}, position={0}, children={1})", this.position, this.children, this.dataIndex);
		}
	}
}
