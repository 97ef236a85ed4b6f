/*
 * Builds an Exam from StAX XML whose texts, most ids and durations are Base64 ciphertext, and
 * decrypts them through the injected crypto service while filling domain builders. loadExam scans
 * the exam file and passes each module start tag to processModule, which goes down recursively
 * through subjects, question sets, pieces and questions. Questions there are ProxyQuestion objects
 * built only from attributes, while loadQuestion fully parses one question file from the dmd
 * folder. All nested calls share one XMLStreamReader through ParsingContext.
 * processChildrenElement relies on each child processor leaving the cursor on that child's end
 * tag, or on its start tag if it reads nothing.
 */
package it.calvino.cpd.repository.impl;

import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.interfaces.ICryptoService;
import it.calvino.cpd.interfaces.IExamParser;
import it.calvino.cpd.repository.domain.Answer;
import it.calvino.cpd.repository.domain.Exam;
import it.calvino.cpd.repository.domain.Img;
import it.calvino.cpd.repository.domain.Language;
import it.calvino.cpd.repository.domain.Module;
import it.calvino.cpd.repository.domain.Piece;
import it.calvino.cpd.repository.domain.ProxyQuestion;
import it.calvino.cpd.repository.domain.Question;
import it.calvino.cpd.repository.domain.QuestionSet;
import it.calvino.cpd.repository.domain.Subject;
import it.calvino.cpd.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;

@Slf4j
public class MultipleXmlParserImpl implements IExamParser {

	/**
	 * Decrypts every encoded value read here: attribute values, element text and image file
	 * contents.
	 */
	@Autowired
	private ICryptoService cryptoService;

	/**
	 * Directory prefix joined to file names without adding a separator, so it must end with one.
	 */
	private String examPath;

	/**
	 * Exam file name relative to examPath, read only by the public loadExam().
	 */
	private String filename;

	/**
	 * Strict JDK decoder, used only for image files; unlike the commons-codec decoder used for
	 * texts, it throws IllegalArgumentException on characters outside the Base64 alphabet, line
	 * breaks included.
	 */
	private Base64.Decoder decoder64 = Base64.getDecoder();

	@Override
	public Question loadQuestion(final String fileName) {
		Question question = null;
		try {
			String path = resolveQuestionPath(fileName);
			try (InputStream inputStream = Files.newInputStream(Paths.get(path))) {
				XMLStreamReader reader = newXMLStreamReaderInstance(inputStream);

				try {
					ParsingContext parsingContext = new ParsingContext(reader);
					// processQuestion reads attributes from the current event, so after this
					// next() the cursor must already be on the root question start tag.
					reader.next(); // skip document
					question = processQuestion(parsingContext);
				} finally {
					// Closing the reader does not close the underlying stream; the enclosing
					// try-with-resources does that.
					reader.close();
				}

				return question;
			}
		} catch (FactoryConfigurationError | XMLStreamException | IOException e) {
			throw new CalvinoException(e);
		}
	}

	/**
	 * Callback run once per direct child start tag; it receives the object being filled, so one
	 * lambda can feed either a builder or a list.
	 */
	private interface IElementProcessor<T> {
		void process(Tags tag, XMLStreamReader reader, T element) throws XMLStreamException;
	}

	/**
	 * Holds the single reader shared by all nested process methods; any method that advances it
	 * moves the position its caller sees.
	 */
	private class ParsingContext {
		final XMLStreamReader reader;

		public ParsingContext(XMLStreamReader reader) {
			this.reader = reader;
		}
	}

	private String resolveQuestionPath(final String fileName) {
		// E.g. examPath "exam/" and fileName "q1" give "exam/dmd/q1.xml".
		return examPath + "dmd/" + fileName + ".xml";
	}

	@Override
	public Exam loadExam() {
		// Both setters must have run before this call; a missing one fails fast instead of opening
		// a path that contains "null".
		if (examPath == null) {
			throw new IllegalStateException("path del repository domande non specificato");
		}
		if (filename == null) {
			throw new IllegalStateException("path del file domande non specificato");
		}
		return loadExam(examPath + filename);
	}

