/*
 * Turns an answer into one '|'-separated record of five fields (the user's random code, the
 * current time formatted by M_FORM_SOLO_ORA, the question id, the answer text and the selected
 * language code) and saves it through TmpFilePersistence. Reading parses that single record back
 * into TmpRestoreData by column position. Because of this, the field order in estrai and the
 * indexes in read must stay in step.
 */
package it.calvino.cpd.filepers.tmp;

import com.csvreader.CsvReader;
import com.csvreader.CsvWriter;

import it.calvino.cpd.Constants;
import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.exceptions.CalvinoRestoreException;
import it.calvino.cpd.interfaces.ILanguageExtractor;
import it.calvino.cpd.interfaces.ITestHandler;
import it.calvino.cpd.interfaces.ITmpFileDAO;
import it.calvino.cpd.store.TmpRestoreData;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;

@Slf4j
public class TmpFilePersistenceDAO implements ITmpFileDAO, ILanguageExtractor {

  private TmpFilePersistence tmpFilePersistence;
  
  private ITestHandler testHandler;

  @Autowired
  public TmpFilePersistenceDAO(TmpFilePersistence tmpFilePersistence, ITestHandler testHandler) {
    super();
    this.tmpFilePersistence = tmpFilePersistence;
    this.testHandler = testHandler;
  }

  /**
   * The record delimiter is '\n', so the output ends with exactly one '\n', which the substring
   * removes before saving. I/O and parse failures are rethrown as CalvinoException.
   */
  private void export(final String idDomanda, final String testoRisposta) {
    try (StringWriter sw = new StringWriter()) {
      CsvWriter csvWriter = new CsvWriter(sw, '|');
      try {
        csvWriter.setRecordDelimiter('\n');
        csvWriter.writeRecord(estrai(idDomanda, testoRisposta));
        
        final String csvOutput = sw.toString();
        
        // drops the trailing record delimiter
        tmpFilePersistence.doAllWriteProcess(csvOutput.substring(0, csvOutput.length() - 1));
        log.trace(csvOutput);
      } finally {
        if(csvWriter != null){
          csvWriter.close();
        }
      }      
    } catch (final IOException | ParseException e) {
      throw new CalvinoException(e);
    }
  }
  
  /**
   * Column order 0 to 4 is what read expects: uuid, timestamp, question id, answer, language.
   */
  private String[] estrai (String idDomanda, String testoRisposta) throws ParseException {
    List<String> lista = new ArrayList<>();
    lista.add(testHandler.getUser().getRandomCode());
    lista.add(Constants.M_FORM_SOLO_ORA.format(new Date()));
    lista.add(idDomanda);
    lista.add(testoRisposta);
    lista.add(getSelectedLanguageCode());

    return lista.toArray(new String[0]);
  }

  @Override
  public void writeTmpFile(final String idDomanda, final String testoRisposta) {
    export(idDomanda, testoRisposta);
  }

  @Override
  public TmpRestoreData readTmpFile() throws CalvinoRestoreException {
    return read();
  }

  private TmpRestoreData read() throws CalvinoRestoreException {
    TmpRestoreData data = null;
    // tmpFilePersistence.read throws CalvinoRestoreException when the file is missing or corrupt,
    // so that error reaches the caller unchanged.
    try (StringReader sr = new StringReader(tmpFilePersistence.read())) {
      CsvReader reader = new CsvReader(sr, '|');
      try {
        reader.setRecordDelimiter('\n');
        // Turns off CsvReader's safety check on very large columns, so long answer texts still
        // parse.
        reader.setSafetySwitch(false);
        // Only the first record is read, because the temporary file holds one record.
        reader.readRecord();

        data = TmpRestoreData.builder().uuid(reader.get(0)).timeStamp(reader.get(1))
            .idDomanda(reader.get(2)).testoRisposta(reader.get(3)).lingua(reader.get(4))
            .build();
        log.debug(data.toString());
      } finally {
        if(reader != null){
          reader.close();
        }
      }      
    } catch (final IOException e) {
      throw new CalvinoRestoreException(e);
    }
    return data;
  }

  public ITestHandler getTestHandler() {
    return testHandler;
  }

  /**
   * Removes both the temporary data file and its hash sidecar.
   */
  public void cancellaFileTemporanei() {
    tmpFilePersistence.delete();
  }

}
