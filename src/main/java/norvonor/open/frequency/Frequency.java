/*
 * Three frequency constants, HOUR, DAYS and NONE, with no behavior attached.
 */
package norvonor.open.frequency;

public enum Frequency {
  HOUR,
  DAYS,
  NONE
}
