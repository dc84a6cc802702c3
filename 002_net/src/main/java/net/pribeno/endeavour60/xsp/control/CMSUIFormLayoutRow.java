/*
 * Adds grid sizes and offsets per breakpoint (xs to xl) to a form layout row and turns them into a
 * CSS class string. Each getter prefers a positive locally set value and otherwise evaluates the
 * value binding of the same name, treating a missing, null or non-positive result as 0.
 * getComputedLayoutClass joins the non-zero sizes, then the offsets, into space-separated col-*
 * class names. isSizeSpecified reports whether any size is set. The ten local fields are saved and
 * restored in a fixed order after the superclass state.
 */
package net.pribeno.endeavour60.xsp.control;

import com.ibm.xsp.extlib.component.data.UIFormLayoutRow;
import com.ibm.xsp.stylekit.ThemeControl;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

public class CMSUIFormLayoutRow extends UIFormLayoutRow implements ThemeControl {

	public static final String THEME_ID = "CMSUIFormLayoutRow";
	
	/**
	 * A local value of 0 or less counts as unset, so the getters fall through to the binding; a
	 * setter therefore cannot force 0 over a bound value.
	 */
	private int xs;
	private int sm;
	private int md;
	private int lg;
	private int xl;
	private int xsOffset;
	private int smOffset;
	private int mdOffset;
	private int lgOffset;
	private int xlOffset;
	
	public int getXs() {
		if( xs > 0 ) {
			return xs;
		} else {
			// The binding must yield an Integer or null; a bound value of -1, for example, is
			// reported as 0.
			Integer val = getIntegerValue("xs");
			if( val != null && val > 0 ) {
				return val;
			} else {
				return 0;
			}
		}
	}

	public void setXs(int xs) {
		this.xs = xs;
	}

	public int getSm() {
		if( sm > 0 ) {
			return sm;
		} else {
			Integer val = getIntegerValue("sm");
			if( val != null && val > 0 ) {
				return val;
			} else {
				return 0;
			}
		}
	}

	public void setSm(int sm) {
		this.sm = sm;
	}

	public int getMd() {
		if( md > 0 ) {
			return md;
		} else {
			Integer val = getIntegerValue("md");
			if( val != null && val > 0 ) {
				return val;
			} else {
				return 0;
			}
		}
	}

	public void setMd(int md) {
		this.md = md;
	}

	public int getLg() {
		if( lg > 0 ) {
			return lg;
		} else {
			Integer val = getIntegerValue("lg");
			if( val != null && val > 0 ) {
				return val;
			} else {
				return 0;
			}
		}
	}

	public void setLg(int lg) {
		this.lg = lg;
	}

	public int getXl() {
		if( xl > 0 ) {
			return xl;
		} else {
			Integer val = getIntegerValue("xl");
			if( val != null && val > 0 ) {
				return val;
			} else {
				return 0;
			}
		}
	}

	public void setXl(int xl) {
		this.xl = xl;
	}

	public int getXsOffset() {
		if( xsOffset > 0 ) {
			return xsOffset;
		} else {
			Integer val = getIntegerValue("xsOffset");
			if( val != null && val > 0 ) {
				return val;
			} else {
				return 0;
			}
		}
	}

	public void setXsOffset(int xsOffset) {
		this.xsOffset = xsOffset;
	}

	public int getSmOffset() {
		if( smOffset > 0 ) {
			return smOffset;
		} else {
			Integer val = getIntegerValue("smOffset");
			if( val != null && val > 0 ) {
				return val;
			} else {
				return 0;
			}
		}
	}

	public void setSmOffset(int smOffset) {
		this.smOffset = smOffset;
	}

	public int getMdOffset() {
		if( mdOffset > 0 ) {
			return mdOffset;
		} else {
			Integer val = getIntegerValue("mdOffset");
			if( val != null && val > 0 ) {
				return val;
			} else {
				return 0;
			}
		}
	}

	public void setMdOffset(int mdOffset) {
		this.mdOffset = mdOffset;
	}

