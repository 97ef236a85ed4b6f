package it.calvino.cpd.restore;

/**
 * Supporti per la seguente makrostoria:
 * <p>
 * La macchina cade e riparte in qualsiasi momento. <br>
 * Visto che i dati salvati sono solo sotto forma di snapshot e quindi, leggibili
 * non appena il sistema riparte, non so (anche perchè non ho la possiblità di saperlo),
 * se ci sia una riparazione da fare.
 * <p>
 * Per capire invece se la riparazione è necessaria,
 * basta leggere il persistenceStore e vedere se:
 *
 * <ol>
 *     <li>c' è un esame iniziato     </li>
 *     <li> il numero di modulo a cui è rimasto</li>
 *     <li> se quel modulo è stato salvato e concluso</li>
 * </ol>
 */
public interface IEmergencyRestore {

    String EMPTY_VALUE = "";


    void avviaProceduraRipristino();
    RecoverableOutput retrieveRecoverableExam();


    /**
     * Bean per incapsulare le info che provo a recuperare dallo snapshot
     */
    class RecoverableOutput{
        /**
         * The flag and the start date are set separately. The date can stay null even when the
         * flag is true.
         */
        private boolean recoverableExamExist;
        private String startDate;

        public String toPrintableStartDate(){
            // A null start date gives EMPTY_VALUE.
            String ret = EMPTY_VALUE;
            if (startDate!=null){
                // Expects the date in the first 10 characters and the time after a single
                // separator character. For example, "aaaa-mm-gg hh:mm" becomes "hh:mm del giorno
                // aaaa-mm-gg". Strings shorter than 11 characters throw
                // StringIndexOutOfBoundsException.
                String giorno = startDate.substring(0,10);
                String ore = startDate.substring(11);
                ret = ore+" del giorno "+giorno;
            }
            return ret;
        }


        public boolean isRecoverableExamExist() {
            return recoverableExamExist;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setRecoverableExamExist(boolean recoverableExamExist) {
            this.recoverableExamExist = recoverableExamExist;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }
    }



}
