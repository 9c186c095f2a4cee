/*
 * Describes one crossword clue: its number, text, direction, starting row and column, and the flat
 * grid indexes of its cells. Clues of one direction are chained through next and previous links,
 * so a caller can step from one clue to another.
 */
package com.alravik.android.content.news.crosswords.entities;

public class Clue {

  public static final int ACROSS = 0;
  public static final int DOWN = 1;

  /**
   * Flat cell indexes of the answer in order, each row * width + column; null until setPositions
   * is called.
   */
  private int[] positions;
  private Clue nextClue;
  private Clue previousClue;

  private int orientation;

  private int length;

  public Clue(int clueNumber, String clue, boolean isDown) {
    this.clueNumber = clueNumber;
    this.clue = clue;
    this.orientation = isDown ? DOWN : ACROSS;
  }

  public Clue(int clueNumber, boolean isDown, int row, int column, int length) {
    this.clueNumber = clueNumber;
    this.orientation = isDown ? DOWN : ACROSS;
    this.row = row;
    this.column = column;
    this.length = length;
  }

  public void setLocation(int row, int column) {
    this.row = row;
    this.column = column;
  }

  public int getClueNumber() {
    return clueNumber;
  }

  public Clue getNextClue() {
    return nextClue;
  }

  public void setNextClue(Clue nextClue) {
    this.nextClue = nextClue;
  }

  public Clue getPreviousClue() {
    return previousClue;
  }

  public void setPreviousClue(Clue previousClue) {
    this.previousClue = previousClue;
  }

  public String getClue() {
    return clue;
  }

  public int getOrientation() {
    return orientation;
  }

  public boolean isDown() {
    return orientation != Clue.ACROSS;
  }

  public int getRow() {
    return row;
  }

  public int getColumn() {
    return column;
  }

  public int[] getPositions() {
    return positions;
  }

  /**
   * Linear search giving the slot of a grid index within this answer. For example, positions {18,
   * 33, 48} and 33 give 1, and a cell outside the answer gives -1. Positions must be set first.
   */
  public int indexOf(int position) {
    for (int i = 0; i < positions.length; i++) {
      if (positions[i] == position) {
        return i;
      }
    }
    return -1;
  }

  public void setPositions(int[] positions) {
    this.positions = positions;
  }

  public void setLength(int length) {
    this.length = length;
  }

  public int getLength() {
    return length;
  }

  private int clueNumber;
  private String clue;

  private int row;
  private int column;

}
