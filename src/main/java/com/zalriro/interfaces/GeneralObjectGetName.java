/*
 * Serializable contract for items with a name that can be matched against a search word.
 */
package com.zalriro.interfaces;

import java.io.Serializable;

public interface GeneralObjectGetName extends Serializable {
	public String getName();

	public boolean containsSearchWord(String word);
}
