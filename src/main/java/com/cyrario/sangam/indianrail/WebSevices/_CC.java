/*
 * Declares no members, so an instance holds no data beyond its type.
 */
package com.cyrario.sangam.indianrail.WebSevices;

public class _CC {

}
