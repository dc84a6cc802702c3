/*
 * Builds the two "awaiting action" dashboard lists across every database that an extension
 * contributes, caching each result per database set, user and category grouping. getAwaitingAction
 * makes one row per responsible person named on an item and attaches that person's job title.
 * getAwaitingActionItems makes one row per item and fills in a label when the project number is
 * blank. Both methods read rows through a GenericDashboardView over several databases, map them to
 * immutable BirdsEyeEntry rows, sort them and wrap them in a collapsed BeanListDataModel grouped
 * by the requested categories.
 */
package net.pribeno.endeavour60.birdseye;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.annotations.Icon;
import net.pribeno.endeavour60.annotations.IntraCapsValue;
import net.pribeno.endeavour60.annotations.UIIgnore;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.dashboard.MyAwaitingActionContributor;
import net.pribeno.endeavour60.forms.Employee;
import net.pribeno.endeavour60.forms.icons.FormIcon;
import net.pribeno.endeavour60.model.BeanListDataModel;
import net.pribeno.endeavour60.model.FormDocIDEntity;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.services.util.UserDatabaseCache;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.views.awaitingaction.DashboardActionEntry;
import net.pribeno.endeavour60.views.awaitingaction.GenericDashboardView;

@ApplicationScoped
@Named(BirdsEyeBean.BEAN_NAME)
public class BirdsEyeBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final String BEAN_NAME = "birdsEye";

    /**
     * Resolves the named bean through variable resolution and creates a new instance only when
     * nothing is registered under that name.
     */
    public static BirdsEyeBean get() {
        BirdsEyeBean instance = (BirdsEyeBean) EndeavourUtil.resolveVariable(BEAN_NAME);
        return instance == null ? new BirdsEyeBean() : instance;
    }

    /**
     * An immutable row of the dashboard table. The annotations on the fields tell the UI how to
     * format each column, and docId is marked to be ignored by the UI.
     */
    public static class BirdsEyeEntry implements Serializable, FormDocIDEntity {
        private static final long serialVersionUID = 1L;

        private final String projectNo;
        private final String projectName;
        private final String responsible;
        @IntraCapsValue
        private final String form;
        private final LocalDate actionDate;
        @IntraCapsValue
        private final String status;
        private final String subcategory;
        private final String vendor;
        @Currency
        private final Double amount;
        private final String description;
        private final String subdescription;
        @Icon
        private final String icon;
        @UIIgnore
        private final String docId;
        private final String responsibleTitle;

        public BirdsEyeEntry(String responsible, String subcategory, String form, String description,
                             LocalDate actionDate, String status, String docId, String vendor, Double amount,
                             String subdescription, String projectNo, String responsibleTitle, String projectName) {
            this.responsible = responsible;
            this.subcategory = subcategory;
            this.form = form;
            this.description = description;
            this.actionDate = actionDate;
            this.status = status;
            this.docId = docId;
            // The icon markup is built once here from the form name the caller passes in, which is
            // already intra-caps formatted by both callers.
            this.icon = new StringBuilder("<div class=\"form-icon-pa-center\">").append(FormIcon.getIconAsHtml(form, "fa-1x")).append("</div>").toString();
            this.vendor = vendor;
            this.amount = amount;
            this.subdescription = subdescription;
            this.projectNo = projectNo;
            this.responsibleTitle = responsibleTitle;
            this.projectName = projectName;
        }

        public String getProjectNo() {
            return this.projectNo;
        }

        public String getProjectName() {
            return this.projectName;
        }

        public String getResponsible() {
            return this.responsible;
        }

        public LocalDate getActionDate() {
            return this.actionDate;
        }

        public String getStatus() {
            return this.status;
        }

        public String getSubcategory() {
            return this.subcategory;
        }

        public String getVendor() {
            return this.vendor;
        }

        public Double getAmount() {
            return this.amount;
        }

        public String getDescription() {
            return this.description;
        }

        public String getSubdescription() {
            return this.subdescription;
        }

        public String getIcon() {
            return this.icon;
        }

        public String getResponsibleTitle() {
            return this.responsibleTitle;
        }

        @Override
        public String getForm() {
            return this.form;
        }

        @Override
        public String getDocId() {
            return this.docId;
        }
    }

    /**
     * The cache is keyed by the contributing databases joined with ";", the current user name and
     * a key made from the class name plus the categories' toString. A list ["responsible"] gives
     * "...#view-[responsible]". The loader below runs only when the cache has no data for that
     * combination.
     */
    public BeanListDataModel<BirdsEyeEntry> getAwaitingAction(Collection<String> categories) {
        List<DbKey> dbKeys = EndeavourUtil.findExtensions(MyAwaitingActionContributor.class, true).stream()
                .map(MyAwaitingActionContributor::getDbKey)
                .collect(Collectors.toList());
        String dbKeysKey = dbKeys.stream()
                .map(DbKey::getKey)
                .collect(Collectors.joining(";"));
        // The "#view-" prefix keeps this result apart from the "#viewItems-" result that
        // getAwaitingActionItems caches under the same database and user keys.
        String key = getClass().getName() + "#view-" + categories;
        try {
            return UserDatabaseCache.get().getData(dbKeysKey, RuntimeEnvironment.current().getUserName(),
                    key, () -> {
                        // Starts from the contract database view and adds the same view from every
                        // project-specific contributor. CONTRACT is filtered out there so it is
                        // not added a second time.
                        GenericDashboardView<DashboardActionEntry> view = new GenericDashboardView<>(DbKey.CONTRACT, "(AwaitingActionByResponsible-Export)", null, DashboardActionEntry.class, false);
                        view.setCategoryNullable(true);
                        EndeavourUtil.findExtensions(MyAwaitingActionContributor.class, true).stream()
                                .filter(MyAwaitingActionContributor::isProjectSpecific)
                                .map(MyAwaitingActionContributor::getDbKey)
                                .filter(dbKey -> dbKey != DbKey.CONTRACT)
                                .forEach(dbKey -> view.addView(dbKey, "(AwaitingActionByResponsible-Export)"));
                        // Caches job titles for this one load, so each name triggers at most one
                        // employee lookup. An unknown employee maps to an empty title.
                        Map<String, String> titles = new HashMap<>();
                        // One entry per responsible person listed on each item
                        List<BirdsEyeEntry> entries = view.getData().stream()
                                .filter(item -> !item.isCategory())
                                .filter(item -> EndeavourStrings.isNotEmpty(item.getResponsible()) && !item.getResponsible().startsWith("::"))
                                .distinct()
                                .flatMap(item -> {
                                    // Splits only on the exact ", " separator, so "Ann, Bob" gives
                                    // two rows, while "Ann,Bob" stays one name. Empty responsible
                                    // values and values starting with "::" were filtered out
                                    // above, along with category rows and entries that are equal
                                    // to each other.
                                    String[] responsible = item.getResponsible().split(Pattern.quote(", "));
                                    return Arrays.stream(responsible)
                                            .map(NullUtil::toString)
                                            .map(String::trim)
                                            .map(r -> {
                                                String responsibleTitle = titles.computeIfAbsent(r, rkey -> {
                                                    Employee e = Employee.getEmployeeFromName(r);
                                                    return e == null ? "" : e.getJobTitle();
                                                });
                                                String projectNo = item.getProjectNo();
                                                // The project is looked up separately for each split
                                                // name. When no project is found, the project name
                                                // stays null.
                                                Project project = ProjectCache.getProjectCache().getProjectByNo(item.getProjectNo());
                                                String projectName = project == null ? null : project.getName();
                                                // Each name becomes its own row carrying the same
                                                // item data. The rows are then sorted by responsible
                                                // name so that a person's items sit together.
                                                return new BirdsEyeEntry(r,
                                                        item.getSubcategory(), EndeavourStrings.formatIntraCaps(item.getForm()),
                                                        item.getDescription(),
                                                        getDate(item), item.getStatus(), item.getUnid(), item.getVendorName(), item.getAmount(), item.getSubdescription(), projectNo, responsibleTitle, projectName);
                                            });
                                })
                                .sorted(Comparator.comparing(BirdsEyeEntry::getResponsible))
                                .collect(Collectors.toList());
                        // Rows are grouped by the requested categories, and the groups start
                        // collapsed.
                        BeanListDataModel<BirdsEyeEntry> model = new BeanListDataModel<>(entries, categories, Collections.emptyList());
                        model.collapseAll();
                        return model;
                    });
        } catch (Exception ex) {
            // Any failure from the cache or the loader is rethrown unchecked.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Unlike getAwaitingAction, this uses every contributor rather than only the project-specific
     * ones, and reads the by-project view. It does not split responsible names or add titles, and
     * it caches under "#viewItems-".
     */
    public BeanListDataModel<BirdsEyeEntry> getAwaitingActionItems(Collection<String> categories) {
        List<DbKey> dbKeys = EndeavourUtil.findExtensions(MyAwaitingActionContributor.class, true).stream()
                .map(MyAwaitingActionContributor::getDbKey)
                .collect(Collectors.toList());
        String dbKeysKey = dbKeys.stream()
                .map(DbKey::getKey)
                .collect(Collectors.joining(";"));
        String key = getClass().getName() + "#viewItems-" + categories;
        try {
            return UserDatabaseCache.get().getData(dbKeysKey, RuntimeEnvironment.current().getUserName(),
                    key, () -> {
                        GenericDashboardView<DashboardActionEntry> view = new GenericDashboardView<>(DbKey.CONTRACT, "(AwaitingActionByProjectResponsible-Export)", null, DashboardActionEntry.class, false);
                        view.setCategoryNullable(true);
                        EndeavourUtil.findExtensions(MyAwaitingActionContributor.class, true).stream()
                                .map(MyAwaitingActionContributor::getDbKey)
                                .filter(dbKey -> dbKey != DbKey.CONTRACT && dbKey != DbKey.EMPEXP)
                                .forEach(dbKey -> view.addView(dbKey, "(AwaitingActionByProjectResponsible-Export)"));
                        // EMPEXP is excluded above and added here with the by-responsible view
                        // name, because only that view is used for this database.
                        view.addView(DbKey.EMPEXP, "(AwaitingActionByResponsible-Export)");
                        List<BirdsEyeEntry> entries = view.getData().stream()
                                .filter(item -> !item.isCategory())
                                .distinct()
                                .map(item -> {
                                    String projectNo = item.getProjectNo();
                                    Project project = ProjectCache.getProjectCache().getProjectByNo(item.getProjectNo());
                                    String projectName = project == null ? null : project.getName();
                                    // The EMPEXP check runs first, so a blank EMPEXP project
                                    // number gets the "empAndExp" label. Any other blank number
                                    // then gets "other". The project name was already looked up
                                    // with the original, possibly blank, number.
                                    if (EndeavourStrings.isEmpty(projectNo) && DbKey.EMPEXP.equals(item.getDbKey())) {
                                        projectNo = Translation.translate("empAndExp");
                                    }
                                    if (EndeavourStrings.isEmpty(projectNo)) {
                                        projectNo = Translation.translate("other");
                                    }
                                    // The responsible value is passed through unsplit and the
                                    // title is null. The rows are sorted by project number and
                                    // then by form.
                                    return new BirdsEyeEntry(item.getResponsible(),
                                            item.getSubcategory(), EndeavourStrings.formatIntraCaps(item.getForm()),
                                            item.getDescription(),
                                            getDate(item), item.getStatus(), item.getUnid(), item.getVendorName(), item.getAmount(), item.getSubdescription(), projectNo, null, projectName);
                                })
                                .sorted(Comparator.comparing(BirdsEyeEntry::getProjectNo)
                                        .thenComparing(BirdsEyeEntry::getForm))
                                .collect(Collectors.toList());
                        BeanListDataModel<BirdsEyeEntry> model = new BeanListDataModel<>(entries, categories, Collections.emptyList());
                        model.collapseAll();
                        return model;
                    });
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Uses today's date whenever the entry's action date cannot be turned into a LocalDate, so
     * every row always carries a date.
     */
    private LocalDate getDate(DashboardActionEntry item) {
        LocalDate dt = EndeavourDates.getLocalDate(item.getActionDate());
        return dt == null ? LocalDate.now() : dt;
    }
}
