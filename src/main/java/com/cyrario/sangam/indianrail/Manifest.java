/*
 * Holds the app's fully qualified C2D_MESSAGE permission name as a constant.
 */
package com.cyrario.sangam.indianrail;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.cyrario.sangam.indianrail.permission.C2D_MESSAGE";
    }
}
