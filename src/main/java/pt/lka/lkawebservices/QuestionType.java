/*
 * Five question kinds, from multiple choice to image.
 */
package pt.lka.lkawebservices;

public enum QuestionType {
    MULTIPLE_CHOICE,
    FREE_TEXT,
    CLASSIFICATION,
    SINGLE_CHOICE,
    IMAGE
}
