package com.alravik.android.content.news.crosswords.entities;

import android.util.SparseArray;

import java.util.List;

/**
 * A crossword: its grid layout (true for a letter cell), solution and clues by grid position.
 */
public interface CrosswordPuzzle {

    public String getTitle();

    public int getWidth();

    public int getHeight();

    public String getEditor();

    public String getAuthor();

    /**
     * One entry per grid cell, width * height in all: a 15 by 15 grid gives 225.
     */
    public boolean[] getLayout();

    public SparseArray<String> getCluesAtPositions();

    public List<Character> getSolution();

    public SparseArray<Clue> getDownClues();

    public SparseArray<Clue> getAcrossClues();

    public int getSolutionLetterCount();
}
