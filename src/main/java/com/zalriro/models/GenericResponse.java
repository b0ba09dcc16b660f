/*
 * Empty serializable base that every response class here extends.
 */
package com.zalriro.models;

import java.io.Serializable;

@SuppressWarnings("serial")
public class GenericResponse implements Serializable {

	public GenericResponse() {
	}

}
