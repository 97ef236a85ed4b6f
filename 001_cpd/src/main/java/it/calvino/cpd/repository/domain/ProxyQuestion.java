/*
 * Stands in for a Question whose content is read from a file only when needed. It is built like a
 * Question plus an IExamParser. The first call to any overridden getter asks the parser to load
 * the question named by getFileName() and caches it. Every later call is forwarded to that loaded
 * question.
 */
package it.calvino.cpd.repository.domain;

import it.calvino.cpd.interfaces.IExamParser;

import java.util.List;

public class ProxyQuestion extends Question {

	/**
	 * Stays null until the first overridden getter runs, which is what lazy() checks.
	 */
	private Question question;

	private IExamParser examParser;

	protected ProxyQuestion(ProxyQuestion.Builder builder) {
		super(builder);
		examParser = builder.examParser;
	}

	public static class Builder extends Question.Builder {
		private IExamParser examParser;

		/**
		 * Returns the same builder so it chains with the inherited Question.Builder setters.
		 */
		public ProxyQuestion.Builder examParser(IExamParser examParser) {
			this.examParser = examParser;
			return this;
		}

		@Override
		public ProxyQuestion build() {
			return new ProxyQuestion(this);
		}
	}

	public static ProxyQuestion.Builder builder() {
		return new ProxyQuestion.Builder();
	}

	private boolean lazy() {
		return question == null;
	}

	private void load() {
		// Without a parser nothing can be loaded, so the first content getter fails here instead
		// of returning data.
		if (examParser == null) {
			throw new IllegalStateException("Impossibile eseguire il lazy load senza un examParser");
		}
		question = examParser.loadQuestion(getFileName());
		// Gives the loaded question the proxy's parent, since the parent and ancestor getters
		// below report the loaded question's values, not the proxy's own.
		question.setParent(getParent());
		// FIXME da vedere tra question.getParentQuestionSet ed getParentQuestionSet
		// cosa è meglio
	}

	@Override
	public String getTitle() {
		if (lazy()) {
			load();
		}
		return question.getTitle();
	}

	@Override
	public String getText() {
		if (lazy()) {
			load();
		}
		return question.getText();
	}

	@Override
	public Img getImg() {
		if (lazy()) {
			load();
		}
		return question.getImg();
	}

	@Override
	public String getEndingText() {
		if (lazy()) {
			load();
		}
		return question.getEndingText();
	}

	@Override
	public List<Answer> getAnswers() {
		if (lazy()) {
			load();
		}
		return question.getAnswers();
	}

	@Override
	public Type getType() {
		if (lazy()) {
			load();
		}
		return question.getType();
	}

	@Override
	public String getLabelCat() {
		if (lazy()) {
			load();
		}
		return question.getLabelCat();
	}

	@Override
	public Integer getMaxCharacters() {
		if (lazy()) {
			load();
		}
		return question.getMaxCharacters();
	}

	@Override
	public Language getLanguage() {
		if (lazy()) {
			load();
		}
		return question.getLanguage();
	}

	@Override
	public QuestionSet getParentQuestionSet() {
		if (lazy()) {
			load();
		}
		return question.getParentQuestionSet();
	}

	@Override
	public Module getAncestorModule() {
		if (lazy()) {
			load();
		}
		return question.getAncestorModule();
	}

}
