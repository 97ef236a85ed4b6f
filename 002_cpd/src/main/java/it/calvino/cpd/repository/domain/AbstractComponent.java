/*
 * Base for exam content nodes, giving each an optional parent link and helpers that aggregate over
 * question containers.
 */
package it.calvino.cpd.repository.domain;

import java.util.List;

public abstract class AbstractComponent {
  private AbstractComponent parent;

  protected AbstractComponent() {
  }

  /**
   * Sums each container's question count; an empty list gives 0.
   */
  protected int countQuestions(List<? extends IQuestionsContainer> questionContainers) {
    int count = 0;

    for (IQuestionsContainer qc : questionContainers) {
      count += qc.getQuestionsCount();
    }

    return count;
  }

  /**
   * Stops with false at the first container that is not all-open; an empty list gives true.
   */
  protected Boolean hasOnlyOpenQuestions(List<? extends IQuestionsContainer> questionContainers) {
    for (IQuestionsContainer qc : questionContainers) {
      if (!qc.hasOnlyOpenQuestions()) {
        return false;
      }
    }
    return true;
  }


  public AbstractComponent getParent() {
    return parent;
  }

  /**
   * Package-private, so only classes in this package, such as the Module and Piece constructors,
   * link parents.
   */
  void setParent(AbstractComponent parent) {
    this.parent = parent;
  }
  
}
