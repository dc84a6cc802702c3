/*
 * Swaps a dynamic content control's shown facet while keeping its original first child alive
 * outside the children list. Each later content root is grafted under the component of the
 * previous state node's parent, so the preserved tree grows as a chain. setLinkedComponent must
 * come first, addLinkedComponent may follow repeatedly, and revertLinkedComponent puts the
 * original child back and clears the preserved fields. While a facet is preserved, lifecycle
 * phases, encoding and invokeOnComponent run the superclass logic from inside the preserved
 * facet's invokeOnComponent aimed at the leaf. Tree visits and event queueing also pass through
 * the preserved tree first.
 */
package net.pribeno.endeavour60.xsp.control;

import com.ibm.xsp.extlib.component.dynamiccontent.UIDynamicContent;
import com.ibm.xsp.extlib.component.util.DynamicUIUtil;
import com.ibm.xsp.util.TypedUtil;

import java.io.IOException;
import java.util.List;

import javax.faces.FacesException;
import javax.faces.component.ContextCallback;
import javax.faces.component.UIComponent;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.xsp.state.StateNodeInstance;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public class UILinkedDynamicContent extends UIDynamicContent {

  /**
   * Path string of the latest top node's parent. It stays null until setLinkedComponent succeeds,
   * and hasPreserved, isNewTopNode and the two linking methods use it to tell whether a tree is
   * preserved.
   */
  private String	_preservedStatePath		= null;
  /**
   * Facet that was current when setLinkedComponent ran; revertLinkedComponent shows it again and
   * does nothing while this is empty.
   */
  private String	_preservedFacetName		= null;
  /**
   * The control's original first child. Its parent is this control but it is not in the children
   * list, so the overrides below must reach it directly.
   */
  private UIComponent	_preservedFacet			= null;
  /**
   * Component of the latest top node's parent; lifecycle calls target its client ID, and
   * addLinkedComponent attaches the current content root under it before moving it on.
   */
  private UIComponent	_preservedLeaf			= null;
  
  public UILinkedDynamicContent() {
  }
  
  /**
   * Valid only while nothing is preserved, otherwise IllegalStateException. topNode must have a
   * parent with a component, and the control must have a first child; assertNotEmpty guards each
   * of these before any state changes.
   */
  public void setLinkedComponent(final @NonNull StateNodeInstance topNode, final @NonNull String facetName) {
	@NonNull StateNodeInstance topNodeParent	= EndeavourUtil.assertNotEmpty(topNode.getParent(), UILinkedDynamicContent.class, "topNodeParent [topNode.getParent()]");
	String newPreservedPath						= topNodeParent.toStatePathString();
	
	if (_preservedStatePath == null) {			// First time call
	  _preservedStatePath						= newPreservedPath;
	  _preservedLeaf							= EndeavourUtil.assertNotEmpty(topNodeParent.getComponent(), UILinkedDynamicContent.class, "Linked Component [topNodeParent.getComponent()]");
	  List<UIComponent> children				= EndeavourUtil.assertNotEmpty(TypedUtil.getChildren(this), UILinkedDynamicContent.class, "Children can't be empty");
	  _preservedFacet							= EndeavourUtil.assertNotEmpty(children.get(0), UILinkedDynamicContent.class, "preserved facet component [this.getChildren().get(0)]");
	  _preservedFacetName						= this.getCurrentFacet();					// save this as we will remove the facet going forward.
	  DynamicUIUtil.removeChildren(this, true);							// remove existing children as we are going to preserve them.  ToDo: consider if the facet removal should only happen if there are children.
	  // Keeps the detached child pointing at this control, so parent-based lookups such as client
	  // IDs still resolve through this control although it is no longer a child.
	  _preservedFacet.setParent(this);
	  show(facetName);
	} else {
	  throw new IllegalStateException("Preserved component already exists, cannot set linked component!  Use addLinkedComponent to extend the preserved component tree.");
	}
  }
  
  /**
   * Requires an earlier setLinkedComponent, otherwise IllegalStateException. The control's current
   * first child is moved under the current leaf, then topNode's parent component becomes the new
   * leaf. Example: after setLinkedComponent(A) and addLinkedComponent(B), the content shown after
   * the first call hangs under the component of A's parent, and the leaf is the component of B's
   * parent.
   */
  public void addLinkedComponent(final @NonNull StateNodeInstance topNode) {
	@NonNull StateNodeInstance topNodeParent	= EndeavourUtil.assertNotEmpty(topNode.getParent(), UILinkedDynamicContent.class, "topNodeParent [topNode.getParent()]");
	String newPreservedPath						= topNodeParent.toStatePathString();
	
	if (_preservedStatePath != null) {			// At least one time call sucessfully executed.
	  List<UIComponent> contentChildren			= EndeavourUtil.assertNotEmpty(TypedUtil.getChildren(this), UILinkedDynamicContent.class, "Content children can't be empty");
	  UIComponent contentRoot					= EndeavourUtil.assertNotEmpty(contentChildren.get(0), UILinkedDynamicContent.class, "content root [this.getChildren().get(0)]");
	  List<UIComponent> preservedChildren		= TypedUtil.getChildren(_preservedLeaf);
	  
	  // The current leaf must already have at least one child; a null or empty list stops here
	  // before anything is moved.
	  if (preservedChildren == null || preservedChildren.isEmpty()) {
		throw new IllegalStateException("Preserved Facet's leaf component does not have zero children!");
	  }
	  
	  // contentRoot was the first of these children; the next line re-attaches it under the leaf.
	  DynamicUIUtil.removeChildren(this, true);								// remove existing children as we are now going to preserve them.
	  preservedChildren.add(contentRoot);
	  // From here the new top node's parent is the reference point for isNewTopNode and for the
	  // next graft.
	  _preservedStatePath						= newPreservedPath;
	  _preservedLeaf							= EndeavourUtil.assertNotEmpty(topNodeParent.getComponent(), UILinkedDynamicContent.class, "Linked Component [topNodeParent.getComponent()]");
	} else {
	  throw new IllegalStateException("Preserved component does not exist, cannot add linked component!  Use setLinkedComponent to preserve a component tree.");
	}
  }
  
  /**
   * Undoes setLinkedComponent. The original child is detached, the saved facet is shown, the
   * children are cleared and the original child is re-added, then all four preserved fields reset.
   * Without a preserved facet or facet name, nothing happens.
   */
  public void revertLinkedComponent() {
	if (_preservedFacet != null && EndeavourStrings.isEmpty(_preservedFacetName) == false) {
	  _preservedFacet.setParent(null);								// ToDo: should probably, first always clear the facet like in setLinkedComponent method
	  show(_preservedFacetName);
	  DynamicUIUtil.removeChildren(this, true);
	  List<UIComponent> children				= TypedUtil.getChildren(this);
	  children.add(_preservedFacet);
      _preservedStatePath						= null;
      _preservedFacetName						= null;
      _preservedFacet							= null;
      _preservedLeaf							= null;
	}
  }
  
  public boolean hasPreserved() {
	return (_preservedStatePath != null);
  }
  
  /**
   * With nothing preserved, any non-null topNode counts as new. Otherwise topNode's own path
   * string is compared with the stored one ignoring case, so paths differing only in letter case
   * count as the same top. A null topNode then fails with NullPointerException.
   */
  public boolean isNewTopNode(final StateNodeInstance topNode) {
	boolean isNewTop	= true;
	
	if (_preservedStatePath == null) {
	  isNewTop	= topNode != null;
	} else {
	  String newTopPath	= topNode.toStatePathString();
	  
	  isNewTop	= !_preservedStatePath.equalsIgnoreCase(newTopPath);
	}
	
	return isNewTop;
  }
  
	/**
	 * With a preserved tree, the superclass search runs as the callback of the preserved facet's
	 * invokeOnComponent aimed at the leaf's client ID, so it runs while the facet tree is
	 * positioned at the leaf. The callback keeps the superclass's boolean result, and anything it
	 * recorded as thrown is rethrown with FacesException as the expected type.
	 */
	@Override
	public boolean invokeOnComponent(final FacesContext facesContext, final String clientId, final ContextCallback callback) throws FacesException {
	  if (_preservedFacet != null && _preservedLeaf != null) {
		CMSContextCallback	preservedCallback	= new CMSContextCallback() {
			@Override
			public void invoke(final @Nullable FacesContext context, final @Nullable UIComponent target) throws Throwable {
			  returnValue	= UILinkedDynamicContent.super.invokeOnComponent(context, clientId, callback);
			}
		};
		String preservedLeafClientId	= _preservedLeaf.getClientId(facesContext);

		_preservedFacet.invokeOnComponent(facesContext, preservedLeafClientId, preservedCallback);
		
		if (preservedCallback.hasThrown()) {
		  throw preservedCallback.getThrown(FacesException.class);
		} else {
		  return preservedCallback.getBooleanReturn();
		}
	  } else {
		return super.invokeOnComponent(facesContext, clientId, callback);
	  }
	}
	
	/**
	 * Encoding is wrapped the same way as invokeOnComponent. The leaf is set and cleared together
	 * with the facet, so it is present whenever the facet is. Recorded throwables come back with
	 * IOException as the expected type.
	 */
	@Override
	public void encodeChildren(final FacesContext facesContext) throws IOException {
	  if (_preservedFacet != null) {
		CMSContextCallback	preservedCallback	= new CMSContextCallback() {
			@Override
			public void invoke(final @Nullable FacesContext context, final @Nullable UIComponent target) throws Throwable {
			  UILinkedDynamicContent.super.encodeChildren(context);
			}
		};
		String preservedLeafClientId	= _preservedLeaf.getClientId(facesContext);

		_preservedFacet.invokeOnComponent(facesContext, preservedLeafClientId, preservedCallback);
		
		if (preservedCallback.hasThrown()) {
		  throw preservedCallback.getThrown(IOException.class);
		}
	  } else {
	    super.encodeChildren(facesContext);
	  }
	}
	
	/**
	 * processDecodes, processUpdates and processValidators below each use the same wrapping,
	 * rethrowing recorded throwables with RuntimeException as the expected type.
	 */
	@Override
	public void processDecodes(final FacesContext facesContext) {
	  if (_preservedFacet != null) {
		CMSContextCallback	preservedCallback	= new CMSContextCallback() {
			@Override
			public void invoke(final @Nullable FacesContext context, final @Nullable UIComponent target) throws Throwable {
			    UILinkedDynamicContent.super.processDecodes(context);
			}
		};
		String preservedLeafClientId	= _preservedLeaf.getClientId(facesContext);

		_preservedFacet.invokeOnComponent(facesContext, preservedLeafClientId, preservedCallback);
		
		if (preservedCallback.hasThrown()) {
		  throw preservedCallback.getThrown(RuntimeException.class);
		}
	  } else {
		super.processDecodes(facesContext);
	  }
	}
	
	@Override
	public void processUpdates(final FacesContext facesContext) {
	  if (_preservedFacet != null) {
		CMSContextCallback	preservedCallback	= new CMSContextCallback() {
			@Override
			public void invoke(final @Nullable FacesContext context, final @Nullable UIComponent target) throws Throwable {
			    UILinkedDynamicContent.super.processUpdates(context);
			}
		};
		String preservedLeafClientId	= _preservedLeaf.getClientId(facesContext);

		_preservedFacet.invokeOnComponent(facesContext, preservedLeafClientId, preservedCallback);
		
		if (preservedCallback.hasThrown()) {
		  throw preservedCallback.getThrown(RuntimeException.class);
		}
	  } else {
		super.processUpdates(facesContext);
	  }
	}
	
	@Override
	public void processValidators(final FacesContext facesContext) {
	  if (_preservedFacet != null) {
		CMSContextCallback	preservedCallback	= new CMSContextCallback() {
			@Override
			public void invoke(final @Nullable FacesContext context, final @Nullable UIComponent target) throws Throwable {
			    UILinkedDynamicContent.super.processValidators(context);
			}
		};
		String preservedLeafClientId	= _preservedLeaf.getClientId(facesContext);

		_preservedFacet.invokeOnComponent(facesContext, preservedLeafClientId, preservedCallback);
		
		if (preservedCallback.hasThrown()) {
		  throw preservedCallback.getThrown(RuntimeException.class);
		}
	  } else {
		super.processValidators(facesContext);
	  }
	}
	
	/**
	 * Alternates between forwarding an event to the leaf and queueing it on the superclass; it is
	 * not part of saveState.
	 */
	private boolean		startingQueueEvent	= true;
	
	/**
	 * JSF components pass queued events to their parent. The first call forwards the event to the
	 * leaf, and when the leaf's ancestor chain leads back here, as the preserved facet's parent
	 * does, the second call queues it on the superclass and resets the flag. Without the flag,
	 * each re-entry would forward the event to the leaf again.
	 */
	@Override
	public void queueEvent(final FacesEvent event) {
	  if (_preservedLeaf != null) {
        if (startingQueueEvent == true) {
          startingQueueEvent	= false;
      	  _preservedLeaf.queueEvent(event);
    	} else {
    	  super.queueEvent(event);
    	  startingQueueEvent	= true;
    	}
      } else {
        super.queueEvent(event);
      }
	}
	
	@Override
	public void broadcast(final FacesEvent event) throws AbortProcessingException {
	  super.broadcast(event);
	}
	
	/**
	 * The superclass visit does not reach the preserved facet, since it is not in the children
	 * list. It is visited first, and a true result, meaning the visit is finished, skips the
	 * normal visit.
	 */
	@Override
	public boolean visitTree(final VisitContext context, final VisitCallback callback) {
	  if (_preservedFacet != null && _preservedFacet.visitTree(context, callback) == true) {
		return true;
	  } else {
		return super.visitTree(context, callback);
	  }
	}
	
	@Override
	public void restoreState(final FacesContext facesContext, final Object state) {
	  // Slot order must match saveState: superclass state, facet name, facet, leaf, state path.
	  Object[] values	= (Object[]) state;
	  
	  super.restoreState(facesContext, values[0]);
	  
	  this._preservedFacetName	= (String) values[1];
	  this._preservedFacet		= (UIComponent) restoreAttachedState(facesContext, values[2]);
	  this._preservedLeaf		= (UIComponent) restoreAttachedState(facesContext, values[3]);
	  this._preservedStatePath	= (String) values[4];
	}
	
	/**
	 * Five slots: superclass state, facet name, facet, leaf and path. restoreState reads the same
	 * positions, so a new field means extending both methods.
	 */
	@Override
	public Object saveState(final FacesContext facesContext) {
	  Object[] values	= new Object[5];
	  
	  values[0]	= super.saveState(facesContext);
	  values[1]	= this._preservedFacetName;
	  values[2]	= saveAttachedState(facesContext, this._preservedFacet);
	  values[3]	= saveAttachedState(facesContext, this._preservedLeaf);
	  values[4]	= this._preservedStatePath;
	  
	  return values;
	}
	
	/**
	 * Returns the current leaf. This is null before setLinkedComponent and after a revert that
	 * ran.
	 */
	public UIComponent getLinkedComponent() {
	  return _preservedLeaf;
	}
	
}
