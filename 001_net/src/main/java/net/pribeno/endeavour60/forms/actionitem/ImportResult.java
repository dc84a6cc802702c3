/*
 * Wraps the per-row import statuses and records whether none of them is an error.
 */
package net.pribeno.endeavour60.forms.actionitem;

import java.util.List;

public class ImportResult
{
  private final boolean success;
  
  private final List<ExcelActionItemImportStatus> payload;

  public ImportResult(List<ExcelActionItemImportStatus> payload)
  {
    // Computed once, here; an empty payload counts as success.
    this.success = payload.stream()
                          .noneMatch(ExcelActionItemImportStatus::isError);
    this.payload = payload;
  }

  public boolean isSuccess()
  {
    return success;
  }

  public List<ExcelActionItemImportStatus> getPayload()
  {
    return payload;
  }
}
