/*
 * Derives the selected language code from the test handler's user.
 */
package it.calvino.cpd.interfaces;

public interface ILanguageExtractor {
  public ITestHandler getTestHandler();

  public default String getSelectedLanguageCode(){
    ITestHandler testHandler = getTestHandler();
    // Gives an empty string, not null, when the user has no exam language.
    return testHandler.getUser().getExamLanguage() != null ? testHandler.getUser().getExamLanguage().getCode() : "";
  }
}
