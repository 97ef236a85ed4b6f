/*
 * Maps element names to constants, each holding its exact name string.
 */
package it.calvino.cpd.repository.impl;

public enum Tags {
    IMG("img"), EXAM("exam"), MODULE("module"), SUBJECT("subject"), 
    QUESTIONS_SET("questions-set"), PIECE_ENDING_TEXT("piece-ending-text"), QUESTIONS("questions"), QUESTION("question"),
    QUESTION_TITLE("question-title"), QUESTION_TEXT("question-text"), QUESTION_ENDING_TEXT("question-ending-text"),
    ANSWERS("answers"), ANSWER("answer"), PIECE("piece"), PIECE_TEXT("piece-text");

    private final String localName;

    private Tags(String localName) {
      this.localName = localName;
    }

    /**
     * Scans all constants in order with an exact, case-sensitive match: "question" gives QUESTION,
     * while "Question" or an unknown name throws IllegalArgumentException.
     */
    public static Tags fromLocalName(String localName) {
      for (Tags tag : Tags.values()) {
        if (tag.getLocalName().equals(localName)) {
          return tag;
        }
      }
      throw new IllegalArgumentException("Tag with name  " + localName + " is not defined");
    }

    public String getLocalName() {
      return localName;
    }
}