	private Exam loadExam(String filePath) {
		try {
			Exam exam;
			try (final InputStream xmlInputStream = Files.newInputStream(Paths.get(filePath))) {
				Exam.Builder builder = Exam.builder();
				XMLStreamReader reader = newXMLStreamReaderInstance(xmlInputStream);

				try {
					ParsingContext parsingContext = new ParsingContext(reader);

					int next;
					// Flat scan of every event where only start tags matter; a module's inner tags
					// never reach this loop, because processModule consumes them up to the
					// module's end tag, and other tags are ignored.
					while (reader.hasNext()) {
						next = reader.next();

						if (next == XMLStreamConstants.START_ELEMENT) {
							Tags tag = Tags.fromLocalName(reader.getLocalName());

							if (tag == Tags.MODULE) {
								Module module = processModule(parsingContext);
								builder.getModules().add(module);
							} else if (tag == Tags.EXAM) {
								// code is decrypted; choosableLanguage keeps the builder default
								// when absent, and parseBoolean turns any value other than a
								// case-insensitive "true" into false.
								builder.code(decipherToString(reader.getAttributeValue(null, "code")));
								String choosableLanguageAttrVal = reader.getAttributeValue(null, "choosableLanguage");
								if (choosableLanguageAttrVal != null) {
									builder.choosableLanguage(Boolean.parseBoolean(choosableLanguageAttrVal));
								}
								// Both durations are passed as read, not decrypted, and may be
								// null.
								builder.instructionsDuration(reader.getAttributeValue(null, "instructionsDuration"),
										reader.getAttributeValue(null, "dsaInstructionsDuration"));
							}
						}
					}
					exam = builder.build();
				} finally {
					reader.close();
				}
			}
			return exam;
		} catch (FactoryConfigurationError | XMLStreamException | IOException e) {
			throw new CalvinoException(e);
		}
	}

	private XMLStreamReader newXMLStreamReaderInstance(InputStream xmlInputStream)
			throws FactoryConfigurationError, XMLStreamException {
		// A new factory is made per call, so the external-entity setting applies to every reader
		// this class creates.
		XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
		// entità esterne disabilitate per evitare attacchi XXE
		xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		return xmlInputFactory.createXMLStreamReader(xmlInputStream);
	}

