package com.alravik.android.utils;

import com.alravik.android.exceptions.InvalidEntityException;

/**
 * Parsing and converting utils
 *
 */
public class Converter {

	/**
	 * Throws so the static-only class is never instantiated.
	 */
	public Converter()
	{
		throw new AssertionError();
	}
	
	/**
	 * Parse a double value of a string representation of a double object
	 * @param input	
	 * @param isRequired true if an InvalidEntityException should be thrown if
	 * 		the input is null; false if it is valid and should return the default 0.0
	 * @return a double
	 * @throws InvalidEntityException if input null and isRequired
	 */
	public static Double tryParseDouble(Object input, boolean isRequired)
			 throws InvalidEntityException {
		if (null == input) {
			if (isRequired) {
				throw new InvalidEntityException("Input Null");
			} else {
				return Double.valueOf(0);
			}
		}

		return Double.parseDouble(input.toString());
	}

	/**
	 * Parse int value of a String representation of an Integer object
	 * @param input
	 * @return an int
	 * @throws InvalidEntityException
	 * 	if input is null and isRequired
	 */
	public static Integer tryParseInt(Object input, boolean isRequired) 
			throws InvalidEntityException {
		if (null == input) {
			if (isRequired) {
				throw new InvalidEntityException("");
			} else {
				return Integer.valueOf(0);
			}
		} else {
			return Integer.parseInt(input.toString());
		}
	}

	/**
	 * Add abbreviated team name to team logo URL
	 * 
	 * @param logoUrl
	 * @param abbrName
	 * @return
	 */
	public static String teamLogo(final String logoUrl, final String abbrName) {
		String ret = "";            
		String oldSizePart = "/22/";   
		String newSizePart = "/" + abbrName + "/";
		if (null != logoUrl && logoUrl.length() != 0) {
			ret = logoUrl;
			int index = ret.lastIndexOf(oldSizePart);
			if (index > -1) {
				ret = ret.substring(0, index)
						+ newSizePart
						+ ret.substring(index + oldSizePart.length());
			}  
		}
		return ret;
	}
}
