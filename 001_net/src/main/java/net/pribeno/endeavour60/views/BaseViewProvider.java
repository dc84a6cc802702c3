package net.pribeno.endeavour60.views;

/**
 * This interface implies that the source holds a reference to a {@link BaseView}
 * instance.
 * 
 */
public interface BaseViewProvider<T extends DataViewEntry> {
	/**
	 * Gives access to the view that the implementing source holds.
	 */
	BaseView<T> getView();
}
