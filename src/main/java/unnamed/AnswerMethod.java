/*
 * VOICE and TEXT are the only answer methods this code can express.
 */
package unnamed;

/**
 * How a question is answered: by a voice recording or by text. Passed in fragment arguments as "AnswerMethod".
 */
public enum AnswerMethod {
    VOICE,
    TEXT
}
