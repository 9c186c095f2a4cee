/*
 * Jackson first stores the raw puzzle values through the annotated setters: grid size, keyed
 * layout and solution lines, and clue text. transform() must run before the layout, clue and
 * solution getters return anything but null. It flattens the lines, builds the open-cell map and
 * the numbered-cell map, and parses both clue lists. It then walks a two-dimensional number grid
 * to give each clue its location, cells and length.
 */
package com.alravik.android.content.news.crosswords.impl;

import android.util.Log;
import android.util.SparseArray;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.content.Transformable;
import com.alravik.android.content.news.crosswords.entities.Clue;
import com.alravik.android.content.news.crosswords.entities.CrosswordPuzzle;
import com.alravik.android.exceptions.InvalidEntityException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Crossword puzzle entity deserialized from JSON; transform() builds the
 * layout and clue data from the raw values.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CrosswordPuzzleImpl implements CrosswordPuzzle, Transformable {

	@JsonProperty("Title")
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@JsonProperty("Width")
	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@JsonProperty("Height")
	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@JsonProperty("Editor")
	public void setEditor(String editor) {
		this.editor = editor;
	}

	@Override
	public String getEditor() {
		return editor;
	}

	@JsonProperty("Author")
	public void setAuthor(String author) {
		this.author = author;
	}

	@Override
	public String getAuthor() {
		return author;
	}

	@JsonProperty("Layout")
	public void setLayoutMap(Map<String, String> layout) {
		this.layoutMap = layout;
	}

	@Override
	public boolean[] getLayout() {
		return layout;
	}

	@Override
	public SparseArray<String> getCluesAtPositions() {
		return cluesAtPositions;
	}

	@JsonProperty("Solution")
	public void setSolutions(Map<String, String> solutions) {
		this.solutions = solutions;
	}

	@Override
	public List<Character> getSolution() {
		return solutionList;
	}

	@JsonProperty("DownClue")
	public void setDownClues(String downClues) {
		this.downCluesString = downClues;
	}

	@Override
	public SparseArray<Clue> getDownClues() {
		return downClues;
	}

	@JsonProperty("AcrossClue")
	public void setAcrossClues(String acrossClues) {
		this.acrossCluesString = acrossClues;
	}

	@Override
	public SparseArray<Clue> getAcrossClues() {
		return acrossClues;
	}

	@Override
	public void transform() throws InvalidEntityException {

		try {
			// Each two-character cell fills one slot, so layoutIndex equals row * width + column
			// when every line holds width cells. A line with more cells overruns this array and
			// ends in the catch below.
			this.layout = new boolean[width * height];

			List<String> layoutList = sortLayoutList(layoutMap);
			this.solutionList = sortSolutions(solutions);

			this.cluesAtPositions = new SparseArray<String>();

			int layoutIndex = 0;

			for (int i = 0; i < layoutList.size(); i++) {

				String row = layoutList.get(i);

				for (int j = 0; j < layoutList.get(i).length(); j += 2) {
					String val = row.substring(j, j + 2);
					// Cells are read as signed numbers. For example, the row "01-100" gives 1, -1
					// and 0: 1 and 0 are open cells, only 1 is recorded as a clue number, and -1
					// is blocked.
					int intval = Integer.valueOf(val);

					if (intval > 0) {
						this.cluesAtPositions.append(layoutIndex,
								String.valueOf(intval));
					}
					this.layout[layoutIndex] = (intval >= 0);
					layoutIndex++;
				}
			}

			this.acrossClues = transformClues(acrossCluesString, false);
			this.downClues = transformClues(downCluesString, true);

			int[][] clueGrid = parseClueGrid(layoutList, width, height);

			// sets location, positions and length of each across clue
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					int clueNumber = clueGrid[x][y];
					if (clueNumber > 0) {
						Clue clue = acrossClues.get(clueNumber);
						if (clue == null) {
							// A numbered cell where only a down answer starts has no across clue,
							// so it is skipped.
							continue;
						}
						clue.setLocation(x, y);
						int positionInLine = y;
						// Counts open cells to the right until a blocked cell or the grid edge.
						// With width 15, a clue at row 0, column 2 that spans 3 cells gets
						// positions 2, 3 and 4.
						int length = 0;
						while (positionInLine < width
								&& clueGrid[x][positionInLine] != -1) {
							length++;
							positionInLine++;
						}

						// add positions to the clue
						int[] positions = new int[length];
						int startPos = (x * width) + y;
						for (int i = 0; i < positions.length; i++) {
							positions[i] = startPos++;
						}

						clue.setPositions(positions);
						clue.setLength(length);
						// Moves past the run so cells inside this answer are not examined again;
						// the loop increment then also steps over the blocked cell that ended it.
						y = positionInLine;
					}
				}
			}

			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					// Here x is the column and y is the row, so the grid is read down each column.
					int clueNumber = clueGrid[y][x];
					if (clueNumber > 0) {
						Clue clue = downClues.get(clueNumber);
						if (clue == null) {
							continue;
						}
						clue.setLocation(y, x);
						int positionInLine = y;
						int length = 0;
						while (positionInLine < height
								&& clueGrid[positionInLine][x] != -1) {
							length++;
							positionInLine++;
						}

						// add positions to the clue
						int[] positions = new int[length];
						// Down answers step one row at a time, which is a step of width. With
						// width 15, a start at row 1, column 3 gives 18, 33 and 48.
						int startPos = (y * width) + x;
						for (int i = 0; i < positions.length; i++) {
							positions[i] = startPos;
							startPos += width;
						}

						clue.setPositions(positions);
						clue.setLength(length);
						y = positionInLine;
					}
				}
			}

		} catch (Exception e) {
			// Messages from transformClues are dropped here, so callers only see the bare
			// exception.
			throw new InvalidEntityException();
		}

	}

	private int[][] parseClueGrid(List<String> layoutList, int width, int height) {
		// Holds the same numbers as the layout pass, but indexed [row][column] for the neighbour
		// walks.
		int[][] clueGrid = new int[height][width];

		// iterates through the layout, converting two character digits into
		// ints.
		// -1 translates to 'Invalid' - a space that has no letter in it
		for (int i = 0; i < layoutList.size(); i++) {
			String row = layoutList.get(i);
			int length = row.length();
			for (int j = 0; j < length - 1; j += 2) {
				char firstChar = row.charAt(j);
				char secondChar = row.charAt(j + 1);

				// Any cell that starts with '-' is treated as blocked. Otherwise both characters
				// are digits; for example, "12" gives 1 * 10 + 2.
				if (firstChar == '-') {
					clueGrid[i][j / 2] = -1;
				} else {
					clueGrid[i][j / 2] = (digitCharToInt(firstChar) * 10 + digitCharToInt(secondChar));
				}
			}
		}

		return clueGrid;
	}

	private List<String> sortLayoutList(Map<String, String> layout) {
		// sort map in order from 1 - 15
		List<Integer> lines = new ArrayList<Integer>();
		List<String> sortedLines = new ArrayList<String>();
		// Lines are looked up by the keys Line1 to Line15, so the grid is read as at most 15 rows.
		// A missing key adds null, which then fails in transform.
		for (int i = 1; i < 16; i++) {
			lines.add(i);
		}
		for (int i = 0; i < lines.size(); i++) {
			sortedLines.add(layout.get("Line" + lines.get(i)));
		}
		return new ArrayList<String>(sortedLines);
	}

	private List<Character> sortSolutions(Map<String, String> solution) {
		// sort map in order from 1 - 15
		List<Character> sorted = new ArrayList<Character>();
		List<Integer> lines = new ArrayList<Integer>();
		List<String> sortedLines = new ArrayList<String>();

		// Reset so that a second transform() does not add to the earlier count. Spaces stay in the
		// list but are not counted.
		this.solutionLetterCount = 0;

		for (int i = 1; i < 16; i++) {
			lines.add(i);
		}
		for (int i = 0; i < lines.size(); i++) {
			sortedLines.add(solution.get("Line" + lines.get(i)));
		}
		for (int i = 0; i < sortedLines.size(); i++) {
			for (int j = 0; j < sortedLines.get(i).length(); j++) {
				sorted.add(sortedLines.get(i).charAt(j));
				if (!Character.valueOf(sortedLines.get(i).charAt(j)).equals(' ')) {
					this.solutionLetterCount++;
				}
			}
		}
		return sorted;
	}

	private SparseArray<Clue> transformClues(String cluesText, boolean isDown)
			throws InvalidEntityException {
		// Each line must have the form "number|text".
		String[] clueLines = cluesText.split("\\n");

		SparseArray<Clue> clues = new SparseArray<Clue>(clueLines.length);
		Clue previousClue = null;
		Clue clue = null;

		for (String line : clueLines) {
			String[] parts = line.split("\\|");

			// A line with any other number of '|' parts aborts the whole list. An empty clue text
			// also fails here, because it splits into one empty line.
			if (parts.length != 2) {
				StringBuilder errorMessage = new StringBuilder();
				errorMessage.append("Invalid clue ");
				if (parts.length > 0) {
					errorMessage.append(parts[0]);
					errorMessage.append(isDown ? "Down" : "Across");
				}
				throw new InvalidEntityException(errorMessage.toString());
			}

			try {
				int clueNumber = Integer.valueOf(parts[0]);

				clue = new Clue(clueNumber, parts[1], isDown);
				clues.append(clueNumber, clue);

				if (previousClue != null) {
					previousClue.setNextClue(clue);
					clue.setPreviousClue(previousClue);
				}
			} catch (NumberFormatException e) {
				// A non-numeric clue number only logs and skips that line. clue still holds the
				// last good clue, so the chain links across the gap.
				Log.d("CrosswordPuzzleImpl", e.getMessage());
			}

			previousClue = clue;
		}

		if (clue != null) {
			// wrap around
			Clue firstClue = clues.valueAt(0);
			clue.setNextClue(firstClue);
			firstClue.setPreviousClue(clue);
		}

		return clues;
	}

	@Override
	public int getSolutionLetterCount() {
		return this.solutionLetterCount;
	}

	/**
	 * Helper method to turn digit characters into integers
	 * 
	 * @param digitChar
	 *            A character whose value is between 0 and 9 inclusive.
	 * @return The int value equivalent of the digit passed.
	 */
	private int digitCharToInt(char digitChar) {
		// 48 is the character code of '0', so '7' (55) gives 7.
		return digitChar - 48;
	}

	private String title;
	private int width;
	private int height;
	private String editor;
	private String author;
	private int solutionLetterCount = 0;

	private Map<String, String> layoutMap;
	private List<Character> solutionList;

	/**
	 * One entry per cell, true for an open cell.
	 */
	private boolean[] layout;

	/**
	 * Maps a flat cell index to the printed clue number as text.
	 */
	private SparseArray<String> cluesAtPositions;
	private SparseArray<Clue> acrossClues;
	private SparseArray<Clue> downClues;

	private String acrossCluesString;
	private String downCluesString;

	private Map<String, String> solutions;

}
