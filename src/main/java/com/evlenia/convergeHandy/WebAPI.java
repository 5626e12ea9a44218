/*
 * Declares a public class with no fields, methods or constructors.
 */
package com.evlenia.convergeHandy;

public class WebAPI {
}
