/*
 * Pair of edit and remove flags, both starting true; the fluent setters overwrite them, while
 * andEditable and andRemovable can only clear them.
 */
package net.pribeno.endeavour60.forms;

public class DocumentAccess {

    private boolean editable = true;
    private boolean removable = true;

    public boolean isEditable() {
      return editable;
    }

    public boolean isRemovable() {
      return removable;
    }

    public DocumentAccess editable(boolean editable) {
      this.editable = editable;
      return this;
    }

    public DocumentAccess removable(boolean removable) {
      this.removable = removable;
      return this;
    }

    /**
     * AND-combines with the current value: once false, the flag stays false whatever later calls
     * pass.
     */
    public void andEditable(boolean editable) {
      this.editable = this.editable && editable;
    }

    public void andRemovable(boolean removable) {
      this.removable = this.removable && removable;
    }
  }