	private String decipherToString(final String descriptionVal) {
		// Lenient commons-codec Base64 decoding, then byte decryption, then UTF-8 conversion; used
		// for encrypted attribute values, while element text goes through processText.
		return Utils.toUTF8String(
				this.cryptoService.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(descriptionVal)));
	}

	// TODO se possibile migliorare evitando di scrivere boilerplate
	private <T> void processChildrenElement(XMLStreamReader reader, IElementProcessor<T> processor, T element)
			throws XMLStreamException {
		// Reads events up to the end tag of the element whose start tag is current and calls the
		// processor once per child start tag. The flag tells a child's end tag from the parent's:
		// the first END_ELEMENT after a child was handed over belongs to that child and only
		// clears the flag, while an END_ELEMENT with the flag clear closes the parent. Text and
		// other events are skipped.
		boolean startTagEncountered = false;

		int next;
		while (reader.hasNext()) {
			next = reader.next();

			if (next == XMLStreamConstants.START_ELEMENT) {
				Tags tag = Tags.fromLocalName(reader.getLocalName());
				processor.process(tag, reader, element);

				startTagEncountered = true;
			}

			// The type is re-read because the processor may have moved the cursor; processText,
			// for example, stops on the child's end tag.
			next = reader.getEventType();
			// Trace for <answers><answer>X</answer></answers>: start answer, processText stops on
			// </answer>, the flag clears; the next END is </answers> with the flag clear, so the
			// loop breaks.
			if (next == XMLStreamConstants.END_ELEMENT) {
				if (startTagEncountered) { // questo elemento era senza contenuto, interpretiamo come la fine
											// dell'elemento
					startTagEncountered = false;
				} else {
					// tag contenuto esaurito. Interrompiamo la lettura
					break;
				}
			}
		}
	}

	private QuestionSet processQuestionSet(ParsingContext context) throws XMLStreamException {
		XMLStreamReader reader = context.reader;
		QuestionSet.Builder builder = QuestionSet.builder();

		// The set id is used as plain text, not decrypted.
		builder.id(reader.getAttributeValue(null, "id"));

		// Only piece and questions children are used; others are ignored without error.
		processChildrenElement(reader, (tag, childReader, childbuilder) -> {
			switch (tag) {
			case PIECE:
				Piece piece = processPiece(context);
				childbuilder.piece(piece);
				break;
			case QUESTIONS:
				List<Question> questions = processQuestions(context);
				childbuilder.questions(questions);
				break;
			default:
				break;
			}

		}, builder);

		return builder.build();
	}

	private List<Question> processQuestions(ParsingContext context) throws XMLStreamException {
		List<Question> questions = new ArrayList<>();
		// Questions are added in document order; other children are ignored.
		processChildrenElement(context.reader, (tag, reader, questionList) -> {
			if (tag == Tags.QUESTION) {
				Question question = lazyLoadQuestion(context);
				questionList.add(question);
			}
		}, questions);
		return questions;
	}

	Question lazyLoadQuestion(ParsingContext context) throws XMLStreamException {
		XMLStreamReader reader = context.reader;

		// Only attributes are read: id decrypted, file-name and labelCat as plain text, and the
		// cursor stays on the question start tag.
		Question.Builder builder = ProxyQuestion.builder().examParser(this);

		builder.id(decipherToString(reader.getAttributeValue(null, "id")));
		builder.fileName(reader.getAttributeValue(null, "file-name"));
		builder.labelCat(reader.getAttributeValue(null, "labelCat"));

		return builder.build();
	}

	Question processQuestion(ParsingContext context) throws XMLStreamException {
		XMLStreamReader reader = context.reader;

		Question.Builder builder = Question.builder();

		builder.id(decipherToString(reader.getAttributeValue(null, "id")));

		String typeAttributeValue = reader.getAttributeValue(null, "type");
		// A missing type or "CHIUSA" gives CLOSED_ENDED and "APERTA" gives OPEN_ENDED; any other
		// value leaves the type unset.
		if (typeAttributeValue != null && !typeAttributeValue.equals("CHIUSA")) {
			if (typeAttributeValue.equals("APERTA")) {
				builder.type(Question.Type.OPEN_ENDED);
			}
		} else {
			builder.type(Question.Type.CLOSED_ENDED);
		}

		String langAttributeValue = reader.getAttributeValue(null, "lang");
		if (langAttributeValue != null) {
			// lang must equal a Language code exactly; with no match the language stays unset.
			for (Language lang : Language.values()) {
				if (lang.getCode().equals(langAttributeValue)) {
					builder.language(lang);
				}
			}
		}

		String maxCharactersAttributeValue = reader.getAttributeValue(null, "max_characters");
		// A non-numeric max_characters throws NumberFormatException, which the catch in
		// loadQuestion does not cover.
		Integer maxCharacters = maxCharactersAttributeValue == null ? null
				: Integer.parseInt(maxCharactersAttributeValue);
		builder.maxCharacters(maxCharacters);

		String labelCat = reader.getAttributeValue(null, "labelCat");
		builder.labelCat(labelCat);

		// TODO valutare implementazione di un approccio fail-fast
		processChildrenElement(reader, (tag, childReader, childbuilder) -> {
			// Title, text and ending text are encrypted element text, answers and images go one
			// level deeper, and other children are ignored.
			switch (tag) {
			case IMG:
				Img img = processImage(context);
				childbuilder.img(img);
				break;
			case QUESTION_TITLE:
				childbuilder.title(processText(childReader));
				break;
			case QUESTION_TEXT:
				String text = processText(childReader);
				childbuilder.text(text);
				break;
			case QUESTION_ENDING_TEXT:
				childbuilder.endingText(processText(childReader));
				break;
			case ANSWERS:
				List<Answer> answers = processAnswers(childReader);
				childbuilder.answers(answers);
				break;
			default:
				break;
			}

		}, builder);

		return builder.build();
	}

	private List<Answer> processAnswers(XMLStreamReader reader) throws XMLStreamException {
		List<Answer> answers = new ArrayList<>();
		// Each answer element yields one Answer in document order; other tags are skipped.
		processChildrenElement(reader, (tag, childReader, answerList) -> {
			if (tag == Tags.ANSWER) {
				Answer answer = processAnswer(childReader);
				answerList.add(answer);
			}
		}, answers);
		return answers;
	}

	private Answer processAnswer(XMLStreamReader reader) throws XMLStreamException {
		Answer.Builder builder = Answer.builder();

		// The answer element must hold only encrypted text, since processText stops at the first
		// non-text event.
		builder.text(processText(reader));

		return builder.build();
	}

	private Piece processPiece(ParsingContext context) throws XMLStreamException {
		Piece.Builder builder = Piece.builder();

		builder.id(context.reader.getAttributeValue(null, "id"));

		// Unlike question sets and questions, a piece rejects any child it does not know.
		processChildrenElement(context.reader, (tag, reader, childbuilder) -> {
			switch (tag) {
			case PIECE_TEXT:
				String pieceText = processText(reader);
				childbuilder.text(pieceText);
				break;
			case IMG:
				Img image = processImage(context);
				childbuilder.img(image);
				break;
			case PIECE_ENDING_TEXT:
				childbuilder.endingText(processText(reader));
				break;
			default:
				throw new CalvinoException("Unexpected tag: " + tag);
			}

		}, builder);

		return builder.build();
	}

	private String processText(XMLStreamReader reader) throws XMLStreamException {
		// Joins consecutive CHARACTERS events, since a parser may split one text node, and stops
		// at the first other event, normally the element's end tag, which is where
		// processChildrenElement expects the cursor. The joined string is Base64-decoded, streamed
		// through the decryptor and read as UTF-8. An element with no text passes zero bytes to
		// the decryptor.
		StringBuilder sb = new StringBuilder();

		while (reader.hasNext()) {
			int next = reader.next();

			if (next == XMLStreamConstants.CHARACTERS) {
				sb.append(reader.getText());
			} else {
				break;
			}
		}

		byte[] cipherBytes = org.apache.commons.codec.binary.Base64.decodeBase64(sb.toString());

		try (ByteArrayInputStream bais = new ByteArrayInputStream(cipherBytes)) {
			String text;

			try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
				cryptoService.decrypt(bais, baos);
				text = IOUtils.toString(baos.toByteArray(), "UTF-8");
			}

			return text;
		} catch (IOException e) {
			// Only the in-memory streams can raise this; it is rethrown unchecked.
			throw new CalvinoException(e);
		}
	}

	private Module processModule(ParsingContext context) throws XMLStreamException {
		Module.Builder builder = Module.builder();
		XMLStreamReader reader = context.reader;

		// id is plain text and description is decrypted only if present, while the four duration
		// attributes below are always decrypted and parsed as int, so each must decrypt to a
		// number.
		String id = reader.getAttributeValue(null, "id");
		builder.id(id);

		String descriptionVal = reader.getAttributeValue(null, "description");
		if (descriptionVal != null) {
			builder.description(decipherToString(descriptionVal));
		}

		String typeAttribute = context.reader.getAttributeValue(null, "type");
		if (typeAttribute != null) {
			builder.type(Module.Type.fromString(typeAttribute));
		} else {
			// A missing type is only logged, and the module type stays unset.
			log.warn(String.format(
					"The attribute 'type' is not defined for module '%s'. This document hasn't passed XSD validation.",
					id));
		}

		builder.durationTime(
				Integer.parseInt(decipherToString(context.reader.getAttributeValue(null, "durationTime"))));
		builder.dsaDurationTime(
				Integer.parseInt(decipherToString(context.reader.getAttributeValue(null, "dsaDurationTime"))));

		builder.durationReadOnly(
				Integer.parseInt(decipherToString(context.reader.getAttributeValue(null, "durationReadOnly"))));
		builder.dsaDurationReadOnly(
				Integer.parseInt(decipherToString(context.reader.getAttributeValue(null, "dsaDurationReadOnly"))));

		// Any child other than subject aborts the load with IllegalStateException, which loadExam
		// does not wrap.
		processChildrenElement(context.reader, (tag, childReader, childBuilder) -> {
			if (tag == Tags.SUBJECT) {
				Subject subject = processSubject(context);
				childBuilder.getSubjects().add(subject);
			} else {
				throw new IllegalStateException(
						String.format("The tag %s is not allowed as child of module.", tag));
			}

		}, builder);

		return builder.build();
	}

	private Subject processSubject(ParsingContext context) throws XMLStreamException {
		Subject.Builder builder = Subject.builder();
		XMLStreamReader reader = context.reader;

		builder.id(reader.getAttributeValue(null, "id"));

		String descriptionVal = reader.getAttributeValue(null, "description");
		if (descriptionVal != null) {
			builder.description(decipherToString(descriptionVal));
		}

		// Kept as the string read, not parsed.
		String questionsNumber = context.reader.getAttributeValue(null, "questions_number");
		if (questionsNumber != null) {
			builder.questionsNumber(questionsNumber);
		}

		// Only question sets are accepted under a subject; anything else throws.
		processChildrenElement(context.reader, (tag, childReader, childBuilder) -> {
			if (tag == Tags.QUESTIONS_SET) {
				QuestionSet questionSet = processQuestionSet(context);
				childBuilder.getQuestionSets().add(questionSet);
			} else {
				throw new IllegalStateException("Tag " + tag + " not allowed as child of Subject");
			}

		}, builder);

		return builder.build();
	}

	private Img processImage(ParsingContext context) throws XMLStreamException {
		XMLStreamReader reader = context.reader;
		Img.Builder builder = Img.builder();

		// Only attributes are read and the cursor stays on the img start tag, so the caller's loop
		// then reaches its end tag.
		String id = reader.getAttributeValue(null, "id");
		builder.id(id);

		String imageSource = reader.getAttributeValue(null, "src");
		// A missing or empty src fails before any file is touched.
		if (imageSource == null || imageSource.length() <= 0) {
			throw new IllegalStateException("Attributo src non trovato per l'immagine " + id);
		}

		builder.data(loadAndDecryptImage(imageSource));

		return builder.build();
	}

	private byte[] loadAndDecryptImage(String imageSource) {
		// The image file holds Base64 text of ciphertext: it is read, decoded with the strict JDK
		// decoder, then decrypted.
		return cryptoService.decrypt(decoder64.decode(loadImage(imageSource)));
	}

	private byte[] loadImage(String imageSource) {
		try {
			// E.g. examPath "exam/" and src "a.png" read "exam/img/a.png"; any failure, an invalid
			// path included, is wrapped in CalvinoException.
			return Files.readAllBytes(Paths.get(examPath + "img/" + imageSource));
		} catch (Exception e) {
			throw new CalvinoException(e);
		}
	}

	/**
	 * Needed before loadExam or loadQuestion; the value is stored as given, with no trailing
	 * separator added.
	 */
	public void setExamPath(String examPath) {
		this.examPath = examPath;
	}

	/**
	 * Needed before the public loadExam; the file is looked up under examPath.
	 */
	public void setFilename(String filename) {
		this.filename = filename;
	}

}