	public int getLgOffset() {
		if( lgOffset > 0 ) {
			return lgOffset;
		} else {
			Integer val = getIntegerValue("lgOffset");
			if( val != null && val > 0 ) {
				return val;
			} else {
				return 0;
			}
		}
	}

	public void setLgOffset(int lgOffset) {
		this.lgOffset = lgOffset;
	}

	public int getXlOffset() {
		if( xlOffset > 0 ) {
			return xlOffset;
		} else {
			Integer val = getIntegerValue("xlOffset");
			if( val != null && val > 0 ) {
				return val;
			} else {
				return 0;
			}
		}
	}

	public void setXlOffset(int xlOffset) {
		this.xlOffset = xlOffset;
	}

	@Override
	public String getStyleKitFamily() {
		return THEME_ID;
	}
	
	@Override
	public Object saveState(FacesContext context) {
		// Slot 0 holds the superclass state; slots 1 to 10 hold the fields, autoboxed as Integer,
		// in the order restoreState reads them.
		Object[] values = new Object[11];
		values[0] = super.saveState(context);
		values[1] = xs;
		values[2] = sm;
		values[3] = md;
		values[4] = lg;
		values[5] = xl;
		values[6] = xsOffset;
		values[7] = smOffset;
		values[8] = mdOffset;
		values[9] = lgOffset;
		values[10] = xlOffset;
		return values;
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
		Object[] values = (Object[])state;
		super.restoreState(context, values[0]);
		// This is an unboxing cast; each slot must hold an Integer, which saveState always writes.
		this.xs = (int)values[1];
		this.sm = (int)values[2];
		this.md = (int)values[3];
		this.lg = (int)values[4];
		this.xl = (int)values[5];
		this.xsOffset = (int)values[6];
		this.smOffset = (int)values[7];
		this.mdOffset = (int)values[8];
		this.lgOffset = (int)values[9];
		this.xlOffset = (int)values[10];
	}


	/**
	 * @return true if any of the sizes or dimensions are specified
	 */
	public boolean isSizeSpecified() {
		// Offsets are not checked, so a row that has only an offset reports false.
		return
			getMd() > 0 ||
			getXs() > 0 ||
			getSm() > 0 ||
			getLg() > 0 ||
			getXl() > 0;
	}

	public String getComputedLayoutClass() {
		// Example: xs=12, md=6, mdOffset=3 gives "col-xs-12 col-md-6 col-md-offset-3"; with
		// nothing set, String.join returns the empty string.
		final List<String> result = new ArrayList<>();

		final int xs = getXs();
		if( xs > 0 ) result.add("col-xs-"+xs);

		final int sm = getSm();
		if( sm > 0 ) result.add("col-sm-"+sm);

		final int md = getMd();
		if( md > 0 ) result.add("col-md-"+md);

		final int lg = getLg();
		if( lg > 0 ) result.add("col-lg-"+lg);

		final int xl = getXl();
		if( xl > 0 ) result.add("col-xl-"+xl);

		final int xsOffset = getXsOffset();
		if( xsOffset > 0 ) result.add("col-xs-offset-"+xsOffset);

		final int smOffset = getSmOffset();
		if( smOffset > 0 ) result.add("col-sm-offset-"+smOffset);

		final int mdOffset = getMdOffset();
		if( mdOffset > 0 ) result.add("col-md-offset-"+mdOffset);

		final int lgOffset = getLgOffset();
		if( lgOffset > 0 ) result.add("col-lg-offset-"+lgOffset);

		final int xlOffset = getXlOffset();
		if( xlOffset > 0 ) result.add("col-xl-offset-"+xlOffset);

		return String.join(" ", result);
	}

	/**
	 * Returns null when no binding named bindingName exists; the cast requires the binding to
	 * evaluate to an Integer or null.
	 */
	private Integer getIntegerValue(final String bindingName) {
		final ValueBinding vb = this.getValueBinding(bindingName);
		if (vb != null) {
			return (Integer) vb.getValue(getFacesContext());
		}
		return null;
	}
}
