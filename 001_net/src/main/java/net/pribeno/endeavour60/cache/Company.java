/*
 * Maps a company record, read from the "(CompanyList)" view through the "ref" repository provider,
 * to a Serializable entity whose number, name, document id and unid are exposed by getters. Its
 * select option pairs the company number with its name.
 */
package net.pribeno.endeavour60.cache;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Entity;
import jakarta.nosql.mapping.Id;

import java.io.Serializable;
import java.util.stream.Stream;

import lombok.Getter;
import lombok.ToString;

import net.pribeno.endeavour60.model.SelectOption;

import org.garvovo.xsp.nosql.mapping.extension.DominoRepository;
import org.garvovo.xsp.nosql.mapping.extension.RepositoryProvider;
import org.garvovo.xsp.nosql.mapping.extension.ViewDocuments;

@Entity
@Getter
@ToString(of = {"no", "name"})
public class Company implements Serializable {
  private static final long serialVersionUID = 1L;

  // Same view name as the one in the repository's @ViewDocuments annotation.
  public static final String VIEW_NAME = "(CompanyList)";

  @Column("CompanyNo")
  private String no;

  @Column("CompanyName")
  private String name;

  @Column("DocID")
  private String docId;

  @Id
  private String unid;

  private Company() {
  }

  public SelectOption getSelectOption() {
    return new SelectOption(no, name);
  }

  @RepositoryProvider("ref")
  public interface Repository extends DominoRepository<Company, String> {
    @ViewDocuments("(CompanyList)")
    Stream<Company> findAll();
  }
}
