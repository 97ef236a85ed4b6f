/*
 * Immutable answer with an id and text, created through a fluent Builder; the private constructor
 * copies the builder's fields.
 */
package it.calvino.cpd.repository.domain;

public class Answer extends AbstractComponent {

	private final String id;
	private final String text;

	public static Builder builder() {
		return new Builder();
	}

	private Answer(Builder builder) {
		this.id = builder.id;
		this.text = builder.text;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	/**
	 * Builder pattern for Answer class
	 */
	public static class Builder {

		private String text;
		private String id;

		public Builder id(String id) {
			this.id = id;
			return this;
		}

		public Builder text(String text) {
			this.text = text;
			return this;
		}

		/**
		 * Fields never set stay null; no validation is done.
		 */
		public Answer build() {
			return new Answer(this);
		}
	}
}
