package net.pribeno.endeavour60.xsp.control;

import com.ibm.xsp.renderkit.html_extended.HtmlBasicRenderer;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

/**
 * Renders an outer "progress" div and an inner "progress-bar" div; the outer div is closed in
 * encodeEnd.
 */
public class ProgressBarRenderer extends HtmlBasicRenderer {

	/*
		Renderer that displays progress bar

		At its simplest the control just needs the progress value, e.g. progress="0.5"
		This results in a progress bar with min of 0, max of 100 and progress at 50%

		It can be expanded to show a label and a progress bar with min and max values,
		e.g. label="Progress:" progress="45" progressMin="0" progressMax="300"

		Min and Max values can be omitted, defaults to 0 and 100
		Progress can be set as whole number (1 to 100) or decimal number (0 to 1)

		Default CSS Styles can be overridden with these attributes:
		style, styleClass, labelStyle, labelStyleClass, progressBarStyle, progressBarStyleClass
	*/

	@Override
	public void encodeBegin(FacesContext facesContext, UIComponent component)
				throws IOException {

		String title;
		String style;
		String styleClass;
		String progressBarStyle;
		String progressBarStyleClass;
		String labelStyle;
		String labelStyleClass;
		String label;
		Double progress;
		Double progressMax;
		Double progressMin;
	
		if( component instanceof ProgressBar ) {
			ProgressBar bar = (ProgressBar)component;
			style = bar.getStyle();
			styleClass = bar.getStyleClass();
			title = bar.getTitle();
			progress = bar.getProgress();
			label = bar.getLabel();
			labelStyle = bar.getLabelStyle();
			labelStyleClass = bar.getLabelStyleClass();
			progressMin = bar.getProgressMin();
			progressMax = bar.getProgressMax();
			progressBarStyle = bar.getProgressBarStyle();
			progressBarStyleClass = bar.getProgressBarStyleClass();
		} else {
			Map<String, Object> attrMap = component.getAttributes();
			style = (String)attrMap.get("style");
			styleClass = (String)attrMap.get("styleClass");
			title = (String)attrMap.get("title");
			// A progress attribute that is present but not a Double fails this cast.
			progress =(Double)attrMap.getOrDefault("progress", (Double)0.0);
			label = (String)attrMap.get("label");
			labelStyle = (String)attrMap.get("labelStyle");
			labelStyleClass = (String)attrMap.get("labelStyleClass");
			progressMin = (Double)attrMap.get("progressMin");
			progressMax = (Double)attrMap.get("progressMax");
			progressBarStyle =(String)attrMap.get("progressBarStyle");
			progressBarStyleClass =(String)attrMap.get("progressBarStyleClass");
		}
		// Missing values fall back to progress 0, min 0 and max 100.
		if( null == progress ) {
			progress = 0.0;
		}
		if( null == progressMin ) {
			progressMin = 0.0;
		}
		if( null == progressMax ) {
			progressMax = 100.0;
		}

		ResponseWriter writer = facesContext.getResponseWriter();

		writer.startElement("div", component);
		writeId(writer, facesContext, component, false);
		if( EndeavourStrings.isNotEmpty(style) )
			writer.writeAttribute("style", style, "style");
		if( EndeavourStrings.isNotEmpty(styleClass) ) {
			String divStyleClass = "progress " + styleClass;
			writer.writeAttribute("class", divStyleClass, "styleClass");
		} else {
			writer.writeAttribute("class", "progress", "styleClass");
		}

		// If progress value between 0 and 1 and min = 0 and max = 100 then treat as percentage
		// So, for example, user enters 0.5 then we will set progress to 50
		if( progress <= 1 && progressMin == 0.0 && progressMax == 100.0 ) {
			progress = progress * 100;
		}

		// The "0" pattern rounds to whole numbers, e.g. 49.6 is shown as "50".
		DecimalFormat df = new DecimalFormat("0");
		String pgWholeNumber = df.format(progress);

		double pgPercent;

		// Bar width as a percentage of the min to max range
		if( progress >= progressMax || progressMax - progressMin == 0.0 ) {
			pgPercent = 100;
		} else if ( progress <= progressMin ) {
			pgPercent = 0;
		} else {
			pgPercent = ( progress - progressMin ) / ( progressMax - progressMin ) * 100;
		}		
		String pgStyle = new StringBuilder("width:").append(df.format(pgPercent)).append("%;").toString();

		// Start the inner progress bar
		writer.startElement("div", component);
		writer.writeAttribute("role", "progressbar", null);
		writer.writeAttribute("aria-valuenow", pgWholeNumber, "percentComplete");
		writer.writeAttribute("aria-valuemin", df.format(progressMin), "progressMin");
		writer.writeAttribute("aria-valuemax", df.format(progressMax), "progressMax");
		// Custom progressBarStyle is appended after the computed width, so it can override that
		// width.
		if( EndeavourStrings.isNotEmpty(progressBarStyle) )
			writer.writeAttribute("style", NullUtil.stringBuilder(pgStyle).append(progressBarStyle).toString(), 
					"progressBarStyle");
		else
			writer.writeAttribute("style", pgStyle, "progressBarStyle");
		if( EndeavourStrings.isNotEmpty(progressBarStyleClass) ) 
			writer.writeAttribute("class", new StringBuilder("progress-bar ").append(progressBarStyleClass).toString(), 
					"progressBarStyleClass");
		else
			writer.writeAttribute("class", "progress-bar", "progressBarStyleClass");
		if( EndeavourStrings.isNotEmpty(title) ) 
			writer.writeAttribute("title", title, "title");
		if (EndeavourStrings.isNotEmpty(label) ) {
			writer.startElement("span", component);
			if( EndeavourStrings.isNotEmpty(labelStyle) )
				writer.writeAttribute("style", labelStyle, "labelStyle");
			if( EndeavourStrings.isNotEmpty(labelStyleClass) ) 
					writer.writeAttribute("class", labelStyleClass, "labelStyleClass");
			writer.writeText(label, "label");
			writer.endElement("span");
		}

		// This closes the inner bar div; the outer div stays open for child components.
		writer.endElement("div");
	}

	@Override
	public void encodeEnd(FacesContext facesContext, UIComponent component)
				throws IOException {
		ResponseWriter writer = facesContext.getResponseWriter();
		writer.endElement("div");
	}
}
