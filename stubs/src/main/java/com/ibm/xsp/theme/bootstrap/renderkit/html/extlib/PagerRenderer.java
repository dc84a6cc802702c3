// Stand-in for com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.PagerRenderer (XPages Bootstrap theme, not
// served): renders a pager as a Bootstrap pagination list, one item per pager control (first, previous, group of
// page numbers, next, last); a click submits the control's id and moves the data to that page.
package com.ibm.xsp.theme.bootstrap.renderkit.html.extlib;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

import com.ibm.xsp.component.UIPager;
import com.ibm.xsp.component.xp.XspPager;
import com.ibm.xsp.component.xp.XspPagerControl;
import com.ibm.xsp.extlib.util.ExtLibUtil;
import com.ibm.xsp.renderkit.html_extended.RenderUtil;
import com.ibm.xsp.util.FacesUtil;

public class PagerRenderer extends Renderer {
	/** Class of the list, of an item, of a link, of the current item, of a disabled item. */
	protected static final int PROP_LISTCLASS = 1, PROP_ITEMCLASS = 2, PROP_LINKCLASS = 3, PROP_CURRENTCLASS = 4, PROP_DISABLEDCLASS = 5;

	protected Object getProperty(int prop) {
		switch(prop) {
		case PROP_LISTCLASS: return "pagination";
		case PROP_CURRENTCLASS: return "active";
		case PROP_DISABLEDCLASS: return "disabled";
		default: return null;
		}
	}

	protected boolean isFirst(String type) { return "first".equalsIgnoreCase(type); }
	protected boolean isPrevious(String type) { return "previous".equalsIgnoreCase(type); }
	protected boolean isNext(String type) { return "next".equalsIgnoreCase(type); }
	protected boolean isLast(String type) { return "last".equalsIgnoreCase(type); }
	protected boolean isGroup(String type) { return "group".equalsIgnoreCase(type); }

	@Override
	public boolean getRendersChildren() {
		return true;
	}

	@Override
	public void encodeChildren(FacesContext context, UIComponent component) {
		// the pager controls are written by encodeBegin
	}

	@Override
	public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
		XspPager pager = (XspPager)component;
		UIPager.PagerState st = pager.createPagerState();
		if(!pager.isRendered() || st == null) {
			return;
		}
		ResponseWriter w = context.getResponseWriter();
		w.startElement("ul", pager);
		w.writeAttribute("id", pager.getClientId(context), null);
		w.writeAttribute("class", getProperty(PROP_LISTCLASS), null);
		for(UIComponent child : pager.getChildren()) {
			if(child instanceof XspPagerControl && child.isRendered()) {
				XspPagerControl control = (XspPagerControl)child;
				encodeAction(context, pager, st, w, control, control.getType(), 0, st.getPageCount(), false);
			}
		}
		w.endElement("ul");
	}

	/** Writes one pager control; <code>start</code> and <code>end</code> bound the pages (end exclusive). */
	protected void encodeAction(FacesContext context, XspPager pager, UIPager.PagerState st, ResponseWriter writer, XspPagerControl control, String type, int start, int end, boolean RTL) throws IOException {
		String clientId = pager.getClientId(context);
		if(isGroup(type)) {
			// This group writes a link for every page between start and end, and encodeBegin
			// passes the whole page count, so every page number appears; the XPages pager instead
			// shows a group of only as many page numbers as its pageCount property sets.
			for(int page = start; page < end; page++) {
				writeItem(context, pager, st, writer, clientId + "__group" + page, String.valueOf(page + 1), true, page == st.getCurrentPage());
			}
			return;
		}
		boolean enabled = isFirst(type) || isPrevious(type) ? st.getCurrentPage() > start : st.getCurrentPage() < end - 1;
		Object value = control.getValue();
		writeItem(context, pager, st, writer, clientId + "__" + type, value == null ? type : value.toString(), enabled, false);
	}

	private void writeItem(FacesContext context, XspPager pager, UIPager.PagerState st, ResponseWriter w, String id, String text, boolean enabled, boolean current) throws IOException {
		w.startElement("li", null);
		String itemClass = (String)getProperty(PROP_ITEMCLASS);
		itemClass = ExtLibUtil.concatStyleClasses(itemClass, (String)getProperty(enabled ? current ? PROP_CURRENTCLASS : 0 : PROP_DISABLEDCLASS));
		if(itemClass != null) {
			w.writeAttribute("class", itemClass, null);
		}
		w.startElement("a", null);
		w.writeAttribute("id", id + "__lnk", null);
		w.writeAttribute("href", "#", null);
		w.writeText(text, null);
		w.endElement("a");
		if(enabled) {
			setupSubmitOnClick(context, pager, st, id, id + "__lnk");
		}
		w.endElement("li");
	}

	protected void setupSubmitOnClick(FacesContext context, XspPager pager, UIPager.PagerState st, String submitId, String sourceId) throws IOException {
		RenderUtil.addSubmitScript(context, context.getResponseWriter(), submitId, sourceId, null);
	}

	/** Moves the data to the page of the control that was clicked. */
	@Override
	public void decode(FacesContext context, UIComponent component) {
		XspPager pager = (XspPager)component;
		String prefix = pager.getClientId(context) + "__";
		String submitted = context.getExternalContext().getRequestParameterMap().get("$$xspsubmitid");
		UIComponent data = pager.getFor() == null ? null : FacesUtil.getComponentFor(pager, pager.getFor());
		UIPager.PagerState st = pager.createPagerState();
		if(submitted == null || !submitted.startsWith(prefix) || !(data instanceof UIData) || st == null || st.getRows() <= 0) {
			return;
		}
		String type = submitted.substring(prefix.length());
		int page = st.getCurrentPage(), last = st.getPageCount() - 1;
		page = isFirst(type) ? 0 : isPrevious(type) ? page - 1 : isNext(type) ? page + 1 : isLast(type) ? last
				: type.startsWith("group") ? Integer.parseInt(type.substring(5)) : page;
		((UIData)data).setFirst(Math.max(0, Math.min(page, last)) * st.getRows());
	}
}
