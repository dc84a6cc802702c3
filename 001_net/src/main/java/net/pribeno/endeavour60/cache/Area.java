/*
 * Maps a project area record to a Serializable entity and turns it into a display name and a
 * select option. The record whose Form is "Project" stands for the project itself and is shown as
 * "Main"; every other record shows its area description. Records are read through the nested
 * repository from the "(ProjectAreas)" view, filtered by the ViewQuery the caller passes.
 */
package net.pribeno.endeavour60.cache;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Entity;
import jakarta.nosql.mapping.Id;

import java.io.Serializable;
import java.util.stream.Stream;

import lombok.Data;

import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.JsonField;

import org.garvovo.xsp.nosql.mapping.extension.DominoRepository;
import org.garvovo.xsp.nosql.mapping.extension.RepositoryProvider;
import org.garvovo.xsp.nosql.mapping.extension.ViewDocuments;
import org.garvovo.xsp.nosql.mapping.extension.ViewQuery;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all six mapped fields.
 */
@Data
@Entity
public class Area implements Serializable {
  private static final long serialVersionUID = 1L;
  private static final String MAIN = "Main";
  @Column("ProjectAreaNo")
  private int no;
  @Column("ProjectAreaDesc")
  private String projectAreaDesc;
  @Column("PrimTrackingActID")
  private String p6TrackingActId;
  @Column("DocID")
  private String docId;
  @Column("Form")
  private String form;
  @Id
  private String unid;

  public boolean isMain() {
    return "Project".equals(getForm());
  }

  @JsonField("name")
  public String getName() {
    return isMain() ? MAIN : NullUtil.toString(getProjectAreaDesc());
  }

  public SelectOption getSelectOption() {
    String name = getName();
    return new SelectOption(name, name);
  }
  @RepositoryProvider("projectAsSigner")
  public interface Repository extends DominoRepository<Area, String> {
    @ViewDocuments("(ProjectAreas)")
    Stream<Area> findByProjectNo(ViewQuery query);
  }
}
