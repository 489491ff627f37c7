/*
 * Declares no members, so an instance carries no data at all.
 */
package com.cyrario.sangam.indianrail.WebSevices;

public class Classes {

}
