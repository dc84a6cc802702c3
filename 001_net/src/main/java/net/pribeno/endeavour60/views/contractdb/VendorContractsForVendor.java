/*
 * Reads rows of the contract database view named in the annotation below, producing one
 * VendorContractEntry per row. Each entry field is tied to the view column named in its
 * FieldDataSource annotation. The constructor passes its category string to the base class and
 * then installs a custom filter. That filter looks up each entry's project number in the shared
 * ProjectCache and answers from that project's status. So filtering depends on project data held
 * outside this view: a project missing from the cache and a project in any status other than
 * In_Progress get the same answer.
 */
package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.forms.project.ProjectStatus;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.BaseViewCustomFilter;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.CONTRACT, viewName="(VendorContractsByVendor)")
public class VendorContractsForVendor extends BaseDominoView<VendorContractsForVendor.VendorContractEntry>
    {
    private static final long serialVersionUID = 1L;

    /**
     * The category string goes to the base constructor unchanged. The filter is set only after
     * super returns, so the base constructor runs before any filter is installed.
     */
    public VendorContractsForVendor(String category)
        {
        super(category);

        this.setCustomFilter(new BaseViewCustomFilter()
            {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isFiltered(DataViewEntry dataViewEntry)
                {

                // The cache is fetched on every call rather than kept in a field, so each check
                // uses whatever cache getProjectCache returns at that moment.
                ProjectCache projectCache = ProjectCache.getProjectCache();
                // The cast assumes every entry handed to this filter is a VendorContractEntry; any
                // other DataViewEntry type throws ClassCastException here.
                VendorContractEntry entry = (VendorContractEntry)dataViewEntry;
                Project project = projectCache.getProjectByNo(entry.getProjectNo());

                // A project number with no cached project yields true, the same answer an inactive
                // project gets.
                if (project == null)
                    return true;

                // Enum constants are singletons, so the identity comparison is exact. Example: a
                // project with status In_Progress gives false, and a project with any other status
                // gives true.
                return (project.getStatus() != ProjectStatus.In_Progress);
                }
            });
        }

    @ParentView(name="(VendorContractsByVendor)")
    public static class VendorContractEntry extends AbstractDataViewEntry
        {
        private static final long serialVersionUID = 1L;

        /**
         * The filter above reads this value to find the project. It is bound to its column by the
         * annotation string, not by the field name.
         */
        @FieldDataSource(columnName="ProjectNo")
        private String projectNo;
        @FieldDataSource(columnName="ProjectName")
        private String projectName;
        @FieldDataSource(columnName="VendorContractNo")
        private String contractNo;
        @FieldDataSource(columnName="VendorChgOrderNo")
        private String chgOrderNo;
        @FieldDataSource(columnName="VendorContractType")
        private String type;
        /**
         * Boxed Double, so the amount can be null; callers must check before unboxing it.
         */
        @FieldDataSource(columnName="VendorRevisedAmt")
        private Double amount;
        @FieldDataSource(columnName="VendorContractName")
        private String name;
        @FieldDataSource(columnName="VendorSOVStatus")
        private String sovStatus;
        @FieldDataSource(columnName="SignStatus")
        private String signStatus;

        @FieldDataSource(columnName="DocID")
        private String docId;


        public String getProjectNo()
            {
            return projectNo;
            }

        public String getProjectName()
            {
            return projectName;
            }

        public String getContractNo()
            {
            return contractNo;
            }

        public String getChgOrderNo()
            {
            return chgOrderNo;
            }

        public String getType()
            {
            return type;
            }

        public Double getAmount()
            {
            return amount;
            }

        public String getName()
            {
            return name;
            }

        public String getSovStatus()
            {
            return sovStatus;
            }

        public String getSignStatus()
            {
            return signStatus;
            }

        public String getDocId()
            {
            return docId;
            }


        public void setProjectNo(String projectNo)
            {
            this.projectNo = projectNo;
            }

        public void setProjectName(String projectName)
            {
            this.projectName = projectName;
            }

        public void setContractNo(String contractNo)
            {
            this.contractNo = contractNo;
            }

        public void setChgOrderNo(String chgOrderNo)
            {
            this.chgOrderNo = chgOrderNo;
            }

        public void setType(String type)
            {
            this.type = type;
            }

        public void setAmount(Double amount)
            {
            this.amount = amount;
            }

        public void setName(String name)
            {
            this.name = name;
            }

        public void setSovStatus(String sovStatus)
            {
            this.sovStatus = sovStatus;
            }

        public void setSignStatus(String signStatus)
            {
            this.signStatus = signStatus;
            }

        public void setDocId(String docId)
            {
            this.docId = docId;
            }
        }
    }
