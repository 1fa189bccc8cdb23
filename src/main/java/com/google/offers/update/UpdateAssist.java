/*
 * Declares an empty public class with no fields or methods.
 */
package com.google.offers.update;

public class UpdateAssist {

}
