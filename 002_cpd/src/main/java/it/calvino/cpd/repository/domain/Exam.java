/*
 * Describes an exam assembled through its nested Builder. The private constructor takes the
 * builder's fields, keeps the default durations for any left null, and makes this exam the parent
 * of each module. Question counting and the open-question check are handed to inherited helpers
 * over the module list.
 */
package it.calvino.cpd.repository.domain;

import java.util.ArrayList;
import java.util.List;

public class Exam extends AbstractComponent implements IQuestionsContainer {
	private final String code;
	private final boolean choosableLanguage;
	/**
	 * Defaults, replaced in the constructor only when the builder holds a non-null value.
	 */
	private Integer instructionsDuration = 180;	
	private Integer dsaInstructionsDuration = 234;
	private final List<Module> modules;
	private final String id;

	public static Builder builder() {
		return new Builder();
	}

	private Exam(Builder builder) {
		this.id = builder.id;
		this.code = builder.code;
		this.choosableLanguage = builder.choosableLanguage;
		// The builder's list is stored by reference, so modules added through Builder.getModules()
		// after build() also appear here.
		this.modules = builder.modules;
		if (builder.instructionsDuration != null)
			this.instructionsDuration = builder.instructionsDuration;
		if (builder.dsaInstructionsDuration != null)
			this.dsaInstructionsDuration = builder.dsaInstructionsDuration;

		// Every module in the list points back to this exam.
		for (Module module : modules) {
			module.setParent(this);
		}
	}

	@Override
	public int getQuestionsCount() {
		return countQuestions(modules);
	}

	@Override
	public Boolean hasOnlyOpenQuestions() {
		return hasOnlyOpenQuestions(modules);
	}

	public boolean isChoosableLanguage() {
		return choosableLanguage;
	}

	public String getCode() {
		return code;
	}

	public Integer getInstructionsDuration() {
		return instructionsDuration;
	}
	
	public Integer getDsaInstructionsDuration() {
		return dsaInstructionsDuration;
	}


	public List<Module> getModules() {
		return modules;
	}

	public String getId() {
		return id;
	}

	/**
	 * Builder pattern for Exam class
	 */
	public static class Builder {
		private String id;
		private String code;
		private boolean choosableLanguage;
		private Integer instructionsDuration;
		private Integer dsaInstructionsDuration;
		private List<Module> modules = new ArrayList<>();

		public Builder id(String id) {
			this.id = id;
			return this;
		}
		public Builder code(String code) {
			this.code = code;
			return this;
		}

		public Builder choosableLanguage(boolean choosableLanguage) {
			this.choosableLanguage = choosableLanguage;
			return this;
		}

		/**
		 * Null leaves a field unset so the Exam default applies; a non-numeric string makes
		 * Integer.valueOf throw NumberFormatException.
		 */
		public Builder instructionsDuration(String instructionsDuration, String dsaInstructionsDuration) {
			if (instructionsDuration != null) {
				this.instructionsDuration = Integer.valueOf(instructionsDuration);
			}
			if (dsaInstructionsDuration != null) {
				this.dsaInstructionsDuration = Integer.valueOf(dsaInstructionsDuration);
			}
			return this;
		}
		
		public Exam build() {
			return new Exam(this);
		}

		/**
		 * Modules are added by mutating this list before build().
		 */
		public List<Module> getModules() {
			return modules;
		}
	}
}
