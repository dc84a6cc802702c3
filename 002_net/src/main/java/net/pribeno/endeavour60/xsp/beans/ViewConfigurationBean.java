/*
 * Keeps, for one session, a column layout per filter-table view, keyed by the controller's class
 * name. configureView selects a controller and copies that view's saved settings, or defaults
 * built from its column info, into a working map that the move, update and reload methods edit.
 * saveSettings writes a deep copy of the working map back to the saved layouts, and discardChanges
 * restores the working map from them. getColumns filters and orders a controller's columns by the
 * saved layout.
 */
package net.pribeno.endeavour60.xsp.beans;

import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.forms.controller.AbstractFormController;
import net.pribeno.endeavour60.forms.controller.FilterColumnInfo;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Session bean holding the user's column configuration per view.
 */
@SessionScoped
@Named(ViewConfigurationBean.beanName)
public class ViewConfigurationBean implements Serializable {
  /** for serialization */
  private static final long serialVersionUID = 1L;

  public static final String beanName = "viewConfiguration";

  /**
   * Per-column display state for one view: whether the column is shown, whether it is a category,
   * and its zero-based position; clone lets configureView, saveSettings and discardChanges keep
   * the saved and working maps on separate instances.
   */
  public static class ColumnSettings implements Serializable, Cloneable {
    /** for serialization */
    private static final long serialVersionUID = 1L;

    private String viewKey;
    private String title;
    private String columnName;
    private boolean enabled;
    private boolean category;
    private int sortOrder;

    private ColumnSettings() {
    }

    /**
     * Builds default settings from the controller's filter column info, keyed by column name, with
     * each column's list position as its sort order; null info yields an empty map.
     */
    public static Map<String, ColumnSettings> get(AbstractFormController<?> controller) {
      Map<String, ColumnSettings> columns = new HashMap<>();

      String viewKey = ViewConfigurationBean.getViewKey(controller);
      int index = 0;
      List<@NonNull FilterColumnInfo> info = controller.getFilterTableColumnInfo();
      if (info != null) {
        for (FilterColumnInfo column : info) {
          ColumnSettings settings = new ColumnSettings();
          settings.viewKey = viewKey;
          settings.title = column.getTitle();
          settings.columnName = column.getColumnName();
          settings.enabled = column.isEnabled();
          settings.category = column.isCategory();
          settings.sortOrder = index;

          // A repeated column name replaces the earlier entry while the index still advances, so
          // names A, B, A leave A at 2 and B at 1, with no column at 0.
          columns.put(settings.columnName, settings);
          index++;
        }
      }
      return columns;
    }

    @Override
    public ColumnSettings clone() {
      ColumnSettings column = new ColumnSettings();
      column.setViewKey(this.viewKey);
      column.setTitle(this.title);
      column.setColumnName(this.columnName);
      column.setEnabled(this.enabled);
      column.setCategory(this.category);
      column.setSortOrder(this.sortOrder);
      return column;
    }

    /**
     * Deep copies a settings map by cloning each value, so edits made through the copy leave the
     * source entries unchanged.
     */
    public static Map<String, ColumnSettings> cloneMap(Map<String, ColumnSettings> source) {
      return source.entrySet().stream()
                   .collect(Collectors.toMap(Map.Entry::getKey,
                       e -> e.getValue().clone()));
    }

    /**
     * Writes this column into the session bean's working view, replacing any entry with the same
     * column name.
     */
    public void update() {
      ViewConfigurationBean userCols = ViewConfigurationBean.get();
      userCols.updateSettings(this);
    }

    public String getColumnName() {
      return columnName;
    }

    public void setColumnName(String columnName) {
      this.columnName = columnName;
    }

    public boolean isEnabled() {
      return enabled;
    }

    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }

    public String getViewKey() {
      return viewKey;
    }

    public void setViewKey(String viewKey) {
      this.viewKey = viewKey;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public boolean isCategory() {
      return category;
    }

    public void setCategory(boolean category) {
      this.category = category;
    }

    public int getSortOrder() {
      return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
      this.sortOrder = sortOrder;
    }
  }

  /**
   * Saved layouts: view key, then column name, then settings.
   */
  private Map<String, Map<String, ColumnSettings>> viewMap = new ConcurrentHashMap<>();
  /**
   * Working copy for the view chosen by configureView; edits land here until saveSettings.
   */
  private Map<String, ColumnSettings> currentView = new ConcurrentHashMap<>();
  private String currentState;
  private AbstractFormController<?> currentController;

  public static ViewConfigurationBean get() {
    return EndeavourUtil.resolveBean(ViewConfigurationBean.class).orElseGet(ViewConfigurationBean::new);
  }

  public ViewConfigurationBean() {
    super();
  }


  /**
   * With a saved layout for the view key, keeps only columns whose saved entry is enabled and
   * orders them by saved sort order, looking up every reported column by name; otherwise returns
   * the controller's enabled columns in their own order.
   */
  public List<FilterColumnInfo> getColumns(AbstractFormController<?> controller) {
    String controllerType = getViewKey(controller);
    if (viewMap.containsKey(controllerType)) {
      Map<String, ColumnSettings> columnMap = viewMap.get(controllerType);
      return controller.getFilterTableColumnInfo()
                       .stream()
                       .filter(column -> columnMap.get(column.getColumnName()).isEnabled())
                       .sorted((o1, o2) -> Integer.compare(columnMap.get(o1.getColumnName()).getSortOrder(),
                           columnMap.get(o2.getColumnName()).getSortOrder()))
                       .collect(Collectors.toList());
    }
    return controller.getFilterTableColumnInfo()
                     .stream()
                     .filter(FilterColumnInfo::isEnabled)
                     .collect(Collectors.toList());
  }

