// Stand-in for com.ibm.xsp.page.compiled.ExpressionEvaluatorImpl (XPages runtime, not served).
package com.ibm.xsp.page.compiled;

public class ExpressionEvaluatorImpl {
}
