// Stand-in for com.ibm.xsp.extlib.tree.impl.TreeUtil (XPages Extension Library, not served): iterating node lists.
package com.ibm.xsp.extlib.tree.impl;

import java.util.List;

import com.ibm.xsp.extlib.tree.ITreeNode;
import com.ibm.xsp.extlib.tree.ITreeNode.NodeContext;
import com.ibm.xsp.extlib.tree.ITreeNode.NodeIterator;

public class TreeUtil {

	/**
	 * Iterates up to <code>count</code> nodes of <code>list</code> from <code>start</code>; null for a
	 * null list. Each node handed out is told whether it is the first or last of the list.
	 */
	public static NodeIterator getIterator(List<ITreeNode> list, int start, int count) {
		if(list == null) {
			return null;
		}
		int from = Math.max(0, Math.min(start, list.size()));
		int to = (int)Math.min(list.size(), (long)from + Math.max(0, count));
		return new NodeIterator() {
			private int next = from;

			@Override
			public boolean hasNext() {
				return next < to;
			}

			@Override
			public ITreeNode next() {
				if(!hasNext()) {
					throw new java.util.NoSuchElementException();
				}
				int index = next++;
				ITreeNode node = list.get(index);
				boolean first = index == 0, last = index == list.size() - 1;
				node.setNodeContext(new NodeContext() {
					@Override public boolean isFirstNode() { return first; }
					@Override public boolean isLastNode() { return last; }
				});
				return node;
			}
		};
	}
}
