/*
 * Lists the three elements a ShootElementEvent can report for a bow.
 */
package me.jalnorio.plugin.elementalbows.Utils;

public enum BowType {

    FIRE, ICE, EARTH

}
