package de.sylaria.dmzrealtime.core;

/** The three DMZ dragon-ball availability timers covered by the compatibility mixins. */
public enum BallSet {
  EARTH("earthNextAvailable"),
  NAMEK("namekNextAvailable"),
  SUPER("superNextAvailable");

  public final String key;
  BallSet(String key) { this.key = key; }

  /**
   * Maps the ids "earth", "namek" and "super". Any other id, including null, gives null, which
   * callers treat as a set not handled here.
   */
  public static BallSet fromSet(String id) {
    return "earth".equals(id) ? EARTH : "namek".equals(id) ? NAMEK : "super".equals(id) ? SUPER : null;
  }
}
