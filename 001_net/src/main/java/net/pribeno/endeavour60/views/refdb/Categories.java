/*
 * Defines the row type for the category export view in the reference database. Each CategoryEntry
 * carries a code, a name, a trade and an accTrade value through plain accessors, with no derived
 * values.
 */
package net.pribeno.endeavour60.views.refdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * No constructor is declared, so only Java's implicit no-argument constructor exists, which fits
 * the Empty constructor type named on this class.
 */
@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey=DbKey.REF, viewName="(Category-Export)")
public class Categories extends BaseDominoView<Categories.CategoryEntry>{

	private static final long serialVersionUID = 1L;

	public static class CategoryEntry extends AbstractDataViewEntry {

		private static final long serialVersionUID = 1L;

		private String code;
		private String name;
		private String trade;
		private String accTrade;
		
		public String getCode() {
			return code;
		}
		public String getName() {
			return name;
		}
		public String getTrade() {
			return trade;
		}
		public String getAccTrade() {
			return accTrade;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setTrade(String trade) {
			this.trade = trade;
		}
		public void setAccTrade(String accTrade) {
			this.accTrade = accTrade;
		}
		
	}
}
