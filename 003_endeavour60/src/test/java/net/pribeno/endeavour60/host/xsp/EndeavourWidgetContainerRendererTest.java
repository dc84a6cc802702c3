/*
 * Checks that EndeavourWidgetContainerRenderer wraps a widget container in panel markup, with a
 * body id made of the container id plus _body. With only title text, the heading shows that text
 * in an h3. With a title facet, the facet's output replaces both the h3 and the text. A small
 * helper component writes fixed markup, so the expected output is exact.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.xsp.extlib.component.containers.UIWidgetContainer;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

import net.pribeno.endeavour60.xsp.renderkit.EndeavourWidgetContainerRenderer;

import org.junit.jupiter.api.Test;

class EndeavourWidgetContainerRendererTest extends XspTest {
	@Test
	void aPanelShowsItsTitleOrTitleFacetAndAnAddressableBody() throws Exception {
		UIWidgetContainer costs = new UIWidgetContainer();
		costs.setId("costs");
		costs.setTitleBarText("Costs");
		costs.getChildren().add(text("Budget 850"));
		assertEquals("<div id=\"costs\" class=\"panel panel-default\"><div class=\"panel-heading\"><h3 class=\"panel-title\">Costs</h3></div>"
			+ "<div class=\"panel-body\"><div class=\"xspWidgetBodyMod\" id=\"costs_body\">Budget 850</div></div></div>", render(costs, new EndeavourWidgetContainerRenderer()));

		open("/home.xsp", Map.of());
		UIWidgetContainer notes = new UIWidgetContainer();
		notes.setId("notes");
		notes.setTitleBarText("Notes");
		// The facet component itself writes an empty string, so only its child's markup appears in
		// the heading.
		UIComponentBase title = text("");
		title.getChildren().add(text("<b>Site notes</b>"));
		notes.getFacets().put("title", title);
		assertEquals("<div id=\"notes\" class=\"panel panel-default\"><div class=\"panel-heading\"><b>Site notes</b></div>"
			+ "<div class=\"panel-body\"><div class=\"xspWidgetBodyMod\" id=\"notes_body\"></div></div></div>", render(notes, new EndeavourWidgetContainerRenderer()));
	}

	/** A piece of a page that writes its markup. */
	private static UIComponentBase text(final String markup) {
		return new UIComponentBase() {
			@Override public String getFamily() { return "text"; }
			@Override public void encodeBegin(final FacesContext context) throws IOException { context.getResponseWriter().write(markup); }
		};
	}
}
