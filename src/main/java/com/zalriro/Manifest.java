/*
 * Holds one permission-name string constant, nested in class permission.
 */
package com.zalriro;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.example.mapdemo.permission.MAPS_RECEIVE";
    }
}
