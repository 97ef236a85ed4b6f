/*
 * Groups question sets under one subject and can reorder them or cut the number of questions
 * asked. The Builder collects the id, description, question sets and an optional question count,
 * and the constructor sets this subject as the parent of each set. Question counts and the
 * open-only check come from helpers in the parent class. limitQuestion applies the stored count,
 * which is -1 when no limit was set, to the single question set.
 */
package it.calvino.cpd.repository.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Subject extends AbstractComponent implements IQuestionsContainer {

	/**
	 * -1 means no limit, and limitQuestion() then does nothing.
	 */
	private int numeroDomande=-1;

	private final String description;
	private List<QuestionSet> questionSets;
	private final String id;

	/**
	 * Ha l'effetto di entscamotare le varie sottocategorie rispetto all'esame.
	 */
    public void shuffleQuestionSets() {
      // Shuffles a copy and swaps it in, so the list passed through the builder keeps its order.
      List<QuestionSet> list = new ArrayList<>(this.questionSets);
      Collections.shuffle(list);
      this.questionSets = list;
	}

    public void limitQuestion() {
		if (this.numeroDomande<0) return;
    	//controllo che sia uno scenario solo
		if (this.getQuestionSets().size()!=1){
			throw new IllegalStateException("Non è possibile limitare il numero domande in una categoria con più di uno scenario");
		}
		//controllo che sia possibile in base al numero impostato
		if (this.getQuestionsCount()<this.numeroDomande){
			throw new RuntimeException(String.format("Impossibile impostare %d domande in una categoria che ne ha %d", this.numeroDomande, this.getQuestionsCount()));
		}
		this.getQuestionSets().get(0).limitQuestionTo(this.numeroDomande);

	}

	public static Builder builder() {
		return new Builder();
	}

	protected Subject(final Builder builder) {
		id = builder.id;
		description = builder.description;
		this.questionSets = builder.questionSets;

		for (final QuestionSet questionSet : questionSets) {
			questionSet.setParent(this);
		}
		// Takes -1 from the builder when questionsNumber() was never called.
		setNumeroDomande(builder.questionsNumber);

	}

	@Override
	public int getQuestionsCount() {
		return countQuestions(questionSets);
	}

	@Override
	public Boolean hasOnlyOpenQuestions() {
		return hasOnlyOpenQuestions(questionSets);
	}

	public int getNumeroDomande() {
		return numeroDomande;
	}

	public void setNumeroDomande(int numeroDomande) {
		this.numeroDomande = numeroDomande;
	}

	public String getDescription() {
		return description;
	}

	public List<QuestionSet> getQuestionSets() {
		return questionSets;
	}

	public String getId() {
		return id;
	}

	public static class Builder {
		private String id;
		private List<QuestionSet> questionSets=new ArrayList<>();
		private int questionsNumber=-1;
		private String description;

		public Builder id(final String id) {
			this.id = id;
			return this;
		}

		public Subject build() {
			return new Subject(this);
		}

		/**
		 * Parses the text with Integer.parseInt, so text that is not a number throws
		 * NumberFormatException.
		 */
		public Builder questionsNumber(String questionsNumber) {

			this.questionsNumber=Integer.parseInt(questionsNumber);
			return this;

		}

		public Builder description(String descrizione) {
			this.description=descrizione;
			return this;
		}

		/**
		 * The builder has no setter for question sets, so callers add sets to this live list,
		 * which the constructor then takes over.
		 */
		public List<QuestionSet> getQuestionSets() {
			return questionSets;
		}
	}

}
