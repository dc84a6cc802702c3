// Stand-in for com.ibm.xsp.extlib.builder.ControlBuilder (XPages Extension Library, not served): builds a tree of
// controls described by IControl objects: it adds each child control's component to its parent, and lets the
// XPages components publish their data and build their own content around their children.
package com.ibm.xsp.extlib.builder;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import com.ibm.xsp.component.FacesComponent;

public class ControlBuilder {

	/** A component to build, with the controls to build below it. */
	public interface IControl {
		UIComponent getComponent();

		List<IControl> getChildren();
	}

	public static class ControlImpl<T extends UIComponent> implements IControl {
		private final T component;
		private final List<IControl> children = new ArrayList<>();

		public ControlImpl(T component) {
			this.component = component;
		}

		@Override
		public T getComponent() {
			return component;
		}

		@Override
		public List<IControl> getChildren() {
			return children;
		}

		public void addChild(IControl child) {
			children.add(child);
		}
	}

	/**
	 * Builds <code>control</code>: its children's components are added under its component (unless
	 * already there) and built in turn. With <code>init</code>, each XPages component is also told
	 * before and after its content is built, and builds its own content in between.
	 */
	public static void buildControl(FacesContext context, IControl control, boolean init) {
		UIComponent c = control.getComponent();
		FacesComponent fc = init && c instanceof FacesComponent ? (FacesComponent)c : null;
		if(fc != null) {
			fc.initBeforeContents(context);
		}
		try {
			if(fc != null) {
				fc.buildContents(context);
			}
			for(IControl child : control.getChildren()) {
				if(child.getComponent().getParent() != c) {
					c.getChildren().add(child.getComponent());
				}
				buildControl(context, child, init);
			}
		} finally {
			if(fc != null) {
				fc.initAfterContents(context);
			}
		}
	}
}
