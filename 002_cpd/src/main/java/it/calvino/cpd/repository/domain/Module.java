/*
 * Immutable exam module with a type, its subjects and four durations (normal and DSA, timed and
 * read-only), created with a fluent Builder. Subjects are added by changing the list that the
 * builder exposes. The constructor takes that same list and makes itself each subject's parent.
 * Question counting and the open-question check then delegate to the AbstractComponent helpers
 * over those subjects.
 */
package it.calvino.cpd.repository.domain;

import java.util.ArrayList;
import java.util.List;

public class Module extends AbstractComponent implements IQuestionsContainer {
  private final Type type;
  private final List<Subject> subjects;
  private final int durationTime;
  private final int dsaDurationTime;
  private final int durationReadOnly;
  private final int dsaDurationReadOnly;
  private final String description;
  private final String id;

  public static Builder builder() {
    return new Builder();
  }

  protected Module(Builder builder) {
    this.id = builder.id;
    this.description = builder.description;
    this.type = builder.type;
    // The builder's list is kept as is, not copied, so adding through Builder.getSubjects after
    // build also changes this module.
    this.subjects = builder.subjects;
    this.durationTime = builder.durationTime;
    this.dsaDurationTime = builder.dsaDurationTime;
    this.durationReadOnly = builder.durationReadOnly;
    this.dsaDurationReadOnly = builder.dsaDurationReadOnly;

    // Runs after subjects is set; each subject's parent now points to this module, so code walking
    // up from a subject reaches it.
    for (Subject subject : subjects) {
      subject.setParent(this);
    }
  }

  @Override
  public int getQuestionsCount() {
    // Sum of the subjects' counts; for example, subjects with 3 and 5 questions give 8.
    return countQuestions(subjects);
  }

  @Override
  public Boolean hasOnlyOpenQuestions() {
    // False as soon as one subject has a question that is not open; true when there are no
    // subjects.
    return hasOnlyOpenQuestions(subjects);
  }

  public Type getType() {
    return type;
  }

  public List<Subject> getSubjects() {
    return subjects;
  }

  public int getDurationTime() {
    return durationTime;
  }

  public int getDsaDurationTime() {
    return dsaDurationTime;
  }

  public int getDurationReadOnly() {
    return durationReadOnly;
  }

  public int getDsaDurationReadOnly() {
    return dsaDurationReadOnly;
  }

  public String getDescription() {
    return description;
  }

  public String getId() {
    return id;
  }

  /**
   * Builder pattern for Module class
   */
  public static class Builder {
    private String id;
    private Type type;
    /**
     * Starts empty rather than null, so build works with no subjects and callers can append
     * through getSubjects.
     */
    private List<Subject> subjects = new ArrayList<>();
    /**
     * Durations default to 0 when not set; their unit is not fixed here.
     */
    private int durationTime;
    private int dsaDurationTime;
    private int durationReadOnly;
    private int dsaDurationReadOnly;
    private String description;

    public Builder type(Type type) {
      this.type = type;
      return this;
    }

    public Builder durationTime(int durationTime) {
      this.durationTime = durationTime;
      return this;
    }

    public Builder dsaDurationTime(int dsaDurationTime) {
      this.dsaDurationTime = dsaDurationTime;
      return this;
    }

    public Builder durationReadOnly(int durationReadOnly) {
      this.durationReadOnly = durationReadOnly;
      return this;
    }

    public Builder dsaDurationReadOnly(int dsaDurationReadOnly) {
      this.dsaDurationReadOnly = dsaDurationReadOnly;
      return this;
    }

    public Builder description(String descrizione) {
      this.description = descrizione;
      return this;
    }

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public Module build() {
      return new Module(this);
    }

    /**
     * The only way to add subjects: callers add to this live list before calling build.
     */
    public List<Subject> getSubjects() {
      return subjects;
    }

  }

  public static enum Type {
    OBBLIGATORIO,
    A_SCELTA;

    /**
     * Case-insensitive: "a_scelta" becomes A_SCELTA through toUpperCase, and an unknown name makes
     * valueOf throw IllegalArgumentException.
     */
    public static Type fromString(String s) {
      // Explicit check gives a descriptive message instead of a bare exception from toUpperCase.
      if (s == null) {
        throw new NullPointerException("Impossible to generate Type enum because the provided string is null.");
      }
      return Type.valueOf(s.toUpperCase());
    }

  }
}
