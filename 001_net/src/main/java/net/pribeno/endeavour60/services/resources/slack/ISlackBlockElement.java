package net.pribeno.endeavour60.services.resources.slack;

/**
 * Implementations supply the type string for a block element.
 */
public interface ISlackBlockElement {
  /**
   * @return The type of the Block Element
   */
  public String getType();
}
