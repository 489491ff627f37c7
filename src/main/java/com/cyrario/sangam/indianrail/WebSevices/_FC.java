/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.cyrario.sangam.indianrail.WebSevices;

public class _FC {

}
