/*
 * Mutable holder of three boolean permission flags with value-based equality over all three.
 */
package net.pribeno.endeavour60.acc;

public class AccessLevels {
  private boolean accountAdmin;
  private boolean projectAdmin;
  private boolean executive;
  /**
   * @return the accountAdmin
   */
  public boolean isAccountAdmin() {
    return this.accountAdmin;
  }
  /**
   * @return the projectAdmin
   */
  public boolean isProjectAdmin() {
    return this.projectAdmin;
  }
  /**
   * @return the executive
   */
  public boolean isExecutive() {
    return this.executive;
  }
  /**
   * @param accountAdmin the accountAdmin to set
   */
  public void setAccountAdmin(final boolean accountAdmin) {
    this.accountAdmin = accountAdmin;
  }
  /**
   * @param projectAdmin the projectAdmin to set
   */
  public void setProjectAdmin(final boolean projectAdmin) {
    this.projectAdmin = projectAdmin;
  }
  /**
   * @param executive the executive to set
   */
  public void setExecutive(final boolean executive) {
    this.executive = executive;
  }
  @Override
  public boolean equals(final Object o) {
      if (o == this) return true;
      if (!(o instanceof AccessLevels)) return false;
      final AccessLevels other = (AccessLevels) o;
      // canEqual lets a subclass refuse equality, keeping equals symmetric when the other object
      // is a subclass.
      if (!other.canEqual((Object) this)) return false;
      if (this.isAccountAdmin() != other.isAccountAdmin()) return false;
      if (this.isProjectAdmin() != other.isProjectAdmin()) return false;
      if (this.isExecutive() != other.isExecutive()) return false;
      return true;
  }
  protected boolean canEqual(final Object other) {
      return other instanceof AccessLevels;
  }
  @Override
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    // Each flag adds 79 when true or 97 when false, mixed by 59; with all flags false the result
    // is ((1*59+97)*59+97)*59+97 = 548856.
    result = result * PRIME + (isAccountAdmin() ? 79 : 97);
    result = result * PRIME + (isProjectAdmin() ? 79 : 97);
    result = result * PRIME + (isExecutive() ? 79 : 97);
    return result;
  }
  @Override
  public String toString() {
    return "AccessLevels(accountAdmin=" + isAccountAdmin() + ", projectAdmin=" + isProjectAdmin() + ", executive=" + isExecutive() + ")";
  }
}
