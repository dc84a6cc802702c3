package com.googlecode.gentyref;

import java.lang.reflect.Type;

/**
 * A {@link CaptureType} represents the unknown type of a wildcard type (as in {@code Foo<?>}).
 */
public interface CaptureType extends Type {
  /**
   * Bounds of the capture; a capture of a plain wildcard may report only its implicit upper bound.
   */
  Type[] getUpperBounds();
  Type[] getLowerBounds();
}
