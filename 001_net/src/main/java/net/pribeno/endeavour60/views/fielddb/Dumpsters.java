/*
 * Maps the field database's dumpsters export view to one bean per dumpster. The project number
 * passed to the constructor is the category, so only that project's dumpsters are read.
 */
package net.pribeno.endeavour60.views.fielddb;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The dumpsters of a project; the category is the project number.
 */
@BackingDominoView(dbKey = DbKey.FIELD, viewName = "(Dumpsters-Export)")
public class Dumpsters extends BaseDominoView<Dumpsters.DumpsterEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * Lombok generates accessors for the dumpster fields below.
	 */
	@Getter
	@Setter
	public static class DumpsterEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private String number;
		private String type;
		private String size;
		private String location;
		private String status;
		private String authOrderNo;
		private String docId;
	}

	/**
	 * An empty project number selects no category, so DominoViewList then returns nothing unless
	 * the category is nullable.
	 */
	public Dumpsters(final String projectNo) {
		super(projectNo);
	}
}
