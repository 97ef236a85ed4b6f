/*
 * Image node holding an id and raw bytes, created through a fluent Builder.
 */
package it.calvino.cpd.repository.domain;

public class Img extends AbstractComponent {
	private final String id;
	private final byte[] data;

	/**
	 * Protected rather than private, so subclasses can reuse the builder path.
	 */
	protected Img(Builder builder) {
		this.id = builder.id;
		this.data = builder.data;
	}

	public static Builder builder() {
		return new Builder();
	}

	public String getId() {
		return id;
	}

	/**
	 * Returns the very array given to the builder, so changes made by callers show up here.
	 */
	public byte[] getData() {
		return data;
	}

	/**
	 * Builder pattern for Img class
	 */
	public static class Builder {
		private byte[] data;
		private String id;

		public Builder id(String id) {
			this.id = id;
			return this;
		}

		public Builder data(byte[] data) {
			this.data = data;
			return this;
		}

		public Img build() {
			return new Img(this);
		}
	}

}
