/*
 * Holds an ordered pool of questions plus an optional piece, created through the nested Builder,
 * whose constructor makes this set the parent of the piece and of every question. The limit and
 * shuffle methods never edit elements; they replace the questions reference with a trimmed or
 * reordered list, so getQuestions reflects the latest call.
 */
package it.calvino.cpd.repository.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

public class QuestionSet extends AbstractComponent implements IQuestionsContainer  {

	private final String id;
	private final Piece piece;
	private List<Question> questions;

    /**
     * Limita il pool di domande disponibili, mantenendo le prime.
     *
     * @param numeroDomande il numero di domande da mantenere
     */
	public void limitQuestionTo(int numeroDomande) {
		// A negative count means no limit: the list is left as it is.
		if (numeroDomande<0) return;

		if (this.questions.size()<numeroDomande){
			throw new RuntimeException(String.format("Impossibile impostare %d domande in uno scenario che ne ha %d", numeroDomande, this.questions.size()));
		}


		// The result is a subList view backed by the previous list, not an independent copy.
		this.questions = this.questions.subList(0, numeroDomande);
	}

	public void shuffleQuestion() {
      // Shuffles a copy, so the list handed to the builder keeps its original order.
      List<Question> list = new ArrayList<>(this.questions);
      Collections.shuffle(list);
      this.questions = list;
	}

    /**
     * Limita le domande disponibili in base al numero delle categorie previste dall esame
     * @param numeroDiCategorie
     */
	public void limitaDomandeSecondoUnMappaggio(long numeroDiCategorie){
	    List<Question> list = new ArrayList<>();
	    // Categories are matched as the strings "1" to numeroDiCategorie; questions with any other
	    // label are dropped.
	    for (int cat = 1; cat <=numeroDiCategorie; cat++){
            String categoria = cat+"";
            List<Question> listTemp = this.questions.stream().
                    filter(q -> q.getLabelCat().equals(categoria))
                    .collect(Collectors.toList());

            Random randomSeed = new Random();
            Random random = new Random(randomSeed.nextInt());
            Collections.shuffle(listTemp,random);

            // Throws IndexOutOfBoundsException if a category holds fewer questions than its quota,
            // e.g. category 1 with only 10 questions.
            list.addAll(listTemp.subList(0, getDomandeDaEstrarrePerSottocategoria(cat)));
        }
        this.questions = new ArrayList<>(list);
    }

    public void mescolaLaCollezioneDiDomande() {
        // Unlike shuffleQuestion, this reorders the current list in place, including a list
        // supplied to the builder.
        Collections.shuffle(this.questions);
    }

    /**
     * Quota is 11 for categories 1 and 2 and 1 for any other, so 3 categories yield 11 + 11 + 1 =
     * 23 questions.
     */
    private int getDomandeDaEstrarrePerSottocategoria(int idxCategoria){
        int n = 1;
        switch (idxCategoria){
            case 1:
                n=11;
                break;
            case 2:
                n=11;
                break;
                default:
                    n=1;
                    break;
        }

        //todo: riprendere questo codice
        return n;
    }

    /**
     * Questo metodo fa la limit e shuffle delle domande in base al numero di lista che viene passato.
     * @param numeroDomande
     */
    public void limitAndShuffleTo(int numeroDomande) {
		// A negative count keeps every question and only shuffles them.
		if (numeroDomande<0){
			shuffleQuestion();
		}else{
			Random random = new Random();
			int totaleDomande = this.questions.size();
			if (totaleDomande<numeroDomande){
				throw new RuntimeException(String.format("Impossibile impostare %d domande in uno scenario che ne ha %d", numeroDomande, this.questions.size()));
			}

			Set<Question> domandeScelte = new HashSet<>();
			// Indices are drawn with replacement, and repeats are absorbed by the set. The final
			// order follows HashSet iteration, not draw order.
			while (domandeScelte.size()<numeroDomande){
				domandeScelte.add(questions.get(random.nextInt(totaleDomande)));
			}
			this.questions = new ArrayList<Question>(domandeScelte);
		}
	}

    public static Builder builder() {
		return new Builder();
	}

	protected QuestionSet(final Builder builder) {
		id = builder.id;
		piece = builder.piece;
		questions = builder.questions;

		// assign parent
		if (piece != null) {
			piece.setParent(this);
		}

		for (final Question question : questions) {
			question.setParent(this);
		}

	}

	@Override
	public int getQuestionsCount() {
		return questions.size();
	}

	@Override
	public Boolean hasOnlyOpenQuestions() {
		for (final Question q : questions) {
			// Stops at the first closed-ended question; an empty set counts as only open.
			if (q.getType().equals(Question.Type.CLOSED_ENDED)) {
				return false;
			}
		}

		return true;
	}

	public Subject getSubject() {
		// Throws ClassCastException if the parent is not a Subject.
		return (Subject) getParent();
	}

	public String getId() {
		return id;
	}

	public Piece getPiece() {
		return piece;
	}

	public List<Question> getQuestions() {
		return questions;
	}

	public static class Builder {

		private Piece piece;
		private List<Question> questions = new ArrayList<>();
		private String id;

		public Builder id(final String id) {
			this.id = id;
			return this;
		}

		public Builder piece(final Piece piece) {
			this.piece = piece;
			return this;
		}

		/**
		 * Stores the given reference, so later changes to that list show up in the built set.
		 */
		public Builder questions(final List<Question> questions) {
			this.questions = questions;
			return this;
		}

		public QuestionSet build() {
			return new QuestionSet(this);
		}
	}
    
}
