/*
 * Takes a read-only snapshot of a task document, copying its id, task number, description, WBS
 * path and planned start date once in the constructor. Only the selection flag can change
 * afterwards.
 */
package net.pribeno.endeavour60.forms;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

import org.garvovo.domino.Document;

public class UnstartedTask implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The selection flag starts as "N" and is the only mutable state.
     */
    private String checkBox = "N";

    private final String unid;
    private final String taskId;
    private final String description;
    private final String[] wbsPath;
    private final Date startDate;


    public UnstartedTask(Document doc) {
        unid = doc.getUniversalID();
        taskId = doc.getItemValueString("TaskID");
        description = doc.getItemValueString("TaskDesc");
        String wbsPathString = doc.getItemValueString("WBSPath");
        // The path is split on "~", so "A~B~C" gives three elements, and an empty item gives a
        // one-element array holding "".
        wbsPath = wbsPathString.split("~");
        startDate = CMSDocumentUtil.getItemValueDate(doc, "PlanStartDate", true);
    }


    public String getCheckBox() {
        return checkBox;
    }

    public void setCheckBox(String checkBox) {
        this.checkBox = checkBox;
    }

    public String getUnid() {
        return unid;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getDescription() {
        return description;
    }

    public String[] getWbsPath() {
        // This returns a copy, so callers cannot alter the stored path.
        return Arrays.copyOf(wbsPath, wbsPath.length);
    }

    public Date getStartDate() {
        return startDate;
    }

}
