/*
 * Immutable piece of text with an id, text, an optional image and ending text, created through a
 * fluent Builder.
 */
package it.calvino.cpd.repository.domain;

public class Piece extends AbstractComponent {
	private final String id;
	private final String text;
	private final Img img;
	private final String endingText;

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Private, so Builder.build is the only way to create a Piece.
	 */
	private Piece(Builder builder) {
		this.id = builder.id;
		this.endingText = builder.endingText;
		this.img = builder.img;
		this.text = builder.text;

		/* Importante per la gestione del parent */
		if (img != null) {
			// An Img has no parent until it is placed in a Piece; the null check lets pieces
			// without images build normally.
			img.setParent(this);
		}
	}

	public String getId() {
		return id;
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

	/**
	 * Builder pattern for Piece class
	 */
	public static class Builder {

		private String text;
		private Img img;
		private String endingText;
		private String id;

		public Builder id(String id) {
			this.id = id;
			return this;
		}

		public Builder text(String text) {
			this.text = text;
			return this;
		}

		public Builder img(Img img) {
			this.img = img;
			return this;
		}

		public Builder endingText(String endingText) {
			this.endingText = endingText;
			return this;
		}

		/**
		 * Each call creates a new Piece, so building twice with the same Img moves its parent to
		 * the second Piece.
		 */
		public Piece build() {
			return new Piece(this);
		}
	}
}
