/*
 * Holds one immutable question, either closed-ended with a list of answers or open-ended with a
 * maximum answer length, and is created only through its nested Builder. The Builder collects the
 * values, and build() checks that the type matches the answers and the length limit before calling
 * the constructor. The constructor then sets this question as the parent of its image and of every
 * answer, so each child can reach the question. Getters such as getAncestorModule climb the parent
 * chain from the question upward.
 */
package it.calvino.cpd.repository.domain;

import it.calvino.cpd.exceptions.CalvinoException;

import java.util.ArrayList;
import java.util.List;

public class Question extends AbstractComponent {

	private final String id;
	private final String title;
	private final String text;
	private final Img img;
	private final String endingText;
	private final String fileName;
	private final String labelCat;
	private final List<Answer> answers;
	private final Type type;
	private final Integer maxCharacters;
	private final Language language;

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Fields are copied straight from the builder with no further checks; the rules live in
	 * Builder.build().
	 */
	protected Question(final Builder builder) {
		id = builder.id;
		title = builder.title;

		// The builder's list is stored by reference, not copied, so anything added to it later
		// also shows up in getAnswers().
		answers = builder.answers;


		img = builder.img;
		text = builder.text;
		endingText = builder.endingText;
		type = builder.type;
		maxCharacters = builder.maxCharacters;
		language = builder.language;
		fileName = builder.fileName;
		labelCat = builder.labelCat;

		// link the parents
		if (img != null) {
			img.setParent(this);
		}

		// Each answer gets this question as its parent. An empty answer list, as on open-ended
		// questions, links nothing.
		for (final Answer answer : answers) {
			answer.setParent(this);
		}

	}

	public QuestionSet getParentQuestionSet() {
		return (QuestionSet) getParent();
	}
	
	/**
	 * Climbs three levels: question set, then its parent, then that parent's parent, cast to
	 * Module. If the tree has a different shape, the cast throws ClassCastException.
	 */
	public Module getAncestorModule() {
		return (Module) getParentQuestionSet().getParent().getParent();
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public Img getImg() {
		return img;
	}

	public String getEndingText() {
		return endingText;
	}

	public String getFileName() {
		return fileName;
	}

	public String getLabelCat() {
		return labelCat;
	}

	public List<Answer> getAnswers() {
		return answers;
	}

	public Type getType() {
		return type;
	}

	public Integer getMaxCharacters() {
		return maxCharacters;
	}

	public Language getLanguage() {
		return language;
	}

	public enum Type {
		OPEN_ENDED, CLOSED_ENDED;

	}

	public static class Builder {

		private String title;
		private String text;
		private Img img;
		private String endingText;
		private Type type;
		private Integer maxCharacters;
		private Language language;
		private String fileName;
		private String labelCat;
		/**
		 * Starts as an empty list, so a question built without calling answers() counts as having
		 * no answers.
		 */
		private List<Answer> answers = new ArrayList<>();
		private String id;

		public Builder id(final String id) {
			this.id = id;
			return this;
		}

		public Builder text(final String text) {
			this.text = text;
			return this;
		}

		public Builder endingText(final String endingText) {
			this.endingText = endingText;
			return this;
		}

		public Builder img(final Img img) {
			this.img = img;
			return this;
		}

		/**
		 * Replaces the default list. Passing null would make build() fail with a
		 * NullPointerException at isEmpty().
		 */
		public Builder answers(final List<Answer> answers) {
			this.answers = answers;
			return this;
		}

		public Builder type(final Type type) {
			this.type = type;
			return this;
		}

		public Builder maxCharacters(final Integer maxCharacters) {
			this.maxCharacters = maxCharacters;
			return this;
		}

		public Builder language(final Language language) {
			this.language = language;
			return this;
		}

		public Builder title(final String title) {
			this.title = title;
			return this;
		}

		public Builder fileName(final String fileName) {
			this.fileName = fileName;
			return this;
		}

		public Builder labelCat(final String labelCat) {
			this.labelCat = labelCat;
			return this;

		}

		public Question build() {
			// If type was never set, switching on a null enum throws NullPointerException before
			// either check runs.
			switch (type) {
			case CLOSED_ENDED:
				if (answers.isEmpty()) {
					throw new CalvinoException(String
							.format("Question '%s' has not any answer. At least one answer is required.", id));
				}
				break;
			case OPEN_ENDED:
				if (!answers.isEmpty()) {
					throw new CalvinoException(String.format(
							"Question '%s' has some answer. Open-ended questions must not have any answers.", id));
				}
				break;
			default:
				break;

			}

			// The second check pairs the type with the length limit: closed-ended needs
			// maxCharacters null, and open-ended needs it set. For example, OPEN_ENDED with no
			// answers and maxCharacters 500 passes, while CLOSED_ENDED with maxCharacters 500 is
			// rejected.
			switch (type) {
			case CLOSED_ENDED:
				if (maxCharacters != null) {
					throw new CalvinoException(
							String.format("Question '%s' has max answer length !=null but is closed, why?", id));
				}
				break;
			case OPEN_ENDED:
				if (maxCharacters == null) {
					throw new CalvinoException(String.format("Question '%s' has'nt a max length but is open type.", id));
				}
				break;
			default:
				break;

			}

			return new Question(this);
		}
	}

}
