package it.calvino.cpd.runtime;

import it.calvino.cpd.interfaces.IExamState;

/**
     * RUNTIME. Gestisce la variabile (oggetto enum) <code>currentExamState</code> di ciclo di vita
     * <br>
     * <p>
     * Ruolo RUNTIME, Flyweight DESIGNPATTERN
     */
    public class ExamState implements IExamState {

        // usato per appendere alla stringa l'indice del module da considerare in sede di recovery

        private final static String SEPARATOR_TOKEN = " - modulo corrente: ";
        private PossibleExamStates currentExamState = PossibleExamStates.NON_INIZIATO_ESAME;
        // il contatore di module verificato in chiusura
        private int moduleNumber = 0;
        /**
         * Not included in toString, so a reload through loadState always starts with it off.
         */
        private boolean recoveryMode = false;

        @Override
        public void endModule() {
            // Keeps moduleNumber, so the saved string still records which module was just closed.
            currentExamState = PossibleExamStates.TERMINATO_MODULO;
        }
        @Override
        public void endTest() {
            currentExamState = PossibleExamStates.TERMINATO_ESAME;
        }
        @Override
        public PossibleExamStates getExamState() {
            return currentExamState;
        }
        @Override
        public int getModuleNumber() {
            return moduleNumber;
        }
        @Override
        public void startModule(int nextIndex) {
            currentExamState = PossibleExamStates.SVOLGIMENTO_MODULO;
            moduleNumber = nextIndex;
        }
        @Override
        public void beginExam() {
            // Goes straight to SVOLGIMENTO_MODULO on module 0, with no separate started state.
            currentExamState = PossibleExamStates.SVOLGIMENTO_MODULO;
            moduleNumber = 0;
        }

        @Override
        public String toString() {
            String currentState = currentExamState.toString();
            // Before the exam starts the module number is always 0, so it is left out. For
            // example, "SVOLGIMENTO_MODULO - modulo corrente: 2".
            if (currentExamState != PossibleExamStates.INSERITO_CODICE_CANDIDATO
            		&&  currentExamState!= PossibleExamStates.NON_INIZIATO_ESAME) {
                currentState = currentState + SEPARATOR_TOKEN + moduleNumber;
            }
            return currentState;
        }

        @Override
        public void setRecoveryMode(boolean recoveryMode) {
            this.recoveryMode   = recoveryMode;
        }
        @Override
        public boolean isRecoveryMode() {
            return this.recoveryMode;
        }


        @Override
        public void setInseritoCodiceCandidato() {
            currentExamState = PossibleExamStates.INSERITO_CODICE_CANDIDATO;
            moduleNumber = 0;
        }

        /*
         * Ricostruisce lo stato dal formato prodotto da toString():
         * nome dello stato, seguito eventualmente da SEPARATOR_TOKEN e dall'indice del modulo.
         */
        @Override
        public IExamState loadState(String previousToString) {
            
            // split takes a regex, and the separator has no metacharacters, so it matches
            // literally. An unknown state name throws IllegalArgumentException, and a non-numeric
            // index throws NumberFormatException.
            String [] tokens = previousToString.split(SEPARATOR_TOKEN);
            //almeno setta lo stato
            currentExamState = PossibleExamStates.valueOf(tokens[0]);
            moduleNumber = (tokens.length==2) ? Integer.parseInt(tokens[1]):0;
            // Recovery mode is not stored in the string, so the caller must set it again after
            // loading.
            recoveryMode = false;
            
            return this;
        }

		@Override
		public void setCancelled() {
			// Keeps moduleNumber, so the cancelled string still shows the module reached.
			currentExamState = PossibleExamStates.ANNULLATO_ESAME;
		}


    }
