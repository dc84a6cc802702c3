/*
 * Renders a CounterControl as a Font Awesome layered span: a main icon, an optional border icon,
 * and either a check mark or the count as text. A severity class chosen from the count and two
 * thresholds colours the span. encodeBegin opens the outer span and writes the layers, and
 * encodeEnd closes it. For a component that is not a CounterControl, encodeBegin writes nothing
 * but encodeEnd still emits a closing span.
 */
package net.pribeno.endeavour60.xsp.renderkit;

import com.ibm.xsp.renderkit.html_extended.HtmlBasicRenderer;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.xsp.control.CounterControl;

public class CounterRenderer extends HtmlBasicRenderer {

	private enum CounterSeverity {
		Error("cms-counter-error"), //$NON-NLS-1$
		Success("cms-counter-success"), //$NON-NLS-1$
		Info("cms-counter-info"), //$NON-NLS-1$
		Warning("cms-counter-warning"), //$NON-NLS-1$
		Danger("cms-counter-danger"), //$NON-NLS-1$
		None(""); //$NON-NLS-1$

		private final String styleClass;

		private CounterSeverity(final String styleClass) {
			this.styleClass = styleClass;
		}

		/**
		 * A negative count gives Error and zero gives Success. For a positive count, both
		 * thresholds at -1 give None; otherwise the count is Info below warning, Warning below
		 * danger, and Danger from then on. With warning 5 and danger 10: 3 is Info, 7 is Warning,
		 * 10 is Danger.
		 */
		public static CounterSeverity get(final int count, final int warning, final int danger) {
			if (count < 0) {
				return Error;
			} else if (count == 0) {
				return Success;
			} else {
				if (warning == -1 && danger == -1) {
					return None;
				} else if (count < warning) {
					return Info;
				} else if (count < danger) {
					return Warning;
				} else {
					return Danger;
				}
			}
		}

		public String getStyleClass() {
			return this.styleClass;
		}
	}

	@Override
	public void encodeBegin(final FacesContext context, final UIComponent component) throws IOException {
		if (!(component instanceof CounterControl)) {
			return;
		}
		final CounterControl counter = (CounterControl) component;
		final int count = counter.getCount().intValue();
		final int warningThreshold = counter.getWarningThreshold().intValue();
		final int dangerThreshold = counter.getDangerThreshold().intValue();
		boolean alwaysUseBorder;
		String counterIcon = counter.getCounterIcon();
		// With no icon set, the default solid circle is used and a border layer is forced below.
		if (EndeavourStrings.isEmpty(counterIcon)) {
			counterIcon = "fas fa-circle"; //$NON-NLS-1$
			alwaysUseBorder = true;
		} else {
			alwaysUseBorder = false;
		}

		final String style = counter.getStyle();
		final String styleClass = counter.getStyleClass();

		final ResponseWriter writer = context.getResponseWriter();
		writer.startElement("span", component); //$NON-NLS-1$
		this.writeId(writer, context, component, false);

		final CounterSeverity severity = CounterSeverity.get(count, warningThreshold, dangerThreshold);
		// trim drops the trailing space left when styleClass is empty or unset.
		final String layerStyleClass = new StringBuilder("fa-layers ") //$NON-NLS-1$
				.append(severity.getStyleClass()).append(" ") //$NON-NLS-1$
				.append(NullUtil.toString(styleClass)).toString().trim();

		writer.writeAttribute("class", layerStyleClass, "styleClass"); //$NON-NLS-1$ //$NON-NLS-2$
		if (EndeavourStrings.isNotEmpty(style)) {
			writer.writeAttribute("style", style, "style"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// The raw count and thresholds are exposed as data attributes for client-side code.
		writer.writeAttribute("data-count", count, "count"); //$NON-NLS-1$ //$NON-NLS-2$
		writer.writeAttribute("data-warning", warningThreshold, "warningThreshold"); //$NON-NLS-1$ //$NON-NLS-2$
		writer.writeAttribute("data-danger", dangerThreshold, "dangerThreshold"); //$NON-NLS-1$ //$NON-NLS-2$

		writer.startElement("i", component); //$NON-NLS-1$
		writer.writeAttribute("class", counterIcon, null); //$NON-NLS-1$
		writer.writeAttribute("data-fa-transform", "grow-3", null); //$NON-NLS-1$ //$NON-NLS-2$
		writer.endElement("i"); //$NON-NLS-1$

		String borderIcon = counter.getBorderIcon();
		// The default icon always gets a border, falling back to a light circle; a custom icon
		// gets a border only when borderIcon is set.
		if (alwaysUseBorder) {
			if (EndeavourStrings.isEmpty(borderIcon)) {
				borderIcon = "fal fa-circle"; //$NON-NLS-1$
			}
			writer.startElement("i", component); //$NON-NLS-1$
			writer.writeAttribute("class", borderIcon, null); //$NON-NLS-1$
			writer.writeAttribute("data-fa-transform", "grow-3", null); //$NON-NLS-1$ //$NON-NLS-2$
			writer.endElement("i"); //$NON-NLS-1$
		} else if (EndeavourStrings.isNotEmpty(borderIcon)) {
			writer.startElement("i", component); //$NON-NLS-1$
			writer.writeAttribute("class", borderIcon, null); //$NON-NLS-1$
			writer.writeAttribute("data-fa-transform", "grow-3", null); //$NON-NLS-1$ //$NON-NLS-2$
			writer.endElement("i"); //$NON-NLS-1$
		}

		// A zero count shows a check mark instead of "0"; every other severity, negative counts
		// included, shows the number as text.
		if (severity == CounterSeverity.Success) {
			writer.startElement("i", component); //$NON-NLS-1$
			writer.writeAttribute("class", "fas fa-check", null); //$NON-NLS-1$ //$NON-NLS-2$
			writer.writeAttribute("data-fa-transform", "shrink-7", null); //$NON-NLS-1$ //$NON-NLS-2$
			writer.endElement("i"); //$NON-NLS-1$
		} else {
			writer.startElement("span", component); //$NON-NLS-1$
			writer.writeAttribute("class", "fa-layers-text", null); //$NON-NLS-1$ //$NON-NLS-2$
			writer.writeAttribute("data-fa-transform", "shrink-10", null); //$NON-NLS-1$ //$NON-NLS-2$
			writer.writeText(count, "count"); //$NON-NLS-1$
			writer.endElement("span"); //$NON-NLS-1$
		}
	}

	/**
	 * Closes the outer span that encodeBegin opened, after any children have been rendered inside
	 * it.
	 */
	@Override
	public void encodeEnd(final FacesContext context, final UIComponent component) throws IOException {
		final ResponseWriter writer = context.getResponseWriter();
		writer.endElement("span"); //$NON-NLS-1$
	}
}