  /**
   * Records the state path and controller, stores defaults for a view seen the first time, and
   * gives the working map a clone so unsaved edits leave the saved layout alone.
   */
  @SuppressWarnings("null")
  public void configureView(AbstractFormController<?> controller) {
    StateManagerBean stateMan = StateManagerBean.get();
    currentState = stateMan.getContextStatePath();
    currentController = controller;

    Map<String, ColumnSettings> columnMap;
    String viewKey = getViewKey(controller);
    if (viewMap.containsKey(viewKey)) {
      columnMap = viewMap.get(viewKey);
    } else {
      columnMap = ColumnSettings.get(controller);
      viewMap.put(viewKey, columnMap);
    }
    currentView = ColumnSettings.cloneMap(columnMap);
  }

  public List<ColumnSettings> getColumnSettings() {
    return new ArrayList<>(currentView.values())
        .stream()
        .sorted(Comparator.comparing(ColumnSettings::getSortOrder))
        .collect(Collectors.toList());
  }

  public Map<String, Map<String, ColumnSettings>> getViewMap() {
    return viewMap;
  }

  public void setViewMap(Map<String, Map<String, ColumnSettings>> viewMap) {
    this.viewMap = viewMap;
  }

  public String getCurrentState() {
    return currentState;
  }

  public void setCurrentState(String currentState) {
    this.currentState = currentState;
  }

  public AbstractFormController<?> getCurrentController() {
    return currentController;
  }

  public void setCurrentController(AbstractFormController<?> currentController) {
    this.currentController = currentController;
  }

  public void updateSettings(ColumnSettings settings) {
    currentView.put(settings.getColumnName(), settings);
  }

  /**
   * Acts only once a controller is set; stores a clone so later edits to the working map stay
   * unsaved.
   */
  public void saveSettings() {
    if (isViewLoaded()) {
      viewMap.put(getViewKey(), ColumnSettings.cloneMap(currentView));
    }
  }

  /**
   * Resets the working map to the controller's defaults without touching the saved layout;
   * saveSettings is still needed to keep them.
   */
  public void reloadDefaults() {
    if (isViewLoaded()) {
      currentView = ColumnSettings.get(currentController);
    }
  }

  public void discardChanges() {
    if (isViewLoaded()) {
      String viewKey = getViewKey();
      currentView = new ConcurrentHashMap<>();
      // Throws if no saved layout exists under the current view key, which configureView stores
      // for the controller it selects.
      currentView.putAll(ColumnSettings.cloneMap(Objects.requireNonNull(viewMap.get(viewKey))));
    } else {
      currentView = new ConcurrentHashMap<>();
    }
  }

  public Map<String, ColumnSettings> getCurrentView() {
    return currentView;
  }

  public void setCurrentView(Map<String, ColumnSettings> currentView) {
    this.currentView = currentView;
  }

  public boolean isViewLoaded() {
    return currentController != null;
  }

  public String getViewKey() {
    return getViewKey(currentController);
  }

  /**
   * Swaps this column's position with the one at sortOrder minus one, so with A0, B1, C2 moving C
   * up gives B2 and C1; this relies on positions running from 0 to size-1 without gaps.
   */
  public void moveUp(ColumnSettings column) {
    if (isFirst(column)) {
      return;
    }
    int origSortOrder = column.sortOrder;
    int newSortOrder = origSortOrder - 1;
    ColumnSettings otherCol = getBySortOrder(newSortOrder);
    otherCol.setSortOrder(origSortOrder);
    column.setSortOrder(newSortOrder);
    currentView.put(otherCol.getColumnName(), otherCol);
    currentView.put(column.getColumnName(), column);
  }

  public void moveDown(ColumnSettings column) {
    if (isLast(column)) {
      return;
    }
    int origSortOrder = column.sortOrder;
    int newSortOrder = origSortOrder + 1;
    ColumnSettings otherCol = getBySortOrder(newSortOrder);
    otherCol.setSortOrder(origSortOrder);
    column.setSortOrder(newSortOrder);
    currentView.put(otherCol.getColumnName(), otherCol);
    currentView.put(column.getColumnName(), column);
  }

  public boolean isFirst(ColumnSettings column) {
    return column.getSortOrder() == 0;
  }

  public boolean isLast(ColumnSettings column) {
    return column.getSortOrder() == currentView.size() - 1;
  }

  /**
   * Finds the column at the given position by scanning the working map; with no match the lookup
   * uses an empty name.
   */
  private ColumnSettings getBySortOrder(int sortOrder) {
    String otherColName = currentView.values()
                            .stream()
                            .filter(col -> col.getSortOrder() == sortOrder)
                            .map(ColumnSettings::getColumnName)
                            .findFirst()
                            .orElse("");
    return currentView.get(otherColName);
  }

  /**
   * The view key is the controller's fully qualified class name, so all controllers of one class
   * share a layout; null maps to an empty key.
   */
  public static String getViewKey(AbstractFormController<?> controller) {
    return controller == null ? "" : controller.getClass().getName();
  }

}
