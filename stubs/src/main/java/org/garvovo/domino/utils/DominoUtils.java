// Stand-in for org.garvovo.domino.utils.DominoUtils (HCL Domino is not rebuilt): the stand-in always lets its
// exceptions through, so the bubble setting is only recorded.
package org.garvovo.domino.utils;

public enum DominoUtils {
	;

	private static volatile boolean bubbleExceptions = true;

	public static void setBubbleExceptions(boolean bubble) {
		bubbleExceptions = bubble;
	}

	public static boolean getBubbleExceptions() {
		return bubbleExceptions;
	}
}
