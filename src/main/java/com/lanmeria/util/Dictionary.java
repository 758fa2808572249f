/*
 * Holds a mutable list of internal domain strings, empty when created.
 */
package com.lanmeria.util;

import java.util.ArrayList;
import java.util.List;

public class Dictionary {
	public List<String> internalDomains =  new ArrayList<String>();
}
